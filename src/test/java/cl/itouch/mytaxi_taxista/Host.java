package cl.itouch.mytaxi_taxista;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import servidor.Servidor;

/** The device's part in the tests: GPS fixes, GCM pushes, the notification shade, the server. */
public class Host {

	public static final double LAT = -33.4489, LNG = -70.6693;

	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The stand-in server, with the passengers' questions; background tasks run to their end. */
	public static Servidor servidor() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		try {
			return Servidor.iniciar("src/test/resources/preguntas.txt");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The process start: SplashActivity's onCreate opens the store and GlobalPersist, as the
	 * launcher does before any other screen; with the stand-in server.
	 */
	public static Servidor arranque() {
		Robolectric.buildActivity(SplashActivity.class).create();
		return servidor();
	}

	/** A driver signed up on the server, as an earlier sign-up leaves it; returns its id. */
	public static String taxista(String usuario, String clave) throws Exception {
		String[] mail = usuario.split("@");
		servidor().api(("c_taxista/registrar/Juan_Perez/" + mail[0] + "/" + mail[1] + "/" + clave
				+ "/+56922223333/Toyota/Yaris/ABCD12/reg/no/NA").split("/"));
		return servidor().taxistas.get(usuario).getString("id");
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A GPS fix of the driver's position. */
	public static void gps(double lat, double lng) {
		LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setAccuracy(5);
		l.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(l);
	}

	/** MainActivity on a fresh process (its statics as a new start leaves them), with a fix. */
	public static ActivityController<MainActivity> main() {
		MainActivity.from = 0;
		arranque();
		gps(LAT, LNG);
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	/** A GCM message for the ride, as the push service delivers it. */
	public static void push(String tipo, String idCarrera, double lat, double lng, String direccion) {
		Intent i = new Intent("com.google.android.c2dm.intent.RECEIVE");
		i.addCategory("cl.itouch.mytaxi_taxista");
		i.putExtra("tipoPush", tipo);
		i.putExtra("idCarrera", idCarrera);
		i.putExtra("idUsuario", "3");
		i.putExtra("comuna", "Santiago");
		i.putExtra("direccion", direccion);
		i.putExtra("latitud", "" + lat);
		i.putExtra("longitud", "" + lng);
		i.putExtra("telefono", "+56911112222");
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
}
