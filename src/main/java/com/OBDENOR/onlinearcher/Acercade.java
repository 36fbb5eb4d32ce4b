/*
 * Shows the about layout and inflates its options menu; returning true tells Android to display
 * that menu.
 */
package com.OBDENOR.onlinearcher;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

/**
 * Pantalla "Acerca de": nombre de la aplicación y versión.
 */
public class Acercade extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_acercade);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_acercade, menu);
		return true;
	}
}
