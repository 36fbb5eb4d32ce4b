package com.OBDENOR.onlinearcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.OBDENOR.Controller.TiradaContainer;
import com.OBDENOR.Controller.UsuarioContainer;
import com.OBDENOR.Data.ConfiguracionData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Base de las pruebas: cada una empieza como una instalación nueva (singletons de la app a cero) y
 * las tareas en segundo plano se ejecutan en el momento.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Prueba {

	private final Map<Activity, ActivityController<?>> controladores = new HashMap<>();
	private final Set<Activity> pausadas = new HashSet<>();

	@Before
	public void instalacionNueva() throws Exception {
		for (Class<?> c : new Class<?>[] { ConfiguracionData.class, UsuarioContainer.class, TiradaContainer.class }) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// el teléfono tiene su tarjeta SD montada
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Abre Main con un usuario ya guardado en el teléfono y entra al menú principal. */
	protected MenuPrincipal entrarAlMenu() {
		ActivityController<Main> c = Robolectric.buildActivity(Main.class).create();
		ContentValues u = new ContentValues();
		u.put("id", 7);
		u.put("nombre", "Ana");
		u.put("mail", "ana@arco.es");
		u.put("keyword", Main.md5("clave"));
		for (String campo : new String[] { "apellidos", "fechanac", "sexo", "modalidad", "nacional", "regional", "tuestado", "fechamod" }) {
			u.put(campo, "null");
		}
		u.put("foto", "droide.png");
		bd().insert("usuario", null, u);
		Main main = c.start().resume().visible().get();
		controladores.put(main, c);
		main.findViewById(R.id.buttonEntrar).performClick();
		return abrir(main, MenuPrincipal.class);
	}

	/**
	 * Construye la actividad que la anterior acaba de lanzar, comprobando cuál es; la anterior pasa
	 * a segundo plano, como en el teléfono.
	 */
	protected <T extends Activity> T abrir(Activity desde, Class<T> clase) {
		Intent i = shadowOf(desde).getNextStartedActivity();
		assertEquals(clase.getName(), i.getComponent().getClassName());
		pausar(desde);
		ActivityController<T> c = Robolectric.buildActivity(clase, i).setup();
		controladores.put(c.get(), c);
		idle();
		return c.get();
	}

	protected void pausar(Activity a) {
		if (controladores.containsKey(a) && pausadas.add(a)) {
			controladores.get(a).pause();
		}
	}

	/** Recrea la actividad, como al girar el teléfono, y devuelve la nueva. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T recrear(T a) {
		ActivityController<T> c = (ActivityController<T>) controladores.remove(a);
		T nueva = c.recreate().get();
		controladores.put(nueva, c);
		idle();
		return nueva;
	}

	/** Vuelve a una actividad que quedó en segundo plano. */
	protected <T extends Activity> T volver(T a) {
		pausadas.remove(a);
		controladores.get(a).resume();
		idle();
		return a;
	}

	/** Hace la acción y sale de la actividad (botón de inicio) con sus tareas en segundo plano aún en marcha. */
	protected void salirConTareasEnMarcha(Activity a, Runnable accion) {
		List<Runnable> enMarcha = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(enMarcha::add);
		accion.run();
		pausar(a);
		enMarcha.forEach(Runnable::run);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		idle();
	}

	/** Pulsa una fila de la lista del menú principal. */
	protected void pulsarFila(Activity a, int lista, int fila) {
		ListView lv = a.findViewById(lista);
		lv.performItemClick(lv.getAdapter().getView(fila, null, lv), fila, lv.getAdapter().getItemId(fila));
		idle();
	}

	/** Elige una opción de un desplegable, como al tocarla: la selección se asienta al dibujarse. */
	protected void elegir(Spinner desplegable, int posicion) {
		desplegable.setSelection(posicion);
		medir(desplegable);
		idle();
	}

	private void medir(View v) {
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 1600);
	}

	/** Mantiene pulsada la primera fila de una lista y elige la opción dada de su menú contextual. */
	protected void menuContextual(Activity a, int lista, int opcion) {
		ListView lv = a.findViewById(lista);
		medir(lv);
		lv.showContextMenuForChild(lv.getChildAt(0));
		a.onContextItemSelected(new RoboMenuItem(opcion));
		idle();
	}

	/** Desde el menú, comienza una sesión del tipo que el selector muestra primero (36 flechas, 50 y 50 m.). */
	protected Sesion empezarSesion(MenuPrincipal menu) {
		pulsarFila(menu, R.id.listViewMenu, 0);
		Selector selector = abrir(menu, Selector.class);
		selector.findViewById(R.id.buttonComenzar).performClick();
		return abrir(selector, Sesion.class);
	}

	/** Juega una sesión del primer tipo con las rondas dadas (tres flechas cada una) y sale al menú. */
	protected void jugarSesion(MenuPrincipal menu, String[]... rondas) {
		Sesion s = empezarSesion(volver(menu));
		for (int r = 0; r < rondas.length; r++) {
			tirar(s, rondas[r]);
			if (r % 2 == 1 && r < 23) {
				s.findViewById(R.id.siguiente).performClick();
			}
			if (r == 11) {
				Resumen resumen = abrir(s, Resumen.class);
				resumen.findViewById(R.id.buttonSiguienteDistancia).performClick();
				s = abrir(resumen, Sesion.class);
			}
		}
		s.onBackPressed();
		si();
		abrir(s, MenuPrincipal.class);
	}

	protected Historial abrirHistorial(MenuPrincipal menu) {
		pulsarFila(volver(menu), R.id.listViewMenu, 2);
		return abrir(menu, Historial.class);
	}

	/** Pulsa en el teclado de la sesión las flechas dadas ("M", "1".."10", "X"). */
	protected void tirar(Sesion sesion, String... flechas) {
		for (String f : flechas) {
			String nombre = "boton" + f;
			sesion.findViewById(sesion.getResources().getIdentifier(nombre, "id", sesion.getPackageName())).performClick();
		}
	}

	protected String texto(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected void responderDialogo(int boton) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(boton).performClick();
		idle();
	}

	protected void si() {
		responderDialogo(DialogInterface.BUTTON_POSITIVE);
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected SQLiteDatabase bd() {
		return RuntimeEnvironment.getApplication().openOrCreateDatabase("DB_Arco", 0, null);
	}

	protected String uno(String sql) {
		Cursor c = bd().rawQuery(sql, null);
		String r = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return r;
	}
}
