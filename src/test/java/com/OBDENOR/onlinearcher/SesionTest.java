package com.OBDENOR.onlinearcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class SesionTest extends Prueba {

	@Test
	public void puntuaRondasOrdenadasYLasGuarda() {
		Sesion s = empezarSesion(entrarAlMenu());
		assertEquals("50 m.", texto(s, R.id.labelDistancia));
		tirar(s, "9", "X", "10");
		assertEquals("X", texto(s, R.id.p1));
		assertEquals("10", texto(s, R.id.p2));
		assertEquals("9", texto(s, R.id.p3));
		assertEquals("29", texto(s, R.id.suma1));
		tirar(s, "M", "5", "10");
		assertEquals("10", texto(s, R.id.p4));
		assertEquals("M", texto(s, R.id.p6));
		assertEquals("44", texto(s, R.id.sumatotal));
		assertEquals("44/60", texto(s, R.id.labelAcumulado));
		assertEquals("Media = 7.3", texto(s, R.id.labelMedia));
		assertEquals("X,10,9|10,5,M", uno("SELECT group_concat(flecha1||','||flecha2||','||flecha3, '|') FROM rondas ORDER BY ronda"));
		tirar(s, "7");
		assertEquals("M", texto(s, R.id.p6));

		s.findViewById(R.id.siguiente).performClick();
		assertEquals("3/12", texto(s, R.id.labelRonda));
		assertEquals("", texto(s, R.id.p1));
		s.findViewById(R.id.anterior).performClick();
		assertEquals("1/12", texto(s, R.id.labelRonda));
		assertEquals("X", texto(s, R.id.p1));
		assertFalse(s.findViewById(R.id.boton9).isEnabled());
	}

	@Test
	public void corrigeLaRondaActualYUnaPasada() {
		Sesion s = empezarSesion(entrarAlMenu());
		tirar(s, "8", "9");
		// sin ninguna ronda terminada la media sigue a 0
		s.findViewById(R.id.p1).performLongClick();
		tirar(s, "9");
		assertEquals("Media = 0.0", texto(s, R.id.labelMedia));
		tirar(s, "9", "8");
		// ronda 1 ya guardada: se corrige su segunda flecha
		s.findViewById(R.id.p2).performLongClick();
		tirar(s, "X");
		assertEquals("X", texto(s, R.id.p2));
		assertEquals("28", texto(s, R.id.suma1));
		assertEquals("9,X,9", uno("SELECT flecha1||','||flecha2||','||flecha3 FROM rondas WHERE ronda=1"));
		assertEquals("28/30", texto(s, R.id.labelAcumulado));
		// la casilla vacía no entra en corrección
		s.findViewById(R.id.p6).performLongClick();
		tirar(s, "7", "6");
		assertEquals("8", texto(s, R.id.p4));
		assertEquals("6", texto(s, R.id.p6));
		assertEquals("21", texto(s, R.id.suma2));

		// par pasado: rondas 1 y 2, se corrige la 2
		s.findViewById(R.id.siguiente).performClick();
		s.findViewById(R.id.anterior).performClick();
		s.findViewById(R.id.p5).performLongClick();
		tirar(s, "1");
		assertEquals("8,1,6", uno("SELECT flecha1||','||flecha2||','||flecha3 FROM rondas WHERE ronda=2"));
		assertEquals("43/60", texto(s, R.id.labelAcumulado));
		assertEquals("Media = 7.2", texto(s, R.id.labelMedia));
		assertFalse(s.findViewById(R.id.boton1).isEnabled());
	}

	/** Tira las 12 rondas de una distancia de 36 flechas, todas a 9-8-7, y pasa al resumen. */
	private Resumen tirarDistancia(Sesion s) {
		for (int r = 0; r < 12; r++) {
			tirar(s, "7", "9", "8");
			if (r % 2 == 1) {
				s.findViewById(R.id.siguiente).performClick();
			}
		}
		return abrir(s, Resumen.class);
	}

	@Test
	public void resumenPasaALaSiguienteDistanciaYTermina() {
		MenuPrincipal menu = entrarAlMenu();
		pulsarFila(menu, R.id.listViewMenu, 0);
		Selector selector = abrir(menu, Selector.class);
		elegir(selector.findViewById(R.id.tipoTirada), 6);
		selector.findViewById(R.id.buttonComenzar).performClick();
		Sesion s = abrir(selector, Sesion.class);
		Resumen r = tirarDistancia(s);
		assertEquals("288", texto(r, R.id.labelTotal));
		assertEquals("8.0", texto(r, R.id.labelMedia));
		assertEquals("50 metros", texto(r, R.id.labelDistancia));
		assertEquals(12, ((ListView) r.findViewById(R.id.listaFlechas)).getAdapter().getCount());
		assertTrue(r.findViewById(R.id.buttonSiguienteDistancia).isEnabled());
		// al girar el teléfono el resumen sigue en la misma distancia
		r = recrear(r);
		assertEquals("50 metros", texto(r, R.id.labelDistancia));
		assertTrue(r.findViewById(R.id.buttonSiguienteDistancia).isEnabled());

		r.findViewById(R.id.buttonSiguienteDistancia).performClick();
		Sesion s2 = abrir(r, Sesion.class);
		assertEquals("30 m.", texto(s2, R.id.labelDistancia));
		assertEquals("1/12", texto(s2, R.id.labelRonda));
		assertEquals("288/360", texto(s2, R.id.labelAcumuladoTotal));
		Resumen r2 = tirarDistancia(s2);
		assertEquals("576", texto(r2, R.id.labelAcumulada));
		ListView lista = r2.findViewById(R.id.listaFlechas);
		View fila = lista.getAdapter().getView(0, null, lista);
		assertEquals("Distancia 30 metros", ((TextView) fila.findViewById(R.id.labelTitulo)).getText().toString());
		assertFalse(r2.findViewById(R.id.buttonSiguienteDistancia).isEnabled());
		assertEquals("Terminar", texto(r2, R.id.botonTerminar));

		r2.findViewById(R.id.botonTerminar).performClick();
		assertTrue(r2.isFinishing());
		abrir(r2, MenuPrincipal.class);
		assertEquals("1|8|576|2", uno("SELECT finalizada||'|'||media||'|'||puntuacion||'|'||(SELECT max(distancia) FROM rondas) FROM sesiones"));
		pulsarFila(menu, R.id.listViewMenu, 1);
		assertEquals("No hay sesión de tiro en curso", toast());
	}

	@Test
	public void menuDeLaSesionCorregirFotoYDescartar() {
		MenuPrincipal menu = entrarAlMenu();
		Sesion s = empezarSesion(menu);
		tirar(s, "X", "X", "9");
		shadowOf(s).clickMenuItem(R.id.corregir);
		assertTrue(toast().startsWith("Para corregir"));

		// con la cámara cancelada no hay foto
		shadowOf(s).clickMenuItem(R.id.camara);
		shadowOf(s).receiveResult(shadowOf(s).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals("0", uno("SELECT count(*) FROM fotos"));
		shadowOf(s).clickMenuItem(R.id.camara);
		ShadowActivity.IntentForResult foto = shadowOf(s).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, foto.intent.getAction());
		shadowOf(s).receiveResult(foto.intent, Activity.RESULT_OK, new Intent());
		assertEquals("2", uno("SELECT ronda FROM fotos WHERE nombre LIKE 'OA_%.PNG'"));

		shadowOf(s).clickMenuItem(R.id.descartar);
		responderDialogo(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("1", uno("SELECT count(*) FROM sesiones"));
		shadowOf(s).clickMenuItem(R.id.descartar);
		si();
		assertEquals("0", uno("SELECT count(*) FROM sesiones"));
		assertEquals("0", uno("SELECT count(*) FROM rondas"));
		Sesion nueva = empezarSesion(abrir(s, MenuPrincipal.class));
		assertEquals("Media = 0.0", texto(nueva, R.id.labelMedia));
		assertEquals("0", uno("SELECT media FROM sesiones"));
	}

	@Test
	public void salirPreguntaYGuardaLaSesionParaContinuar() {
		MenuPrincipal menu = entrarAlMenu();
		Sesion s = empezarSesion(menu);
		tirar(s, "X", "X", "9", "8");
		s.onBackPressed();
		si();
		assertTrue(s.isFinishing());
		abrir(s, MenuPrincipal.class);
		assertEquals("29|9.7", uno("SELECT puntuacion||'|'||media FROM sesiones WHERE fecha=date('now','localtime') AND hora<>''"));

		pulsarFila(menu, R.id.listViewMenu, 1);
		Sesion otra = abrir(menu, Sesion.class);
		assertEquals("X", texto(otra, R.id.p1));
		assertEquals("2/12", texto(otra, R.id.labelRonda));
	}
}
