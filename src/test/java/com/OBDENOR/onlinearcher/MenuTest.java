package com.OBDENOR.onlinearcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

public class MenuTest extends Prueba {

	@Test
	public void cadaFilaAbreSuPantalla() {
		MenuPrincipal menu = entrarAlMenu();
		Class<?>[] pantallas = { Selector.class, null, Historial.class, Amigos.class, Perfil.class, Configuracion.class, Acercade.class };
		for (int fila = 0; fila < 7; fila++) {
			pulsarFila(menu, R.id.listViewMenu, fila);
			if (pantallas[fila] == null) {
				assertEquals("No hay sesión de tiro en curso", toast());
				assertEquals(null, shadowOf(menu).getNextStartedActivity());
			} else {
				abrir(menu, (Class) pantallas[fila]);
			}
		}
	}

	@Test
	public void selectorRellenaYBloqueaUnTipoGuardado() {
		MenuPrincipal menu = entrarAlMenu();
		pulsarFila(menu, R.id.listViewMenu, 0);
		Selector s = abrir(menu, Selector.class);
		Spinner tipo = s.findViewById(R.id.tipoTirada);
		assertEquals("Serie Calif. Compuesto", tipo.getSelectedItem());
		assertEquals("Serie Calif. Compuesto", ((TextView) s.findViewById(R.id.textoNombre)).getText().toString());
		assertEquals("50", ((TextView) s.findViewById(R.id.cajaDistancia1)).getText().toString());
		assertFalse(s.findViewById(R.id.cajaDistancia1).isEnabled());
		assertTrue(s.findViewById(R.id.buttonComenzar).isEnabled());
	}
}
