package com.OBDENOR.onlinearcher;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Arranca la app: construye Main, la actividad lanzadora, en Robolectric e imprime lo que muestra
 * su pantalla. No entra en la batería de pruebas normal (ver README).
 */
@RunWith(RobolectricTestRunner.class)
public class Arrancar {

	@Test
	public void arrancar() {
		// sin los avisos de cursores sin cerrar, para que se lea la pantalla
		dalvik.system.CloseGuard.setEnabled(false);
		Activity main = Robolectric.buildActivity(Main.class).setup().get();
		System.out.println("== " + main.getTitle() + " ==");
		imprimir(main.getWindow().getDecorView());
	}

	private void imprimir(View vista) {
		if (vista instanceof TextView && vista.getVisibility() == View.VISIBLE) {
			TextView t = (TextView) vista;
			System.out.println(vista.getClass().getSimpleName() + ": "
					+ (t.getText().length() > 0 ? t.getText() : "[" + t.getHint() + "]"));
		}
		if (vista instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
				imprimir(((ViewGroup) vista).getChildAt(i));
			}
		}
	}
}
