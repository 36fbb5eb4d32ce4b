/*
 * Registers a new user account. The button handler reads the email and both password fields,
 * checks them, and passes the email and the hashed password to a background task. That task posts
 * them to the server's registration script and reads a status code from the JSON reply. On success
 * it shows a message and closes the screen; otherwise it shows an error. The connection helper is
 * created in onResume and must exist before a registration runs, since regStatus reads it.
 */
package com.OBDENOR.onlinearcher;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.OBDENOR.Conexion.ConexPostController;
import com.OBDENOR.Data.ConexionData;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Registro extends Activity {
	
	ConexPostController post;
	private TextView login;
	private TextView pass;
	private TextView passCopy;
	private String mail;
	private String clave;
	/**
	 * Recreated on every onResume and used from the background thread to build the request URL.
	 */
	ConexionData conex;
	/**
	 * Created in onPreExecute and dismissed in onPostExecute of the same task.
	 */
	private ProgressDialog pDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registro);

		
		post = new ConexPostController();
		login = findViewById(R.id.textoLogin);
		pass = findViewById(R.id.textoPass1);
		passCopy = findViewById(R.id.textoPass2);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_registro, menu);
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		conex = new ConexionData();
	}

	/**
	 * Click handler for the register button; the password is hashed before it leaves this method,
	 * so the server receives only the hex digest.
	 */
	public void registrarUsuario(View vista) {
				
		mail = login.getText().toString();
		clave = pass.getText().toString();
		
		if (checklogindata(mail, clave, passCopy.getText().toString())) { 
			new asyncRegister().execute(mail, md5(clave));

		} else {
			Toast toast = Toast
					.makeText(
							getApplicationContext(),
							"Ha de completar todos los campos y ambas contraseñas han de ser iguales",
							Toast.LENGTH_LONG);
			toast.show();
		}

	}
	
	/**
	 * Digests the string's bytes, treats the digest as a positive number, and writes it in base
	 * 16.
	 */
	public static String md5(String in) {
	    MessageDigest digest;
	    String hash;
	    try {
	        digest = MessageDigest.getInstance("MD5");
            digest.update(in.getBytes(), 0, in.length());
            hash = new BigInteger(1, digest.digest()).toString(16);
	    } catch (NoSuchAlgorithmException e) {
	        e.printStackTrace();
	        hash = "";
	    }
	    return hash;
	}

	/**
	 * Returns true only when neither the username nor the password is empty and both password
	 * entries match exactly; for example ("a", "x", "y") gives false.
	 */
	public boolean checklogindata(String username, String password, String passwordCopy) {
		boolean valid;

		valid = false;

		if (username.equals("") || password.equals("")) {
			Log.e("Login ui", "checklogindata user or pass error");

		} else {
			if (!password.equals(passwordCopy)) {
				Log.e("Login ui", "wrong pass input");

			} else {
				valid = true;
			}
		}
		return valid;
	}

	/**
	 * Runs a blocking network call, so it is called only from doInBackground.
	 */
	public boolean regStatus(String username, String password) {
		
		boolean valid = false;
	
		// Stays -1 if the reply cannot be parsed, which then counts as a failure.
		int regstatus = -1;
		ArrayList<NameValuePair> postparameters2send = new ArrayList<NameValuePair>();
		postparameters2send.add(new BasicNameValuePair("usuario", username));
		postparameters2send.add(new BasicNameValuePair("keyword", password));
		JSONArray jdata = post.getserverdata(postparameters2send,
				conex.getURL("registro.php"));
		if (jdata != null && jdata.length() > 0) {
			JSONObject json_data;
			try {
				// Only the first object of the reply array is read.
				json_data = jdata.getJSONObject(0);
				regstatus = json_data.getInt("regstatus"); // regstatus = 0
															// (incorrecto),
															// regstatus = 1
															// (correcto)
				Log.e("regstatus", "regstatus = " + regstatus);
			} catch (JSONException e) 	{
				e.printStackTrace();
			}

			// Any value other than 1, including a missing field, is treated as a rejected
			// registration.
			if (regstatus != 1) {
				Log.e("regstatus ", "invalido");
				valid = false;

			} else { 
				// solo regstatus = 1
				Log.e("regstatus ", "valido");
				valid = true;
		}

		} else { // JSON data null or empty
			Log.e("JSON  ", "ERROR");
			valid = false;
		}

		return valid;
	}

	private void volverMain() {
		finish();
		
	}

	/**
	 * Its three methods run in order: it shows the dialog on the UI thread, does the server call
	 * off it, and then handles the result back on the UI thread.
	 */
	class asyncRegister extends AsyncTask<String, String, String> {
		String user, pass;

		protected void onPreExecute() {
			// for showing progress dialog
			pDialog = new ProgressDialog(Registro.this);
			pDialog.setMessage("Registrando usuario....");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		protected String doInBackground(String... args) {
			user = args[0];
			pass = args[1];			
			
			// The boolean is turned into "ok" or "err" because onPostExecute compares against the
			// string "ok".
			if (regStatus(user, pass)){
				return "ok";
			}
			return "err";
		}

		protected void onPostExecute(String result) {
			pDialog.dismiss();
			Log.e("onPostExecute=", "" + result);
			if (result.equals("ok")) {
				Toast toast = Toast.makeText(
						getApplicationContext(), "Registrado con éxito. Revise su correo para activar su cuenta de OnlineArcher",
						Toast.LENGTH_LONG);
				toast.show();
				// The screen is closed only after a successful registration, so the user can
				// correct the fields after a failure.
				volverMain();
															
			} else {
				Toast toast = Toast.makeText(getApplicationContext(),
						"Fallo en el registro, revise los datos ingresados", Toast.LENGTH_LONG);
				toast.show();
			}

		}

	}

}
