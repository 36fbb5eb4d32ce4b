/*
 * Creates and seeds the app's local SQLite schema on a database opened elsewhere. crearTablas
 * makes the versiones, sesiones, fotos, rondas, configuracion and usuario tables, each with IF NOT
 * EXISTS so it can run on every start. insertRegistros compares the stored version row with the
 * nombreVersion string resource: on a mismatch it drops and rebuilds tipotirada, and on a missing
 * row it records the version and creates tipotirada, in both cases seeding ten default tipotirada
 * rows and a configuracion row if none exists. insertRegistros queries versiones directly, so
 * crearTablas has to run before it.
 */
package com.OBDENOR.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.OBDENOR.onlinearcher.R;

public class DataBaseData {
	/**
	 * Used only to read the nombreVersion string resource in insertRegistros.
	 */
	private  Context context;
	private  SQLiteDatabase db;
	public DataBaseData(Context context,SQLiteDatabase dataBase) {
		this.context=context;
		this.db=dataBase;
	}
	

	/**
	 * Returns the same SQLiteDatabase passed to the constructor; this class never opens or closes
	 * it.
	 */
	public SQLiteDatabase getDB() {
		return db;
	}


	//borrar Tabla
	private void borrarTabla() {
		// DROP TABLE has no IF EXISTS, so a missing tipotirada throws; the exception is caught and
		// printed so insertRegistros can go on to create the table.
		try {
			db.execSQL("DROP TABLE tipotirada");
		} catch(SQLException e){
			System.out.println("fallo en borrarTabla() SQLException: " + e);
		}
	}

	//introduce registros en la BD con datos prefijados
	public boolean insertRegistros() {
		 
		// Set only when tipotirada was just created or rebuilt, the one case where default rows
		// get inserted; when the stored version matches, no table is touched.
		boolean insertar=false;
		ContentValues valores = new ContentValues();

        // versiones is expected to hold at most one row: only the first is compared, and the
        // update below rewrites every row.
        Cursor cursorVersion = db.rawQuery("SELECT version FROM versiones",null);
         
        cursorVersion.moveToFirst();
        if(cursorVersion.getCount()!=0) {
        	
	        //si la version almacenada en BD es diferente de la nueva versión es que hay que actualizar
        	if(!cursorVersion.getString(0).equals(context.getResources().getString(R.string.nombreVersion))) {
        		
        		//eliminamos la tabla antigua y creamos una nueva
        		borrarTabla();
        		
        		// Once the drop has removed the old table this creates an empty one, so the seeded
        		// names cannot clash with old rows.
        		crearTablaTipoTirada();
        		
        		//insertamos la nueva version
        		valores.clear();
        		valores.put("version", context.getResources().getString(R.string.nombreVersion));
        		// A null where clause updates every row of versiones, so the stored version
        		// becomes the resource value and the next call takes the no-change path.
        		db.update("versiones", valores, null, null);
        		
        		//indicamos que hay que insertar los valores por defecto para los nuevos tipos de tiradas
        		insertar=true;
        	}
        }
        else {
        	//si no hay registro metemos el numero de version
        	valores.clear();
        	valores.put("version", context.getResources().getString(R.string.nombreVersion));
        	// First run with an empty versiones table: the version is stored before tipotirada
        	// exists, then the table is created and seeding is requested.
        	db.insertOrThrow("versiones", null, valores);
        	crearTablaTipoTirada();
        	
        	//indicamos que hay que insertar los valores por defecto para los nuevos tipos de tiradas
        	insertar=true;
        }
        cursorVersion.close();
        
        // Each insertOrThrow throws SQLException on failure, for example when a nombre already
        // exists under the UNIQUE constraint; the catch then returns false, and rows inserted
        // before the failing one stay in their tables.
        if(insertar) {
			//si hay exceptions se da por hecho que existen datos
	    	try {     
			    valores.clear();
			    valores.put("nombre", "Serie Calif. Compuesto");
			    valores.put("activo", 1);
			    valores.put("dist1", 50);
			    valores.put("dist2", 50);
			    // Types with only two distances store an empty string in dist3 and dist4 and leave
			    // diana3 and diana4 unset, so those two take the column default NULL; SQLite keeps
			    // an empty string in an INT column as text.
			    valores.put("dist3", "");
				valores.put("dist4","");
			    valores.put("diana1", "80 cm. reducida");
			    valores.put("diana2", "80 cm. reducida");
		    	valores.put("numflechas", 36);
		    	valores.put("modalidad", "compuesto");
			    db.insertOrThrow("tipotirada", null, valores);
			    
			    valores.clear();
			    valores.put("nombre", "Serie FITA");
			    valores.put("activo", 1);
			    valores.put("dist1", 90);
			    valores.put("dist2", 70);
			    valores.put("dist3", 50);
				valores.put("dist4",30);
			    valores.put("diana1", "122 cm.");
			    valores.put("diana2", "122 cm.");
			    valores.put("diana3", "80 cm. reducida");
		    	valores.put("diana4","80 cm. reducida");
		    	valores.put("numflechas", 36);
		    	valores.put("modalidad", "recurvo");
			    db.insertOrThrow("tipotirada", null, valores);
			    
			    valores.clear();
			    valores.put("nombre", "Serie FITA 900");
			    valores.put("activo", 1);
			    valores.put("dist1", 60);
			    valores.put("dist2", 50);
			    valores.put("dist3", 40);
				// Three distances here: dist4 is an empty string and diana4 is left to its NULL
				// default.
				valores.put("dist4","");
			    valores.put("diana1", "122 cm.");
			    valores.put("diana2", "122 cm.");
			    valores.put("diana3", "122 cm.");
		    	valores.put("numflechas", 30);
		    	valores.put("modalidad", "recurvo");
			    db.insertOrThrow("tipotirada", null, valores);
			    
			    valores.clear();
			    valores.put("nombre", "Serie FITA 60");
			    valores.put("activo", 1);
			    valores.put("dist1", 60);
			    valores.put("dist2", 60);
			    valores.put("dist3", "");
				valores.put("dist4","");
			    valores.put("diana1", "122 cm.");
			    valores.put("diana2", "122 cm.");
		    	valores.put("numflechas", 36);
		    	valores.put("modalidad", "recurvo");
			    db.insertOrThrow("tipotirada", null, valores);
			    
			    valores.clear();
			    valores.put("nombre", "Serie FITA 70");
			    valores.put("activo", 1);
			    valores.put("dist1", 70);
			    valores.put("dist2", 70);
			    valores.put("dist3", "");
				valores.put("dist4","");
			    valores.put("diana1", "122 cm.");
			    valores.put("diana2", "122 cm.");
		    	valores.put("numflechas", 36);
		    	valores.put("modalidad", "recurvo");
			    db.insertOrThrow("tipotirada", null, valores);
			
			    valores.clear();
			    valores.put("nombre", "Serie FITA estándar");
			    valores.put("activo", 1);
			    valores.put("dist1", 50);
			    valores.put("dist2", 30);
			    valores.put("dist3", "");
				valores.put("dist4","");
			    valores.put("diana1", "122 cm.");
			    valores.put("diana2", "122 cm.");
		    	valores.put("numflechas", 36);
		    	valores.put("modalidad", "estandar");
			    db.insertOrThrow("tipotirada", null, valores);
			    
			    valores.clear();
			    valores.put("nombre", "Serie FITA sala 18 metros");
			    valores.put("activo", 1);
			    valores.put("dist1", 18);
			    valores.put("dist2", 18);
			    valores.put("dist3", "");
				valores.put("dist4","");
			    valores.put("diana1", "FITA 40cm. (triple)");
			    valores.put("diana2", "FITA 40cm. (triple)");
		    	valores.put("numflechas", 30);
		    	valores.put("modalidad", "recurvo");
			    db.insertOrThrow("tipotirada", null, valores);
			    
			    valores.clear();
			    valores.put("nombre", "Serie FITA sala 18 metros estándar");
			    valores.put("activo", 1);
			    valores.put("dist1", 18);
			    valores.put("dist2", 18);
			    valores.put("dist3", "");
				valores.put("dist4","");
			    valores.put("diana1", "80 cm. reducida");
			    valores.put("diana2", "80 cm. reducida");
		    	valores.put("numflechas", 30);
		    	valores.put("modalidad", "estandar");
			    db.insertOrThrow("tipotirada", null, valores);
			    
			    valores.clear();
			    valores.put("nombre", "Serie FITA sala 25 metros");
			    valores.put("activo", 1);
			    valores.put("dist1", 25);
			    valores.put("dist2", 25);
			    valores.put("dist3", "");
				valores.put("dist4","");
			    valores.put("diana1", "FITA 60cm. (triple)");
			    valores.put("diana2", "FITA 60cm. (triple)");
		    	valores.put("numflechas", 30);
		    	valores.put("modalidad", "recurvo");
			    db.insertOrThrow("tipotirada", null, valores);
			    
			    valores.clear();
			    valores.put("nombre", "Serie combinada FITA sala");
			    valores.put("activo", 1);
			    valores.put("dist1", 25);
			    valores.put("dist2", 25);
			    valores.put("dist3", 18);
				valores.put("dist4", 18);
			    valores.put("diana1", "FITA 60cm. (triple)");
			    valores.put("diana2", "FITA 60cm. (triple)");
			    valores.put("diana3", "FITA 40cm. (triple)");
			    valores.put("diana4", "FITA 40cm. (triple)");
		    	valores.put("numflechas", 30);
		    	valores.put("modalidad", "recurvo");
			    db.insertOrThrow("tipotirada", null, valores);
			
		    	//se comprueba si existe ya un registro de configuración (solo si es la primera vez este lo creará)
		    	cursorVersion = db.rawQuery("SELECT * FROM configuracion",null);
		        cursorVersion.moveToFirst();
		        // Reached only while seeding; an existing configuracion row is left as is, and a
		        // new one starts with both flags at 0.
		        if(cursorVersion.getCount()==0) {
			    	valores.clear();
				    valores.put("sincroauto", 0);
				    valores.put("solowifi", 0);
				    db.insertOrThrow("configuracion", null, valores);
		        }
		        cursorVersion.close();
	    	} catch(SQLException e){
				System.out.println("Registros ya insertados, se omite nueva inserción: " + e);
				return false;
			}
        }
		// Also returned when the stored version already matches and nothing was inserted.
		return true;
	}
	
	
	//se crea la tabla de tipos de tirada
	public boolean crearTablaTipoTirada() {
		String consulta="";
		try {
		// nombre is UNIQUE NOT NULL, which is what makes a second seeding of the same names throw
		// in insertRegistros; dist1, diana1 and numflechas are the other required columns.
		consulta="CREATE TABLE IF NOT EXISTS tipotirada (id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"activo INT," +
				"nombre TEXT UNIQUE NOT NULL," +
				"dist1 INT NOT NULL," +
				"dist2 INT  DEFAULT NULL," +
				"dist3 INT DEFAULT NULL," +
				"dist4 INT unsigned DEFAULT NULL," +
				"diana1 TEXT NOT NULL," +
				"diana2 TEXT DEFAULT NULL," +
				"diana3 TEXT DEFAULT NULL," +
				"diana4 TEXT DEFAULT NULL," +
				"numflechas INT NOT NULL," +
				"modalidad TEXT DEFAULT NULL" +
				");";
		db.execSQL(consulta);
		// Returns true when the statement runs, false after a logged SQLException.
		return true;
		} catch(SQLException e) {
			System.out.println("fallo en crear Tabla tipotirada SQLException: " + e);
		}
		
		return false;
	}
	
	//se crea la tabla de usuario
	public boolean crearTablaUsuario() {
		String consulta="";
		try {
		// No primary key or constraints, so the table can hold several rows; UsuarioContainer
		// reads only the first row its SELECT returns.
		consulta="CREATE TABLE IF NOT EXISTS usuario (id INTEGER," +
				"nombre TEXT," +
				"apellidos TEXT," +
				"mail TEXT," +
				"keyword TEXT ," +
				"fechanac TEXT," +
				"sexo TEXT," +
				"modalidad TEXT," +
				"pais INT," +
				"foto TEXT," +
				"tuestado TEXT," +
				"fechamod TEXT," +
				"nacional TEXT," +
				"regional TEXT" +
				");";
		db.execSQL(consulta);
		return true;
		} catch(SQLException e) {
			System.out.println("fallo en crearTablas SQLException: " + e);
		}
		return false;
	}
	
	
	//se crea la base de datos
	public boolean crearTablas() {
		String consulta="";
		try {
		// IF NOT EXISTS on every table lets this run on each start without touching existing data.
		consulta="CREATE TABLE IF NOT EXISTS versiones (version TEXT);"; 
		db.execSQL(consulta);
		
		//TABLA SESIONES
		consulta="CREATE TABLE IF NOT EXISTS sesiones (";
		consulta+="id INTEGER PRIMARY KEY AUTOINCREMENT,";
		consulta+="idremoto INTEGER DEFAULT '0',";
		consulta+="competicion INTEGER DEFAULT '0',";
		consulta+="nombre TEXT,";
		consulta+="usuario INTEGER,";
		consulta+="modalidad TEXT,";
		consulta+="fecha TEXT,";
		consulta+="hora TEXT,";
		consulta+="puntuacion INTEGER DEFAULT '0',";
		consulta+="tipotirada INTEGER,";
		consulta+="public INTEGER DEFAULT '0',";
		consulta+="sincro INTEGER DEFAULT '0',";
		consulta+="finalizada INTEGER DEFAULT '0',";
		consulta+="media NUMERIC DEFAULT '0',";
		consulta+="comentarios TEXT);";
		db.execSQL(consulta);
		//TABLA FOTOS
		consulta="CREATE TABLE IF NOT EXISTS fotos (";
		consulta+="id INTEGER PRIMARY KEY AUTOINCREMENT,";
		consulta+="nombre TEXT,";
		consulta+="ronda INT,";
		consulta+="sesion INTEGER);";
		db.execSQL(consulta);
		//TABLA RONDAS
		consulta="CREATE TABLE IF NOT EXISTS rondas (";
		consulta+="sesion INT,";
		consulta+="ronda INT,";
		consulta+="distancia INT,";
		consulta+="flecha1 TEXT DEFAULT 'M',";
		consulta+="flecha2 TEXT DEFAULT 'M',";
		consulta+="flecha3 TEXT DEFAULT 'M',";
		// The composite key allows one row per sesion, ronda and distancia; each flecha column
		// defaults to 'M' when not given.
		consulta+="PRIMARY KEY (sesion,ronda,distancia));";
		db.execSQL(consulta);
		
		// configuracion gets its single row from insertRegistros, not here.
		consulta="CREATE TABLE IF NOT EXISTS configuracion (sincroauto INT DEFAULT 0,solowifi INT DEFAULT 0);";
		db.execSQL(consulta);
		
		//se crean tabla de usuario
		crearTablaUsuario();
		
		// The result of crearTablaUsuario is ignored and it catches its own exceptions, so this
		// still returns true when only the usuario table fails.
		return true;
		} catch(SQLException e) {
			System.out.println("fallo en crearTablas SQLException: " + e);
		}
		
		return false;
	}
	
	
}
