/*
 * Settings screen with two toggles, automatic sync and Wi-Fi only. It loads their state from the
 * shared ConfiguracionData object, flips that object's flags on each click, and on pause writes
 * both flags to the configuracion table if any click happened.
 */
package com.OBDENOR.onlinearcher;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ToggleButton;

import com.OBDENOR.Controller.DBController;
import com.OBDENOR.Data.ConfiguracionData;

public class Configuracion extends Activity {
	
	private ToggleButton sincroAuto;
	private ToggleButton soloWifi;
	
	private ConfiguracionData config;

	/**
	 * Set by either click handler; onPause writes to the database only when it is true, so leaving
	 * without clicking writes nothing.
	 */
	private boolean cambios; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_configuracion);
		cambios = false;
		// Must be assigned before cargarValores, which reads its flags.
		config = ConfiguracionData.getInstance(null);
		setConectores();
		cargarValores();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_configuracion, menu);
		return true;
	}

	/** Conectores a lo elementos de la vista */
	private void setConectores() {
		soloWifi = findViewById(R.id.botonSoloWifi);
		sincroAuto = findViewById(R.id.botonSincroAuto);
	}

	/** Cargamos los valores para mostrar en la vista según lo establecido en la tabla de 
	 * 	configuración.
	 */
	private void cargarValores(){
		if(config.isSincroAuto()){
			sincroAuto.setChecked(true);
		}else{
			sincroAuto.setChecked(false);
		}
		
		if(config.isSoloWifi()){
			soloWifi.setChecked(true);
		}else{
			soloWifi.setChecked(false);
		}
	}
	
	public void clickSincroAuto(View vista){
		cambios = true;
		// The new state comes from the stored flag, not the button, so each click inverts the flag
		// and forces the button to match it.
		if(config.isSincroAuto()){	
			config.setSincroAuto(false);
			sincroAuto.setChecked(false);
		}else{
			config.setSincroAuto(true);
			sincroAuto.setChecked(true);
		}
	}
	
	public void clickSoloWifi(View vista){
		cambios = true;
		if(config.isSoloWifi()){	
			config.setSoloWifi(false);
			soloWifi.setChecked(false);
		}else{
			config.setSoloWifi(true);
			soloWifi.setChecked(true);
		}
	}
	
	@Override
	public void onPause(){
		super.onPause();
		if(cambios){
			DBController db = new DBController(openOrCreateDatabase("DB_Arco",SQLiteDatabase.CREATE_IF_NECESSARY, null));
			// Flags are stored as integers: sync on and Wi-Fi off gives sincroauto=1 and
			// solowifi=0.
			int sw = 0, sa = 0;
			if(config.isSincroAuto())
				sa = 1;
			if(config.isSoloWifi())
				sw = 1;
			ContentValues rs = new ContentValues();
			rs.put("solowifi", sw);
			rs.put("sincroauto", sa);
			
			// With no where clause, every row of configuracion gets both values.
			db.update("configuracion", rs, null, null);
			db.close();
		}
	}
}
