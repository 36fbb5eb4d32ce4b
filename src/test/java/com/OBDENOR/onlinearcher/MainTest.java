/*
 * Launches Main on its own under Robolectric and checks that the first start creates and seeds the
 * DB_Arco database and shows an empty login form. The test does not extend Prueba, so it opens the
 * database by name and queries it directly.
 */
package com.OBDENOR.onlinearcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Test
	public void abreElFormularioYCreaLaBaseDeDatos() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();

		SQLiteDatabase db = main.openOrCreateDatabase("DB_Arco", 0, null);
		Cursor c = db.rawQuery("SELECT count(*) FROM tipotirada", null);
		c.moveToFirst();
		// Ten built-in session types are seeded, which is why a type saved later gets id 11.
		assertEquals(10, c.getInt(0));
		c = db.rawQuery("SELECT version FROM versiones", null);
		c.moveToFirst();
		assertEquals("1.0", c.getString(0));
		// The IN list names each of the five tables once, so a count of 5 means all of them exist.
		c = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name IN "
				+ "('sesiones','fotos','rondas','configuracion','usuario')", null);
		c.moveToFirst();
		assertEquals(5, c.getInt(0));

		TextView login = main.findViewById(R.id.textoLogin);
		assertTrue(login.isEnabled());
		assertEquals(View.VISIBLE, main.findViewById(R.id.textoPass).getVisibility());
		assertEquals("Entrar", ((TextView) main.findViewById(R.id.buttonEntrar)).getText().toString());
	}
}
