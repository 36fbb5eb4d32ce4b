package com.OBDENOR.onlinearcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.OBDENOR.Adapters.HistorialAdapter;
import com.OBDENOR.Conexion.Conectividad;
import com.OBDENOR.Conexion.ConexPostController;
import com.OBDENOR.Controller.DBController;
import com.OBDENOR.Controller.FechasController;
import com.OBDENOR.Controller.HistorialController;
import com.OBDENOR.Controller.TiradaContainer;
import com.OBDENOR.Controller.UsuarioContainer;
import com.OBDENOR.Data.ConexionData;
import com.OBDENOR.Data.Ronda;
import com.OBDENOR.Data.Sesion;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Esta pantalla nos muestra el historial de todas las sesiones de tiro que se hayan guardado.
 * De un vistazo tendremos acceso a los datos más relevantes de cada tirada a través de
 * un listview en el que cada una se muestra en un row propio. 
 * 
 * - Ofrece un menu contextual para interactuar con el teléfono:
 * 	- Enviar los datos al servidor online
 *  - Traspasarlos a un documento excel
 *  - Borrarlos del teléfono
 *  
 * - Ofrece un menu de la action bar para la descarga de sesiones previamente enviadas al servidor
 * que no estén en el teléfono, enviando al servidor los id remotos de las que ya están guardadas.
 */
public class Historial extends Activity {

	private DBController db;
	private Cursor c;

	// Referencia a objetos del layout
	private ListView lvHistorial;

	// Valores de las columnas de cada row de la tabla sesion
	private String nombre, fecha, hora;
	
	// Colección de objetos tipo Ronda con los datos de las rondas de la sesión seleccionada
	private Ronda [] flechas;
	private int [] acumulado;
	private int [] sumaRonda;
	
	// ID de instancia única de la sesión seleccionada del historial
    private long selectedId;
	
    // Objeto que nos controla todas las acciones de la pantalla
	private HistorialController historial;
	
	// Objeto para el tratamiento de los datos en un AsyncTask para la descarga de sesiones
	private ConexionData conex;
	
	// Adapter para el listado de elementos Sesion[]
	private HistorialAdapter adapter;
	
	// Utilizado pare el dialog de descarga de sesiones
	private ProgressDialog pDialog;
	
	// Objetos para el envio y recepción de datos al WS
	ConexPostController post;
	
	/**
	 * Inicialización de los objetos necesarios para la correcta animación de la pantalla
	 * - Recuperación de la conexión con la base de datos
	 * - Asignación de la pulsación larga al listado
	 * - Instancia del objeto Historial para operaciones futuras
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_historial);

		setConectores();
		
		db = new DBController(openOrCreateDatabase("DB_Arco", SQLiteDatabase.CREATE_IF_NECESSARY, null));

		// Asociamos el context
		registerForContextMenu(lvHistorial);
		
		// Instancia del objeto historial
		historial = new HistorialController(this,db);

	}

	/**
	 * Inflamos el menu para mostrar el menu de la parte superior con las distintas opciones:
	 * - Descargar sesiones previamente exportadas desde el servidor
	 */

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_historial, menu);
		return true;
	}
	
	/**
	 * Cerramos la base de datos al destruir la pantalla, no al pausarla: la descarga de sesiones
	 * sigue usándola en segundo plano.
	 */
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}

	
	/**
	 * Recuperamos las instancias más recientes de los objetos: 
	 * - base de datos
	 * - la clase de tratamiento de conexiones al servidor
	 * - clase que gestiona los datos a enviar a través del método de post
	 */
	protected void onResume() {
		super.onResume();
		// Reopens the database only if it was closed, and creates the post and conex objects used
		// by descargaSesiones, before inicializarListado queries the database.
		if (!db.isOpen())
			db = new DBController(openOrCreateDatabase("DB_Arco", SQLiteDatabase.CREATE_IF_NECESSARY, null));
		
		post = new ConexPostController();
		conex = new ConexionData();
		
		
		inicializarListado();
	}
	

	/**
	 * Context menu para las acciones seleccionadas al presionar largamente una sesión del listado.
	 * 
	 * - Envio al servidor los datos de la sesión
	 * - Exportación a formato Excel la sesión ya guardada en el teléfono
	 * - Borrado de la sesión del teléfono
	 */
	public boolean onContextItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case R.id.enviar:
	        	upload();
	            return true;
	        case R.id.excel:
	        	cargarDatosFlechas();
	        	// A session with no rounds gives an empty array. Instead of generating the
	        	// spreadsheet, the user gets a toast.
	        	if(flechas.length!=0)
	        		historial.generarExcel(Historial.this,flechas,nombre,fecha,hora);
	        	else
	        		Toast.makeText(getApplicationContext(), "No hay ninguna ronda hecha en esta sesión, no hay datos para generar el excel", Toast.LENGTH_LONG).show();	            
	        	return true;
	        case R.id.eliminar:
	        	eliminar();
	        	return true;
    	default:
    			        
	    }

	    return false;
	}
	
	
	/**
	 * Método para controlar las acciones seleccionadas desde la action bar.
	 * 
	 * - Descarga desde el servidor las sesiones previamente exportadas que ya no estén en el teléfono.
	 */

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean hecho = false;

	    switch (item.getItemId()) {
	        case R.id.menuDescargarSesiones:
	        	// envio de las sesiones disponible en el teléfono para que el servidor se
	        	// encargue de marcar las que ya no están y me devuelva las que estén en servidor
	        	// para descargarlas en la cuenta actual
	        	descargarSesiones();
	            return true;
    	default:
    		// Items not handled here go to the Activity's default handling, and its result is
    		// returned.
    		hecho =  super.onOptionsItemSelected(item);
	    }

	    return hecho;
	}

	
	/**
	 * Asignación de los objetos de la clase a las referencias dibujadas en la pantalla
	 */
	private void setConectores(){
		lvHistorial = findViewById(R.id.listViewHistorial);	
	}
	
	
	/**
	 * Inicialización de la lista en cada inicio del activity.
	 * 
	 * Además hacemos visible/Invisible elementos del layout dependiendo de si hay sesiones o no:
	 * 
	 * - Si hay elemento en el listview lo hacemos visible y ocultamos la imagen y botón de descarga 
	 * - Si el listview no tiene elementos hacemos visible el botón y la imagen para descargar sesiones
	 * 
	 */
	public void inicializarListado(){

		FechasController date = new FechasController();
		String fecha;

		UsuarioContainer user = UsuarioContainer.getInstance(db);

		// Colores del divisor degradado entre las filas del listado
	    final int [] colors = new int[8];
	    // Entries 0 and 7 keep the default 0, which is fully transparent in ARGB, so the divider
	    // fades out at both ends. The colours in between form yellow, red and blue bands.
	    colors[1] = 0xffffF000;
	    colors[2] = 0xffffF000;
	    colors[3] = 0xffff0000;
	    colors[4] = 0xffff0000;
	    colors[5] = 0xff4296e0;
	    colors[6] = 0xff4296e0;
	    
	    final GradientDrawable s;
	    
	    s = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);

	    
	    lvHistorial.setDivider(s);
	    lvHistorial.setDividerHeight(1);
	    
		// Newest sessions first. id breaks ties between sessions saved with the same date and
		// time.
		Cursor c = db.select("SELECT id, nombre, fecha, hora, puntuacion, modalidad, media, finalizada, competicion, sincro FROM sesiones WHERE usuario="
				+user.getIdent()+" ORDER BY fecha DESC, hora DESC, id DESC");

		c.moveToFirst();

		Sesion sesiones[] = new Sesion[c.getCount()];
		if(c.getCount()>0){ 
			lvHistorial.setVisibility(View.VISIBLE);
			findViewById(R.id.labelHistorialVacio).setVisibility(View.GONE);
			findViewById(R.id.botonDescargar).setVisibility(View.GONE);
			
			for(int i=0; i<sesiones.length; i++){
				sesiones[i]= new Sesion();
				// Si el nombre de la ronda es demasiado largo lo recortamos
				if(c.getString(1).length()>24){
					String subs = c.getString(1).substring(0, 22)+"...";
					sesiones[i].setNombre(subs);
				}else{
					sesiones[i].setNombre(c.getString(1));

				}
				// The list keeps the local session id. goToDetalle later passes it on through
				// adapter.getItemId.
				sesiones[i].setId(Integer.valueOf(c.getString(0)));
				fecha = date.getDate(c.getString(2)); // cambio el formato de fecha
				sesiones[i].setFecha(fecha);
				sesiones[i].setHora(c.getString(3));
				sesiones[i].setPuntuacion(c.getInt(4));
				sesiones[i].setModalidad(c.getString(5));
				sesiones[i].setMedia(c.getString(6));
				sesiones[i].setFinalizada(c.getInt(7));
				sesiones[i].setCompeticion(c.getInt(8));
				sesiones[i].setSincro(c.getInt(9));
				c.moveToNext();
			}
		}else{
			lvHistorial.setVisibility(View.GONE);
			findViewById(R.id.labelHistorialVacio).setVisibility(View.VISIBLE);
			findViewById(R.id.botonDescargar).setVisibility(View.VISIBLE);

		}		
		adapter = new HistorialAdapter(this,sesiones);
		lvHistorial.setAdapter(adapter);

		// The click listener is set only when there are rows. With an empty list, the download
		// button is the only action on screen.
		if(c.getCount()>0){
			lvHistorial.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
					goToDetalle(position);
				}
			});			
		}
		c.close();

	}
	
	
	/**
	 * Método que nos lleva a otra pantalla para mostrarnos el detalle de la sesión seleccionada
	 * 
	 * Le pasamos el id correspondiente al position del elemento pulsado
	 * 
	 * @param position lugar en el listado en el que se ha pulsado la sesión
	 */

	private void goToDetalle( int position) {
		Intent intent = new Intent();
		
		intent.setClass(Historial.this, Detalle.class);
		long identificador = adapter.getItemId(position);
		intent.putExtra("ID",identificador);
		startActivity(intent);
	}
	
	
	
	/**
	 * Aquí capturamos el evento de pulsación larga y asignamos el menu contextual
	 * correspondiente para las acciones posibles que se resumen en:
	 * 
	 *  - Enviar al servidor los datos de la sesión
	 *  - Exportar la sesión a un formato excel
	 *  - Borrar la sesión de la base de datos del dispositivo
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// ID de la ronda seleccionada del historial
		selectedId = info.id;
	
		super.onCreateContextMenu(menu, v, menuInfo);

		
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.context_menu_historial, menu);
		
	}
	
	/**
	 * Método que obtiene los datos de las rondas realizadas en la sesión.
	 * 
	 * Se utiliza el objeto ronda para almacenar todos los datos a través del historialController
	 * así como un array de enteros para el cálculo del valor acumulado y la suma de la ronda.
	 * 
	 * Los arrays acumulado y sumaRonda no se utilizan de momento.
	 */
	private void cargarDatosFlechas(){
		flechas = historial.cargarDatosFlechas(selectedId,0);
		
		acumulado = new int[flechas.length];
		sumaRonda = new int[flechas.length];
		
		c = db.select("SELECT nombre, fecha, hora, puntuacion, media FROM sesiones" +
				" WHERE id="+selectedId+";");
		
		// Assumes the selected session still exists. With no row, the getString calls below throw.
		c.moveToFirst();
		
		nombre = c.getString(0);
		fecha = c.getString(1);
		hora = c.getString(2);
		c.close();
		
		if(flechas.length!=0){
			int distanciaActual = flechas[0].getDistancia();
			int acumAux=0;
			int acumRonda=0;
			// The running total never resets. The per-round total resets only when the distance
			// grows, not when it shrinks. Three rounds of X,9,8 (27 each) at 30, 30 and 50 give
			// acumulado 27, 54, 81 and sumaRonda 27, 54, 27.
			for(int i=0; i<acumulado.length;i++){
				// según cambia la distancia volvemos a decir que el acumRonda de dicha ronda es 0
				if (flechas[i].getDistancia()>distanciaActual){
					distanciaActual = flechas[i].getDistancia();
					acumRonda= 0;
				}
				//acumulado total --> suma todo el acumulado
				acumAux+=dameValor(flechas[i].getFlecha(1));
				acumAux+=dameValor(flechas[i].getFlecha(2));
				acumAux+=dameValor(flechas[i].getFlecha(3));
	
				//acumulado de ronda
				acumRonda +=dameValor(flechas[i].getFlecha(1));
				acumRonda +=dameValor(flechas[i].getFlecha(2));
				acumRonda +=dameValor(flechas[i].getFlecha(3)); 
	
	
				acumulado[i] = acumAux;
				sumaRonda[i]=acumRonda;
			}
		}
		
	}
	
	/**
	 * método que recupera la ID de los datos de la sesión existentes en la BD y envía
	 * la petición al WS mediante el método post
	 */
	private void upload(){
		
		historial.sincronizarPuntuación(selectedId);
		
	}
	
	/**
	 * Borrado de la sesión seleccionada real de la base de datos.
	 * 
	 * Para realizar el borrado mostraremos un cuadro de dialogo con las opciones 
	 * para confirmar el borrado o para cancelarlo
	 * 
	 * reinicializamos la lista y volvemos a mostrarla
	 */
	private void eliminar(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Se borrarán todos los datos de la sesión " +
					"de tiro almacenados en el teléfono");
			builder.setCancelable(false);
			builder.setPositiveButton("Si",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int id) {
					historial.borrarRegistro(selectedId);
					//Si la selectedId es igual a la almacenada como última sesión la borramos para
					// que no se nos quede la sesión "huérfana"
					
					TiradaContainer datosTirada = TiradaContainer.getInstance();
					// A stored session id of -1 means there is no current session.
					if(datosTirada.getIdSesion()==selectedId)
						datosTirada.setIdSesion(-1);
					inicializarListado();
				}
			});
			builder.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int id) {
					dialog.cancel();
				}
			});
			builder.setTitle("¿Realmente quieres eliminar este registro?");
			builder.setIcon(R.drawable.info_icon);
			AlertDialog alert = builder.create();
			alert.show();
	}
	
	/**
	 * OnClick del botón de descarga de sesiones
	 * 
	 * @param vista
	 */
	public void clickDescargar(View vista){
		descargarSesiones();
		
	}
	
	/**
	 * Descarga de sesiones previamente exportadas en el WS asociadas al correo del usuario.
	 * 
	 * Enviamos el correo y password del objeto USUARIO que ésta en la clase usuarioContainer
	 * a través de un asyncTask que pedirá las sesiones disponibles en el WS y
	 * cargará las sesiones que no estén en el teléfono.
	 * 
	 * Si no es posible conectarse mostramos un toast con el mensaje correspondiente.
	 * 
	 * Esta acción es invocada desde el menu de opciones como desde una imageView.
	 * 
	 * @return boolean si se ha podido lanzar la descarga
	 */
	public boolean descargarSesiones(){
		
		boolean hecho = true;

		// With no connection, no task is started and false is returned, so the caller knows the
		// download did not begin.
		if (Conectividad.sePuedeConectar(this)) {
		
			UsuarioContainer user = UsuarioContainer.getInstance(db);	
		
			//llamada al asyncTask que hará la comprobación
			new asyncDescarga().execute(user.getMail(),user.getKeyword());
		
		}else {
			Toast.makeText(this, R.string.toastErrorWifi, Toast.LENGTH_LONG).show(); 
			hecho = false;
		}
		
		return hecho;
	}
		
	/**
	 * class asyncTask para la descarga de todas las sesiones de puntuación almacenadas en el servidor
	 * cuyos id no estén almacenados en la base de datos del teléfono.
	 * 
	 * El resultado será exitoso si la descarga ha sido correcta y entonces mostraremos un mensaje
	 * Toast indicándolo y refrescaremos el listado.
	 */	
	class asyncDescarga extends AsyncTask<String, String, String>{
		
		String user,pass="";
		
		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(Historial.this);
	        pDialog.setMessage("Descargando sesiones del servidor....");
	
	        pDialog.setIndeterminate(false);
	        // The dialog cannot be dismissed by the user. It closes only in onPostExecute.
	        pDialog.setCancelable(false);
			pDialog.show();
		}
		
		@Override
		protected String doInBackground(String... params) {
			user = params[0];
			pass = params[1];
			
			// Runs on the background thread. The boolean becomes "ok" or "err" so onPostExecute
			// can choose the toast and decide whether to reload.
			return (descargaSesiones(user,pass))?("ok"):("err");
			
		}
		
		@Override
		protected void onPostExecute(String result) {
			pDialog.dismiss();
			
			Log.e("onPostExecute=",""+result);
			
			if (result.equals("ok")){
				Toast.makeText(Historial.this, R.string.toastDescargaSesionesCorrecta, Toast.LENGTH_LONG).show();
				// Reloads on the UI thread, so the newly inserted sessions show up and the
				// empty-state views are hidden.
				inicializarListado();
			}else{
				Toast.makeText(Historial.this, R.string.toastDescargaSesionesIncorrecta, Toast.LENGTH_LONG).show();
			}
		}
	}
	
	
	public boolean descargaSesiones(String user, String pass){
		boolean resul = false;
		int logstatus=-1;
		
		UsuarioContainer usuario = UsuarioContainer.getInstance(db);
		ArrayList<NameValuePair> post2send = new ArrayList<NameValuePair>();		
		
		
		// Recuperación de los datos de los id's de sesiones existentes en la BD
		// Nos servirá para pasárselo al WS para que identifique las que él tenga guardadas y no
		// estén en el teléfono
		
		Cursor	c = db.select("SELECT idremoto FROM sesiones WHERE usuario=" + usuario.getIdent()+
					" AND idremoto>0");

		c.moveToFirst();
		
		// Builds a comma-separated list with no trailing comma. Remote ids 4, 7 and 9 give
		// "4,7,9". With no rows the "ids" field is sent empty.
		String idremotas="";
		if(c.getCount()>0){
			// The last row is appended after the loop so that no comma follows it. This relies on
			// moveToFirst above having placed the cursor on a row.
			while(!c.isLast()){
				idremotas += c.getString(0)+",";
				c.moveToNext();
			}
			idremotas += c.getString(0);
		}
		
		
		post2send.add(new BasicNameValuePair("usuario",user));
		post2send.add(new BasicNameValuePair("keyword",pass));
		post2send.add(new BasicNameValuePair("ids",idremotas));

		JSONArray jdata=post.getserverdata(post2send, conex.getURL("getsesiones.php"));

		if(jdata!=null && jdata.length() > 0){
	        try {
				logstatus = jdata.getJSONObject(0).getInt("logstatus");
			} catch (JSONException e) {
				e.printStackTrace();
			}

	        // Only logstatus 1 counts as success. If reading it throws, logstatus stays -1 and no
	        // session is stored.
	        if(logstatus!=1 ){// logstatus=0, las sesiones no se han podido cargar
	        	c.close();
	        }else{
	        	
	        almacenarSesiones(jdata);
	        	
			post2send.clear();

			c.close();
			resul= true;
	        }
		}else{ Log.e("JSON  ","ERROR"); c.close();}	
		
		return resul;
	}
	
	
	/**
	 * Método para la deserialización del JSONArray en variables para SQLLITE.
	 * 
	 * Extraemos los datos del array json y los guardamos en la base de datos haciendo los insert correspondientes.
	 * Los recorridos terminan al llegar al final de cada array.
	 * 
	 * @param jdata JSONArray para su tratamiento
	 */
	private void almacenarSesiones(JSONArray jdata){

    		// Index 0 of the reply holds the logstatus object read by descargaSesiones, so
    		// sessions are read from index 1 onward.
    		int i = 1;
        	try {
    		JSONObject json_data = jdata.getJSONObject(i).getJSONObject("sesion");
			
			ContentValues rs = new ContentValues();
        // getJSONObject throws JSONException instead of returning null once the index passes the
        // last element, so this loop ends through the outer empty catch. A missing or mistyped
        // field ends the import the same way, and rows inserted before it stay in the database.
        while(json_data!=null){
	            rs.clear();
	            rs.put("usuario",UsuarioContainer.getInstance(db).getIdent());
	            rs.put("idremoto",json_data.getInt("id"));
	            rs.put("nombre",json_data.getString("nombre"));
	            rs.put("modalidad",json_data.getString("modalidad"));
            	rs.put("fecha",json_data.getString("fecha"));
    	        rs.put("hora",json_data.getString("hora"));
        	    rs.put("puntuacion",json_data.getInt("puntuacion"));
            	rs.put("media",json_data.getString("media"));
	            rs.put("comentarios",json_data.getString("comentarios"));
        	    rs.put("tipotirada",json_data.getInt("tipotirada"));
            	rs.put("public",json_data.getInt("public"));
            	rs.put("competicion",json_data.getInt("competicion"));
            	// Downloaded sessions are stored as already synchronised and finished, whatever
            	// state they had on the server.
            	rs.put("sincro",1);
            	rs.put("finalizada", 1);
	            
	            long idsesion = db.insert("sesiones", rs);

	            try {
	            	int j = 0;
	    			JSONArray array_rondas = json_data.getJSONArray("rondas");
	    			JSONObject json_rondas = array_rondas.getJSONObject(j);
	    			// The rounds loop ends the same way, when index j passes the end of "rondas".
	    			// A session with no "rondas" key gets its sesiones row and no rounds, and the
	    			// outer loop still goes on to the next session.
	    			while (json_rondas!=null){
	    				rs.clear();
		    			// Rounds point to the local id returned by the insert above, not to the
		    			// remote "id" of the session.
		    			rs.put("sesion",idsesion);
	 		            rs.put("ronda",json_rondas.getInt("ronda"));
	    	            rs.put("distancia",json_rondas.getInt("distancia"));
	 	                rs.put("flecha1",json_rondas.getString("flecha1"));
	 		            rs.put("flecha2",json_rondas.getString("flecha2"));
	        	        rs.put("flecha3",json_rondas.getString("flecha3"));	
	 		  
	       	            db.insert("rondas", rs);

	       	            j++;
	       	            json_rondas = array_rondas.getJSONObject(j);
					} 
				} catch (JSONException e) {}			
	            
	            i++;
	            json_data = jdata.getJSONObject(i).getJSONObject("sesion");	            
	        }
        } catch (JSONException e) {}
	}
	
	/**
	 * Método para obtener el valor numérico de las flechas correspondientes al string del 
	 * campo de la BD.
	 * 
	 * X El valor numérico es equivalente al numérico 10.
	 * 
	 * @param numero recibe un string correspondiente al valor numérico de la flecha
	 * @return el valor numérico de la flecha según corresponda en el string parámetro
	 */
	private int dameValor(String numero){
		// "X" and "10" both count as 10. Any other text, such as "11", counts as 0. A null value
		// throws on equals.
		if(numero.equals("X")||numero.equals("10"))
			return 10;
		else if(numero.equals("9"))
			return 9;
		else if(numero.equals("8"))
			return 8;
		else if(numero.equals("7"))
			return 7;
		else if(numero.equals("6"))
			return 6;
		else if(numero.equals("5"))
			return 5;
		else if(numero.equals("4"))
			return 4;
		else if(numero.equals("3"))
			return 3;
		else if(numero.equals("2"))
			return 2;
		else if(numero.equals("1"))
			return 1;
		else
			return 0;
	}

}
