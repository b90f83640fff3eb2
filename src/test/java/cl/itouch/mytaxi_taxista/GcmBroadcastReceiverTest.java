/*
 * Drives pushes through the real receiver into a running MainActivity. Two offers fill the list,
 * and confirming the cancellation dialog empties it. A repeated resume raises no new dialog, and
 * silencing drops the sound from later notifications.
 */
package cl.itouch.mytaxi_taxista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Notification;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GcmBroadcastReceiverTest {

	@Test
	public void pushesReachTheOffersList() {
		ActivityController<MainActivity> main = Host.main();
		ListView lv = (ListView) main.get().findViewById(R.id.lvCarreras);

		// 0.014 degrees north is about 1.56 km, which the row shows as 2Km.
		Host.push("nueva", "7", Host.LAT + 0.014, Host.LNG, "Av Ejemplo 100");
		// Sound is on because the fresh process has no stored silencio flag.
		assertTrue((Host.notification(1).defaults & Notification.DEFAULT_SOUND) != 0);
		Host.openPush(main);
		assertEquals(1, lv.getAdapter().getCount());
		Map<?, ?> row = (Map<?, ?>) lv.getAdapter().getItem(0);
		assertEquals("2Km.", row.get("sKeyDistancia"));
		assertEquals("Av Ejemplo 100", row.get("sKeyDireccion"));

		Host.push("nueva", "8", Host.LAT, Host.LNG + 0.003, "Calle Dos 20");
		Host.openPush(main);
		assertEquals(2, lv.getAdapter().getCount());

		Host.push("cancelacion", "8", Host.LAT, Host.LNG, "Calle Dos 20");
		Host.openPush(main);
		AlertDialog cancelada = ShadowAlertDialog.getLatestAlertDialog();
		cancelada.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertEquals(0, lv.getAdapter().getCount());
		main.pause().resume();
		// A pause and resume with no new push must leave this same dialog as the latest one.
		assertSame("a push is handled on one resume only", cancelada, ShadowAlertDialog.getLatestAlertDialog());

		main.get().findViewById(R.id.btnSilenciarPush).performClick();
		Host.push("nueva", "9", Host.LAT, Host.LNG, "Calle Tres 30");
		// The silence button stores silencio as true, and the receiver reads it when it builds
		// this notification.
		assertEquals(0, Host.notification(1).defaults & Notification.DEFAULT_SOUND);
	}
}
