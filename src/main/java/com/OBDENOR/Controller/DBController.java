/*
 * Wraps an open SQLiteDatabase with helpers for raw SQL, insert, update and delete, and loads or
 * saves a shooting session through the TiradaContainer singleton. cargarContenedorSesion reads the
 * session, its tipotirada row and then its rounds to set the next round, distance, partial score
 * and average. updateContenedorSesion writes the date, time, total score and average back.
 * datosTirada is static, so every instance shares one container, and the cursor field is reused by
 * each query in turn.
 */
package com.OBDENOR.Controller;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.OBDENOR.Data.DataBaseData;

public class DBController
{
    private SQLiteDatabase db;
    private Cursor cursor;
    private static TiradaContainer datosTirada;


    public DBController ( SQLiteDatabase dataBase )
    {
        db           = dataBase;
        datosTirada  = TiradaContainer.getInstance();
    }
    
    public boolean isOpen()
    {
        return db.isOpen();
    }

    public void close()
    {
        db.close();
    }
    
    public void execSQL( String sql )
    {
        db.execSQL( sql );
    }

    public Cursor select(String sql )
    {
        return db.rawQuery(sql, null);
    }

    /**
     * insertOrThrow returns the new row id; an SQLException is logged and turned into -1, so
     * callers test for -1 instead of catching.
     */
    public long insert( String tabla, ContentValues valores )
    {
        long resultado;
        try
        {
            resultado= db.insertOrThrow(tabla, null, valores );
        }
        catch( SQLException e )
        {
            System.out.println("Fallo en inserción, excepcion: " + e);
            resultado=-1;
        }
    	return resultado;
    }
    
    /**
     * Returns true whenever no SQLException is thrown, even if the where clause matched no rows,
     * because the row count from db.update is discarded.
     */
    public boolean update( String tabla, ContentValues valores, String where, String[] whereArgs )
    {
        boolean resultado;
        try
        {
            db.update( tabla, valores, where, whereArgs );
            System.out.println("Update en la BD, tabla " + tabla );
            resultado=true;
        }
        catch( SQLException e )
        {
            System.out.println("Fallo en inserción, excepcion: " + e);
            resultado=false;
        }
        return resultado;
    }
    
    // Metodo para rellenar el contenedor de Sesion de tirada,
    // Para conocer los datos que componen una sesion.
    public void cargarContenedorSesion( int idSesion )
    {
        // A sesiones row with this id must exist, because its columns are read right after
        // moveToFirst. tipotirada is stored before the next query because that query's id comes
        // from getTipoTirada.
        cursor = db.rawQuery( "SELECT id, nombre, puntuacion, modalidad, tipotirada FROM sesiones WHERE id="
                             + idSesion + ";", null);
        cursor.moveToFirst(); // nos posicinamos en el primer elemento
        
        //Cargar el contenedor de la tirada
        datosTirada.setIdSesion ( cursor.getInt(0) );
        datosTirada.setNombre   ( cursor.getString(1) );
    	datosTirada.setModalidad( cursor.getString(3) );
    	datosTirada.setTipoTirada(cursor.getInt( 4));
        datosTirada.setAcumuladoTotal(cursor.getInt(2));
        cursor.close();

    	cursor = db.rawQuery( "SELECT dist1, dist2, dist3, dist4, diana1, diana2, diana3, diana4, numflechas FROM tipotirada WHERE id="
    	                      + datosTirada.getTipoTirada() + ";", null);
    	cursor.moveToFirst(); // nos posicinamos en el primer elemento
    	
    	datosTirada.setDistancia1( cursor.getString(0) );
    	if( !cursor.getString(1).isEmpty() )
    		datosTirada.setDistancia2( cursor.getString(1) );
    	else datosTirada.setDistancia2( "" );
    	
    	if( !cursor.getString(2).isEmpty() )
    		datosTirada.setDistancia3( cursor.getString(2) );
    	else datosTirada.setDistancia3( "" );
    	
    	if( !cursor.getString(3).isEmpty() )
    		datosTirada.setDistancia4( cursor.getString(3) );
    	else datosTirada.setDistancia4( "" );
    	
    	datosTirada.setDiana1( cursor.getString(4) );
    	datosTirada.setDiana2( cursor.getString(5) );
    	datosTirada.setDiana3( cursor.getString(6) );
    	datosTirada.setDiana4( cursor.getString(7) );
    	datosTirada.setFlechas( cursor.getInt(8) );
    	cursor.close();
    	
    	//Calcular la media y el acumulado parcial.
    	cursor = db.rawQuery( "SELECT ronda, distancia, flecha1, flecha2, flecha3 FROM rondas WHERE sesion="
    	                    + idSesion + " ORDER By distancia DESC, ronda DESC;", null);
    	// Sorting by distancia and then ronda, both descending, puts the latest round of the
    	// highest distance first, which is where the session stopped.
    	cursor.moveToFirst(); // Nos posicinamos en la última ronda
    	if( cursor.getCount()>0 )
    	{
    		int ronda=cursor.getInt(0);
    		// Gives rounds per distance at three arrows per round, using integer division: 36
    		// arrows gives 12 rounds, and a last ronda of 12 moves on to the next distance.
    		int rondasTotales=datosTirada.getFlechas()/3;
    		float media=0;
    		int acumuladoParcial=0;
    		// Si el número de rondas es menor al total, cargar la siguiente.
    		if( ronda < rondasTotales )
    		{
    			datosTirada.setRonda( ronda+1);
    			datosTirada.setIdDistancia(cursor.getInt(1));
    			// Sumar las flechas de las rondas de la distancia actual
    			while( !cursor.isAfterLast() && cursor.getInt(1) == datosTirada.getIdDistancia() )
    			{
    				// Adds the three arrows of each row of the current distance and stops at the
    				// first row of a lower distance, thanks to the descending sort.
    				acumuladoParcial+=dameValor(cursor.getString(2));
    				acumuladoParcial+=dameValor(cursor.getString(3));
    				acumuladoParcial+=dameValor(cursor.getString(4));
    				cursor.moveToNext();
    			}
    			// Gives the average per arrow, assuming rounds 1 to ronda are all stored: ronda 4
    			// with arrows summing 100 gives 100/12, about 8.33.
    			media = acumuladoParcial/ (float) (ronda*3);
    		}
    		else
    		{
    			//Si se han rellenado todas las rondas, cargar la primera ronda de la siguiente distancia.
    			datosTirada.setRonda( 1 );
    			// On a new distance, media and acumuladoParcial keep their initial 0, so the
    			// shared assignments below reset both.
    			datosTirada.setIdDistancia(cursor.getInt(1)+1);
    		}
    		datosTirada.setMedia(media);
    		datosTirada.setAcumulado(acumuladoParcial);
    	}
    	else
    	{
    		datosTirada.setRonda( 1 );
    		datosTirada.setIdDistancia( 1 );
    		datosTirada.setMedia( 0 );
    		datosTirada.setAcumulado( 0 );
    	}
    	cursor.close();
    }
    
    // Metodo para actualizar una sesion de la bb.dd
    // cuyo id se pasa por argumento.
    public void updateContenedorSesion( int idSesion )
    {
        FechasController fecha = new FechasController();
        ContentValues valores= new ContentValues();
            valores.put("fecha",       fecha.getDBDate() );
            valores.put("hora",        fecha.getTime() );
            valores.put("puntuacion",  datosTirada.getAcumuladoTotal());
            // Formats with one decimal in the default locale, so 8.333 is stored as 8.3 and the
            // decimal separator follows the device.
            String m=String.format("%.01f",datosTirada.getMedia());
            valores.put("media",       m);
        try
        {
            String[] whereArgs= { Integer.toString( idSesion )};
            db.update( "sesiones",valores, "id=?", whereArgs );
            System.out.println("Update en la BD, tabla sesiones, id = " + idSesion  );
        }
        catch( SQLException e )
        {
            System.out.println("Fallo en update, excepcion: " + e);
        }
    }
    
    
	public boolean borrarRegistroPuntuacion(int idSesion ) 
	{
		boolean resultado=true;
    	try 
    	{
    		String[] whereArgs= { Integer.toString( idSesion ) };
	        // Deletes rounds, then the session row, then its photos; an SQLException in one delete
	        // skips the later ones and returns false.
	        db.delete( "rondas", "sesion = ?", whereArgs);
	        db.delete("sesiones", "id = ?", whereArgs);	 
	        db.delete("fotos", "sesion = ?", whereArgs);	
	    } 
	    catch( SQLException e ) 
	    {
	    	System.out.println("fallo en el borrado en la BD excepción: "+e );
	      resultado=false;
	    }
	    return resultado;
	}
	
    public int dameValor( CharSequence texto )
    {
    	String numero=texto.toString();
        int resultado;
        
        // Converts one arrow's text to points: X and 10 both score 10, the digits 1 to 9 score
        // their own value, and any other text scores 0; texto must not be null.
        if( numero.equals("X") || numero.equals("10") )
        resultado=10;
        else if(numero.equals("9")) resultado= 9;
        else if(numero.equals("8")) resultado=8;
        else if(numero.equals("7")) resultado=7;
        else if(numero.equals("6")) resultado=6;
        else if(numero.equals("5")) resultado=5;
        else if(numero.equals("4")) resultado=4;
        else if(numero.equals("3")) resultado=3;
        else if(numero.equals("2")) resultado=2;
        else if(numero.equals("1")) resultado=1;
        else resultado=0;
        
    	return resultado;
    }

	public void vaciarTabla(DataBaseData dbd, String tabla ) 
	{
    	// Places the table name into the SQL text exactly as passed, then calls crearTablaUsuario
    	// on dbd after the drop.
    	db.execSQL("DROP TABLE " + tabla );
		dbd.crearTablaUsuario();
	}
    

}
