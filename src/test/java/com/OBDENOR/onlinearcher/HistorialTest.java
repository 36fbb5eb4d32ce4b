/*
 * Exercises the history list, the session detail and the Excel export under Robolectric. Sessions
 * are played with Prueba's helpers, and then both the screens and the sesiones and rondas tables
 * are checked. X scores 10 and M scores 0, which is how every expected sum below is worked out.
 */
package com.OBDENOR.onlinearcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.OBDENOR.Controller.FechasController;

import java.io.File;
import java.io.FileInputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Test;

public class HistorialTest extends Prueba {

	@Test
	public void historialListaLasSesionesYAbreElDetalle() {
		MenuPrincipal menu = entrarAlMenu();
		jugarSesion(menu, new String[] { "9", "9", "9" });
		// In the second session, X,10,8 gives 28 and M,7,9 gives 16, so it scores 44 points over
		// six arrows.
		jugarSesion(menu, new String[] { "X", "10", "8" }, new String[] { "M", "7", "9" });
		Historial h = abrirHistorial(menu);
		ListView lista = h.findViewById(R.id.listViewHistorial);
		assertEquals(2, lista.getAdapter().getCount());
		// Row 0 is the 44-point session, the one played last; nothing was sent, so it shows the
		// not-uploaded icon.
		View fila = lista.getAdapter().getView(0, null, lista);
		assertEquals("44", ((android.widget.TextView) fila.findViewById(R.id.labelPuntos)).getText().toString());
		assertEquals(R.drawable.icononoupload,
				shadowOf(((ImageView) fila.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
		// The download button appears only while the history is empty, as the third test shows.
		assertEquals(View.GONE, h.findViewById(R.id.botonDescargar).getVisibility());

		pulsarFila(h, R.id.listViewHistorial, 0);
		Detalle d = abrir(h, Detalle.class);
		String hoy = new FechasController().getDate(new FechasController().getDBDate());
		assertTrue(texto(d, R.id.labelFechaHora).startsWith(hoy + " ("));
		assertEquals("Serie Calif. Compuesto", texto(d, R.id.labelTipoSesion));
		assertEquals("44", texto(d, R.id.labelPuntos));
		// 44 / 6 = 7.33, shown rounded to one decimal.
		assertEquals("Media = 7.3", texto(d, R.id.labelMedia));
		assertEquals("compuesto", texto(d, R.id.labelModalidad));
		ListView flechas = d.findViewById(R.id.listaFlechas);
		assertEquals(2, flechas.getAdapter().getCount());
		// The flechas list has two entries; the one at position 1 carries the running total 44.
		View ronda = flechas.getAdapter().getView(1, null, flechas);
		assertEquals("44", ((android.widget.TextView) ronda.findViewById(R.id.labelSumaTotal)).getText().toString());
	}

	@Test
	public void detalleContinuaLaSesionDondeSeQuedoYNoUnaTerminada() {
		MenuPrincipal menu = entrarAlMenu();
		// 28 + 16 + 15 = 59 after three rounds, out of 3 × 3 × 10 = 90 possible.
		jugarSesion(menu, new String[] { "X", "10", "8" }, new String[] { "M", "7", "9" }, new String[] { "5", "5", "5" });
		Historial h = abrirHistorial(menu);
		pulsarFila(h, R.id.listViewHistorial, 0);
		Detalle d = abrir(h, Detalle.class);
		shadowOf(d).clickMenuItem(R.id.menu_continuar);
		Sesion s = abrir(d, Sesion.class);
		// Continuing resumes at round 4 of 12, with round 3's 5,5,5 still on screen.
		assertEquals("4/12", texto(s, R.id.labelRonda));
		assertEquals("5", texto(s, R.id.p1));
		assertEquals("59/90", texto(s, R.id.labelAcumuladoTotal));
		assertEquals("15", texto(s, R.id.suma1));
		tirar(s, "X", "8", "8");
		assertEquals("15", texto(s, R.id.suma1));
		// X,8,8 adds 26, so the two rounds on screen sum to 15 + 26 = 41, while round 3 keeps its
		// own 15.
		assertEquals("41", texto(s, R.id.sumatotal));

		// A finished session must be refused, even from a detail screen that was opened before it
		// was marked finished.
		bd().execSQL("UPDATE sesiones SET finalizada=1");
		volver(d);
		shadowOf(d).clickMenuItem(R.id.menu_continuar);
		assertTrue(toast().startsWith("No se puede continuar"));
		shadowOf(d).clickMenuItem(R.id.menu_eliminar);
		si();
		assertTrue(d.isFinishing());
		// Deleting from the detail removes the session and its rounds, and the main menu then
		// finds nothing to continue.
		assertEquals("0|0", uno("SELECT count(*)||'|'||(SELECT count(*) FROM rondas) FROM sesiones"));
		pulsarFila(volver(menu), R.id.listViewMenu, 1);
		assertEquals("No hay sesión de tiro en curso", toast());
	}

	@Test
	public void borrarPideConfirmacionYYaNoSeOfreceContinuar() {
		MenuPrincipal menu = entrarAlMenu();
		Sesion s = empezarSesion(menu);
		tirar(s, "9", "9", "9");
		pausar(s);
		Historial h = abrirHistorial(menu);
		menuContextual(h, R.id.listViewHistorial, R.id.eliminar);
		// Cancelling the confirmation keeps the session; only the positive answer deletes it.
		responderDialogo(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("1", uno("SELECT count(*) FROM sesiones"));
		menuContextual(h, R.id.listViewHistorial, R.id.eliminar);
		si();
		assertEquals("0", uno("SELECT count(*) FROM rondas"));
		assertEquals(View.VISIBLE, h.findViewById(R.id.labelHistorialVacio).getVisibility());
		assertEquals(View.VISIBLE, h.findViewById(R.id.botonDescargar).getVisibility());
		pulsarFila(volver(menu), R.id.listViewMenu, 1);
		assertEquals("No hay sesión de tiro en curso", toast());
	}

	@Test
	public void excelEscribeUnaFilaPorRondaYElTotalDeCadaDistancia() throws Exception {
		MenuPrincipal menu = entrarAlMenu();
		// Thirteen rounds of X,9,M score 19 each, except round 2, set to 10,10,9 for 29, so the
		// export spills into a second distance.
		String[][] rondas = new String[13][];
		for (int r = 0; r < 13; r++) {
			rondas[r] = new String[] { "X", "9", "M" };
		}
		rondas[1] = new String[] { "10", "10", "9" };
		jugarSesion(menu, rondas);
		Historial h = abrirHistorial(menu);
		pulsarFila(h, R.id.listViewHistorial, 0);
		Detalle d = abrir(h, Detalle.class);
		shadowOf(d).clickMenuItem(R.id.menu_generarExcel);
		String fecha = new FechasController().getDate(new FechasController().getDBDate());
		File excel = new File(Environment.getExternalStorageDirectory(), "OnlineArcher/Excel/OA_Excel_Serie Calif. Compuesto_" + fecha + ".XLS");
		Sheet hoja = new HSSFWorkbook(new FileInputStream(excel)).getSheetAt(0);
		assertEquals("Serie Calif. Compuesto", hoja.getRow(0).getCell(0).getStringCellValue());
		assertEquals("distancia 1", hoja.getRow(2).getCell(4).getStringCellValue());
		// After the first column come the round number within the distance, a count that is 1 for
		// X,9,M and 0 for 10,10,9, the three marks, the round sum and the running sum.
		assertEquals("1|1|1|X|9|M|19|19", fila(hoja.getRow(3)));
		assertEquals("1|2|0|10|10|9|29|48", fila(hoja.getRow(4)));
		assertEquals("TOTAL", hoja.getRow(15).getCell(4).getStringCellValue());
		// Distance 1 takes rounds 1 to 12 on rows 3 to 14, so its total is 11 × 19 + 29 = 238.
		assertEquals(238, (int) hoja.getRow(15).getCell(7).getNumericCellValue());
		assertEquals("distancia 2", hoja.getRow(17).getCell(4).getStringCellValue());
		// Round 13 starts distance 2 again at round 1, and that distance's total row holds just
		// its 19.
		assertEquals("1|1|1|X|9|M|19|19", fila(hoja.getRow(18)));
		assertEquals(19, (int) hoja.getRow(19).getCell(7).getNumericCellValue());
	}

	@Test
	public void excelDeUnaSesionSinRondasSoloAvisa() {
		MenuPrincipal menu = entrarAlMenu();
		jugarSesion(menu);
		Historial h = abrirHistorial(menu);
		menuContextual(h, R.id.listViewHistorial, R.id.excel);
		assertTrue(toast().startsWith("No hay ninguna ronda"));
		// With no rounds nothing is written, not even the OnlineArcher/Excel folder.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "OnlineArcher/Excel").exists());
	}

	/**
	 * Joins columns 0 to 7 with '|', reading columns 3 to 5 as text marks and the rest as numbers
	 * cut to int.
	 */
	private String fila(Row r) {
		StringBuilder sb = new StringBuilder();
		for (int c = 0; c < 8; c++) {
			sb.append(c > 0 ? "|" : "").append(c >= 3 && c <= 5 ? r.getCell(c).getStringCellValue()
					: Integer.toString((int) r.getCell(c).getNumericCellValue()));
		}
		return sb.toString();
	}
}
