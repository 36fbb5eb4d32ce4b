package com.OBDENOR.onlinearcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.OBDENOR.Adapters.FlechasAdapter;
import com.OBDENOR.Controller.DBController;
import com.OBDENOR.Controller.HistorialController;
import com.OBDENOR.Controller.TiradaContainer;
import com.OBDENOR.Data.ConfiguracionData;
import com.OBDENOR.Data.Ronda;

/**
 * Shows the arrows and totals for the current distance of the session in TiradaContainer, and lets
 * the user finish the session or go on to the next distance.
 */
public class Resumen extends Activity {

	// BD
	private DBController db;
	// Controlador Historial
	private HistorialController historial;
	// Conexion con la clase datosTirada
	private static TiradaContainer datosTirada;
	
	// Adaptador para cargar las flechas en el listado
	private FlechasAdapter adapter;
	
	// Etiquetas para cargar datos
	private TextView labelTotal;
	private TextView labelMedia;
	private TextView labelCategoria;
	private TextView labelDistancia;
	private TextView labelDiana;
	private TextView labelAcumulada;
		
	// Listado de las flechas tiradas
	private ListView listaFlechas;
		
	// Button para terminar
    private Button terminar;

    // Guarda las flechas de la sesion
	private Ronda[] flechas;
	private int[] acumulado;
	private int[] sumaRonda;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resumen_puntuacion);
		
		// Conecto con la BD
		db = new DBController(openOrCreateDatabase("DB_Arco", SQLiteDatabase.CREATE_IF_NECESSARY, null));
		
		// Conexion con la clase de datos de tirada
		datosTirada = TiradaContainer.getInstance();
				
		// Cargo el controlador del historial
		historial = new HistorialController(this, db);
		
		// Etiquetas
		setConectores();
		
		// Recreada (p. ej. al girar), la distancia ya avanzó en nextDistancia(): se vuelve a la tirada
		if (savedInstanceState != null) {
			datosTirada.setIdDistancia(datosTirada.getIdDistancia() - 1);
		}
		
		// Carga los datos en el resumen
		cargarDatos();
		
		// Inicializo el listado con las flechas
		inicializarListado();
		
		// Modificar si desabilitar el boton o no
		datosTirada.nextDistancia();
		// The id is read after nextDistancia(), so this switch checks the distance that would
		// follow. An empty distance text for it, or id 5, disables the next-distance button. Any
		// other id leaves the button as the layout defines it.
		switch (datosTirada.getIdDistancia()) { 
			case 2:
				if (datosTirada.getDistancia2().length() == 0) {
					findViewById(R.id.buttonSiguienteDistancia).setEnabled(false);
				}
				break;
			case 3:
				if (datosTirada.getDistancia3().length() == 0) {
					findViewById(R.id.buttonSiguienteDistancia).setEnabled(false);
				}
				break;			
			case 4:
				if (datosTirada.getDistancia4().length() == 0) {
					findViewById(R.id.buttonSiguienteDistancia).setEnabled(false);
				}
				break;
			case 5:
				findViewById(R.id.buttonSiguienteDistancia).setEnabled(false);
				break;
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_resumen_puntuacion, menu);
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();	
		// Conectar BD y recrear el controlador del historial
		reconectarBD();
		// Rebuilt in case the database had to be reopened.
		historial = new HistorialController(this, db);
	}
	
	@Override
	protected void onPause() {
		// Round, accumulated score and average in the shared container are reset on every pause.
		datosTirada.setRonda(1);
		datosTirada.setAcumulado(0);
		datosTirada.setMedia(0);
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Se cierra al destruir, no al pausar: la subida automática sigue usándola en segundo plano.
		db.close();
	}
	
	/**
	 * Comprueba si tiene que conectarse con la BD
	 * Si no lo esta, la abro
	 */
	private void reconectarBD() {
		if (!db.isOpen()) {
			db = new DBController(openOrCreateDatabase("DB_Arco", SQLiteDatabase.CREATE_IF_NECESSARY, null));
		}
	}
	
	@Override
    public void onBackPressed() {
        // Back goes through the overridden finish(), so it either asks for confirmation or returns
        // to the main menu.
        finish();
    }
	
	/**
	 * Starts MenuPrincipal and finishes this activity.
	 */
	public void quit() {
		Intent intent = new Intent(this, MenuPrincipal.class);
		startActivity(intent);
		super.finish();
	}
	
	 /**
	  * super.finish() is not called here but in quit(). With automatic sync it goes straight to the
	  * main menu; otherwise it shows a dialog, and only "Si" leaves the screen.
	  */
	 @Override
	public void finish() {
		 if(!ConfiguracionData.getInstance(null).isSincroAuto()) {
		        AlertDialog.Builder builder = new AlertDialog.Builder(this);
		        builder.setMessage("¿Quieres abandonar la sesión de tiro? si quieres continuar más tarde puedes ir a Menu->Continuar sesión")
		               .setCancelable(false)
		               .setPositiveButton("Si", new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int id) {
		                       quit();
		                   }
		               })
		               .setNegativeButton("No", new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int id) {
		                	   dialog.cancel();
		                   }
		               });
		        AlertDialog alert = builder.create();
		        alert.setIcon(R.drawable.icono);
		        alert.show();
		    } else {
		    	quit();
		    }
	    }

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Conecta cada elemento del layout con su id
	 */
	private void setConectores() {
		labelTotal = findViewById(R.id.labelTotal);
		labelMedia = findViewById(R.id.labelMedia);
		labelCategoria = findViewById(R.id.labelCategoria);
		labelDistancia = findViewById(R.id.labelDistancia);
		labelDiana = findViewById(R.id.labelDiana);
		labelAcumulada = findViewById(R.id.labelAcumulada);
		listaFlechas = findViewById(R.id.listaFlechas);
		
		terminar = findViewById(R.id.botonTerminar);
		if (ConfiguracionData.getInstance(null).isSincroAuto()) {
			terminar.setText(R.string.botonSincroTerminar);
		} else {
			terminar.setText(R.string.botonTerminar);
		}
	}
	
	/**
	 * Cargo los datos en el resumen
	 */
	private void cargarDatos() {
		labelTotal.setText(Integer.toString(datosTirada.getAcumulado()));
		labelCategoria.setText(datosTirada.getModalidad());
		// One decimal in the default locale, e.g. 8.456 becomes "8.5", with the locale's decimal
		// separator.
		String media = String.format("%.01f", (datosTirada.getMedia()));
		labelMedia.setText(media);
		labelAcumulada.setText(Integer.toString(datosTirada.getAcumuladoTotal()));
		// cargarDatos runs before nextDistancia() in onCreate, so these labels show the distance
		// just shot. Ids outside 1 to 4 leave both labels unchanged.
		switch (datosTirada.getIdDistancia()) {
			case 1:
				labelDistancia.setText(datosTirada.getDistancia1() + " metros");
				labelDiana.setText(datosTirada.getDiana1());
				break;
			case 2:
				labelDistancia.setText(datosTirada.getDistancia2() + " metros");
				labelDiana.setText(datosTirada.getDiana2());
				break;
			case 3:
				labelDistancia.setText(datosTirada.getDistancia3() + " metros");
				labelDiana.setText(datosTirada.getDiana3());
				break;
			case 4:
				labelDistancia.setText(datosTirada.getDistancia4() + " metros");
				labelDiana.setText(datosTirada.getDiana4());
				break;
		}
	}
	
	/**
	 * Vuelve a la puntuacion
	 * @param vista
	 */
	public void viewPuntuacion(View vista) {
		// Starts Sesion and leaves this activity in the back stack.
		Intent intent = new Intent(this, Sesion.class);
		startActivity(intent);
	}
	
	/**
     * Termina la sesion de tiro y la guarda en el historial
     * @param vista
     */
    public void terminarSesion(View vista) {
		// The branch is chosen by the button text that setConectores picked from the sync setting.
		// A text matching neither string does nothing. The sync branch stays on this screen.
		if (terminar.getText().equals(getString(R.string.botonSincroTerminar))) {
			guardarSesionTerminadaBD();
			// Sincronizo la sesion
			if (ConfiguracionData.getInstance(null).isSincroAuto()) { historial.sincronizarPuntuaciónAuto(datosTirada.getIdSesion()); }
	    	// -1 marks that no session is in progress any more.
	    	datosTirada.setIdSesion(-1);
	    } else if (terminar.getText().equals(getString(R.string.botonTerminar))) {
    		guardarSesionTerminadaBD();
			datosTirada.setIdSesion(-1);
			quit();
    	} 
    }
    
    /**
     * Guarda la sesion como finalizada en la BD
     */
    private void guardarSesionTerminadaBD() {
    	// Registro de contenidos
    	ContentValues rs = new ContentValues();
		// Arrows shot so far: arrows per distance times (idDistancia - 1). Example: 36 arrows and
		// id 3 give 72, and a total of 600 gives a media of about 8.33. With id 1 the divisor is
		// 0, and float division yields Infinity or NaN instead of throwing.
		int flechaTirada = datosTirada.getFlechas() * (datosTirada.getIdDistancia()-1);
    	float media = (float)datosTirada.getAcumuladoTotal() / flechaTirada;
		rs.put("media", media);
        // A disabled next-distance button, set in onCreate, means this was the last distance, so
        // the row is marked finalizada. Otherwise that column is left as it was.
        if (!findViewById(R.id.buttonSiguienteDistancia).isEnabled()) {
        	rs.put("finalizada", 1);
        } 
        // Sustituimos los nuevos datos con update
        String[] args = new String[] {Integer.toString(datosTirada.getIdSesion())};
        db.update("sesiones", rs, "id=?", args);
    }
    
    /**
     * Inicializa el listado de las flechas tiradas
     */
    private void inicializarListado() {
    	cargarDatosFlechas();
    	adapter = new FlechasAdapter(this, flechas, acumulado, sumaRonda);
    	listaFlechas.setDividerHeight(0);
		listaFlechas.setAdapter(adapter);
    }
    
    /**
     * Carga los datos de las flechas tiradas en la sesion
     */
    private void cargarDatosFlechas() {
    	// Each Ronda holds three arrows. acumulado gets the running total up to each row.
    	// sumaRonda is filled only at odd indexes, with the sum of that row and the one before.
    	// Rows worth 27, 25 and 28 give acumulado 27, 52, 80 and sumaRonda 0, 52, 0.
    	flechas = historial.cargarDatosFlechas(datosTirada.getIdSesion(), datosTirada.getIdDistancia());
    	acumulado = new int[flechas.length];
    	sumaRonda = new int[flechas.length];
    	int cuenta;
    	int acumAux = 0;
    	int acumRonda = 0;
    	for(int i=0; i<acumulado.length; i++) {
    		cuenta = dameValor(flechas[i].getFlecha(1));
    		cuenta += dameValor(flechas[i].getFlecha(2));
    		cuenta += dameValor(flechas[i].getFlecha(3));
    		acumRonda += cuenta;
    		acumAux += cuenta;
    		if (i%2 == 0) { // Cambio de acumulacion de flechas entre flechas impares a flechas pares
    			acumulado[i] = 0;
    		} else {
    			sumaRonda[i] = acumRonda;
    			acumRonda = 0;
    		}
    		acumulado[i] = acumAux;
    	}
    }
    
    /**
     * Traduce el valor de la flecha a su puntuacion numerica
     * @param numero
     * @return numero
     */
    private int dameValor(String numero) {
    	// "X" and "10" both score 10, "1" to "9" score their value, and any other text scores 0. A
    	// null argument throws NullPointerException, because equals is called on it.
    	if (numero.equals("X") || numero.equals("10")) {
    		return 10;
    	} else if (numero.equals("9")) {
    		return 9;
    	} else if (numero.equals("8")) {
    		return 8;
    	} else if (numero.equals("7")) {
    		return 7;
    	} else if (numero.equals("6")) {
    		return 6;
    	} else if (numero.equals("5")) {
    		return 5;
    	} else if (numero.equals("4")) {
    		return 4;
    	} else if (numero.equals("3")) {
    		return 3;
    	} else if (numero.equals("2")) {
    		return 2;
    	} else if (numero.equals("1")) {
    		return 1;
    	} else {
    		return 0;
    	}
    }
}
