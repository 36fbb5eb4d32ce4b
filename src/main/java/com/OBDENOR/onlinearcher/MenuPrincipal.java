/*
 * Shows the app's main menu as a list of rows built from string and icon resources, separated by a
 * gradient divider, and opens a different activity for the row position tapped. The shared
 * TiradaContainer instance is consulted only when the score row is chosen, so that screen opens
 * only while its session id is not -1.
 */
package com.OBDENOR.onlinearcher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.OBDENOR.Adapters.MenuAdapter;
import com.OBDENOR.Controller.TiradaContainer;

public class MenuPrincipal extends Activity {

	private ListView menu;
	private MenuAdapter adapter;
	// --- ID key para comunicacion intent---
	public final static String SESSION_ID = "PFC.socialarchery.ID";
	// id tirada
	private TiradaContainer datosTirada;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);

		menu = findViewById(R.id.listViewMenu);
		inicializarListado();
		datosTirada = TiradaContainer.getInstance();

	}

	// ---------------
	// CONFIGURACIÓN
	// ---------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_menu, menu);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void inicializarListado() {
		// The seven colours fade from transparent at both ends through dark grey to plain grey in
		// the middle, so the one-pixel divider is strongest at the centre and fades out at the
		// sides.
		int[] colors = new int[7];
		colors[0] = Color.TRANSPARENT;
		colors[1] = 0xFF222222;
		colors[2] = Color.DKGRAY;
		colors[3] = Color.GRAY;
		colors[4] = Color.DKGRAY;
		colors[5] = 0xFF222222;
		colors[6] = Color.TRANSPARENT;
		GradientDrawable gd = new GradientDrawable(
				GradientDrawable.Orientation.LEFT_RIGHT, colors);
		menu.setDivider(gd);
		menu.setDividerHeight(1);
		// The switch below maps click positions 0 to 6 to screens, so the order of rows in these
		// resource arrays decides which screen each row opens.
		adapter = new MenuAdapter(this,
				getResources().getStringArray(R.array.menu),
				getResources().getStringArray(R.array.menuDchaArriba),
				getResources().getStringArray(R.array.menuIzqAbajo),
				getResources().getStringArray(R.array.menuDchaAbajo),
				getResources().obtainTypedArray(R.array.srcIconos));

		menu.setAdapter(adapter);
		menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {

				// A position outside 0 to 6 matches no case, so the tap does nothing.
				switch (pos) {
				case 0:
					goToSelector();
					break;
				case 1:
					goToPuntuacion();
					break;
				case 2:
					goToHistorial();
					break;
				case 3:
					goToAmigos();
					break;
				case 4:
					goToPerfil();
					break;
				case 5:
					goToConfiguracion();
					break;
				case 6:
					goToAcerca();
					break;

				}
			}
		});
	}

	private void goToSelector() {

		Intent i = new Intent(this, Selector.class);
		startActivity(i);
	}

	private void goToHistorial() {

		Intent i = new Intent(this, Historial.class);
		startActivity(i);

	}

	public void goToPuntuacion() {
		// A session id of -1 means no shooting session is in progress; any other value, for
		// example 5, opens the scoring screen, while -1 only shows the toast.
		if (datosTirada.getIdSesion() != -1) {
			Intent i = new Intent(this, Sesion.class);
			startActivity(i);
		} else {
			Toast toast1 = Toast.makeText(getApplicationContext(),
					"No hay sesión de tiro en curso", Toast.LENGTH_SHORT);
			toast1.show();
		}
	}

	private void goToAmigos() {

		Intent i = new Intent(this, Amigos.class);
		startActivity(i);

	}

	private void goToPerfil() {

		Intent i = new Intent(this, Perfil.class);
		startActivity(i);

	}

	private void goToConfiguracion() {

		Intent i = new Intent(this, Configuracion.class);
		startActivity(i);

	}

	private void goToAcerca() {

		Intent i = new Intent(this, Acercade.class);
		startActivity(i);

	}
}
