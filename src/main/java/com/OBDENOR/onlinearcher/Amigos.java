package com.OBDENOR.onlinearcher;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.OBDENOR.Adapters.AmigosAdapter;
import com.OBDENOR.Conexion.Conectividad;
import com.OBDENOR.Conexion.ConexPostController;
import com.OBDENOR.Controller.AmigoContainer;
import com.OBDENOR.Controller.DBController;
import com.OBDENOR.Controller.UsuarioContainer;
import com.OBDENOR.Data.ConexionData;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Actividad que gestiona la vista donde se listan los amigos asociados a un arquero
 *  para ver su estado, agregar nuevos amigos y realizar las opciones (bloquear,
 *  desbloquear, aceptar...).
 */
public class Amigos extends Activity {

	/**
	 * Long press opens the context menu via registerForContextMenu in onCreate; a short tap opens
	 * it through the listener set in inicializarListado.
	 */
	private ListView listaAmigos;

	/**
	 * Index i matches list position i, so onCreateContextMenu and onPostExecute index it by
	 * position. It stays null until a download succeeds.
	 */
	private  AmigoContainer[] amigos; 	// Array de amigos (objetos AmigoContainer) correspondientes a los usuarios
	// conectados activamente.
	private AmigosAdapter adapter;

	private TextView agregarAmigo;
	private Button botonAgregar;
	private ProgressDialog pDialog;

	// Controladores otras actividades
	ConexionData conex;
	ConexPostController post;

	// Usuario
	private UsuarioContainer user;

	// Elemento seleccionado en el menú contextual
	private long selectedId;
	/**
	 * Position of the pressed row, used after a successful request to change that friend's state
	 * locally without downloading again.
	 */
	private int selectedPosition;

	/**
	 * Values 0-4 match the context menu item ids and 5 means "add by e-mail". It is sent to the
	 * server as "opcion" and read later on the background thread.
	 */
	private int opcAmigo;

	/** Carga de la vista */ 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_amigos);
		setConectores();
		user = UsuarioContainer.getInstance(new DBController(openOrCreateDatabase("DB_Arco",SQLiteDatabase.CREATE_IF_NECESSARY, null)));
		// Inicializaciones de otras clases
		post = new ConexPostController();
		conex = new ConexionData();
		// Ejecutamos el async para obtener los amigos de un usuario
		inicializarDescargaAmigos();
		// La lista actuará como vista en el menú contextual
		registerForContextMenu(listaAmigos);
		agregarAmigo.clearFocus(); 
	}

	/** Referencias a los elementos de la vista */
	private void setConectores() {
		listaAmigos = findViewById(R.id.listaAmigos);
		agregarAmigo = findViewById(R.id.textoAgregarAmigo);
		botonAgregar = findViewById(R.id.botonAgregarAmigo);
	}	

	/**
	 * The download starts only when the connectivity check passes; otherwise only the toast
	 * appears and the list keeps what it showed.
	 */
	public void inicializarDescargaAmigos(){
		if(Conectividad.sePuedeConectar(Amigos.this)){
			new asyncGetAmigos().execute(user.getMail(),user.getKeyword());
		}else{
			Toast.makeText(getApplicationContext(), R.string.toastErrorWifi, Toast.LENGTH_LONG).show();
		}
	}

	/** Para cerrar el campo de agregar amigo al pulsar "Atrás" */ 
	@Override
	public void onBackPressed() {
		if(agregarAmigo.getVisibility() == View.VISIBLE){
			setVisibleAgregarAmigo(View.GONE);
		}else{
			super.onBackPressed();
		}
	}


	// Menu inicial //
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_amigos, menu);
		return true;
	}

	/** Acción para cada uno de los botones del menú. Si se pulsa el icono de recargar, vuelve a 
	 *  realizarse el asyncGet para actualizar la lista de amigos.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.recargar:
			if(Conectividad.sePuedeConectar(Amigos.this)){
				new asyncGetAmigos().execute(user.getMail(),user.getKeyword());
			}else{
				Toast.makeText(getApplicationContext(), R.string.toastErrorWifi, Toast.LENGTH_LONG).show();
			}
			return true;
		case R.id.agregar:
			setVisibleAgregarAmigo(View.VISIBLE);
		default:	
			return false;
		}
	}

	/**
	 * This runs after onCreate as well as on every return to the activity, so user, post and conex
	 * are rebuilt each time.
	 */
	public void onResume(){
		super.onResume();
		user = UsuarioContainer.getInstance(new DBController(openOrCreateDatabase("DB_Arco",SQLiteDatabase.CREATE_IF_NECESSARY, null)));
		// Inicializaciones de otras clases
		post = new ConexPostController();
		conex = new ConexionData();
	}

	/** Para mostrar/ocultar el campo de agregar amigo */ 
	private void setVisibleAgregarAmigo(int estado){
		agregarAmigo.setVisibility(estado);
		botonAgregar.setVisibility(estado);

	}

	/** Comunicacion con el servidor **/

	/** Contacto con el servidor para obtener los amigos del usuario conectado actualmente.
	 *  Si tiene éxito, los amigos se almacenarán en un array de AmigoContainer para
	 *  ser luego representados con un adaptador.
	 */
	public boolean getAmigosStatus(String user, String pass){
		ArrayList<NameValuePair> postparameters2send= new ArrayList<NameValuePair>();
		JSONArray jdata=null;
		int logstatus= -1;
		int numAmigos = 0;

		postparameters2send.add(new BasicNameValuePair("usuario",user));
		postparameters2send.add(new BasicNameValuePair("keyword",pass));
		jdata = post.getserverdata(postparameters2send, conex.getURL("getamigos.php"));

		if (jdata!=null && jdata.length() > 0){
			JSONObject json_data; 
			try{
				json_data = jdata.getJSONObject(0);
				logstatus=json_data.getInt("logstatus"); //accion de acuerdo al campo 

				numAmigos=json_data.getInt("amigos"); 
				Log.e("loginstatus","logstatus = "+logstatus); 	  
			}catch(JSONException e2){
				e2.printStackTrace();
			}

			if (logstatus!=1){// el login no fue exitoso (o no vino logstatus)
				Log.e("loginstatus ","invalido");
				return false;
			}else {// login exitoso
				Log.e("loginstatus ", "valido");
				// Sin amigos el array queda a null, no con los de la descarga anterior
				amigos = null;
				try {
					json_data = jdata.getJSONObject(1).getJSONObject("amigo");
					// The array is sized from the "amigos" count in element 0, not from the length
					// of the response.
					amigos = new AmigoContainer[numAmigos];
					// This starts at 1 because element 0 is the status header, so response element
					// i fills amigos[i-1]. With 2 friends, elements 1 and 2 fill amigos[0] and
					// amigos[1]; getJSONObject(3) then throws and ends the loop.
					int i=1;
					// El recorrido termina con la excepción al no haber más elementos
					while(json_data != null){
						amigos[i-1] = new AmigoContainer();
						amigos[i-1].setId(json_data.getInt("id"));		
						amigos[i-1].setEstado(json_data.getInt("estado"));		
						amigos[i-1].setNombre(json_data.getString("nombre"));		
						amigos[i-1].setApellidos(json_data.getString("apellidos"));		
						amigos[i-1].setMail(json_data.getString("mail"));		
						amigos[i-1].setModalidad(json_data.getString("modalidad"));		
						amigos[i-1].setFoto(json_data.getString("foto"));		
						amigos[i-1].setTuestado(json_data.getString("tuestado"));
						i++;
						json_data = jdata.getJSONObject(i).getJSONObject("amigo");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				return true;
			}

		}else{ // json obtenido invalido verificar parte WEB.
			Log.e("JSON  ", "ERROR");
			return false;
		}
	}
	
	/** Representa el listado en una lista y crea un listener asociado para
	 * 	que el usuario pueda elegir un elemento y realizar la acción que desee en
	 * 	el menú contextual que se abrirá. 
	 */
	private void inicializarListado(){
		int topColor = 0xFFFFF000;	    // Color de la primera parte del divider
		int middleColor = 0xFFFFF000;     // Color de la segunda parte del divider
		int bottomColor = Color.RED;	    // Color de la tercera parte del divider
		int lastColor = Color.RED;	    // Color de la cuarta parte del divider
		int l1 = 0xFF4296E0;				// Color de la penúltima parte del divider
		int l2 = 0xFF4296E0;				// Color de la última parte del divider

		// El último tramo del divider es transparente
		GradientDrawable borde = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,new int[] { topColor,
				middleColor,bottomColor,lastColor,l1,l2,0});

		listaAmigos.setDivider(borde);
		listaAmigos.setDividerHeight(1); 
		// Only null counts as "no friends". An array of length zero still goes through the adapter
		// branch.
		if(amigos != null){
			findViewById(R.id.labelVacio).setVisibility(View.GONE);
			adapter = new AmigosAdapter(this,amigos);
			listaAmigos.setAdapter(adapter);
			listaAmigos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Abrir menú contextual 
					Activity a = (Activity) parent.getContext();

					a.openContextMenu(view);
				}
			});
		}else{ // El usuario no tiene ningún amigo
			listaAmigos.setAdapter(null);
			setVisibleAgregarAmigo(View.VISIBLE);
			findViewById(R.id.labelVacio).setVisibility(View.VISIBLE);
		}
	}

	/** Según el estado del usuario con el que se pulse sobre el elemento se mostrarán
	 * 	unas opciones u otras. 
	 *  0. No aceptado
	 *	1. Aceptado
	 *	2. Bloqueado
	 *	3. Bloqueado, hizo petición de amistad (usuario de red ajena)
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

		// selectedId is sent to the server as "id". selectedPosition is kept for the local state
		// change after the reply.
		selectedId = info.id;
		selectedPosition = info.position;

		// The ids added here are the cases handled in onContextItemSelected. An estado outside 0-3
		// gives a menu with only the header.
		switch(amigos[info.position].getEstado()){
		case 0:
			menu.add(0,2,0,R.string.aceptar);
			menu.add(0,3,0,R.string.cancelar);
			menu.add(0,0,0,R.string.eliminarAmigo);
			menu.add(0,1,0,R.string.bloquear);
			break;
		case 1:
			menu.add(0,0,0,R.string.eliminarAmigo);
			menu.add(0,1,0,R.string.bloquear);
			break;
		case 2:
			menu.add(0,0,0,R.string.eliminarAmigo);
			break;
		case 3:
			menu.add(0,0,0,R.string.eliminarAmigo);
			menu.add(0,4,0,R.string.desbloquear);
			break;
		}
		menu.setHeaderTitle("Acciones disponibles para "+amigos[info.position].getNombre());
	}

	/* MODIFICACION A LA BD (EN EL SERVIDOR) Y EN EL ARRAY, SI LA PETICION
	 * ES VALIDA
	 * 
	 * Identificador con el que se accederá a las distintas opciones del menú contextual
	 * Eliminar amigo -> 0, Bloquear -> 1, Aceptar -> 2, Cancelar -> 3, Desbloquear -> 4
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Each case stores the option before the task starts, because setOpcAmigos reads opcAmigo
		// instead of taking it as an argument.
		switch (item.getItemId()) {
		case 0: // Eliminar amigo
			opcAmigo = 0;
			new asyncOpcAmigos().execute(user.getMail(),user.getKeyword());
			return true;
		case 1: // Bloquear
			opcAmigo = 1;
			new asyncOpcAmigos().execute(user.getMail(),user.getKeyword());
			return true;
		case 2: // Aceptar
			opcAmigo = 2;
			new asyncOpcAmigos().execute(user.getMail(),user.getKeyword());
			return true;
		case 3: // Cancelar
			opcAmigo = 3;
			new asyncOpcAmigos().execute(user.getMail(),user.getKeyword());
			return true;
		case 4: // Desbloquear
			opcAmigo = 4;
			new asyncOpcAmigos().execute(user.getMail(),user.getKeyword());
			return true;
		}
		return false;
	}


	/** Envía al servidor la opción elegida (opcAmigo) sobre el amigo seleccionado
	 * 	o el e-mail a agregar. Devuelve true si la petición fue aceptada.
	 */
	public boolean setOpcAmigos(String mail, String pass){
		ArrayList<NameValuePair> postparameters2send= new ArrayList<NameValuePair>();
		JSONArray jdata=null;
		int logstatus= -1;

		postparameters2send.add(new BasicNameValuePair("usuario",mail));
		postparameters2send.add(new BasicNameValuePair("keyword",pass));
		postparameters2send.add(new BasicNameValuePair("opcion",Integer.toString(opcAmigo)));
		postparameters2send.add(new BasicNameValuePair("id",Long.toString(selectedId)));
		postparameters2send.add(new BasicNameValuePair("amigo",agregarAmigo.getText().toString()));
		jdata = post.getserverdata(postparameters2send, conex.getURL("opcionesamigos.php"));

		if (jdata!=null && jdata.length() > 0){
			JSONObject json_data; 
			try{
				json_data = jdata.getJSONObject(0);
				logstatus=json_data.getInt("opcstatus"); //accion de acuerdo al campo 
				Log.e("opcstatus","opcstatus = "+logstatus); 	  
			}catch(JSONException e2){
				e2.printStackTrace();
			}

			if (logstatus!=1){// la petición no fue exitosa (o no vino opcstatus)
				Log.e("opcstatus ","invalido");
				return false;
			}else {// petición exitosa
				Log.e("opcstatus ", "valido");
				return true;
			}
		}else{
			Log.e("JSON  ", "ERROR");
			return false;
		}
	}

	/** Método que recoge el valor del texto introducido y lo agrega enviando una petición al servidor. 
	 * @param vista
	 */
	public void agregar(View vista){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		imm.hideSoftInputFromWindow(agregarAmigo.getWindowToken(), 0);		
		// An empty field is never sent to the server.
		if(agregarAmigo.getText().length() != 0){
			opcAmigo=5;
			new asyncOpcAmigos().execute(user.getMail(),user.getKeyword());
		}else{
			Toast.makeText(getApplicationContext(), "Ha de escribir el e-mail del arquero a agregar como amigo", Toast.LENGTH_LONG).show();			
		}
	}
	
	/** Descarga en segundo plano el listado de amigos y lo representa al terminar */
	class asyncGetAmigos extends AsyncTask<String, String, String> {
		String user,pass;
		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(Amigos.this);
			pDialog.setMessage("Obteniendo listado de amigos....");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		protected String doInBackground(String... args) {
			user = args[0];
			pass = args[1];

			// getAmigosStatus fills the amigos field here, off the UI thread. The list reads it
			// only in onPostExecute, after this returns.
			if(getAmigosStatus(user,pass)){
				return  "ok";
			}else{
				return "err";
			}

		}

		protected void onPostExecute(String result) {
			pDialog.dismiss();
			// On "err" the dialog closes with no message and the previous list stays on screen.
			if(result.equals("ok")){
				inicializarListado();
			}
		}
	}

	class asyncOpcAmigos extends AsyncTask<String, String, String> {
		String user,pass;
		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(Amigos.this);
			pDialog.setMessage("Realizando petición...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		protected String doInBackground(String... parametros) {
			user = parametros[0];
			pass = parametros[1];

			// Petición al servidor
			if(setOpcAmigos(user,pass)){
				return "ok";
			}
			return "err";
		}

		protected void onPostExecute(String result) {
			pDialog.dismiss();
			if(result.equals("ok")){
				agregarAmigo.setText("");
				setVisibleAgregarAmigo(View.GONE);
				// Delete (0), cancel (3) and add (5) change which friends exist, so the whole list
				// is downloaded again.
				if(opcAmigo==5 || opcAmigo==0 || opcAmigo==3){
					inicializarDescargaAmigos();
				}else{

					// The other options only change the estado of the selected friend locally:
					// block sets 3, accept and unblock set 1. The list is then redrawn from the
					// array.
					switch(opcAmigo){
					case 1: amigos[selectedPosition].setEstado(3);	break; // Bloquear
					case 2: amigos[selectedPosition].setEstado(1);	break; // Aceptar
					case 4: amigos[selectedPosition].setEstado(1);	break; // Desbloquear
					}	
					inicializarListado();
				}

			}else{
				Toast.makeText(getApplicationContext(), "No existe el usuario que intentas agregar", Toast.LENGTH_LONG).show();			
			}
		}
	}
}
