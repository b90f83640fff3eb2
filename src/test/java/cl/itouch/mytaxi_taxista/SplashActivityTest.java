/*
 * Robolectric tests of where the splash screen sends the driver. After the main looper runs two
 * seconds forward, a missing GPS provider brings an alert that leads to location settings.
 * Otherwise a saved "Usuario" in GlobalPersist picks LoginActivity over CodeActivity.
 */
package cl.itouch.mytaxi_taxista;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import cl.itouch.mytaxi_taxista.helper.GlobalPersist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	/**
	 * Builds a new splash screen, runs the main looper two seconds forward so its delayed step
	 * fires, and returns the class of the activity it started.
	 */
	private String openedAfterSplash() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void opensCodeWithoutUserAndLoginWithOne() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// No user is saved yet, so the code screen opens. Saving one makes a second splash open
		// the login screen instead.
		assertEquals(CodeActivity.class.getName(), openedAfterSplash());
		GlobalPersist.setGlobalPersist("Usuario", "ana@taxi.cl");
		assertEquals(LoginActivity.class.getName(), openedAfterSplash());
	}

	@Test
	public void gpsOffOffersLocationSettings() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		AlertDialog alerta = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Para encontrar pasajeros necesitamos que habilites tu gps ", shadowOf(alerta).getMessage().toString());
		// The positive button's click posts work to the main looper, so it is idled before the
		// settings intent is read.
		alerta.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
	}
}
