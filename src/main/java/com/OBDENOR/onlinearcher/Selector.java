package com.OBDENOR.onlinearcher;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.OBDENOR.Controller.DBController;
import com.OBDENOR.Controller.FechasController;
import com.OBDENOR.Controller.TiradaContainer;
import com.OBDENOR.Controller.UsuarioContainer;

/**
 * Actividad que muestra las configuraciones de la tirada
 *
 */
public class Selector extends Activity {

	// BD
	private DBController db;

	// Botones
	private Button buttonComenzar;
	private Button buttonGuardar;

	// Seleccion de tipo de tirada
	private Spinner tipoTirada;
	
	// Cajas de texto
	private TextView textoNombre;
	private TextView cajaDist1;
	private TextView cajaDist2;
	private TextView cajaDist3;
	private TextView cajaDist4;
	
	// Combos de dianas
	private Spinner comboDiana1;
	private Spinner comboDiana2;
	private Spinner comboDiana3;
	private Spinner comboDiana4;
	
	// Combo de categoria
	private Spinner comboCategoria;
	
	// Radios para el numero de flechas
	private RadioButton radio30;
	private RadioButton radio36;
	
	// Radio para tipo de modalidad
	private RadioButton competicion;
	
	// Conexion con la clase datosTirada
	private static TiradaContainer datosTirada;
	
	/**
	 * The type spinner is filled last, once the target and category combos have their adapters and
	 * datosTirada is set, since its selection event may be delivered as soon as it is selected.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Creo la actividad
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selector);
		
		// Conecto con la BD
		db = new DBController(openOrCreateDatabase("DB_Arco", SQLiteDatabase.CREATE_IF_NECESSARY, null));
		
		// Enlazo conectores
		setConectores();
		
		// Cargar valores de las dianas
		ArrayAdapter<CharSequence> adapterDianas = ArrayAdapter.createFromResource(this, R.array.dianas, android.R.layout.simple_spinner_item);
		adapterDianas.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		comboDiana1.setAdapter(adapterDianas);
		comboDiana2.setAdapter(adapterDianas);
		comboDiana3.setAdapter(adapterDianas);
		comboDiana4.setAdapter(adapterDianas);
		
		// Categorias
		ArrayAdapter<CharSequence> adapterCategorias = ArrayAdapter.createFromResource(this, R.array.categorias, android.R.layout.simple_spinner_item);
		adapterCategorias.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		comboCategoria.setAdapter(adapterCategorias);
		
		// Obtengo conexion con datosTirada
		datosTirada = TiradaContainer.getInstance();
		
		// Inicializo el spinner
		inicializarSpinnerTipoTiradas(1);
	}
	
	/**
	 * Inicializo el spinner con los tipos de tirada
	 */
	private void inicializarSpinnerTipoTiradas(long id) {
		// Builds the type list: a fixed custom option first, then every tipotirada name in cursor
		// order. The entry whose id equals the argument is preselected. If no id matches, position
		// 0, the custom option, is selected. onCreate passes 1, and a successful save passes the
		// new row id.
		int position = 0;     
        Cursor c = db.select("SELECT nombre, id FROM tipotirada");
        c.moveToFirst();	
        // One slot more than there are rows, because values[i] takes cursor row i-1. With an empty
        // table only the custom option remains, and the cursor is never read.
        String[] values = new String[c.getCount()+1];
        // Opción personalizada
        values[0] = "Nueva sesión personalizada";
        for (int i=1; i<values.length; i++) {
        	// Column 1 is id and column 0 is nombre, following the SELECT order.
        	if (c.getInt(1) == id) {
        		position = i;
        	}
        	values[i] = c.getString(0);
        	c.moveToNext();
        }
        c.close();
        tipoTirada.setOnItemSelectedListener(new OnItemSelectedListener() {
        	@Override
        	public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
        		String tipo = tipoTirada.getItemAtPosition(position).toString();
        		// The custom option is recognised only by its text, so this literal must stay
        		// equal to values[0]. A stored type with that same name would also be treated as
        		// custom.
        		if (tipo.equals("Nueva sesión personalizada")) {
        			setEstadoFormulario(true);
        		} else {
        			setEstadoFormulario(false);
        			// Consulta por el nombre de la tirada
        			Cursor c = db.select("SELECT id, nombre, dist1, dist2, dist3, dist4, diana1, diana2, diana3, diana4, numflechas, modalidad FROM tipotirada WHERE nombre=" + DatabaseUtils.sqlEscapeString(tipo) + " AND activo=1;");
        			c.moveToFirst();
        			// Cargo los datos de la BD
        			textoNombre.setText(tipo);
        			cajaDist1.setText(c.getString(2));
        			cajaDist2.setText(c.getString(3));
        			cajaDist3.setText(c.getString(4));
        			cajaDist4.setText(c.getString(5));
        			// Any arrow count other than 30 selects the 36 radio.
        			if (c.getInt(10) == 30) {
        				radio30.setChecked(true);
        				radio36.setChecked(false);
        			} else {
        				radio30.setChecked(false);
        				radio36.setChecked(true);
        			}
        			// A target name that is null or not in the array falls back to position 0
        			// through getPositionArray.
        			comboDiana1.setSelection(getPositionArray(c.getString(6), R.array.dianas));
        			comboDiana2.setSelection(getPositionArray(c.getString(7), R.array.dianas));
        			comboDiana3.setSelection(getPositionArray(c.getString(8), R.array.dianas));
        			comboDiana4.setSelection(getPositionArray(c.getString(9), R.array.dianas));
        			// Cambia la categoria en el combo
        			comboCategoria.setSelection(getPositionArray(c.getString(11), R.array.categorias));
        			// Carga la campo del tipo de tirada
        			datosTirada.setTipoTirada(c.getInt(0));
        			c.close();
        			// Oculta el teclado
        			ocultarTeclado();
        		}
        	}
           
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            	// No hago nada de momento
            }
        });
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, values);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        tipoTirada.setAdapter(adapter);
        // Applied after setAdapter so the position refers to the new list. The resulting selection
        // event fills and locks the form for a predefined type.
        tipoTirada.setSelection(position);
	}
	
	/**
	 * Devuelve la posicion en el array de un string
	 * @param name
	 * @param r
	 * @return position
	 */
	private int getPositionArray(String name, int r) {
		// Null or unknown names give 0. A name equal to the third entry gives 2.
		int i=0;
		if (name != null) {
			String[] array = getResources().getStringArray(r);
			while(i < array.length && !array[i].equals(name)) { i++; }
			// Si no se encuentra, se usa la primera posicion
			if (i == array.length) { i = 0; }
		}
		return i;
	}
	
	/**
	 * Devuelve el valor de la posicion en el array
	 * @param position
	 * @param r
	 * @return string
	 */
	private String getValueArray(int position, int r) {
		// position must be a valid index into the array, or ArrayIndexOutOfBoundsException is
		// thrown.
		String[] array = getResources().getStringArray(r);
		return array[position];
	}

	/**
	 * Reconecta con la BD al volver a la actividad
	 */
	@Override
	protected void onResume() {
		super.onResume();	
		// Conectar BD y ocultar el teclado
		reconectarBD();
		ocultarTeclado();
	}
	
	/**
	 * Desconectar de la BD al pausar la actividad
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Closed on every pause. onResume opens a new controller only when this one is closed.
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
	
	/**
	 * Conecta cada elemento del layout con su id
	 */
	private void setConectores() {
		tipoTirada = findViewById(R.id.tipoTirada);
		comboDiana1 = findViewById(R.id.comboDiana1);
		comboDiana2 = findViewById(R.id.comboDiana2);
		comboDiana3 = findViewById(R.id.comboDiana3);
		comboDiana4 = findViewById(R.id.comboDiana4);
		comboCategoria = findViewById(R.id.comboCategoria);
		radio30 = findViewById(R.id.radio30);
		radio36 = findViewById(R.id.radio36);
		competicion = findViewById(R.id.radioCompeticion);
		textoNombre = findViewById(R.id.textoNombre);
		cajaDist1 = findViewById(R.id.cajaDistancia1);
		cajaDist2 = findViewById(R.id.cajaDistancia2);
		cajaDist3 = findViewById(R.id.cajaDistancia3);
		cajaDist4 = findViewById(R.id.cajaDistancia4);
		buttonComenzar = findViewById(R.id.buttonComenzar);
		buttonGuardar = findViewById(R.id.buttonGuardar);
	}
	
	/**
	 * Guardar los datos que se seleccionaron antes de la tirada
	 */
	private void guardarDatosTirada() {
		// resetAll() runs first so nothing from a previous session survives. Every form field is
		// then copied into the container.
		datosTirada.resetAll();
		datosTirada.setNombre(textoNombre.getText().toString());
		datosTirada.setDistancia1(cajaDist1.getText().toString());
		datosTirada.setDistancia2(cajaDist2.getText().toString());
		datosTirada.setDistancia3(cajaDist3.getText().toString());
		datosTirada.setDistancia4(cajaDist4.getText().toString());
		datosTirada.setDiana1(getValueArray(comboDiana1.getSelectedItemPosition(), R.array.dianas));
		datosTirada.setDiana2(getValueArray(comboDiana2.getSelectedItemPosition(), R.array.dianas));
		datosTirada.setDiana3(getValueArray(comboDiana3.getSelectedItemPosition(), R.array.dianas));
		datosTirada.setDiana4(getValueArray(comboDiana4.getSelectedItemPosition(), R.array.dianas));
		datosTirada.setModalidad(getValueArray(comboCategoria.getSelectedItemPosition(), R.array.categorias));
		// Only a checked radio30 gives 30. Any other state, including neither radio checked, gives
		// 36.
		if (radio30.isChecked()) {
			datosTirada.setFlechas(30);
		} else {
			datosTirada.setFlechas(36);
		}
		if (competicion.isChecked()) {
			datosTirada.setCompeticion(1);
		} else {
			datosTirada.setCompeticion(0);
		}
	}
	
	/**
	 * guarda el nuevo tipo de tirada
	 * @param vista
	 */
	public void guardarNuevoTipoTirada(View vista) {
		// Only the name and the first distance are required. Distances 2 to 4 may stay empty, and
		// Resumen disables its next-distance button when the next one is empty.
		if (textoNombre.getText().toString().length() == 0 || 
				cajaDist1.getText().toString().length() == 0) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.toastFalloGuardarTipoSesion), Toast.LENGTH_LONG).show();
		} else {
			// Guardo datos
			guardarDatosTirada();
			// Añadir a la BD
			ContentValues rs = new ContentValues();
			rs.put("nombre", datosTirada.getNombre());
			rs.put("dist1", datosTirada.getDistancia1());
			rs.put("dist2", datosTirada.getDistancia2());
			rs.put("dist3", datosTirada.getDistancia3());
			rs.put("dist4", datosTirada.getDistancia4());
			rs.put("diana1", datosTirada.getDiana1());
			rs.put("diana2", datosTirada.getDiana2());
			rs.put("diana3", datosTirada.getDiana3());
			rs.put("diana4", datosTirada.getDiana4());
			rs.put("numflechas", datosTirada.getFlechas());
			rs.put("modalidad", datosTirada.getModalidad());
			rs.put("activo", 1);
			// insert returns -1 on failure, which is reported as a duplicate name. On success the
			// spinner is rebuilt and preselects the new row.
			long id;
			// Contiene el id introducido
			if ((id=db.insert("tipotirada", rs)) != -1) {
				// Actualizar el spinner de tipos de tirada
				inicializarSpinnerTipoTiradas(id);
			} else {
				Toast.makeText(getApplicationContext(), "El nombre de la sesión ya existe. Ha de darle un nombre único al tipo de sesión que quiere agregar", Toast.LENGTH_LONG).show();
			}
			// Guardo el id de tiradatipo
			datosTirada.setTipoTirada((int)id);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_selector, menu);
		return true;
	}
	
	/**
	 * Solo en condiciones especificas abre la siguiente vista
	 * @param vista
	 */
	public void viewPuntuacion(View vista) {
		// Compruebo que haya seleccionado un tipo de tirada (nombre)
		if (textoNombre.getText().toString().length() > 0) {
			// Guarda los datos en datosTirada
			guardarDatosTirada();
			// Guardo la nueva tirada
			datosTirada.setIdSesion((int)insertNuevaPuntuacion());
			// Lanzamos intent
			Intent intent = new Intent(this, Sesion.class);
			startActivity(intent);
		} else {
			// Aviso porque no he rellenado los datos
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.toastFalloComienzoSesion), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Ingresa una nueva puntuacion
	 */
    private long insertNuevaPuntuacion() {
    	
    	// Creates the session row. viewPuntuacion stores the returned id as idSesion, and Resumen
    	// later uses it as the key for its update.
    	FechasController fecha = new FechasController();
    	UsuarioContainer user = UsuarioContainer.getInstance(db);
    	
		datosTirada.setNombre(textoNombre.getText().toString());
		
    	// Registro de contenidos
    	ContentValues rs = new ContentValues();
		rs.put("nombre", datosTirada.getNombre());
		rs.put("usuario", user.getIdent());
		rs.put("modalidad", datosTirada.getModalidad());
		rs.put("fecha", fecha.getDBDate());
		rs.put("hora", fecha.getTime());
		// A new session starts with score 0, not synced and not finished. Resumen later writes
		// media and finalizada for this id.
		rs.put("puntuacion", 0);
		rs.put("tipotirada", datosTirada.getTipoTirada());
		rs.put("public", 0);
		rs.put("sincro", 0);
		rs.put("finalizada", 0);
		rs.put("competicion", datosTirada.getCompeticion());
		rs.put("media", datosTirada.getMedia());
		rs.put("idremoto", 0);
		rs.put("comentarios", "Sin comentarios");
    	
		// Inserto los datos
    	return db.insert("sesiones", rs);
    }
    
    /**
     * Cambia el estado del formulario
     * @param estado Si esta activado se puede modificar
     * 		  		si no lo esta entonces se queda la distancias y dianas
     *        		como estan predeterminadas
     */
    public void setEstadoFormulario(boolean estado) {
    	// Campo de texto de distancia (Areas de texto)
    	cajaDist1.setFocusableInTouchMode(estado);
    	cajaDist2.setFocusableInTouchMode(estado);
		cajaDist3.setFocusableInTouchMode(estado);
		cajaDist4.setFocusableInTouchMode(estado);
		
		// Cajas
		cajaDist1.setFocusable(estado);
    	cajaDist2.setFocusable(estado);
    	cajaDist3.setFocusable(estado);
    	cajaDist4.setFocusable(estado);
    	
    	// Cajas habilitadas
    	cajaDist1.setEnabled(estado);
    	cajaDist2.setEnabled(estado);
    	cajaDist3.setEnabled(estado);
    	cajaDist4.setEnabled(estado);
    	
    	// Combo diana
    	comboDiana1.setClickable(estado);
    	comboDiana2.setClickable(estado);
    	comboDiana3.setClickable(estado);
    	comboDiana4.setClickable(estado);
    	comboCategoria.setClickable(estado);
    	
    	// Combo diana modificiable
    	comboDiana1.setEnabled(estado);
    	comboDiana2.setEnabled(estado);
    	comboDiana3.setEnabled(estado);
    	comboDiana4.setEnabled(estado);
    	comboCategoria.setEnabled(estado);
    	
    	// Radio buttons
    	radio30.setClickable(estado);
    	radio36.setClickable(estado);
    	
    	// Dar foco a la caja de nombre
    	textoNombre.requestFocus();
    	
    	buttonGuardar.setEnabled(estado);
    	
    	// Saving and starting exclude each other. The custom form can only be saved, and a
    	// predefined type can only be started. Saving reselects the new type in the spinner, which
    	// locks the form and enables starting.
    	if (estado) {
    		buttonComenzar.setEnabled(false);
    	} else {
    		buttonComenzar.setEnabled(true);
    	}
    }
    
    /**
     * Oculta el teclado del entorno de edicion
     */
    private void ocultarTeclado() {
    	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    	imm.hideSoftInputFromWindow(textoNombre.getWindowToken(), 0);
    }
}
