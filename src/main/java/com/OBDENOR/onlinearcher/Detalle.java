package com.OBDENOR.onlinearcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.OBDENOR.Adapters.FlechasAdapter;
import com.OBDENOR.Controller.DBController;
import com.OBDENOR.Controller.FechasController;
import com.OBDENOR.Controller.HistorialController;
import com.OBDENOR.Controller.TiradaContainer;
import com.OBDENOR.Data.Ronda;

public class Detalle extends Activity {

	/**
	 * Session id taken from the "ID" extra. It stays 0 when the intent has no extras.
	 */
	private long ident;

	// Array de los acumulados de puntuacion 
	private  int[] acumulado;
	/**
	 * acumulado[i] is the total for the whole session up to row i. sumaRonda[i] is the total since
	 * the distance last increased.
	 */
	private  int[] sumaRonda; // Para cada ronda diferente hay un nuevo elemento indicando la suma
	private FlechasAdapter adapter;

	private HistorialController historial;
	private DBController db;

	// Ronda de flechas
	private Ronda[] flechas;

	// Conectores
	private TextView labelNombre;
	private TextView labelMedia;
	private TextView labelPuntuacionTotal;
	private TextView labelFechaHora;
	private TextView labelModalidad;
	private TextView labelTipoSesion;
	private ListView listaFlechas;

	private String nombre;
	private String fecha;
	private String hora;

	// Cursores
	private Cursor c;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detalle);
	    Bundle extras = getIntent().getExtras();
	    if (extras != null) {
	        ident = extras.getLong("ID");
	    }
		db = new DBController(openOrCreateDatabase("DB_Arco",SQLiteDatabase.CREATE_IF_NECESSARY, null));
		// Controlador para las operaciones sobre el historial
		historial = new HistorialController(this,db);
		setConectores();
		cargarValores();
		// This must run after setConectores, because it uses listaFlechas.
		inicializarListado();
	}


	@Override
	protected void onResume(){
		super.onResume();
		reconectarBD();
		historial = new HistorialController(this,db);
	}
	
	/**
	 * The database is closed here, not on pause, because an upload may still use it in the
	 * background. reconectarBD in onResume reopens it if needed and historial is rebuilt there.
	 */
	@Override protected void onDestroy(){
		db.close();
		super.onDestroy();
	}

	/** Comprueba si está conectada al base de datos, si no lo está la reconecta.*/
	private void reconectarBD(){
		if(!db.isOpen()){
			db = new DBController(openOrCreateDatabase("DB_Arco",SQLiteDatabase.CREATE_IF_NECESSARY, null));
		}
	}

	/** Representa la lista de todas las flechas efectuadas durante la sesión */
	void inicializarListado(){
		// Carga de las puntuaciones finales y generación del array de rondas
		cargarDatosFlechas();
		if(flechas.length != 0){
			adapter = new FlechasAdapter(this,flechas,acumulado,sumaRonda);
			listaFlechas.setDividerHeight(0);
			listaFlechas.setAdapter(adapter);
		}
	}


	/** Cargamos las puntuaciones de las flechas y obtenemos un array
	 *  con objetos Ronda, cada uno tiene las 3 flechas de las que se
	 *  ha obtenido una puntuacion.
	 */
	private void cargarDatosFlechas(){
		flechas = historial.cargarDatosFlechas(ident,0);
		acumulado = new int[flechas.length];
		sumaRonda= new int[flechas.length];
		int acumAux = 0;
		int acumRonda = 0;
		int distanciaActual;
		c.moveToFirst();
		if(flechas.length != 0){
			distanciaActual = flechas[0].getDistancia();

			for(int i=0; i<acumulado.length;i++){
				// Calculamos la puntuación acumulada durante toda la sesión
				if(flechas[i].getDistancia() > distanciaActual){
					distanciaActual = flechas[i].getDistancia();
					acumRonda = 0;
				}
				acumAux+= dameValor(flechas[i].getFlecha(1));
				acumAux+= dameValor(flechas[i].getFlecha(2));
				acumAux+= dameValor(flechas[i].getFlecha(3));

				// Calculamos la puntuación parcial durante una ronda
				acumRonda+= dameValor(flechas[i].getFlecha(1));
				acumRonda+= dameValor(flechas[i].getFlecha(2));
				acumRonda+= dameValor(flechas[i].getFlecha(3));

				acumulado[i] = acumAux;
				sumaRonda[i] = acumRonda;
				c.moveToNext();
			}
		}
	}
	
	/**
	 * "X" and "10" both score 10. Any other unrecognised text, such as "M", scores 0. numero must
	 * not be null.
	 */
	private int dameValor(String numero){
		if(numero.equals("X") || numero.equals("10")){
			return 10;
		}else if(numero.equals("9")){
			return 9;
		}else if(numero.equals("8")){
			return 8;
		}else if(numero.equals("7")){
			return 7;
		}else if(numero.equals("6")){
			return 6;
		}else if(numero.equals("5")){
			return 5;
		}else if(numero.equals("4")){
			return 4;
		}else if(numero.equals("3")){
			return 3;
		}else if(numero.equals("2")){
			return 2;
		}else if(numero.equals("1")){
			return 1;
		}else{ // Si es M 
			return 0;
		}
	}
	
	private void setConectores(){
		labelNombre = findViewById(R.id.labelNombre);
		labelMedia  = findViewById(R.id.labelMedia);
		labelPuntuacionTotal = findViewById(R.id.labelPuntos);
		labelFechaHora = findViewById(R.id.labelFechaHora);
		listaFlechas = findViewById(R.id.listaFlechas);
		labelModalidad = findViewById(R.id.labelModalidad);
		labelTipoSesion = findViewById(R.id.labelTipoSesion);
	}

	private void cargarValores(){
		FechasController f = new FechasController();
		/* Selecciono los campos para mostrar en la vista de detalle */
		c = db.select("SELECT nombre, fecha, hora, puntuacion, media, modalidad, tipotirada FROM " +
				"sesiones WHERE id="+ident+";");
		c.moveToFirst();
		nombre = c.getString(0);
		fecha = f.getDate(c.getString(1));
		hora = c.getString(2);
		
		labelNombre.setText(nombre);
		labelFechaHora.setText(fecha+" ("+hora+")");
		labelPuntuacionTotal.setText(c.getString(3));
		labelModalidad.setText(c.getString(5));

		// Calculamos la media (en el estado actual)
		if(c.getString(4).length()>4){
			labelMedia.setText("Media = "+c.getString(4).substring(0, 4));
		}else{
			labelMedia.setText("Media = "+c.getString(4));
		}

		// Conseguimos el nombre del tipo de tirada
		int tipo = c.getInt(6);
		c.close();
		c = db.select("SELECT nombre FROM tipotirada WHERE id="+tipo+";");
		// Un tipo que no está en este teléfono (sesión descargada) deja el nombre vacío
		if(c.moveToFirst())
			labelTipoSesion.setText(c.getString(0));
		c.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_detalle, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		switch(item.getItemId())
		{   
			// Continuar sesión */
		case R.id.menu_continuar:
			viewPuntuacion();
			return true;
		case R.id.menu_subir:
			upload();
			return true;
		// Generar excel */
		case R.id.menu_generarExcel:
			// A spreadsheet is only generated when the session has at least one row.
			if(flechas.length != 0){
				historial.generarExcel(this,flechas,nombre,fecha,hora);
			}else{
				Toast.makeText(getApplicationContext(), "No hay ninguna ronda hecha en esta sesión, no hay datos para generar el excel", Toast.LENGTH_LONG).show();
			}
			return true;
		case R.id.menu_eliminar:
			eliminar();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	private void eliminar(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Se borrarán todos los datos de la sesión de tiro almacenados en el teléfono");
		builder.setCancelable(false);
		builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				historial.borrarRegistro(ident);
				// Si es la sesión en curso se quita, para que no se quede "huérfana"
				if(TiradaContainer.getInstance().getIdSesion()==ident)
					TiradaContainer.getInstance().setIdSesion(-1);
				finish();
			}
		});

		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder.setTitle("¿Realmente quieres eliminar este registro?");
		builder.setIcon(R.drawable.info_icon);
		AlertDialog alert = builder.create();
		alert.show();
	}

	/** Continúa la sesión si todavía no está finalizada */	
	private void viewPuntuacion(){

		
		Cursor c = db.select("SELECT finalizada FROM sesiones WHERE id="+ident);
		c.moveToFirst();
		// finalizada = 1 blocks continuing; any other value loads the session into the container
		// before Sesion opens.
		if(c.getInt(0) == 1){
			Toast.makeText(getApplicationContext(), "No se puede continuar,\n la sesión está terminada", Toast.LENGTH_LONG).show();
		}else{
			db.cargarContenedorSesion((int)ident);
			
			Intent intent = new Intent(this, Sesion.class);
	
			startActivity(intent);
		}
		c.close();
	}

	public void upload(){
		historial.sincronizarPuntuación(ident);
	}
}
