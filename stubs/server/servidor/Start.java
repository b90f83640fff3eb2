/*
 * The start: the host's part of opening the app under Robolectric. It starts the stand-in
 * server, gives the device a GPS fix, opens the launcher activity and prints the screen that the
 * app opened after it. Run: mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
package servidor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Servidor starts with the PREGUNTAS property; after the launcher activity is built, the main
 * looper idles two seconds before its next started activity is built, and visible TextViews under
 * the content view print, hint when text is empty.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Servidor.iniciar(System.getProperty("PREGUNTAS"));
		Context app = RuntimeEnvironment.getApplication();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(-33.4489);
		fix.setLongitude(-70.6693);
		shadowOf(lm).simulateLocation(fix);

		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = abrir(launcher);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Activity pantalla = abrir(shadowOf(splash).getNextStartedActivity());
		System.out.println("Pantalla abierta: " + pantalla.getClass().getName());
		imprimir(pantalla.getWindow().getDecorView().findViewById(android.R.id.content));
	}

	@SuppressWarnings("unchecked")
	private static Activity abrir(Intent intent) throws Exception {
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	private static void imprimir(View v) {
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			TextView t = (TextView) v;
			System.out.println("  [" + v.getClass().getSimpleName() + "] " + (t.getText().length() > 0 ? t.getText() : t.getHint()));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				imprimir(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
