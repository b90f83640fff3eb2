package cl.itouch.mytaxi_taxista;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.ListView;

import cl.itouch.mytaxi_taxista.service.ServiceQuestions;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.function.BooleanSupplier;

import servidor.Servidor;

/**
 * The device's part in the tests: the process start, GPS fixes, GCM pushes, the notification
 * shade, the text-to-speech check, media, and background tasks run to their end; and the server.
 */
public class Host {

	public static final double LAT = -33.4489, LNG = -70.6693;

	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The stand-in server, with the passengers' questions; background tasks run to their end. */
	public static Servidor servidor() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ShadowMediaPlayer.setMediaInfoProvider(fuente -> new ShadowMediaPlayer.MediaInfo(100, 0));
		try {
			return Servidor.iniciar("src/test/resources/preguntas.txt");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The process start: SplashActivity's onCreate opens the store and GlobalPersist, as the
	 * launcher does before any other screen; statics as a new process has them.
	 */
	public static Servidor arranque() {
		MainActivity.from = 0;
		RouteActivity.isPasajeroAbordo = false;
		Robolectric.buildActivity(SplashActivity.class).create();
		return servidor();
	}

	/** A driver signed up on the server, as an earlier sign-up leaves it; returns its id. */
	public static String taxista(String usuario, String foto) throws Exception {
		String[] mail = usuario.split("@");
		servidor().api(("c_taxista/registrar/Juan_Perez/" + mail[0] + "/" + mail[1] + "/clave1/+56922223333/Toyota/Yaris/ABCD12/reg/no/" + foto).split("/"));
		return servidor().taxistas.get(usuario).getString("id");
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for the app's timers; 30 s at most. */
	public static void esperar(BooleanSupplier condicion) throws InterruptedException {
		for (int i = 0; i < 600 && !condicion.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
	}

	/** A GPS fix of the driver's position, delivered to the listeners. */
	public static void gps(double lat, double lng) {
		LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setAccuracy(5);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(lm).simulateLocation(l);
		idle();
	}

	/** MainActivity on a fresh process, with a fix, opened by hand. */
	public static ActivityController<MainActivity> main() {
		arranque();
		gps(LAT, LNG);
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	/** A driver logs in through LoginActivity, which opens MainActivity. */
	public static ActivityController<MainActivity> sesion(String usuario, String foto) throws Exception {
		arranque();
		gps(LAT, LNG);
		taxista(usuario, foto);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edtUsuario)).setText(usuario);
		((EditText) login.findViewById(R.id.edtPassword)).setText("clave1");
		login.findViewById(R.id.btnEntrar).performClick();
		idle();
		return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
	}

	public static void push(String tipo, String idCarrera, double lat, double lng, String direccion) {
		push(tipo, idCarrera, lat, lng, direccion, "+56911112222");
	}

	/** A GCM message for the ride, as the push service delivers it. */
	public static void push(String tipo, String idCarrera, double lat, double lng, String direccion, String telefono) {
		Intent i = new Intent("com.google.android.c2dm.intent.RECEIVE");
		i.addCategory("cl.itouch.mytaxi_taxista");
		i.putExtra("tipoPush", tipo);
		i.putExtra("idCarrera", idCarrera);
		i.putExtra("idUsuario", "3");
		i.putExtra("comuna", "Santiago");
		i.putExtra("direccion", direccion);
		i.putExtra("latitud", "" + lat);
		i.putExtra("longitud", "" + lng);
		i.putExtra("telefono", telefono);
		i.putExtra("NombrePasajero", "Ana Pasajera");
		i.putExtra("destino", "Providencia");
		app().sendBroadcast(i);
		idle();
	}

	public static Notification notification(int id) {
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getNotification(id);
	}

	/** The driver taps notification 1; it brings the running MainActivity back. */
	public static void openPush(ActivityController<MainActivity> main) {
		Intent i = shadowOf(notification(1).contentIntent).getSavedIntent();
		main.pause().newIntent(i).resume();
		idle();
	}

	/** The engine's answer to the text-to-speech check; returns what the screen then spoke. */
	public static String habla(android.app.Activity a) {
		Intent check = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
		ShadowTextToSpeech tts = Shadow.extract(ShadowTextToSpeech.getLastTextToSpeechInstance());
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		return tts.getLastSpokenText();
	}

	/**
	 * The whole way to the route screen: an offer pushed, the driver applies, the passenger
	 * confirms; returns the RouteActivity that MainActivity opened.
	 */
	public static ActivityController<RouteActivity> ruta(ActivityController<MainActivity> main, String idCarrera, String telefono) {
		push("nueva", idCarrera, LAT + 0.01, LNG, "Av Ejemplo 100", telefono);
		openPush(main);
		shadowOf((ListView) main.get().findViewById(R.id.lvCarreras)).performItemClick(0);
		idle();
		return confirma(main, idCarrera, telefono);
	}

	/** The passenger confirms the ride; returns the RouteActivity that MainActivity opened. */
	public static ActivityController<RouteActivity> confirma(ActivityController<MainActivity> main, String idCarrera, String telefono) {
		push("confirmacion", idCarrera, LAT + 0.01, LNG, "Av Ejemplo 100", telefono);
		openPush(main);
		Intent route = shadowOf(main.get()).getNextStartedActivity();
		while (!route.getComponent().getClassName().equals(RouteActivity.class.getName())) {
			route = shadowOf(main.get()).getNextStartedActivity();
		}
		ActivityController<RouteActivity> r = Robolectric.buildActivity(RouteActivity.class, route).setup();
		idle();
		return r;
	}

	/** The process ends: the app's timers go with it. */
	public static void fin(ActivityController<MainActivity> main) {
		if (MainActivity.timer != null) {
			main.get().TimerCleanCancel();
		}
		if (RouteActivity.timer != null) {
			RouteActivity.cancelSendPositionToUserTimer();
			ServiceQuestions.cancelarTimer();
		}
	}
}
