/*
 * Runs MainActivity's features against the in-process server for a logged-in driver: applying for
 * a chosen offer, the silence and presence toggles, the menu's data and version dialogs, a GPS
 * turned on after start, and logout. The ToastConVista shadow gives each toast a view, so code
 * that looks up the toast's message view finds one. The @After hook cancels the screens' timers so
 * none outlives its test.
 */
package cl.itouch.mytaxi_taxista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cl.itouch.mytaxi_taxista.helper.GlobalPersist;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.ToastConVista.class)
public class MainActivityTest {

	/** A device at target 19 gives a toast its view, with the text in android.R.id.message. */
	@Implements(Toast.class)
	public static class ToastConVista extends ShadowToast {
		@Implementation
		protected static Toast makeText(Context context, CharSequence text, int duration) {
			// Builds the usual shadowed toast first, so ShadowToast still records its text for
			// getTextOfLatestToast.
			Toast t = ShadowToast.makeText(context, text, duration);
			TextView mensaje = new TextView(context);
			mensaje.setId(android.R.id.message);
			mensaje.setText(text);
			LinearLayout vista = new LinearLayout(context);
			vista.addView(mensaje);
			t.setView(vista);
			return t;
		}
	}

	private ActivityController<MainActivity> main;

	@After
	public void fin() {
		// Host.fin cancels MainActivity's and RouteActivity's timers when they are running.
		Host.fin(main);
	}

	@Test
	public void applyForTheChosenOffer() throws Exception {
		main = Host.sesion("rosa@taxi.cl", "NA");
		String id = GlobalPersist.getGlobalPersist("IdTaxista");
		Host.push("nueva", "21", Host.LAT + 0.01, Host.LNG, "Calle Uno 1");
		Host.openPush(main);
		// The ride is 0.01 degrees north, about 1.1 km, which the spoken message gives as 1
		// kilometre.
		assertEquals("Hay un pasajero esperando a 1Kilometros", Host.habla(main.get()));
		Host.push("nueva", "22", Host.LAT + 0.02, Host.LNG, "Calle Dos 2");
		Host.openPush(main);

		// newest first: position 1 is the first offer, ride 21
		ListView lv = (ListView) main.get().findViewById(R.id.lvCarreras);
		shadowOf(lv).performItemClick(1);
		Host.idle();
		assertEquals(id, Host.servidor().carrera("21").get("postulante"));
		assertEquals("21", MainActivity.carreraSelected.getIdCarrera());

		// A second application while the first is pending is refused with a toast and never
		// reaches the server, so ride 22 keeps no postulante.
		shadowOf(lv).performItemClick(0);
		assertEquals("Ya estas postulando a una carrera, espera unos segundos", ShadowToast.getTextOfLatestToast());
		assertNull(Host.servidor().carrera("22").get("postulante"));
	}

	@Test
	public void silenceAndPresenceFlip() throws Exception {
		main = Host.sesion("luis@taxi.cl", "NA");
		Button silencio = (Button) main.get().findViewById(R.id.btnSilenciarPush);
		// Each tap flips the button's label and stores silencio as the string true or false, which
		// the push receiver checks.
		silencio.performClick();
		assertEquals("Escuchar Avisos", silencio.getText().toString());
		assertEquals("true", GlobalPersist.getGlobalPersist("silencio"));
		silencio.performClick();
		assertEquals("Silenciar Avisos", silencio.getText().toString());
		assertEquals("false", GlobalPersist.getGlobalPersist("silencio"));

		Button ausente = (Button) main.get().findViewById(R.id.btnAusente);
		// The presence toggle goes through the server; idling lets its answer update the label and
		// show the toast.
		ausente.performClick();
		Host.idle();
		assertEquals("Mostrarme conectado", ausente.getText().toString());
		assertEquals("Tu estado es Ausente", ShadowToast.getTextOfLatestToast());
		assertFalse(Host.servidor().taxistas.get("luis@taxi.cl").getBoolean("presente"));
		ausente.performClick();
		Host.idle();
		assertEquals("Mostrarme Asuente", ausente.getText().toString());
		assertEquals("Estas OnLine para carreras", ShadowToast.getTextOfLatestToast());
		assertTrue(Host.servidor().taxistas.get("luis@taxi.cl").getBoolean("presente"));
	}

	@Test
	public void menuShowsDataPhotoAndVersion() throws Exception {
		// Puts the launcher icon in the server's photo folder under the name the driver registers
		// with, so the photo download gets a real image.
		Files.copy(Paths.get("src/main/res/drawable/ic_launcher.png"), new File(Host.servidor().fotos, "Marta.png").toPath());
		main = Host.sesion("marta@taxi.cl", "Marta.png");
		shadowOf(main.get()).clickMenuItem(R.id.action_menu);
		// Menu item 0 opens the driver-data dialog; item 2, further down, opens the version
		// message.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Background tasks run inline, so after idling the photo has been downloaded and the
		// progress view hidden.
		Host.idle();
		Dialog datos = ShadowDialog.getLatestDialog();
		// Name and plate are the ones Host.taxista registers for every driver.
		assertEquals("Juan Perez", ((TextView) datos.findViewById(R.id.txtNombre)).getText().toString());
		assertEquals("ABCD12", ((TextView) datos.findViewById(R.id.txtPatente)).getText().toString());
		assertEquals(View.GONE, datos.findViewById(R.id.progresImage).getVisibility());
		assertTrue(((ImageView) datos.findViewById(R.id.imageTaxista)).getDrawable() instanceof BitmapDrawable);
		datos.findViewById(R.id.btnCerrar).performClick();

		shadowOf(main.get()).clickMenuItem(R.id.action_menu);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		Host.idle();
		assertEquals("Version MyTaxi-Taxista: 1.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void gpsSwitchedOnAfterStart() {
		Host.arranque();
		LocationManager lm = (LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE);
		// GPS is off before MainActivity starts, so its setup shows the enable-GPS dialog.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		main = Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("Para encontrar de mejor forma un taxi necesitamos que habilites tu gps ", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// the driver turns the GPS on in the settings and comes back
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// After this resume, fixes reach MainActivity and update its static Latitud.
		main.pause().resume();
		Host.gps(Host.LAT + 0.5, Host.LNG);
		assertEquals(Host.LAT + 0.5, MainActivity.Latitud, 1e-9);
		main.pause().stop().destroy();
		// Idles a further second of looper time so anything posted during teardown runs before the
		// next fix.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Host.gps(Host.LAT + 1, Host.LNG);
		assertEquals("a closed screen takes no more fixes", Host.LAT + 0.5, MainActivity.Latitud, 1e-9);
	}

	@Test
	public void logoutReachesServerAndCloses() throws Exception {
		main = Host.sesion("ines@taxi.cl", "NA");
		assertTrue(Host.servidor().taxistas.get("ines@taxi.cl").getBoolean("conectado"));
		// Notification 0 stays posted while the driver is logged in, and logging out must remove
		// it.
		assertNotNull(Host.notification(0));
		main.get().onBackPressed();
		// Confirming the back-press dialog logs out on the server, cancels notification 0 and
		// finishes the screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertFalse(Host.servidor().taxistas.get("ines@taxi.cl").getBoolean("conectado"));
		assertNull(Host.notification(0));
		assertTrue(main.get().isFinishing());
	}
}
