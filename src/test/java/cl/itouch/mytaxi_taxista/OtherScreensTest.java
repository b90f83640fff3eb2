/*
 * Two screen checks: notification 0, posted by a running MainActivity, opens FreeMessageActivity
 * with its running message, and DriverActivity inflates a layout with the plate and photo views.
 */
package cl.itouch.mytaxi_taxista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

	@Test
	public void ongoingNotificationOpensFreeMessage() {
		ActivityController<MainActivity> main = Host.main();
		// The notification's saved intent is used as it is, so the test follows what a tap would
		// open.
		FreeMessageActivity a = Robolectric.buildActivity(FreeMessageActivity.class,
				shadowOf(Host.notification(0).contentIntent).getSavedIntent()).setup().get();
		assertEquals("My Taxi Está funcionando ahora en tu móvil", ((TextView) a.findViewById(R.id.txtMensaje)).getText().toString());
		// Ends the MainActivity that posted the notification.
		main.destroy();
	}

	@Test
	public void driverScreenShowsItsLayout() {
		DriverActivity a = Robolectric.buildActivity(DriverActivity.class).setup().get();
		assertNotNull(a.findViewById(R.id.txtPatente));
		assertNotNull(a.findViewById(R.id.imageTaxista));
	}
}
