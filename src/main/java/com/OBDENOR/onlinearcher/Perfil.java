package com.OBDENOR.onlinearcher;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.OBDENOR.Conexion.Conectividad;
import com.OBDENOR.Conexion.ConexPostController;
import com.OBDENOR.Controller.DBController;
import com.OBDENOR.Controller.FechasController;
import com.OBDENOR.Controller.UsuarioContainer;
import com.OBDENOR.Data.ConexionData;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Perfil extends Activity {
	
	private TextView labelNombre, labelMail, nombre, apellidos, labelDia, labelMes, labelAno;
	private TextView nacional, regional, fechaNac, tuEstado, labelEstado;
	private Spinner dia, mes, ano, modalidad;
	private RadioButton radioHombre, radioMujer;
	private Button botonTuEstado, botonGuardarPerfil;
	private ImageView foto;
	private DBController db;
	private UsuarioContainer usuario;
	ConexPostController post;
	ConexionData conex;
	private String[] dias;
	private String[] meses;
	private String[] anos;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_perfil);
		db = new DBController(this.openOrCreateDatabase("DB_Arco", SQLiteDatabase.CREATE_IF_NECESSARY, null));//Se conecta, o crea de no existir
		// The views are looked up first, because setEstadoFormulario and cargarDatosSpinners use
		// them.
		setConectores();
		setEstadoFormulario(false);
		cargarDatosSpinners();
		// The profile is loaded from the local database, so the form can be filled before any
		// server sync.
		usuario = UsuarioContainer.getInstance(db);//Carga los datos de la bbdd local
		conex = new ConexionData();
		// The status field starts read-only; only actualizarEstado unlocks it.
		tuEstado.setFocusable(false);
		tuEstado.setFocusableInTouchMode(false);
		tuEstado.setEnabled(false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_perfil, menu);
		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		        switch (item.getItemId()) {
		            case R.id.editar:
		                setEstadoFormulario(true);
		                break;
		            // Cancelling reloads the form from usuario. Edits are only copied into usuario
		            // by guardarPerfil, so anything typed since then is discarded.
		            case R.id.cancelarEdicion:
		                setEstadoFormulario(false);
		                cargarValores();
		                break;
		            default:
		                break;
		        }	        
		        return false;
		    }
	
	public void onResume(){//Al volver de background
		super.onResume();		
		ocultarTeclado(tuEstado);//Por las dudas
		conectarBD();//Si se reinicio, porque la cerró el sistema, se vuelve a conectar
		usuario = UsuarioContainer.getInstance(db);//Carga los datos locales por las dudas
		// post is only created here, so setEstado, getPerfil and setPerfil depend on onResume
		// having run first. It is recreated before sincroPerfil starts the download that uses it.
		post = new ConexPostController();
		conex = new ConexionData();
		// The sync runs in the background; cargarValores on the next line shows the local data
		// until the result arrives and reloads the form.
		sincroPerfil();//Por las dudas
		cargarValores();//carga datos al formulario
	}

	
	/**
	 * Reopens the database only when the handle has been closed; an open connection is kept.
	 */
	private void conectarBD(){
		  if(!db.isOpen()){  
			  db = new DBController(this.openOrCreateDatabase("DB_Arco", SQLiteDatabase.CREATE_IF_NECESSARY, null));
		  }
	  }
	
	private void setConectores(){
		labelNombre = findViewById(R.id.labelNombre);
		labelMail = findViewById(R.id.labelMail);
		nombre = findViewById(R.id.textoNombre);
		apellidos = findViewById(R.id.textoApellidos);
		fechaNac = findViewById(R.id.textoFechaNac);
		labelDia = findViewById(R.id.labelDia);
		labelMes = findViewById(R.id.labelMes);
		labelAno = findViewById(R.id.labelAno);
		nacional = findViewById(R.id.textoNacional);
		regional = findViewById(R.id.textoRegional);
		tuEstado = findViewById(R.id.textoTuEstado);
		labelEstado = findViewById(R.id.labelEstado);
		dia = findViewById(R.id.spinnerDia);
		mes = findViewById(R.id.spinnerMes);
		ano = findViewById(R.id.spinnerAno);
		modalidad = findViewById(R.id.spinnerModalidad);
		radioHombre = findViewById(R.id.radioHombre);
		radioMujer = findViewById(R.id.radioMujer);
		botonTuEstado = findViewById(R.id.botonTuEstado);
		botonGuardarPerfil = findViewById(R.id.botonGuardarPerfil);
		foto = findViewById(R.id.imageFoto);		
	}
	
	/**
	 * Locks or unlocks the profile fields and switches between the date text and the three date
	 * spinners with the save button. tuEstado is handled separately by actualizarEstado.
	 */
	private void setEstadoFormulario(boolean estado){
		this.nombre.setFocusableInTouchMode(estado);
		this.apellidos.setFocusableInTouchMode(estado);
		this.fechaNac.setFocusableInTouchMode(estado);
		this.nacional.setFocusableInTouchMode(estado);
		this.regional.setFocusableInTouchMode(estado);
		this.nombre.setFocusable(estado);
		this.apellidos.setFocusable(estado);
		this.fechaNac.setFocusable(estado);
		this.nacional.setFocusable(estado);
		this.regional.setFocusable(estado);
		this.nombre.setEnabled(estado);
		this.apellidos.setEnabled(estado);
		this.fechaNac.setEnabled(estado);
		this.nacional.setEnabled(estado);
		this.regional.setEnabled(estado);
		this.radioHombre.setClickable(estado);
		this.radioMujer.setClickable(estado);
		this.modalidad.setEnabled(estado);
		setVisibleSelectorFecha(estado);
	}
	
	/**
	 * The spinner positions match these arrays one to one: the day and month arrays start at "1",
	 * and the year array starts at the current year and goes back 100 years, so position 99 holds
	 * the current year minus 99.
	 */
	private void cargarDatosSpinners(){
		//Carga los datos al spinnerDia
		dias = new String[31];
		for (int i=1; i<32; i++){
			dias[i-1] = Integer.toString(i);
		}
		ArrayAdapter<String> adapterDia = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dias);
		adapterDia.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		dia.setAdapter(adapterDia);
		//Carga los datos al spinnerMes
		meses = new String[12];
		for (int i=1; i<13; i++){
			meses[i-1] = Integer.toString(i);
		}
		ArrayAdapter<String> adapterMes = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, meses);
		adapterMes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mes.setAdapter(adapterMes);
		//Carga los datos al spinnerAno
		int anoActual = new FechasController().getAno();
		anos = new String[100];
		for (int i=0, j=anoActual; i<100; i++, j--){
			anos[i] = Integer.toString(j);
		}
		ArrayAdapter<String> adapterAno = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, anos);
		adapterAno.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ano.setAdapter(adapterAno);
		//Carga los datos al spinnerModalidad
		ArrayAdapter<CharSequence> adapterModalidad = ArrayAdapter.createFromResource(this, R.array.categorias, android.R.layout.simple_spinner_item);
		adapterModalidad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		modalidad.setAdapter(adapterModalidad);
	}
	
	private void setVisibleSelectorFecha(boolean estado){
		if (estado){
			labelDia.setVisibility(View.VISIBLE);
			labelMes.setVisibility(View.VISIBLE);
			labelAno.setVisibility(View.VISIBLE);
			dia.setVisibility(View.VISIBLE);
			mes.setVisibility(View.VISIBLE);
			ano.setVisibility(View.VISIBLE);
			this.botonGuardarPerfil.setVisibility(View.VISIBLE);
			this.fechaNac.setVisibility(View.GONE);
		}else{
			labelDia.setVisibility(View.GONE);
			labelMes.setVisibility(View.GONE);
			labelAno.setVisibility(View.GONE);
			dia.setVisibility(View.GONE);
			mes.setVisibility(View.GONE);
			ano.setVisibility(View.GONE);
			this.botonGuardarPerfil.setVisibility(View.GONE);
			this.fechaNac.setVisibility(View.VISIBLE);
		}
	}
	
	private void cargarValores(){
		labelNombre.setText("Perfil de " + usuario.getNombre());
		labelMail.setText(usuario.getMail());
		if (!(usuario.getTuEstado().equals(null) || usuario.getTuEstado().equals("") || usuario.getTuEstado().equals("null"))){
			labelEstado.setText(usuario.getTuEstado());
		}	
		nombre.setText(usuario.getNombre());
		if (!(usuario.getApellidos().equals(null) || usuario.getApellidos().equals("") || usuario.getApellidos().equals("null"))){
			apellidos.setText(usuario.getApellidos());
		}
		if (!(usuario.getFechanac().equals(null) || usuario.getFechanac().equals("") || usuario.getFechanac().equals("null"))){
			fechaNac.setText(usuario.getFechanac());
		}	
		if (!(usuario.getSexo().equals(null) || usuario.getSexo().equals("") || usuario.getSexo().equals("null"))){
			if (usuario.getSexo().equals("Hombre")){
				radioHombre.setChecked(true);
			}
			else if (usuario.getSexo().equals("Mujer")){
				radioMujer.setChecked(true);
			}
		}	
		if (!(usuario.getModalidad().equals(null) || usuario.getModalidad().equals("") || usuario.getModalidad().equals("null"))){
			// The stored modalidad is matched against R.array.categorias, the same array that
			// fills the spinner; one that is not there selects the first item.
			int p = getPositionArray(usuario.getModalidad(), R.array.categorias);
			modalidad.setSelection(p);
		}	
		if (!(usuario.getNacional().equals(null) || usuario.getNacional().equals("") || usuario.getNacional().equals("null"))){
			nacional.setText(usuario.getNacional());
		}	
		if (!(usuario.getRegional().equals(null) || usuario.getRegional().equals("") || usuario.getRegional().equals("null"))){
			regional.setText(usuario.getRegional());
		}	
		if (!(usuario.getTuEstado().equals(null) || usuario.getTuEstado().equals("") || usuario.getTuEstado().equals("null"))){
			tuEstado.setText(usuario.getTuEstado());
		}	
		// droide.png is never downloaded. Any other name is fetched from FOTOS/ under the server
		// URL, and only when a connection is available.
		if (!usuario.getFoto().equals("droide.png")){
			if (Conectividad.sePuedeConectar(this)){
				new DownloadImageTask(foto).execute(conex.getURL("FOTOS/" + usuario.getFoto()));
			}
		}
		// Fechanac is read as day-month-year: the text before the first dash is the day, the text
		// between the dashes is the month and the rest is the year. Each spinner has "1" at
		// position 0, so day or month n is selected at position n-1. A date without dashes
		// ("null", empty) leaves the spinners as they are.
		if (!usuario.getFechanac().equals("null") && usuario.getFechanac().contains("-")){
			//Formato dia-mes-año
			String faux = usuario.getFechanac();
			String auxano;
			int a = faux.indexOf("-");
			int x = Integer.valueOf(faux.substring(0, a));
			dia.setSelection(x-1);
			int y = faux.indexOf("-", a+1);
			x = Integer.valueOf(faux.substring(a+1, y));
			mes.setSelection(x-1);
			auxano = faux.substring(y+1, faux.length());
			// The year spinner lists the current year at position 0 and counts down; a stored year
			// that is not one of those 100 entries leaves the year spinner as it is.
			int i = 0;
			while (i < anos.length && !anos[i].equals(auxano)){
				i++;
			}
			if (i < anos.length) ano.setSelection(i);
		}	
	}
	
	/**
	 * Returns the index of value in the string array with resource id r. A null value, or one
	 * that is not in the array, returns 0, the first item.
	 */
	private int getPositionArray(String value, int r){
		int p = 0;
		if (value != null){//Comprobamos que no esté vacío
		String[] auxArray = getResources().getStringArray(r);
		while ((p < auxArray.length) && (!auxArray[p].equals(value))){//Recorremos el array que corresponda
			p++;
		}
		if (p == auxArray.length) { p = 0; }//Si no se encuentra, se usa la primera posicion
	 }
		return p;
	}	
	
	public void actualizarEstado(View V){//Click botonTuEstado
		// The mode is read from the button's own label, so labelEditar has to show exactly
		// "Editar" for the next click to unlock the field again.
		if (this.botonTuEstado.getText().equals("Editar")){//Activamos el campo texto y cambiamos el label del botón
			tuEstado.setFocusable(true);
			tuEstado.setFocusableInTouchMode(true);
			tuEstado.setEnabled(true);
			botonTuEstado.setText(R.string.buttonActualizarEstado);//Actualizar estado
		}
		else{//Actualizamos los datos del estado
			ocultarTeclado(tuEstado);
			// Nothing is saved or sent when the text is unchanged. Otherwise the local table is
			// updated first, so the new status survives even when there is no connection and only
			// the toast is shown.
			if (!(tuEstado.getText().toString().equals(usuario.getTuEstado()))){
				usuario.setTuEstado(tuEstado.getText().toString());
				labelEstado.setText(usuario.getTuEstado());//Cambia label "tuestado"
				ContentValues rs = new ContentValues();//Cargamos el ContentValues
				rs.put("tuestado", usuario.getTuEstado());
				// A null where clause updates every row of the usuario table with this value.
				db.update("usuario", rs, null, null);//Guardamos los datos en la BBDD
				if (Conectividad.sePuedeConectar(this)){
					new asyncSetEstado().execute(usuario.getMail(), usuario.getKeyword());//Se conecta
				}
				else
				{
					Toast.makeText(getApplicationContext(), R.string.toastErrorWifi, Toast.LENGTH_LONG).show();
				}			
			}
			tuEstado.setFocusable(false);
			tuEstado.setFocusableInTouchMode(false);
			tuEstado.setEnabled(false);
			botonTuEstado.setText(R.string.labelEditar);//Editar
		}
	}
	
	/**
	 * Sends the current status in usuario, not a parameter, so usuario.setTuEstado must run before
	 * this is called.
	 */
	public boolean setEstado(String username, String password){//Actualiza el estado en el servidor
		int logstatus = -1;
		boolean isValid = false;		
		//Datos a enviar
		ArrayList<NameValuePair> postparameters2send= new ArrayList<NameValuePair>();
		postparameters2send.add(new BasicNameValuePair("usuario", username));
		postparameters2send.add(new BasicNameValuePair("keyword", password));
		postparameters2send.add(new BasicNameValuePair("estado", usuario.getTuEstado()));
		JSONArray jdata=post.getserverdata(postparameters2send,
				conex.getURL("setestado.php"));
		if (jdata!=null && jdata.length() > 0){//Si el server devuelve datos ok
			try {
				JSONObject json_data = jdata.getJSONObject(0);
				logstatus=json_data.getInt("logstatus");//Toma el valor de logstatus
				Log.e("logstatus","logstatus = "+logstatus );
				} catch (JSONException e) {					
		               e.printStackTrace();
				}
				if (logstatus!=1){//Si no se cumplió lo previsto (o no vino logstatus)
					 Log.e("logstatus ","invalido");
				}	 
				else{//Si se recibió ok
					 Log.e("logstatus ", "valido");
					 isValid = true;
				}
		}else{ //No hay respuesta del server
				 Log.e("JSON  ", "ERROR");
		}
		return isValid;
	}
	
	/**
	 * Hides the keyboard for the given view and also for the status field.
	 */
	private void ocultarTeclado(TextView elemento){
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(elemento.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(tuEstado.getWindowToken(), 0);
	}
	
	/**
	 * Downloads the bitmap on a worker thread and sets it on the ImageView on the UI thread. If
	 * the download or decoding fails, null is set and the ImageView is cleared.
	 */
	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		/**Clase que descarga la imagen desde el servidor*/
	    ImageView bmImage;
	    public DownloadImageTask(ImageView bmImage) {
	        this.bmImage = bmImage;
	    }

	    protected Bitmap doInBackground(String... urls) {
	        String urldisplay = urls[0];
	        Bitmap img = null;
	        try {
	            InputStream in = new URL(urldisplay).openStream();
	            img = BitmapFactory.decodeStream(in);
	            in.close();
	        } catch (Exception e) {
	            Log.e("Error", e.getMessage());
	            e.printStackTrace();
	        }
	        return img;
	    }

	    protected void onPostExecute(Bitmap result) {
	        bmImage.setImageBitmap(result);
	    }
	}
	
	/**
	 * Starts the profile download only when a connection is available; otherwise only the toast is
	 * shown and the local data stays.
	 */
	private void sincroPerfil(){
		/**Sincroniza los datos del perfil con el servidor*/
		if (Conectividad.sePuedeConectar(this)){
			new asyncGetPerfil().execute(usuario.getMail(), usuario.getKeyword());//Se conecta
		}else{
			Toast.makeText(getApplicationContext(), R.string.toastErrorWifi, Toast.LENGTH_LONG).show();
		}		
	}
	
	class asyncGetPerfil extends AsyncTask<String, String, String> {
		
		String user,pass;
		@Override
		protected void onPreExecute() {			
		}
	 
		@Override
		protected String doInBackground(String... params) {
			
			user=params[0];
			pass=params[1];
			if (getPerfil(user, pass)){//Intenta traer de internet los datos nuevos
				return "ok"; //login valido
			  } else{
				return "err"; //login invalido
		      }
			}
	 
		@Override
		protected void onPostExecute(String result) {
			//Cuando termina de descargar y procesar los datos
			if (result.equals("ok")){
				Toast.makeText(getApplicationContext(), "Actualizados los datos del perfil", Toast.LENGTH_SHORT).show();
				ContentValues rs = new ContentValues();
				rs.put("nombre", usuario.getNombre());
				rs.put("apellidos", usuario.getApellidos());
				rs.put("fechanac", usuario.getFechanac());
				rs.put("sexo", usuario.getSexo());
				rs.put("modalidad", usuario.getModalidad());
				rs.put("nacional", usuario.getNacional());
				rs.put("regional", usuario.getRegional());
				rs.put("tuestado", usuario.getTuEstado());
				rs.put("foto", usuario.getFoto());
				rs.put("fechamod", usuario.getFechamod());
				db.update("usuario", rs, null, null);//Guardamos los datos del perfil
			}	
			//Cargamos los datos (sean locales o remotos)
			cargarValores();
		}
	}
	
	/**
	 * This runs on the AsyncTask worker thread and fills usuario in place. onPostExecute copies
	 * those fields into the local table and shows them on the UI thread.
	 */
	public boolean getPerfil(String username, String password){//Recibe los datos del perfil del servidor
		int logstatus = -1;
		boolean isValid = false;		
		//Datos a enviar al server:
		ArrayList<NameValuePair> postparameters2send= new ArrayList<NameValuePair>();
		postparameters2send.add(new BasicNameValuePair("usuario", username));
		postparameters2send.add(new BasicNameValuePair("keyword", password));
		postparameters2send.add(new BasicNameValuePair("fechamod", usuario.getFechamod()));
		JSONArray jdata=post.getserverdata(postparameters2send, conex.getURL("getperfil.php"));
		if (jdata!=null && jdata.length() > 0){//Si el server devuelve datos
			try {
				JSONObject json_data = jdata.getJSONObject(0);
				logstatus=json_data.getInt("logstatus");//Toma el valor de logstatus
				Log.e("logstatus","logstatus = "+logstatus );
				} catch (JSONException e) {					
		               e.printStackTrace();
				}
				if (logstatus!=1){//Si no se cumplió lo previsto (o no vino logstatus)
					 Log.e("logstatus ","invalido");
				}	 
				else{//Si se recibió ok
					 Log.e("logstatus ", "valido");		 
					 try {
						 JSONObject json_data = jdata.getJSONObject(0);
						 usuario.setNombre(json_data.getString("nombre"));
						 usuario.setApellidos(json_data.getString("apellidos"));
						 usuario.setFechanac(json_data.getString("fechanac"));
						 usuario.setSexo(json_data.getString("sexo"));
						 usuario.setModalidad(json_data.getString("modalidad"));
						 usuario.setNacional(json_data.getString("nacional"));
						 usuario.setRegional(json_data.getString("regional"));
						 usuario.setTuEstado(json_data.getString("tuestado"));
						 usuario.setFoto(json_data.getString("foto"));
						 usuario.setFechamod(json_data.getString("fechamod"));
					 } catch (JSONException e) {			            
								e.printStackTrace();
					 }						
					isValid = true;
				}
		}else{ //No hay respuesta del server
				 Log.e("JSON  ", "ERROR");
		}
		return isValid;
	}//Fin getPerfil
	
	public void guardarPerfil(View v){
		// The form is locked before the field values are copied into usuario, and the date
		// spinners are hidden again.
		setEstadoFormulario(false);
		usuario.setNombre(this.nombre.getText().toString());
		usuario.setApellidos(this.apellidos.getText().toString());
		// Any state other than Hombre checked is stored as Mujer, including when neither button is
		// checked.
		if (radioHombre.isChecked()){
			usuario.setSexo("Hombre");
		}
		else{
			usuario.setSexo("Mujer");
		}
		usuario.setModalidad(getValueArray(this.modalidad.getSelectedItemPosition(), R.array.categorias));
		usuario.setNacional(this.nacional.getText().toString());
		usuario.setRegional(this.regional.getText().toString());
		
		// The date is put together as year-month-day from the spinner arrays, but cargarValores
		// reads fechanac back as day-month-year, so the text getDate returns has to be in that
		// order.
		String fecha;
		fecha = anos[this.ano.getSelectedItemPosition()];
		fecha += "-" + meses[this.mes.getSelectedItemPosition()];
		fecha += "-" + dias[this.dia.getSelectedItemPosition()];
		fecha = new FechasController().getDate(fecha);
		usuario.setFechanac(fecha);
		// fechamod is set to the current date and time, is saved locally and is sent with the
		// profile to the server.
		usuario.setFechamod(new FechasController().getDateTime());//Actualiza fechamod
		//Actualizar BBDD local
		ContentValues rs= new ContentValues();
	    rs.put ("nombre", usuario.getNombre());
	    rs.put ("apellidos", usuario.getApellidos());
	    rs.put ("sexo", usuario.getSexo());
	    rs.put ("fechanac", usuario.getFechanac());
	    rs.put ("modalidad", usuario.getModalidad());
	    rs.put ("nacional", usuario.getNacional());
	    rs.put ("regional", usuario.getRegional());
	    rs.put ("fechamod", usuario.getFechamod());
	    // Every row of usuario is overwritten with the edited profile before the upload starts.
	    // tuestado and foto are not part of this update.
	    db.update ("usuario", rs, null, null);
	    //Actualizar servidor
	    new asyncSetPerfil().execute(usuario.getMail(), usuario.getKeyword());
	    cargarValores();
	}
	
	/**
	 * Uploads the profile on a worker thread and then reloads the form, the second time
	 * guardarPerfil's changes are shown.
	 */
	class asyncSetPerfil extends AsyncTask<String, String, String> {
		
		String user,pass;
		@Override
		protected void onPreExecute() {			
		}
	 
		@Override
		protected String doInBackground(String... params) {
			
			user=params[0];
			pass=params[1];
			if (setPerfil(user, pass)){//Intenta cambiar el perfil en el servidor
				return "ok"; //login valido
			  } else{
				return "err"; //login invalido
		      }
			}
	 
		@Override
		protected void onPostExecute(String result) {
			//Cuando termina de enviar los datos
			if (result.equals("ok")){
				Toast.makeText(getApplicationContext(), "Datos de perfil sincronizados", Toast.LENGTH_SHORT).show();
			}
			else{
				Toast.makeText(getApplicationContext(), "Error al sincronizar el perfil con el servidor", Toast.LENGTH_SHORT).show();
			}	
			//Cargamos los datos (sean locales o remotos)
			cargarValores();
		}
	}
	
	public boolean setPerfil(String username, String password){//Actualiza el perfil en el servidor
		int logstatus = -1;
		boolean isValid = false;		
		//Datos a enviar al servidor:
		ArrayList<NameValuePair> postparameters2send= new ArrayList<NameValuePair>();
		postparameters2send.add(new BasicNameValuePair("usuario", username));
		postparameters2send.add(new BasicNameValuePair("keyword", password));		
		postparameters2send.add(new BasicNameValuePair("fechamod", usuario.getFechamod()));
		postparameters2send.add(new BasicNameValuePair("nombre", usuario.getNombre()));
		postparameters2send.add(new BasicNameValuePair("apellidos", usuario.getApellidos()));
		postparameters2send.add(new BasicNameValuePair("sexo", usuario.getSexo()));
		postparameters2send.add(new BasicNameValuePair("modalidad", usuario.getModalidad()));
		postparameters2send.add(new BasicNameValuePair("fechanac", usuario.getFechanac()));
		postparameters2send.add(new BasicNameValuePair("regional", usuario.getRegional()));
		postparameters2send.add(new BasicNameValuePair("nacional", usuario.getNacional()));
		JSONArray jdata=post.getserverdata(postparameters2send, conex.getURL("setperfil.php"));
		if (jdata!=null && jdata.length() > 0){//Si el server devuelve datos
			try {
				JSONObject json_data = jdata.getJSONObject(0);
				logstatus=json_data.getInt("logstatus");//Toma el valor de logstatus
				Log.e("logstatus","logstatus = "+logstatus );
				} catch (JSONException e) {					
		               e.printStackTrace();
				}
				if (logstatus!=1){//Si no se cumplió lo previsto (o no vino logstatus)
					 Log.e("logstatus ","invalido");
				}	 
				else{//Si se recibió ok
					 Log.e("logstatus ", "valido");
					 isValid = true;
				}
		}else{ //No hay respuesta del server
				 Log.e("JSON  ", "ERROR");
		}
		return isValid;
	}
	
	/**
	 * position comes from the spinner backed by the same array, so it indexes into that array.
	 */
	private String getValueArray(int position, int r){
		//Devuelve el valor del item position del array r
		String[] auxArray = getResources().getStringArray(r);
		String value = auxArray[position];
		return value;
	}
	
	/**
	 * Reports the result of setEstado with a toast. The local status has already been saved by
	 * then, whatever the server answers.
	 */
	class asyncSetEstado extends AsyncTask<String, String, String> {
		
		String user,pass;
		@Override
		protected void onPreExecute() {			
		}
	 
		@Override
		protected String doInBackground(String... params) {
			
			user=params[0];
			pass=params[1];
			if (setEstado(user, pass)){//Intenta enviar el nuevo estado al servidor
				return "ok"; //login valido
			  } else{
				return "err"; //login invalido
		      }
			}
	 
		@Override
		protected void onPostExecute(String result) {
			//Cuando termina de enviar los datos
			if (result.equals("ok")){
				Toast.makeText(getApplicationContext(), "Estado actualizado en el servidor", Toast.LENGTH_SHORT).show();
			} else
			{
				Toast.makeText(getApplicationContext(), "Parece que no se pudo actualizar remotamente su estado", Toast.LENGTH_LONG).show();
			}
				
		}
	}
}
