/*
 * Runs the login, registration, profile, friends and session-sync screens against a ServidorWeb
 * started on this machine for each test. arrancarServidor opens it and publishes its host and port
 * in the onlinearcher.servidor system property, and pararServidor stops it afterwards.
 * servidorQueContesta swaps in a server that answers one php call with a fixed object; tests use
 * it to check that a reply lacking its status field is treated as a failure. The helpers register
 * and log in through the real Main and Registro screens, then call idle so that requests finish
 * before the asserts run.
 */
package com.OBDENOR.onlinearcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.ServidorWeb;

/** Los trabajos que hablan con el servidor web, contra su stand-in en este equipo. */
public class OnlineTest extends Prueba {

	/**
	 * servidorQueContesta replaces this field, so tests must always go through it rather than keep
	 * a reference of their own.
	 */
	protected ServidorWeb servidor;

	@Before
	public void arrancarServidor() throws Exception {
		// Asks for port 0 and reads back the port actually in use through getPuerto.
		servidor = new ServidorWeb(0);
		System.setProperty("onlinearcher.servidor", "localhost:" + servidor.getPuerto());
	}

	@After
	public void pararServidor() {
		servidor.parar();
	}

	/** Cambia el stand-in por otro que a la llamada php contesta siempre con la respuesta dada. */
	private void servidorQueContesta(String php, Map<String, Object> respuesta) throws IOException {
		// The old server is stopped first so that only one listens, and the property is reset
		// below because the new server has a different port.
		servidor.parar();
		servidor = new ServidorWeb(0) {
			@Override
			protected List<Object> responder(String nombre, Map<String, String> p) {
				// The answer is wrapped in a one-element list, the JSON array shape that
				// ConexPostController parses; every other call falls through to the normal
				// behaviour.
				return nombre.equals(php) ? List.of(respuesta) : super.responder(nombre, p);
			}
		};
		System.setProperty("onlinearcher.servidor", "localhost:" + servidor.getPuerto());
	}

	protected Main abrirMain() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// idle is called after setup so that any requests the screen starts have finished before
		// it is inspected.
		idle();
		return main;
	}

	protected Registro registrar(String mail, String clave, String repetida) {
		Main main = abrirMain();
		main.findViewById(R.id.ButtonRegistro).performClick();
		Registro r = abrir(main, Registro.class);
		((TextView) r.findViewById(R.id.textoLogin)).setText(mail);
		((TextView) r.findViewById(R.id.textoPass1)).setText(clave);
		((TextView) r.findViewById(R.id.textoPass2)).setText(repetida);
		r.findViewById(R.id.buttonRegistro).performClick();
		// Waits for the registration request before the caller reads the toast or checks whether
		// the screen is finishing.
		idle();
		return r;
	}

	protected Main acceder(String mail, String clave) {
		Main main = abrirMain();
		// button2 first clears a remembered user, re-enabling the login field so that the typed
		// mail is used.
		main.findViewById(R.id.button2).performClick();
		((TextView) main.findViewById(R.id.textoLogin)).setText(mail);
		((TextView) main.findViewById(R.id.textoPass)).setText(clave);
		main.findViewById(R.id.buttonEntrar).performClick();
		idle();
		return main;
	}

	/** Registra al arquero y entra con él hasta el menú. */
	protected MenuPrincipal arquero(String mail) {
		registrar(mail, "clave", "clave");
		// Every test account uses the password clave.
		return abrir(acceder(mail, "clave"), MenuPrincipal.class);
	}

	@Test
	public void registroAvisaDeLosDatosQueFaltanYDelCorreoRepetido() throws Exception {
		registrar("", "clave", "clave");
		// An empty mail and, next, mismatched passwords both give the same incomplete-fields
		// toast.
		assertTrue(toast().startsWith("Ha de completar todos los campos"));
		registrar("ana@arco.es", "clave", "otra");
		assertTrue(toast().startsWith("Ha de completar todos los campos"));
		Registro r = registrar("ana@arco.es", "clave", "clave");
		assertTrue(toast().startsWith("Registrado con éxito"));
		assertTrue(r.isFinishing());
		// Registering the same mail again fails on the server side.
		registrar("ana@arco.es", "otra", "otra");
		assertEquals("Fallo en el registro, revise los datos ingresados", toast());
		// una respuesta sin regstatus no es un registro
		servidorQueContesta("registro.php", Map.of());
		// An empty object has no regstatus key, so the registration screen must stay open.
		assertFalse(registrar("eva@arco.es", "clave", "clave").isFinishing());
	}

	@Test
	public void accesoGuardaAlUsuarioYRechazaUnaClaveMala() throws Exception {
		registrar("ana@arco.es", "clave", "clave");
		acceder("ana@arco.es", "mala");
		assertEquals("Nombre de usuario o contraseña incorrectos", toast());
		acceder("", "clave");
		assertEquals("Nombre de usuario o contraseña incorrectos", toast());
		Main main = acceder("ana@arco.es", "clave");
		abrir(main, MenuPrincipal.class);
		// The local user row keeps the MD5 of the password, not the password itself, along with
		// the default droide.png picture.
		assertEquals("ana@arco.es|" + Main.md5("clave") + "|droide.png|1",
				uno("SELECT mail||'|'||keyword||'|'||foto||'|'||id FROM usuario"));

		// A second launch offers the stored user and locks the mail field; the user has no name
		// yet, hence the null in the button text.
		Main otra = abrirMain();
		assertEquals("Entrar como null", texto(otra, R.id.buttonEntrar));
		assertTrue(!otra.findViewById(R.id.textoLogin).isEnabled());
		// button2 drops the remembered user and returns the form to the plain Entrar state.
		otra.findViewById(R.id.button2).performClick();
		assertEquals("", texto(otra, R.id.textoLogin));
		assertEquals("Entrar", texto(otra, R.id.buttonEntrar));
		assertTrue(otra.findViewById(R.id.textoLogin).isEnabled());

		// una respuesta sin logstatus no abre el menú
		servidorQueContesta("acceso.php", Map.of());
		// With no logstatus key, login must not start MenuPrincipal.
		assertNull(shadowOf(acceder("ana@arco.es", "clave")).getNextStartedActivity());
	}

	@Test
	public void perfilSeEditaYSeGuardaAquiYEnElServidor() throws Exception {
		MenuPrincipal menu = arquero("ana@arco.es");
		pulsarFila(menu, R.id.listViewMenu, 4);
		Perfil p = abrir(menu, Perfil.class);
		// Opening the profile first pulls it from the server.
		assertEquals("Actualizados los datos del perfil", toast());
		assertEquals("ana@arco.es", texto(p, R.id.labelMail));

		shadowOf(p).clickMenuItem(R.id.editar);
		((TextView) p.findViewById(R.id.textoNombre)).setText("Ana");
		((TextView) p.findViewById(R.id.textoApellidos)).setText("Arco");
		p.findViewById(R.id.radioMujer).performClick();
		// Spinner positions are zero-based: day index 4 is 5, month index 2 is 3, and year index
		// 30 is the current year minus 30, as computed below.
		elegir(p.findViewById(R.id.spinnerDia), 4);
		elegir(p.findViewById(R.id.spinnerMes), 2);
		elegir(p.findViewById(R.id.spinnerAno), 30);
		// Modalidad index 1 is compuesto.
		elegir(p.findViewById(R.id.spinnerModalidad), 1);
		p.findViewById(R.id.botonGuardarPerfil).performClick();
		idle();
		assertEquals("Datos de perfil sincronizados", toast());
		int ano = new com.OBDENOR.Controller.FechasController().getAno() - 30;
		assertEquals("Ana|Arco|Mujer|5-3-" + ano + "|compuesto", uno("SELECT nombre||'|'||apellidos||'|'||sexo||'|'||fechanac||'|'||modalidad FROM usuario"));

		// lo guardado en el servidor vuelve al abrir el perfil
		bd().execSQL("UPDATE usuario SET nombre='otro'");
		// The local name was overwritten, yet pausing and returning shows Ana again, so the server
		// copy wins when the profile reloads.
		pausar(p);
		volver(p);
		assertEquals("Perfil de Ana", texto(p, R.id.labelNombre));
		assertEquals("5-3-" + ano, texto(p, R.id.textoFechaNac));

		// The first click opens the status editor, and the second sends the new status.
		p.findViewById(R.id.botonTuEstado).performClick();
		((TextView) p.findViewById(R.id.textoTuEstado)).setText("Entrenando");
		p.findViewById(R.id.botonTuEstado).performClick();
		idle();
		assertEquals("Estado actualizado en el servidor", toast());
		assertEquals("Entrenando", texto(p, R.id.labelEstado));
		assertEquals("Entrenando", uno("SELECT tuestado FROM usuario"));
		int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
		// Opening and closing the editor without a change adds no toast, so nothing is reported as
		// sent.
		p.findViewById(R.id.botonTuEstado).performClick();
		p.findViewById(R.id.botonTuEstado).performClick();
		idle();
		assertEquals(toasts, org.robolectric.shadows.ShadowToast.shownToastCount());

		// la web deja una modalidad que la app no tiene y la fecha vacía: el perfil se abre igual
		servidor.ponerPerfil("ana@arco.es", "modalidad", "tradicional");
		servidor.ponerPerfil("ana@arco.es", "fechanac", "");
		pausar(p);
		volver(p);
		assertEquals("recurvo", ((Spinner) p.findViewById(R.id.spinnerModalidad)).getSelectedItem());

		// una respuesta sin logstatus no es un perfil guardado
		servidorQueContesta("setperfil.php", Map.of());
		// Once setperfil.php answers without logstatus, saving reports the sync error.
		pausar(p);
		volver(p);
		shadowOf(p).clickMenuItem(R.id.editar);
		p.findViewById(R.id.botonGuardarPerfil).performClick();
		idle();
		assertEquals("Error al sincronizar el perfil con el servidor", toast());
	}

	@Test
	public void perfilDescargaLaFotoQueNoEsLaDeSerie() throws Exception {
		MenuPrincipal menu = arquero("ana@arco.es");
		// A 7 × 5 PNG, different from the default picture, is placed on the server as the user's
		// photo.
		android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(7, 5, android.graphics.Bitmap.Config.ARGB_8888);
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
		servidor.ponerFoto("ana@arco.es", "ana.png", png.toByteArray());
		pulsarFila(menu, R.id.listViewMenu, 4);
		Perfil p = abrir(menu, Perfil.class);
		android.graphics.drawable.BitmapDrawable foto = (android.graphics.drawable.BitmapDrawable)
				((android.widget.ImageView) p.findViewById(R.id.imageFoto)).getDrawable();
		// A width of 7 shows that the downloaded image is displayed rather than the bundled one.
		assertEquals(7, foto.getBitmap().getWidth());
	}

	private Amigos abrirAmigos(String mail) {
		// Logs in as the given mail each time, so the friends list is fetched fresh for that user.
		MenuPrincipal menu = abrir(acceder(mail, "clave"), MenuPrincipal.class);
		pulsarFila(menu, R.id.listViewMenu, 3);
		return abrir(menu, Amigos.class);
	}

	/** Estado que muestra la fila de cada amigo de la lista, tras "vacía" si se ve el aviso de que no hay amigos. */
	private String lista(Amigos a) {
		ListView lv = a.findViewById(R.id.listaAmigos);
		// Adds the prefix vacía when the empty label is visible, then name: state for each row,
		// with amigo for rows that have no state label.
		StringBuilder sb = new StringBuilder(a.findViewById(R.id.labelVacio).getVisibility() == View.VISIBLE ? "vacía" : "");
		// The adapter can be null when there are no friends, hence the null check in the loop
		// condition.
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			View fila = lv.getAdapter().getView(i, null, lv);
			TextView estado = fila.findViewById(R.id.labelEstado);
			sb.append(((TextView) fila.findViewById(R.id.labelNombre)).getText()).append(": ")
					.append(estado != null ? estado.getText() : "amigo");
		}
		return sb.toString();
	}

	@Test
	public void amigosSeAgreganYSeAceptan() throws Exception {
		arquero("bea@arco.es");
		arquero("ana@arco.es");
		Amigos a = abrirAmigos("ana@arco.es");
		assertEquals("vacía", lista(a));
		a.findViewById(R.id.botonAgregarAmigo).performClick();
		assertEquals("Ha de escribir el e-mail del arquero a agregar como amigo", toast());
		((TextView) a.findViewById(R.id.textoAgregarAmigo)).setText("nadie@arco.es");
		a.findViewById(R.id.botonAgregarAmigo).performClick();
		idle();
		// An unknown address is rejected by the server.
		assertEquals("No existe el usuario que intentas agregar", toast());
		((TextView) a.findViewById(R.id.textoAgregarAmigo)).setText("bea@arco.es");
		a.findViewById(R.id.botonAgregarAmigo).performClick();
		idle();
		// Names show as null because no test account has set one.
		assertEquals("null: pendiente de que acepte su petición.", lista(a));

		Amigos b = abrirAmigos("bea@arco.es");
		assertEquals("null: le ha pedido ser su amigo, ¿acepta?", lista(b));
		// Context item 2 accepts the request, and both sides then list each other as friends.
		menuContextual(b, R.id.listaAmigos, 2);
		assertEquals("null: amigo", lista(b));
		a = abrirAmigos("ana@arco.es");
		assertEquals("null: amigo", lista(a));

		// una respuesta sin opcstatus no agrega a nadie
		servidorQueContesta("opcionesamigos.php", Map.of());
		pausar(a);
		volver(a);
		shadowOf(a).clickMenuItem(R.id.agregar);
		((TextView) a.findViewById(R.id.textoAgregarAmigo)).setText("eva@arco.es");
		a.findViewById(R.id.botonAgregarAmigo).performClick();
		idle();
		// With no opcstatus, the typed address stays in the field, which the test takes to mean
		// that nobody was added.
		assertEquals("eva@arco.es", texto(a, R.id.textoAgregarAmigo));
	}

	@Test
	public void amigosSeBloqueanDesbloqueanCancelanYBorran() {
		arquero("bea@arco.es");
		arquero("ana@arco.es");
		Amigos a = abrirAmigos("ana@arco.es");
		((TextView) a.findViewById(R.id.textoAgregarAmigo)).setText("bea@arco.es");
		a.findViewById(R.id.botonAgregarAmigo).performClick();
		idle();
		Amigos b = abrirAmigos("bea@arco.es");
		// Item 3 cancels the request, which then disappears from both lists.
		menuContextual(b, R.id.listaAmigos, 3);
		assertEquals("vacía", lista(abrirAmigos("ana@arco.es")));

		a = abrirAmigos("ana@arco.es");
		((TextView) a.findViewById(R.id.textoAgregarAmigo)).setText("bea@arco.es");
		a.findViewById(R.id.botonAgregarAmigo).performClick();
		idle();
		b = abrirAmigos("bea@arco.es");
		// Item 1 blocks: the blocker sees the block, and the blocked user sees an empty list.
		menuContextual(b, R.id.listaAmigos, 1);
		assertEquals("null: Amigo bloqueado", lista(b));
		assertEquals("vacía", lista(abrirAmigos("ana@arco.es")));
		b = abrirAmigos("bea@arco.es");
		// Item 4 unblocks, restoring the friendship on both sides.
		menuContextual(b, R.id.listaAmigos, 4);
		assertEquals("null: amigo", lista(b));
		assertEquals("null: amigo", lista(abrirAmigos("ana@arco.es")));
		b = abrirAmigos("bea@arco.es");
		// Item 0 deletes the friendship for both users.
		menuContextual(b, R.id.listaAmigos, 0);
		assertEquals("vacía", lista(b));
		assertEquals("vacía", lista(abrirAmigos("ana@arco.es")));
	}

	/** Un teléfono sin sesiones: las del usuario llegan del servidor con el botón del historial vacío. */
	private Historial descargarEnTelefonoVacio(MenuPrincipal menu) {
		// Clearing both tables empties the history, which is when the download button is visible.
		bd().execSQL("DELETE FROM sesiones");
		bd().execSQL("DELETE FROM rondas");
		Historial h = abrirHistorial(menu);
		h.findViewById(R.id.botonDescargar).performClick();
		idle();
		assertEquals(h.getString(R.string.toastDescargaSesionesCorrecta), toast());
		return h;
	}

	@Test
	public void subidaYDescargaDeSesiones() {
		MenuPrincipal menu = arquero("ana@arco.es");
		jugarSesion(menu, new String[] { "X", "10", "8" }, new String[] { "M", "7", "9" });
		Historial h = abrirHistorial(menu);
		menuContextual(h, R.id.listViewHistorial, R.id.enviar);
		assertEquals(h.getString(R.string.toastSincronizacionCorrecta), toast());
		// Sending marks the session synced and stores the server's id, 1 for the first upload.
		assertEquals("1|1", uno("SELECT sincro||'|'||idremoto FROM sesiones"));

		h = descargarEnTelefonoVacio(menu);
		// The session comes back with the same score of 44, marked finished and not a competition.
		assertEquals("1|44|1|0", uno("SELECT idremoto||'|'||puntuacion||'|'||finalizada||'|'||competicion FROM sesiones"));
		// Marks come back per round; the round played as M,7,9 is stored as 9,7,M.
		assertEquals("X,10,8|9,7,M", uno("SELECT group_concat(flecha1||','||flecha2||','||flecha3, '|') FROM rondas ORDER BY ronda"));
		assertEquals(1, ((ListView) h.findViewById(R.id.listViewHistorial)).getAdapter().getCount());
		shadowOf(h).clickMenuItem(R.id.menuDescargarSesiones);
		idle();
		// A second download finds the session already present and adds neither a session nor
		// rounds.
		assertEquals("1|2", uno("SELECT count(*)||'|'||(SELECT count(*) FROM rondas) FROM sesiones"));

		// subirla otra vez desde el detalle, saliendo mientras sube, sustituye a la primera en el servidor
		pulsarFila(h, R.id.listViewHistorial, 0);
		Detalle d = abrir(h, Detalle.class);
		// The upload is started and the detail is left while it runs; it still completes, and the
		// server replaces the first copy, giving idremoto 2.
		salirConTareasEnMarcha(d, () -> shadowOf(d).clickMenuItem(R.id.menu_subir));
		assertEquals("1|2", uno("SELECT sincro||'|'||idremoto FROM sesiones"));
		descargarEnTelefonoVacio(menu);
		// Only the replacement, id 2, comes back.
		assertEquals("2", uno("SELECT group_concat(idremoto) FROM sesiones"));

		// salir de la pantalla con la descarga en marcha no la rompe
		bd().execSQL("DELETE FROM sesiones");
		Historial vacio = abrirHistorial(menu);
		// The download keeps going after the screen is left and still stores the session.
		salirConTareasEnMarcha(vacio, () -> vacio.findViewById(R.id.botonDescargar).performClick());
		assertEquals("2", uno("SELECT group_concat(idremoto) FROM sesiones"));
	}

	@Test
	public void unaSesionDescargadaDeUnTipoQueNoHayAquiSeAbreYSeExporta() {
		MenuPrincipal menu = arquero("ana@arco.es");
		pulsarFila(menu, R.id.listViewMenu, 0);
		Selector selector = abrir(menu, Selector.class);
		// Item 0 creates a custom type, and item 1 then selects it.
		elegir(selector.findViewById(R.id.tipoTirada), 0);
		((TextView) selector.findViewById(R.id.textoNombre)).setText("Sala propia");
		((TextView) selector.findViewById(R.id.cajaDistancia1)).setText("18");
		selector.findViewById(R.id.buttonGuardar).performClick();
		elegir(selector.findViewById(R.id.tipoTirada), 1);
		selector.findViewById(R.id.buttonComenzar).performClick();
		Sesion s = abrir(selector, Sesion.class);
		tirar(s, "X", "10", "8");
		s.onBackPressed();
		// Leaving in the middle of a session is confirmed, which returns to the main menu.
		si();
		abrir(s, MenuPrincipal.class);
		menuContextual(abrirHistorial(menu), R.id.listViewHistorial, R.id.enviar);

		// el teléfono nuevo solo tiene los tipos de serie
		bd().execSQL("DELETE FROM tipotirada WHERE nombre='Sala propia'");
		// With the custom type removed, the downloaded session refers to a type this phone lacks.
		Historial h = descargarEnTelefonoVacio(menu);
		menuContextual(h, R.id.listViewHistorial, R.id.excel);
		// The export still works, taking the file name from the session's own name.
		assertTrue(toast().startsWith("Generado archivo OA_Excel_Sala propia_"));
		pulsarFila(h, R.id.listViewHistorial, 0);
		Detalle d = abrir(h, Detalle.class);
		assertEquals("", texto(d, R.id.labelTipoSesion));
		ListView flechas = d.findViewById(R.id.listaFlechas);
		View fila = flechas.getAdapter().getView(0, null, flechas);
		// Without its type, the detail shows an empty type label and distance 0.
		assertEquals("Distancia 0 metros", ((TextView) fila.findViewById(R.id.labelTitulo)).getText().toString());
	}

	@Test
	public void conSincronizacionAutomaticaTerminarSubeLaSesionYCierraElResumen() {
		MenuPrincipal menu = arquero("ana@arco.es");
		pulsarFila(menu, R.id.listViewMenu, 5);
		Configuracion c = abrir(menu, Configuracion.class);
		c.findViewById(R.id.botonSincroAuto).performClick();
		pausar(c);
		Sesion s = empezarSesion(volver(menu));
		// Plays 24 rounds, pressing Siguiente after every second one; after the twelfth, the first
		// distance's Resumen leads on to the second distance.
		for (int ronda = 0; ronda < 24; ronda++) {
			tirar(s, "9", "9", "9");
			if (ronda % 2 == 1) {
				s.findViewById(R.id.siguiente).performClick();
			}
			if (ronda == 11) {
				Resumen primero = abrir(s, Resumen.class);
				primero.findViewById(R.id.buttonSiguienteDistancia).performClick();
				s = abrir(primero, Sesion.class);
			}
		}
		Resumen r = abrir(s, Resumen.class);
		// With automatic sync on, the finish button carries the sync-and-finish label.
		assertEquals(r.getString(R.string.botonSincroTerminar), texto(r, R.id.botonTerminar));
		// se sale del resumen mientras sube
		salirConTareasEnMarcha(r, () -> r.findViewById(R.id.botonTerminar).performClick());
		assertEquals(r.getString(R.string.toastSincronizacionCorrecta), toast());
		assertTrue(r.isFinishing());
		abrir(r, MenuPrincipal.class);
		// Media is 9 because every arrow scored 9: 27 per round, and 27 / 3 = 9.
		assertEquals("1|1|1|9", uno("SELECT sincro||'|'||idremoto||'|'||finalizada||'|'||media FROM sesiones"));
	}

	@Test
	public void elServidorRechazaSubidaYDescargaSinCredenciales() throws Exception {
		// el servidor guarda la sesión pero no sus rondas: la subida no es correcta
		servidorQueContesta("sincroflechas.php", Map.of("insertStatus", 0));
		// insertStatus 0 from sincroflechas.php means the rounds were not stored, so the upload
		// counts as failed and sincro stays 0.
		MenuPrincipal menu = arquero("ana@arco.es");
		jugarSesion(menu, new String[] { "X", "10", "8" });
		menuContextual(abrirHistorial(menu), R.id.listViewHistorial, R.id.enviar);
		assertEquals(menu.getString(R.string.toastSincronizacionIncorrecta), toast());
		assertEquals("0", uno("SELECT sincro FROM sesiones"));

		// A wrong keyword on the shared UsuarioContainer instance must lead to both upload and
		// download being refused.
		com.OBDENOR.Controller.UsuarioContainer.getInstance(null).setKeyword("mala");
		Historial h = abrirHistorial(menu);
		menuContextual(h, R.id.listViewHistorial, R.id.enviar);
		assertEquals(h.getString(R.string.toastSincronizacionIncorrecta), toast());
		assertEquals("0", uno("SELECT sincro FROM sesiones"));
		shadowOf(h).clickMenuItem(R.id.menuDescargarSesiones);
		idle();
		assertEquals(h.getString(R.string.toastDescargaSesionesIncorrecta), toast());
		// una respuesta sin logstatus no es una descarga
		servidorQueContesta("getsesiones.php", Map.of());
		// Once getsesiones.php answers without logstatus, the download also reports failure.
		pausar(h);
		volver(h);
		shadowOf(h).clickMenuItem(R.id.menuDescargarSesiones);
		idle();
		assertEquals(h.getString(R.string.toastDescargaSesionesIncorrecta), toast());
	}
}
