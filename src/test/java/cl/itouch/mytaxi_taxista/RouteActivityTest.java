/*
 * Robolectric tests of the screen a driver gets once a passenger confirms a ride: passenger data,
 * the drawn route, the call, the arrival notice, the passengers' questions, and starting,
 * finishing and cancelling. Each test opens a session on MainActivity with Host.sesion, then
 * Host.ruta opens the route screen for a ride id and phone. Both controllers are kept in fields so
 * that fin can hand the session to Host.fin after each test. Results are read from the screen,
 * toasts and dialogs, from the map model in the stubs GoogleMap, and from the Servidor's in-memory
 * rides and chat.
 */
package cl.itouch.mytaxi_taxista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cl.itouch.mytaxi_taxista.helper.GlobalPersist;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import java.util.Map;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RouteActivityTest {

	private ActivityController<MainActivity> main;
	private ActivityController<RouteActivity> route;

	@After
	public void fin() {
		Host.fin(main);
	}

	private RouteActivity ruta(String usuario, String idCarrera, String telefono) throws Exception {
		main = Host.sesion(usuario, "NA");
		route = Host.ruta(main, idCarrera, telefono);
		return route.get();
	}

	/**
	 * Runs Host.idle after the click so that the server calls and toasts it triggers can be
	 * checked on the next line.
	 */
	private static void click(RouteActivity r, int id) {
		r.findViewById(id).performClick();
		Host.idle();
	}

	@Test
	public void routeToThePassenger() throws Exception {
		RouteActivity r = ruta("olga@taxi.cl", "31", "+56911112222");
		assertFalse("the confirmed ride stops the 90 s timer", main.get().isRunTimer);
		assertEquals("Ana Pasajera", ((TextView) r.findViewById(R.id.txtNombre)).getText().toString());
		assertEquals("Av Ejemplo 100", ((TextView) r.findViewById(R.id.txtDireccion)).getText().toString());
		assertEquals("Santiago", ((TextView) r.findViewById(R.id.txtComuna)).getText().toString());
		// getMap gives the GoogleMap under stubs, which keeps markers and polylines in public
		// lists instead of drawing them.
		GoogleMap mapa = ((SupportMapFragment) r.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		// Direcciones answers one straight step from origin to destination, so the line's second
		// point is the passenger. The 1e-5 tolerance matches its encoding, which rounds every
		// coordinate to 1e-5 degrees.
		assertEquals(1, mapa.polylines.size());
		assertEquals(Host.LAT + 0.01, mapa.polylines.get(0).points.get(1).latitude, 1e-5);
		// Marker order follows the order of addMarker calls: the driver's fix first, compared
		// exactly because it is never encoded, then the passenger.
		assertEquals(2, mapa.markers.size());
		assertEquals("Pasajero", mapa.markers.get(1).title);
		assertEquals(Host.LAT, mapa.markers.get(0).position.latitude, 1e-9);
		assertEquals("El pasajero te ha seleccionado como su taxista. ", Host.habla(r));
		final Map<String, String> carrera = Host.servidor().carrera("31");
		// The position reaches the Servidor later than the screen opens, so the test waits.
		// setPosicion stores it as latitude + "/" + longitude, for example Host.LAT + "/" +
		// Host.LNG.
		Host.esperar(() -> carrera.get("posicion") != null);
		assertEquals(Host.LAT + "/" + Host.LNG, carrera.get("posicion"));

		// the call and the arrival notice
		click(r, R.id.btnLlamar);
		Intent llamada = shadowOf(r).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, llamada.getAction());
		assertEquals("tel:+56911112222", llamada.getDataString());
		// Pausing and stopping mimics the dialer covering the screen; the ride's screen must
		// survive and resume.
		route.pause().stop();
		assertFalse("the call keeps the ride's screen", r.isFinishing());
		route.restart().resume();
		// When the driver applies for a ride, the Servidor adds the "avisarllegada" chat entry
		// first. The app keeps that entry's chat id in GlobalPersist as idAvisoLlegada.
		Host.esperar(() -> GlobalPersist.getGlobalPersist("idAvisoLlegada") != null);
		final Map<String, String> aviso = Host.servidor().chat.get(Integer.valueOf(GlobalPersist.getGlobalPersist("idAvisoLlegada")));
		assertEquals("avisarllegada", aviso.get("pregunta"));
		click(r, R.id.btnAvisaLlegada);
		assertEquals("s", aviso.get("respuesta"));
	}

	@Test
	public void passengerWithoutPhone() throws Exception {
		RouteActivity r = ruta("pablo@taxi.cl", "32", "na");
		click(r, R.id.btnLlamar);
		assertEquals("El usuario no nos ha entregado su telefono,el te contactará via mensaje", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void questionsComeOneAtATime() throws Exception {
		// Ride 7 has questions in the Servidor's data file. They are added right after the arrival
		// notice in the same synchronized call and numbered chat.size() + 1, so they take ids
		// idAvisoLlegada + 1 and + 2 in file order.
		RouteActivity r = ruta("eva@taxi.cl", "7", "+56911112222");
		Host.esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog primera = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("¿Esta en un taco?", shadowOf(primera).getTitle().toString());
		// closed with the back key, the unanswered question comes again
		primera.cancel();
		Host.esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != primera);
		AlertDialog otraVez = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(primera, otraVez);
		assertEquals("¿Esta en un taco?", shadowOf(otraVez).getTitle().toString());
		// Item 2 of the taco question answers "Voy_Llegando", read back at idAvisoLlegada + 1.
		shadowOf(otraVez).clickOnItem(2);
		Host.idle();
		Map<String, String> taco = Host.servidor().chat.get(Integer.valueOf(GlobalPersist.getGlobalPersist("idAvisoLlegada")) + 1);
		assertEquals("Voy_Llegando", taco.get("respuesta"));

		// The next question appears only after the previous one is answered.
		Host.esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != otraVez);
		assertEquals("¿Esta perdido?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Host.idle();
		Map<String, String> perdido = Host.servidor().chat.get(Integer.valueOf(GlobalPersist.getGlobalPersist("idAvisoLlegada")) + 2);
		assertEquals("No", perdido.get("respuesta"));
	}

	/**
	 * Walks a ride through every guard. Closing before boarding is refused. Boarding starts the
	 * ride. Cancelling while aboard is refused. Closing then marks the ride terminada on the
	 * Servidor. The fare dialog refuses an empty amount and leaves the screen open, and only a
	 * typed amount finishes the screen.
	 */
	private void terminar(String usuario, String idCarrera, String monto) throws Exception {
		RouteActivity r = ruta(usuario, idCarrera, "+56911112222");
		click(r, R.id.btnCerrarCarrera);
		assertEquals("El pasajero no ha abordado tu taxi y la carrera no ha comenzado, imposible finalizar.", ShadowToast.getTextOfLatestToast());
		click(r, R.id.btnPasajeroAbordo);
		assertEquals("La carrera ha comenzado!", ShadowToast.getTextOfLatestToast());
		click(r, R.id.btnCancelar);
		assertEquals("solo puedes finalizar la carrera, el pasjero se encuentra a bordo y estas en recorrido.", ShadowToast.getTextOfLatestToast());
		click(r, R.id.btnCerrarCarrera);
		assertEquals("terminada", Host.servidor().carrera(idCarrera).get("estado"));

		android.app.Dialog tarifa = ShadowDialog.getLatestDialog();
		tarifa.findViewById(R.id.btnGuardar).performClick();
		assertEquals("debes ingresar el monto de la carrera", ShadowToast.getTextOfLatestToast());
		assertFalse(r.isFinishing());
		((EditText) tarifa.findViewById(R.id.edtMontoIngresado)).setText(monto);
		tarifa.findViewById(R.id.btnGuardar).performClick();
		assertTrue(r.isFinishing());
		// Ends this session before a second call to terminar reassigns main.
		Host.fin(main);
	}

	@Test
	public void finishTwoRidesAndListThem() throws Exception {
		terminar("raul@taxi.cl", "33", "3500");
		terminar("sara@taxi.cl", "34", "4200");
		// Menu item 1 starts the daily list; its intent is handed to a new ListadoCarrerasDiarias.
		shadowOf(main.get()).clickMenuItem(R.id.action_menu);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ListadoCarrerasDiarias listado = Robolectric.buildActivity(ListadoCarrerasDiarias.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
		// The total sums both fares typed by terminar: 3500 + 4200 = 7700.
		assertEquals("$7700", ((TextView) listado.findViewById(R.id.txtMontoTotalDiario)).getText().toString());
		ListView lv = (ListView) listado.findViewById(R.id.lvCarrerasrealizadas);
		assertEquals(2, lv.getAdapter().getCount());
		// Item 0 is the later ride ($4200), so the list shows the newest first.
		assertEquals("$4200", ((Map<?, ?>) lv.getAdapter().getItem(0)).get("sKeyMonto"));
		assertEquals("1Km.", ((Map<?, ?>) lv.getAdapter().getItem(0)).get("sKeyDistancia"));
	}

	@Test
	public void opensWithNoLocationProvider() throws Exception {
		main = Host.sesion("rita@taxi.cl", "NA");
		LocationManager lm = (LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE);
		// Every provider is turned off before the route screen opens; the passenger data must
		// still appear.
		for (String p : lm.getAllProviders()) {
			shadowOf(lm).setProviderEnabled(p, false);
		}
		RouteActivity r = Host.ruta(main, "37", "+56911112222").get();
		assertEquals("Ana Pasajera", ((TextView) r.findViewById(R.id.txtNombre)).getText().toString());
	}

	@Test
	public void backLeavesTheRideAndANewScreenStartsAfresh() throws Exception {
		RouteActivity r = ruta("nora@taxi.cl", "36", "+56911112222");
		click(r, R.id.btnPasajeroAbordo);
		r.onBackPressed();
		route.pause().stop().destroy();
		try {
			// java.util.Timer.schedule throws IllegalStateException once the timer is cancelled,
			// so reaching fail means leaving the screen did not cancel the shared timer.
			RouteActivity.timer.schedule(new TimerTask() {
				public void run() {
				}
			}, 0);
			fail("the position timer outlives its screen");
		} catch (IllegalStateException e) {
		}
		// A fix two degrees away must not reach the static Latitud once the screen is gone.
		Host.gps(Host.LAT + 2, Host.LNG);
		assertNotEquals("a closed screen takes no more fixes", Host.LAT + 2, RouteActivity.Latitud, 1e-9);

		// the passenger confirms again: the new screen has nobody on board yet
		click(Host.confirma(main, "36", "+56911112222").get(), R.id.btnCancelar);
		// A reason dialog, not the "pasajero a bordo" refusal, shows that the boarding from the
		// closed screen did not carry over.
		assertEquals("Selecciona un Motivo", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void cancelBeforeBoarding() throws Exception {
		RouteActivity r = ruta("tomas@taxi.cl", "35", "+56911112222");
		click(r, R.id.btnCancelar);
		// Item 1 is the flat-tyre reason, sent as "He_pinchado_un_neumatico" and stored by the
		// Servidor as motivo alongside estado "cancelada".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Host.idle();
		assertEquals("He_pinchado_un_neumatico", Host.servidor().carrera("35").get("motivo"));
		assertEquals("cancelada", Host.servidor().carrera("35").get("estado"));
		assertTrue(r.isFinishing());
	}
}
