package com.OBDENOR.onlinearcher;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.OBDENOR.Conexion.Conectividad;
import com.OBDENOR.Conexion.ConexPostController;
import com.OBDENOR.Controller.DBController;
import com.OBDENOR.Controller.UsuarioContainer;
import com.OBDENOR.Data.ConexionData;
import com.OBDENOR.Data.ConfiguracionData;
import com.OBDENOR.Data.DataBaseData;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Main extends Activity {

	// ---------
	// Variables
	// ---------
	private TextView login;
	private TextView pass;
	private Button entrar;
	boolean result_back;
	private ProgressDialog pDialog;
	boolean loginAuto;
	private DBController db;
	private DataBaseData dbd;
	ConexPostController post;
	ConexionData conex;
	private UsuarioContainer usuario;

	// -------
	// Methods
	// -------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		crearConectarBD();

		post = new ConexPostController();
		// Obtenemos los componentes mediante su id
		login = findViewById(R.id.textoLogin);
		pass = findViewById(R.id.textoPass);
		entrar = findViewById(R.id.buttonEntrar);
		usuario=UsuarioContainer.getInstance(db);
		cargarConfiguración();
		
		// Por defecto el teclado aparecera solo si se pulsa en el editText.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

	}

	@Override
	protected void onResume() {
		super.onResume();
		reconectarBD();
		/*
		 * Usuario almacenado -> cerrar teclado y login
		 * Sin usuario -> mostrar teclado
		 */
		loginAuto = cargarDatosLogin();
		conex=new ConexionData();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(login.getWindowToken(), 0);
	}

	// -----------MENU--------------------
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean dev = false;

		switch (item.getItemId()) {
		case R.id.configuracion:
			Intent in1 = new Intent(this, Configuracion.class);
			startActivity(in1);
			dev = true;
			break;
		default:
			dev = super.onOptionsItemSelected(item);
			break;
		}
		return dev;

	}

	// ----------------
	// INICIALIZACIONES
	// ----------------
	private void reconectarBD() {
		if (!db.isOpen())
			db = new DBController(this.openOrCreateDatabase("DB_Arco",
					SQLiteDatabase.CREATE_IF_NECESSARY, null));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	// ------------------
	// MANEJADORES EVENTO
	// ------------------

	// CLICK boton Entrar
	public void login(View v) {

		String usuario = login.getText().toString();
		String passw = pass.getText().toString();

		// "loginAuto" si estan todos los datos rellenos salta directamente
		if (loginAuto) {
			viewMenu();
		} else if (checklogindata(usuario, passw)) {
			// sePuedeConectar() nos dice si podemos conectarnos a la red.
			if (Conectividad.sePuedeConectar(this)) {
				new asynclogin().execute(usuario, md5(passw));

			}
			//Aviso de conexión fallida (wifi/datos)
			else {
				Toast.makeText(getApplicationContext(), R.string.toastErrorWifi,
						Toast.LENGTH_LONG).show();
			}

		} else {
			err_login();
		}

	}

	// *** Cambiar de vista ***

	// Cambiamos el layout a Menu_top
	public void viewMenu() {
		loginAuto = true;
		Intent i = new Intent(this, MenuPrincipal.class);
		startActivity(i);
	}

	// Mostramos un mensaje de error en el login.
	public void err_login() {
		Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// Vibrate for 100 milliseconds
		v.vibrate(100);
		String message = "Nombre de usuario o contraseña incorrectos";
		Toast toast1 = Toast.makeText(getApplicationContext(), message,
				Toast.LENGTH_SHORT);
		toast1.show();
	}

	// ----------------------
	// CONEXION SERVIDOR WEB
	// ----------------------

	// LOGIN => Obtiene ATRBIUTOS de usuario del servidor
	// logstatus valido 1 / invalido 0
	// id,nombre,apellidos,fechanac,sexo,modalidad,nacional,regional,tuestado,foto,fechamod

	public boolean loginstatus(String username, String password) {
		boolean r = false;
		int logstatus = -1;
		ArrayList<NameValuePair> postparameters2send = new ArrayList<NameValuePair>();
		// the passing of the form parameter
		postparameters2send.add(new BasicNameValuePair("usuario", username));
		postparameters2send.add(new BasicNameValuePair("keyword", password));
		// Obtenemos respuesta del servidor
		
		JSONArray jdata = post.getserverdata(postparameters2send,
				conex.getURL("acceso.php"));
		// Si el JSON no es nulo
		if (jdata != null && jdata.length() > 0) {
			try {
				JSONObject json_data;
				json_data = jdata.getJSONObject(0);// obtenemos posicion
				logstatus = json_data.getInt("logstatus");
				// logstatus
				// pasa a resueltese si es valido= 1 invalido= 0
				Log.e("loginstatus", "logstatus = " + logstatus);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Solo logstatus 1 es válido; una respuesta sin él (queda a -1) no lo es
			if (logstatus != 1) {
				Log.e("loginstatus ", "invalido");
			} else {
				Log.e("loginstatus ", "valido");
				try {
					JSONObject json_data = jdata.getJSONObject(0);// obtenemos posicion
				    
					//Guardamos sus datos en el proxy del Usuario

					usuario.setIdent(json_data.getLong("id"));
				    usuario.setNombre( json_data.getString("nombre"));
					usuario.setApellidos( json_data.getString("apellidos"));
					usuario.setFechanac( json_data.getString("fechanac"));
					usuario.setSexo( json_data.getString("sexo"));
					usuario.setModalidad( json_data.getString("modalidad"));
					usuario.setNacional( json_data.getString("nacional"));
					usuario.setRegional( json_data.getString("regional"));
					usuario.setTuEstado( json_data.getString("tuestado"));
					usuario.setFoto( json_data.getString("foto"));
					usuario.setFechamod( json_data.getString("fechamod"));
					usuario.setMail(username);
					usuario.setKeyword(password);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				r = true;
			}
		} else {
			// error en el fetch de datos no lo logramos obtener
			Log.e("JSON  ", "ERROR");
		}
		return r;
	}

	// valida que la cadena permita el login
	public boolean checklogindata(String username, String password) {
		// Comprobación de la CADENA

		// Si alguno de los dos cuadros de texto esta vacio
		boolean r = true;
		if (username.equals("") || password.equals("")) {

			Log.e("Login ui", "checklogindata user or pass error");
			r = false;
		}

		return r;
	}

	// ---------------
	// MANEJO BASE DE DATOS (ATTR-USUARIO)
	// ---------------

	private void crearRegistroUsuario() {

		
		db.vaciarTabla(dbd,"usuario");
		
		ContentValues nuevoRegistro = new ContentValues();
		//valores numericos
		nuevoRegistro.put("id", usuario.getIdent());
		
		nuevoRegistro.put("mail", usuario.getMail());
		nuevoRegistro.put("keyword",usuario.getKeyword());
		nuevoRegistro.put("nombre", usuario.getNombre());
		nuevoRegistro.put("apellidos", usuario.getApellidos());
		nuevoRegistro.put("fechanac", usuario.getFechanac());
		nuevoRegistro.put("sexo", usuario.getSexo());
		nuevoRegistro.put("modalidad", usuario.getModalidad());
		nuevoRegistro.put("nacional", usuario.getNacional());
		nuevoRegistro.put("regional", usuario.getRegional());
		nuevoRegistro.put("tuestado", usuario.getTuEstado());
		nuevoRegistro.put("foto", usuario.getFoto());
		nuevoRegistro.put("fechamod", usuario.getFechamod());
		
		db.insert("usuario", nuevoRegistro);

	}
	private void crearConectarBD() {
		dbd = new DataBaseData(this, this.openOrCreateDatabase("DB_Arco",
				SQLiteDatabase.CREATE_IF_NECESSARY, null));
		// Creamos y tenemos acceso a la base de datos
		dbd.crearTablas();
		dbd.insertRegistros();
		db = new DBController(dbd.getDB());

	}

	// hash md5 de la contraseña
	public static String md5(final String s) {
		final String MD5 = "MD5";
		String digest = "";
		try {
			// Create MD5 Hash
			MessageDigest digester = MessageDigest.getInstance(MD5);
			digester.update(s.getBytes(), 0, s.length());
			digest = new BigInteger(1, digester.digest()).toString(16);

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return digest;
	}

	// Creamos un ASYNC TASK LOGIN
		// Correra en sg plano mientras se hace la peticion http/json. Debido a
		// que estas pueden tardar
		class asynclogin extends AsyncTask<String, String, String> {

			String user, pass;

			// Al inicio mostramos una ventana de progreso
			@Override
			protected void onPreExecute() {

				pDialog = new ProgressDialog(Main.this);
				pDialog.setMessage("Autentificando....");
				pDialog.setIndeterminate(false);
				pDialog.setCancelable(false);
				pDialog.show();

			}

			// aqui hay k escribir el codigo necesario para realizar la accion en
			// sg
			// plano
			@Override
			protected String doInBackground(String... params) {
				// Obtenemos usuario y contraseña si se puede acceder a la cuenta
				// ok sino err.
				user = params[0];
				pass = params[1];
				if (loginstatus(user, pass)) {
					return "ok";
				} else {
					return "err";
				}
			}

			// Una vez terminado
			@Override
			protected void onPostExecute(String result) {

				pDialog.dismiss();
				if (result.equals("ok")) {
					//Rellenamos base de datos usuario
					crearRegistroUsuario();
					// Pasar directamente a la Actividad MENU
					viewMenu();
				} else {
					// Mensaje de error
					err_login();
				}
			}
		}

		private boolean cargarDatosLogin(){
			boolean encontrado=true;
			Cursor c=db.select("SELECT id, nombre, apellidos, fechanac, sexo, modalidad, nacional, regional, mail, keyword, tuestado, foto, fechamod FROM usuario");
			c.moveToFirst();
			//si hay solamente un usuario logeado en el dispositivo accedemos arobado
			  if(c.getCount()==1){
				  usuario.setIdent(c.getLong(0));
				  usuario.setNombre(c.getString(1));
				  usuario.setApellidos(c.getString(2));
				  usuario.setFechanac(c.getString(3));
				  usuario.setSexo(c.getString(4));
				  usuario.setModalidad(c.getString(5));
				  usuario.setNacional(c.getString(6));
				  usuario.setRegional(c.getString(7));
				  usuario.setMail(c.getString(8));
				  usuario.setKeyword(c.getString(9));
				  usuario.setTuEstado(c.getString(10));
				  usuario.setFoto(c.getString(11));
				  usuario.setFechamod(c.getString(12));
				  
				  //seteo el valor de mail y password para que no se pueda cambiar
				  //para poder cambiar hay que hacer el reseteo cuenta
				  login.setEnabled(false);
				  pass.setEnabled(false);
				  
				  login.setText(c.getString(8));
				  pass.setText("*******");
				  entrar.setText("Entrar como "+c.getString(1));
				  c.close();
			  }
			  else{
				  c.close();
				  encontrado=false;
			  }
			return encontrado;
		}
		
		public void resetForm(View v){
			loginAuto=false;
			login.setEnabled(true);
			pass.setEnabled(true);
			pass.setText("");
			login.setText("");
			entrar.setText("Entrar");
			login.requestFocus();
		}
		public void viewRegistro(View v){

			Intent i = new Intent(this, Registro.class);
			startActivity(i);
		}
		
		private void cargarConfiguración() {

			ConfiguracionData.getInstance(db);
			
			
		}
	}
