/*
 * Each push's extras are copied key by key into the shared store before the notification is built,
 * so the values are already stored when the driver taps it. A key missing from the push keeps
 * whatever an earlier push stored there. A push with no extras stores nothing but still posts the
 * notification.
 */
package cl.itouch.mytaxi_taxista;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import cl.itouch.mytaxi_taxista.helper.GlobalPersist;

/**
 * Receives the GCM pushes. The ride's data goes into GlobalPersist under the names MainActivity
 * reads, and notification 1 brings the running MainActivity back, whose Start() handles the push.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Only these extras are stored; any other key in the push is ignored.
	 */
	static final String[] Claves = { "tipoPush", "idCarrera", "idUsuario", "comuna", "direccion",
		"latitud", "longitud", "telefono", "NombrePasajero", "destino" };

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		// Binds GlobalPersist's static SharedPreferences to this context; without it the static
		// setters below would have no preferences to write to.
		GlobalPersist.getInstance(context);
		for (String clave : Claves) {
			if (extras != null && extras.containsKey(clave)) {
				GlobalPersist.setGlobalPersist(clave, extras.getString(clave));
			}
		}
		MainActivity.from = 1;

		Intent main = new Intent(context, MainActivity.class);
		// CLEAR_TOP with SINGLE_TOP hands the intent to a MainActivity already on top instead of
		// starting a second copy.
		main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
		.setSmallIcon(R.drawable.ic_launcher)
		.setContentTitle("My Taxi")
		.setContentText("Tienes un nuevo aviso")
		.setAutoCancel(true)
		.setContentIntent(PendingIntent.getActivity(context, 1, main, 0));
		// "silencio" is set by MainActivity's btnSilenciarPush.
		if (!"true".equals(GlobalPersist.getGlobalPersist("silencio"))) {
			builder.setDefaults(Notification.DEFAULT_SOUND);
		}
		NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mgr.notify(1, builder.build());
	}
}
