/*
 * Drives the main menu and the screens it opens, using Prueba's helpers to log in, tap rows and
 * catch the next started activity. Row positions are fixed: 0 opens Selector, 1 continues a
 * session in progress, 2 opens the history, 5 the settings, and so on. The Selector test also
 * reads the tipotirada table directly after saving a custom type.
 */
package com.OBDENOR.onlinearcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;

public class MenuTest extends Prueba {

	@Test
	public void cadaFilaAbreSuPantalla() {
		MenuPrincipal menu = entrarAlMenu();
		// null marks row 1, which starts nothing and shows a toast when no session is in progress.
		Class<?>[] pantallas = { Selector.class, null, Historial.class, Amigos.class, Perfil.class, Configuracion.class, Acercade.class };
		for (int fila = 0; fila < 7; fila++) {
			pulsarFila(menu, R.id.listViewMenu, fila);
			if (pantallas[fila] == null) {
				assertEquals("No hay sesión de tiro en curso", toast());
				assertEquals(null, shadowOf(menu).getNextStartedActivity());
			} else {
				android.app.Activity a = abrir(menu, (Class) pantallas[fila]);
				// Each opened screen must build its options menu and return true.
				assertTrue(a.onCreateOptionsMenu(new RoboMenu(a)));
			}
		}
	}

	@Test
	public void selectorMuestraLosTiposGuardaUnoNuevoYComienzaConEl() {
		MenuPrincipal menu = entrarAlMenu();
		pulsarFila(menu, R.id.listViewMenu, 0);
		Selector s = abrir(menu, Selector.class);
		Spinner tipo = s.findViewById(R.id.tipoTirada);
		assertEquals("Serie Calif. Compuesto", tipo.getSelectedItem());
		assertEquals("50", ((TextView) s.findViewById(R.id.cajaDistancia1)).getText().toString());
		assertFalse(s.findViewById(R.id.cajaDistancia1).isEnabled());
		assertTrue(s.findViewById(R.id.buttonComenzar).isEnabled());
		// Item 0 of the type spinner unlocks the fields for a new type and disables Comenzar until
		// one is saved.
		elegir(tipo, 0);
		assertTrue(s.findViewById(R.id.cajaDistancia1).isEnabled());
		assertFalse(s.findViewById(R.id.buttonComenzar).isEnabled());
		((TextView) s.findViewById(R.id.textoNombre)).setText("");
		s.findViewById(R.id.buttonGuardar).performClick();
		assertEquals(s.getString(R.string.toastFalloGuardarTipoSesion), toast());
		// Calling viewPuntuacion directly while the new-type entry is selected must refuse to
		// start.
		s.viewPuntuacion(null);
		assertEquals(s.getString(R.string.toastFalloComienzoSesion), toast());

		((TextView) s.findViewById(R.id.textoNombre)).setText("Sala propia");
		((TextView) s.findViewById(R.id.cajaDistancia1)).setText("18");
		((TextView) s.findViewById(R.id.cajaDistancia2)).setText("");
		s.findViewById(R.id.radio30).performClick();
		s.findViewById(R.id.buttonGuardar).performClick();
		assertEquals("Sala propia", tipo.getSelectedItem());
		assertFalse(s.findViewById(R.id.cajaDistancia1).isEnabled());
		// The type is saved as id 11, after the ten seeded types, with 30 arrows, distance 18 and
		// an empty second distance.
		assertEquals("11|30|18|", uno("SELECT id||'|'||numflechas||'|'||dist1||'|'||dist2 FROM tipotirada WHERE nombre='Sala propia'"));

		elegir(tipo, 0);
		((TextView) s.findViewById(R.id.textoNombre)).setText("Sala propia");
		((TextView) s.findViewById(R.id.cajaDistancia1)).setText("25");
		s.findViewById(R.id.buttonGuardar).performClick();
		assertTrue(toast().startsWith("El nombre de la sesión ya existe"));
		// A duplicate name is refused, and the type count stays at 11.
		assertEquals("11", uno("SELECT count(*) FROM tipotirada"));

		elegir(tipo, 1);
		// New types appear at position 1, straight after the new-type entry.
		assertEquals("Sala propia", tipo.getSelectedItem());
		s.findViewById(R.id.buttonComenzar).performClick();
		Sesion sesion = abrir(s, Sesion.class);
		assertEquals("18 m.", texto(sesion, R.id.labelDistancia));
		// 30 arrows at three per round gives 10 rounds, hence 1/10.
		assertEquals("1/10", texto(sesion, R.id.labelRonda));
		assertEquals("7|11|Sala propia", uno("SELECT usuario||'|'||tipotirada||'|'||nombre FROM sesiones"));
	}

	@Test
	public void configuracionGuardaLasOpcionesYSoloWifiCortaLaRed() {
		MenuPrincipal menu = entrarAlMenu();
		pulsarFila(menu, R.id.listViewMenu, 5);
		Configuracion c = abrir(menu, Configuracion.class);
		c.findViewById(R.id.botonSoloWifi).performClick();
		c.findViewById(R.id.botonSincroAuto).performClick();
		assertTrue(((ToggleButton) c.findViewById(R.id.botonSoloWifi)).isChecked());
		pausar(c);
		// Both toggles are written to the database when the screen pauses.
		assertEquals("1|1", uno("SELECT solowifi||'|'||sincroauto FROM configuracion"));

		pulsarFila(volver(menu), R.id.listViewMenu, 2);
		Historial h = abrir(menu, Historial.class);
		h.findViewById(R.id.botonDescargar).performClick();
		// With solo-wifi on, the history download is refused with the wifi error.
		assertEquals(h.getString(R.string.toastErrorWifi), toast());
	}

	@Test
	public void laOpcionDeMainAbreLaConfiguracion() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.configuracion);
		abrir(main, Configuracion.class);
	}
}
