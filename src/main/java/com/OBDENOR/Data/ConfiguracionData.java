package com.OBDENOR.Data;

import android.database.Cursor;

import com.OBDENOR.Controller.DBController;

public class ConfiguracionData {
	private static ConfiguracionData instance = null;
	private boolean soloWifi,sincroAuto;
	
	// constructor
	private ConfiguracionData(DBController db) { 
		// Both flags stay false when the configuracion table has no row.
		soloWifi=false;
		sincroAuto=false;
		//obtenemos los parametros de configuración de la base de datos
		Cursor cursorUsuario = db.select("SELECT solowifi,sincroauto FROM configuracion");
        cursorUsuario.moveToFirst();
        if(cursorUsuario.getCount()!=0) {
        	//si existe un registro de configuración se leen sus valores
        	if(cursorUsuario.getInt(0)==1) {
        		soloWifi=true;
        	}
        	if(cursorUsuario.getInt(1)==1) {
        		sincroAuto=true;
        	}
        }
        
        cursorUsuario.close();
	}
	
	// devuelve una instancia de la clase
	public static ConfiguracionData getInstance(DBController db) {
		// Loaded once and cached. Setters change memory only, not the table.
		if(instance == null) {
			instance = new ConfiguracionData(db);
		} 
		return instance;
	}

	public boolean isSoloWifi() {
		return soloWifi;
	}

	public void setSoloWifi(boolean soloWifi) {
		this.soloWifi = soloWifi;
	}

	public boolean isSincroAuto() {
		return sincroAuto;
	}

	public void setSincroAuto(boolean sincroAuto) {
		this.sincroAuto = sincroAuto;
	}
}
