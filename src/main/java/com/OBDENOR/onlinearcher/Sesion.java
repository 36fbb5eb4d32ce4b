package com.OBDENOR.onlinearcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.OBDENOR.Controller.DBController;
import com.OBDENOR.Controller.HistorialController;
import com.OBDENOR.Controller.TiradaContainer;

import java.io.File;
import java.util.Random;

/**
 * Scoring screen for one distance. The six slots show a pair of rounds: slots 0-2 the odd round
 * and slots 3-5 the next one. foco is the next slot to score, and 6 means the pair is full. s1, s2
 * and st are the sums of each half and of both. rondaTotal is the round being scored. ronda equals
 * it on the current pair and is the first round shown on a past pair.
 */
public class Sesion extends Activity {
	//ATRIBUTOS DE CLASE----------------------------------
	//Labels
	private TextView labelNombre, labelRonda, labelAcumulado, labelAcumuladoTotal, labelCategoria, labelDistancia, labelMedia;
	//Botones
	private Button anterior,siguiente;
	//Arrays para guardar
	private TextView[] arrayFlechas;
	private Button[] arrayPuntos;
	//Labels sumatorio
	private TextView suma1,suma2,sumatotal;
	private static TiradaContainer datosTirada;
	private int foco, s1, s2, st, acumulado, total, ronda, rondaTotal, focoEdicion, totalMaximo, valorRestar;
	//Flag
	private boolean modoEdicion;
	private DBController db;
	private static final int CAMERA_REQUEST = 1888;
	private String fotoName;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sesion);
		db = new DBController(this.openOrCreateDatabase("DB_Arco", SQLiteDatabase.CREATE_IF_NECESSARY, null));
		foco=0;
		s1=0;
		s2=0;
		st=0;
		datosTirada= TiradaContainer.getInstance();
		// The views must be bound before cargarValores writes into them. setEstadoBotones comes
		// last because it reads the foco that cargarValores sets.
		setConectores();
		cargarValores();
		setEstadoBotones();
	}

	private void cargarValores()
	{
		ronda = datosTirada.getRonda();
		rondaTotal=ronda;
		// Names over 33 characters are cut to 31 plus "...", 34 in all; names of 32 or 33
		// characters show whole.
		if(datosTirada.getNombre().length() > 33)
		{
			labelNombre.setText(datosTirada.getNombre().substring(0, 31)+"...");
		}else
		{
			labelNombre.setText(datosTirada.getNombre());
		}

		labelRonda.setText(ronda +"/"+datosTirada.getFlechas()/3);
		// rondaTotal-1 rounds are finished, each worth at most 30.
		labelAcumulado.setText(datosTirada.getAcumulado()+ "/"+(rondaTotal-1)*30);
		total = datosTirada.getAcumuladoTotal();
		//El valor correspondiente a la distancia
		totalMaximo = ((datosTirada.getIdDistancia()-1)*10*datosTirada.getFlechas());
		totalMaximo = totalMaximo + ((datosTirada.getRonda()-1)*30);
		//-----------------------------------------------
		labelAcumuladoTotal.setText(total + "/"+ totalMaximo);
		labelCategoria.setText(datosTirada.getModalidad());
		String media = String.format("%.01f",datosTirada.getMedia());
		labelMedia.setText("Media = "+media);
		//Se muestra la distancia que se tiene seleccionada
		switch(datosTirada.getIdDistancia()){
		case 1:labelDistancia.setText(datosTirada.getDistancia1() +" m.");break;
		case 2:labelDistancia.setText(datosTirada.getDistancia2() +" m.");break;
		case 3:labelDistancia.setText(datosTirada.getDistancia3() +" m.");break;
		case 4:labelDistancia.setText(datosTirada.getDistancia4() +" m.");break;
		}
		acumulado = datosTirada.getAcumulado();
		modoEdicion = false;

		//Si estamos en ronda par cargamos valores y establecemos el foco en p4
		if ((rondaTotal%2)==0){
			// On an even round the odd round before it is already in rondas, so its arrows and
			// its sum are read back to show the pair complete.
			String sql = "SELECT flecha1,flecha2,flecha3 FROM rondas WHERE sesion="+datosTirada.getIdSesion()+" AND distancia="+datosTirada.getIdDistancia()+" AND ronda="+(rondaTotal-1);
			Cursor c= db.select(sql);
			c.moveToFirst();
			arrayFlechas[0].setText(c.getString(0));//Flecha1
			arrayFlechas[1].setText(c.getString(1));//Flecha2
			arrayFlechas[2].setText(c.getString(2));//Flecha3
			s1 = dameValor(c.getString(0)) + dameValor(c.getString(1)) + dameValor(c.getString(2));
			c.close();
			st = s1;
			actualizarSumas();
			foco=3;
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_puntuacion, menu);
		return true;
	}
	public boolean onOptionsItemSelected(MenuItem item){
		switch (item.getItemId()) {
		case R.id.corregir:
			Toast.makeText(getApplicationContext(), "Para corregir la puntuación pulse prolongadamente sobre la casilla errónea y entrará en el modo edición", Toast.LENGTH_LONG).show();
			break;
		case R.id.descartar:
			//Construir alert y luego ejecutar
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.alertDescartarSesion);
			builder.setCancelable(false);
			builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					//Borramos el registro y salimos
					HistorialController hc=new HistorialController(Sesion.this, db);
					hc.borrarRegistro(datosTirada.getIdSesion());
					// onPause, which follows quit(), passes this id to updateContenedorSesion, so
					// it receives -1 instead of the deleted id.
					datosTirada.setIdSesion(-1);
					quit();
				}
			});

			builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					//Si no hacemos nada
					dialog.cancel();
				}
			});
			builder.setTitle(R.string.alertDescartarSesionTitulo);
			builder.setIcon(R.drawable.info_icon);

			AlertDialog alert = builder.create();
			alert.show();
			break;
		case R.id.camara:
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getImageUri());
			startActivityForResult(cameraIntent, CAMERA_REQUEST);
			break;
		default:
			return false;
		}
		return true;
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Solo si la cámara devolvió la foto; cancelada no hay archivo
		if(requestCode==CAMERA_REQUEST && resultCode==RESULT_OK){
			insertImagen();
			File f = new File(Environment.getExternalStorageDirectory() + "/OnlineArcher/" + fotoName);
			addImageGallery(f);
		}
	}

	private void insertImagen(){
		SQLiteDatabase dba = this.openOrCreateDatabase("DB_Arco", MODE_PRIVATE, null);
		ContentValues rs = new ContentValues();
		rs.put("nombre", fotoName);
		rs.put("sesion", datosTirada.getIdSesion());
		// The photo is tied to the round being scored.
		rs.put("ronda", rondaTotal);
		dba.insertOrThrow("fotos", null, rs);
		dba.close();
	}

	private void addImageGallery(File file) {
		// MediaStore no admite que se le escriba la ruta (_data): el escáner añade el archivo
		MediaScannerConnection.scanFile(this, new String[] { file.getAbsolutePath() }, new String[] { "image/png" }, null);
	}
	private Uri getImageUri() {
		// Crear el directorio OnlineArcher si no existe
		File file = new File(Environment.getExternalStorageDirectory() + "/OnlineArcher");
		if (!file.exists()) {
			file.mkdir();
		}
		//Nombre random para que no se sobreescriban imagenes
		Random rnd= new Random();
		// The name is kept in the field because onActivityResult needs it for the file path and
		// the fotos row. nextInt gives 0 to 99999998.
		fotoName = "OA_";
		fotoName += rnd.nextInt(99999999) ;
		fotoName += ".PNG";
		//Crear nueva uri parsed
		file = new File(Environment.getExternalStorageDirectory() + "/OnlineArcher/" + fotoName);
		Uri imgUri = Uri.fromFile(file);
		return imgUri;
	}
	@Override
	protected void onResume(){
		super.onResume();
		// onPause closes db, so it is reopened here, for example on returning from the camera.
		reconectarBD();		
	}
	@Override
	protected void onPause(){
		//Guardamos datos Tirada
		//ronda, acumulado, acumulado total, media
		datosTirada.setRonda(rondaTotal);
		datosTirada.setAcumulado(acumulado);
		datosTirada.setAcumuladoTotal(total);
		//Calculamos la media
		if(datosTirada.getAcumulado()!=0){
			// This is the mean per arrow over the finished rounds, so 45 points after 2 rounds
			// give 45/6 = 7.5. The check above keeps the mean 0 rather than 0/0, which is NaN,
			// when no round is finished.
			float media = (float) datosTirada.getAcumulado() / ((rondaTotal-1)*3);
			datosTirada.setMedia(media);
		}else
		{
			datosTirada.setMedia(0);
		}
		//Llamamos al controlador de la bd para actualizar los datos
		db.updateContenedorSesion(datosTirada.getIdSesion());
		//Cerramos conexion con bd
		db.close();
		super.onPause();
	}	
	@Override
	//Heredado para que en el caso se esté editando y se le de al botón atras no cierre directamente
	public void onBackPressed(){
		finish();
	}
	public void quit(){
		Intent intent=new Intent(this, MenuPrincipal.class);
		startActivity(intent);
		super.finish();
	}
	@Override
	//Sobreescrito para que no salga directamente sino pregunte al usuario
	public void finish(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.alertSalirSesion);
		builder.setCancelable(false);
		builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				//SI
				quit();
			}
		});

		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				//NO
				dialog.cancel();
			}
		});
		builder.setTitle(R.string.alertSalirSesionTitulo);
		builder.setIcon(R.drawable.info_icon);

		AlertDialog alert = builder.create();
		alert.show();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// The activity is no longer visible (it is now "stopped")
	}

	private void reconectarBD(){
		if(!db.isOpen()){
			db = new DBController(this.openOrCreateDatabase("DB_Arco", SQLiteDatabase.CREATE_IF_NECESSARY, null));
		}
	}

	//Metodo para obtener las referencias a los elementos con los que se va a trabajar
	private void setConectores(){
		labelNombre=findViewById(R.id.labelNombre);
		labelRonda=findViewById(R.id.labelRonda);
		labelAcumulado=findViewById(R.id.labelAcumulado);
		labelAcumuladoTotal=findViewById(R.id.labelAcumuladoTotal);
		labelCategoria=findViewById(R.id.labelCategoria);
		labelDistancia=findViewById(R.id.labelDistancia);
		labelMedia=findViewById(R.id.labelMedia);
		// Referencios de botones y label de arrays
		arrayFlechas = new TextView[6];
		// cargamos array de botones
		arrayFlechas[0] = findViewById(R.id.p1);
		arrayFlechas[1] = findViewById(R.id.p2);
		arrayFlechas[2] = findViewById(R.id.p3);
		arrayFlechas[3] = findViewById(R.id.p4);
		arrayFlechas[4] = findViewById(R.id.p5);
		arrayFlechas[5] = findViewById(R.id.p6);
		// array puntos
		arrayPuntos = new Button[12];
		arrayPuntos[0] = findViewById(R.id.botonM);
		arrayPuntos[1] = findViewById(R.id.boton1);
		arrayPuntos[2] = findViewById(R.id.boton2);
		arrayPuntos[3] = findViewById(R.id.boton3);
		arrayPuntos[4] = findViewById(R.id.boton4);
		arrayPuntos[5] = findViewById(R.id.boton5);
		arrayPuntos[6] = findViewById(R.id.boton6);
		arrayPuntos[7] = findViewById(R.id.boton7);
		arrayPuntos[8] = findViewById(R.id.boton8);
		arrayPuntos[9] = findViewById(R.id.boton9);
		arrayPuntos[10] = findViewById(R.id.boton10);
		arrayPuntos[11] = findViewById(R.id.botonX);
		//cargamos labels de suma y botones de ayuda
		suma1=findViewById(R.id.suma1);
		suma2=findViewById(R.id.suma2);
		sumatotal=findViewById(R.id.sumatotal);
		siguiente=findViewById(R.id.siguiente);
		anterior=findViewById(R.id.anterior);

		//Llamamos al método que inicializa los escuchadores
		setListenerOnArrayPuntos();
	}

	// Array de flechas que espera una pulsación larga del usuario para activar el modo edición
	private void setListenerOnArrayPuntos() {

		for (int i = 0; i < 6; i++) {
			arrayFlechas[i].setOnLongClickListener(new View.OnLongClickListener(){

				@Override
				public boolean onLongClick(View vista) {
					int i=0;/*Marcador*/
					//True - desactivar onClick / False - habilitar OnClick
					boolean notificacion = true;
					//Si ya estamos en modo edición no procede una nueva corrección
					if(modoEdicion != true)
					{
						//Recorremos el array hasta que el marcador indique la casilla pulsada
						while(!vista.equals(arrayFlechas[i]))i++;
						//Comprobar que la casilla ya ha sido puntuada
						if(foco > i)
						{
							// Only slots before foco hold a score. focoEdicion keeps where scoring
							// must resume and valorRestar the value to take back out of the sums.
							Toast.makeText(getApplicationContext(), "Modo correción de puntos", Toast.LENGTH_LONG).show();
							//Obtenemos el foco actual 
							focoEdicion = foco;
							//Establecemos el foco a la posición cliqueada
							foco = i;
							//Habilitamos el teclado de puntuación
							setEstadoTeclado(true);
							//Obtenemos el valor contenido en dicha posición
							valorRestar = dameValor(arrayFlechas[i].getText());
							//Limpiamos el contenido
							arrayFlechas[i].setText("");
							modoEdicion = true;
						}
						// The long press is consumed even on an unscored slot; it is left
						// unconsumed only while a correction is already open.
						return notificacion;
					}
					return false;
				}
			});
		}
	}
	// Listener de array de Botones de puntuación
	public void onClick(View boton)
	{
		// Once all six slots are scored the keypad adds nothing. A correction sets foco back to a
		// scored slot, so it still passes.
		if (foco < 6) {
			//Antes de sumar hay que restar
			if(modoEdicion == true)
			{
				// The old value leaves the sums before the new one is added, so s1, s2 and st end
				// up holding the replacement.
				st -= valorRestar;
				if(foco < 3)
				{
					s1 -= valorRestar;
				}else
				{
					s2 -= valorRestar;
				}
			}
			int i;
			for (i = 0; i < arrayPuntos.length; i++) {
				if (arrayPuntos[i].equals(boton) == true) {
					//Variable auxiliar para la operación en modo edición y guardar valores de flecha
					String valorAux;
					if (i == 0) {
						//El valor es M = cero
						arrayFlechas[foco].setText("M");
						valorAux= "M";
					}
					else if(i == 11){
						//El valor es X= 10
						arrayFlechas[foco].setText("X");
						valorAux="X";
						st += 10;
						if (foco < 3) {
							s1 += 10;
						} else {
							s2 += 10;
						}
					}else
					{
						arrayFlechas[foco].setText( Integer.toString(i) );
						valorAux = Integer.toString(i);
						st+=i;
						if (foco < 3) {
							s1 += i;
						} else {
							s2 += i;
						}
					}
					//Acciones a tomar en caso de que estemos de edición
					if(modoEdicion ==  true)
					{
						int diferencia = dameValor(valorAux) - valorRestar;
						//Solo se corrigen los totales de valores que ya se habían sumado
						if( (ronda != rondaTotal) || ((focoEdicion >= 3) && foco < 3) || (focoEdicion == 6) )
						{
							total = total + diferencia;
							acumulado = acumulado + diferencia;
						}
						//En caso de haber modificado una ronda pasada
						if(((foco < 3) && focoEdicion >= 3) || (focoEdicion == 6))
						{
							ContentValues rs = new ContentValues();
							// Slots 0-2 map to flecha1-3 of the first round of the pair and slots
							// 3-5 to flecha1-3 of the second, so slot 4 becomes flecha2.
							if(foco < 3)
							{
								rs.put("flecha"+(foco+1), valorAux);
							}else
							{
								rs.put("flecha"+(foco-2), valorAux);
							}
							//El primer argumento es el nombre de la tabla, el segundo el contenido y el tercero la condición
							//Sesion datosTirada.getIdSesion()
							//Dis datosTirada.getIdDistancia()
							//Ronda la editada
							String[] args = new String[3];
							args[0] = Integer.toString(datosTirada.getIdSesion());
							args[1] = Integer.toString(datosTirada.getIdDistancia());
							// On a past pair ronda is the first round shown, so the rows are ronda
							// and ronda+1. On the current pair ronda has advanced once per stored
							// half. With rounds 3 and 4 both stored ronda is 5, so the rows are
							// ronda-2 and ronda-1. With only round 3 stored ronda is 4 and the row
							// is ronda-1.
							if(ronda < rondaTotal)
							{
								if(foco < 3)
								{
									args[2] = Integer.toString(ronda);
								}
								else
								{
									args[2] = Integer.toString(ronda +1);
								}
							}else
							{
								//Nótese que ronda es ronda actual y ronda nueva grabada, por eso el -1 es para calcular la ronda que estamos editando
								if((foco < 3) && (focoEdicion == 6))
								{
									args[2] = Integer.toString(ronda -2);
								}
								if((foco < 3) && (focoEdicion < 6))
								{
									args[2] = Integer.toString(ronda -1);
								}
								if(!(foco < 3) && (focoEdicion == 6))
								{
									args[2] = Integer.toString(ronda -1);
								}
								if(!(foco < 3) && (focoEdicion < 6))
								{
									args[2] = Integer.toString(ronda);
								}
							}
							//ContentValues,String clausula,String[] vectorconparam
							db.update("rondas", rs, "sesion=? AND distancia=? AND ronda=?", args);
						}
						//Establecemos el foco al original
						foco = focoEdicion;
						//Actualizamos labels
						actualizarSumas();
						actualizarDatosTotales();
					}
					break;
				}
			}
			suma1.setText(Integer.toString(s1));
			suma2.setText(Integer.toString(s2));
			sumatotal.setText(Integer.toString(st));
			if(modoEdicion != true){
				foco++;
				// A half is sorted as soon as its third arrow lands, before the insert below reads
				// the slots, so rows in rondas hold the arrows highest first.
				if (foco == 3 || foco == 6)ordenarPuntos();
			}
			//Restricciones añadidas
			if((ronda == rondaTotal) && (foco == 3) && (modoEdicion != true))
			{
				//Guardamos las flechas en la BD
				ContentValues rs = new ContentValues();
				rs.put("sesion", datosTirada.getIdSesion());
				rs.put("ronda", rondaTotal);
				rs.put("distancia", datosTirada.getIdDistancia());
				rs.put("flecha1", arrayFlechas[0].getText().toString());
				rs.put("flecha2", arrayFlechas[1].getText().toString());
				rs.put("flecha3", arrayFlechas[2].getText().toString());
				//insertamos
				db.insert("rondas", rs);
				actualizarDatosTotales();
				ronda++;
				rondaTotal++;
				labelRonda.setText(ronda +"/"+datosTirada.getFlechas()/3);
			}
			else if((ronda == rondaTotal) && (foco == 6) && (modoEdicion != true)){
				//Guardamos las flechas en la BD
				ContentValues rs = new ContentValues();
				rs.put("sesion", datosTirada.getIdSesion());
				rs.put("ronda", rondaTotal);
				rs.put("distancia", datosTirada.getIdDistancia());
				rs.put("flecha1", arrayFlechas[3].getText().toString());
				rs.put("flecha2", arrayFlechas[4].getText().toString());
				rs.put("flecha3", arrayFlechas[5].getText().toString());
				//insertamos
				db.insert("rondas", rs);
				//Si este el la última ronda cambiamos el botón siguiente por terminar
				if(rondaTotal == (datosTirada.getFlechas()/3) ){
					siguiente.setText("Terminar");
				}
				actualizarDatosTotales();
				ronda++;
				rondaTotal++;
			}
			
		}
		setEstadoBotones();
		//Valor queda a false siempre que se sale de modo edición
		modoEdicion = false;

	}
	//Actualiza los labels
	private void actualizarDatosTotales(){
		//Actualizar Acumulado
		if((foco == 3) && (modoEdicion != true)){
			// This adds the half just closed: s1 when foco reached 3, s2 at 6. Each closed round
			// raises the maximum by 30, three arrows of at most 10.
			acumulado = acumulado + s1;
			total = total + s1;
			totalMaximo = totalMaximo + 30;
		}else if((foco == 6) && (modoEdicion != true)){
			acumulado = acumulado + s2;
			total = total + s2;
			totalMaximo = totalMaximo + 30;
		}	
		// On the scoring path this runs before rondaTotal advances, so rondaTotal still counts the
		// round just closed. After a correction it has already advanced, so one round less is done.
		// For example, 17 points after round 2 give 17/6, shown as 2.8. With no round finished the
		// mean is 0, not 0/0.
		int rondas = modoEdicion ? rondaTotal - 1 : rondaTotal;
		labelAcumulado.setText(Integer.toString(acumulado)+"/"+ Integer.toString(rondas * 30));
		labelAcumuladoTotal.setText(total+ "/"+totalMaximo);
		String media = String.format("%.01f", rondas == 0 ? 0f : ((float)acumulado / (rondas * 3)));
		labelMedia.setText("Media = "+media);
	}

	//Ordena los puntos de mayor a menor
	private void ordenarPuntos(){
		int i,j,aux;
		CharSequence temporal;
		if(foco == 3){	
			for(i=0;i<3;i++)
			{
				for(j=i+1;j<3;j++)
				{
					if(dameMayor(arrayFlechas[j].getText()) > dameMayor(arrayFlechas[i].getText()))
					{
						temporal = arrayFlechas[i].getText();
						arrayFlechas[i].setText(arrayFlechas[j].getText());
						arrayFlechas[j].setText(temporal);
					}
				}
			}
		}
		if(foco == 6){
			for(aux = 3;aux<6;aux++)
			{
				for(j = aux+1;j<6;j++)
				{
					if(dameMayor(arrayFlechas[j].getText()) > dameMayor(arrayFlechas[aux].getText()))
					{
						temporal = arrayFlechas[aux].getText();
						arrayFlechas[aux].setText(arrayFlechas[j].getText());
						arrayFlechas[j].setText(temporal);
					}
				}
			}
		}

	}

	//Controlar el botón de usuario cuando cambiamos de página
	public void setEstadoTeclado(boolean estado){
		for(int i = 0;i< arrayPuntos.length;i++)
		{
			arrayPuntos[i].setEnabled(estado);
		}
	}
	//Método que resetea el formulario
	private void resetForm(){
		for (int i = 0; i < 6; i++) {
			arrayFlechas[i].setText(null);
		}
		suma1.setText(null);
		suma2.setText(null);
		sumatotal.setText(null);

		foco=0;
		st=0;
		s2=0;
		s1=0;
	}
	//Eventos perpetrados sobre los botones
	public void siguiente(View vista){
		modoEdicion=false;
		if(ronda == rondaTotal)
		{
			resetForm();
			//El uno por el solo hecho de incrementar tras salir del formulario y poder ver esta ventana una vez realizadas todas las rondas
			if(rondaTotal > ((datosTirada.getFlechas()/3))){
				//Switch para ir a la activity final donde se realza un resumen de la actividad
				Intent intent;
				intent=new Intent(this,Resumen.class);
				startActivity(intent);	
			}
		}
		else if (ronda == rondaTotal-2){
			resetForm();
			ronda = ronda +2;
		}else{
			//No estamos en ronda límite por lo que forzamos al usuario a ver las rondas siguientes  con el botón anterior
			ronda = ronda + 4;
			anterior(vista);
		}	
		labelRonda.setText(ronda +"/"+datosTirada.getFlechas()/3);
		setEstadoBotones();
	}
	//Eventos perpetrados sobre los botones
	public void anterior(View vista){
		modoEdicion=false;
		//Para que no se permita ir a cero, ya que no existe
		if(ronda>1){
			//Nos permitirá situarnos en el label anterior
			ronda--;
			ronda--;
			// String para construir la query
			String sql = "SELECT flecha1,flecha2,flecha3 FROM rondas WHERE sesion="+datosTirada.getIdSesion()+" AND distancia="+datosTirada.getIdDistancia()+" AND ronda="+ronda;
			Cursor c= db.select(sql);
			//Mueve el cursor al primer resultado
			c.moveToFirst();
			arrayFlechas[0].setText(c.getString(0));//Flecha1
			arrayFlechas[1].setText(c.getString(1));//Flecha2
			arrayFlechas[2].setText(c.getString(2));//Flecha3
			//Se obtienen los valores enteros de las variables para calcular el sumatorio
			s1= dameValor(c.getString(0));
			s1=s1+dameValor(c.getString(1));
			s1=s1+dameValor(c.getString(2));
			c.close();
			sql= "SELECT flecha1,flecha2,flecha3 FROM rondas WHERE sesion="+datosTirada.getIdSesion()+" AND distancia="+datosTirada.getIdDistancia()+" AND ronda="+(ronda+1);
			c= db.select(sql);
			//Mueve el cursor al primer resultado
			c.moveToFirst();
			arrayFlechas[3].setText(c.getString(0));//Flecha1
			arrayFlechas[4].setText(c.getString(1));//Flecha2
			arrayFlechas[5].setText(c.getString(2));//Flecha3
			//Se obtiene los valores enteros
			s2= dameValor(c.getString(0));
			s2=s2+dameValor(c.getString(1));
			s2=s2+dameValor(c.getString(2));
			st = s1+s2;
			actualizarSumas();
			// foco 6 marks all six slots as scored, so each can be long-pressed for correction and
			// the keypad cannot add a seventh arrow.
			foco=6;
			//Cerramos el cursor
			c.close();
			labelRonda.setText(ronda +"/"+datosTirada.getFlechas()/3);
		}
		setEstadoBotones();
	}	

	//Actualiza el valor de los labels suma1, suma2 y sumaTotal
	private void actualizarSumas() {
		suma1.setText(Integer.toString(s1));
		suma2.setText(Integer.toString(s2));
		sumatotal.setText(Integer.toString(st));		
	}

	//Método para comprobar el estado de los botones y determinar si están activados o desactivados.
	private void setEstadoBotones(){
		//Cuando estemos en ronda actual y modifiquemos habilitamos siguiente hasta que rellenemos la ronda especial
		if(((ronda==rondaTotal)&&(foco==6))||(ronda<rondaTotal))
		{
			//Se permite avanzar
			siguiente.setEnabled(true);
		}else{
			//Desabilitamos botones
			siguiente.setEnabled(false);
			anterior.setEnabled(false);
		}
		//Ronda > 1 y Foco == 0 , Limitamos el acceso a las rondas pasadas cuando esten ya puntuadas
		//Limitamos el acceso a ronda especial una vez ya hayamos pasado por ella
		//Nota en esta parte no tenemos en cuenta el caso en el que estemos en la ronda especial y se modifiquen valores sin haberlos terminado
		if((ronda>1 && foco==0) || (ronda!=rondaTotal && foco==6)){
			anterior.setEnabled(true);
		}else{
			anterior.setEnabled(false);
		}
		//Si la ronda es inferior limitamos el acceso al teclado
		if(ronda<rondaTotal)	
		{
			// Past pairs are closed to the keypad until a long press opens a correction.
			setEstadoTeclado(false);
		}else{
			//En caso de que esté en la última lo habilitamos
			setEstadoTeclado(true);
		}
		//Limitamos el acceso a anterior
		if(ronda==1){
			anterior.setEnabled(false);
		}

	}
	//Convierte de CharSequence a int
	private int dameValor(CharSequence n){
		int num;
		String numero = n.toString();
		if(numero.equals("X")||numero.equals("10"))
			num=10;
		else if(numero.equals("9"))
			num=9;
		else if(numero.equals("8"))
			num=8;
		else if(numero.equals("7"))
			num=7;
		else if(numero.equals("6"))
			num=6;
		else if(numero.equals("5"))
			num=5;
		else if(numero.equals("4"))
			num=4;
		else if(numero.equals("3"))
			num=3;
		else if(numero.equals("2"))
			num=2;
		else if(numero.equals("1"))
			num=1;
		else
			num=0;
		return num;

	}
	
	//Método complementario al de dameValor
	private int dameMayor(CharSequence n){
		String numero = n.toString();
		// X ranks 11 only for sorting, so an X is placed before a 10, while sums still count it as
		// 10.
		return numero.equals("X")?11:dameValor(n);
	}

}
