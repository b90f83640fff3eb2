/*
 * Checks CodeActivity's entry screen. An empty code and an unknown code each give a toast and open
 * nothing, while the old-user button leads through its dialog to LoginActivity and closes the
 * screen.
 */
package cl.itouch.mytaxi_taxista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CodeActivityTest {

	@Test
	public void codeGateAndOldUser() {
		// Starts from a fresh process, so GlobalPersist is bound and background tasks run inline.
		Host.arranque();
		CodeActivity a = Robolectric.buildActivity(CodeActivity.class).setup().get();
		a.findViewById(R.id.btnIngresaCodigo).performClick();
		assertEquals("Debes completar el campo código", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.edtCodigo)).setText("12345");
		a.findViewById(R.id.btnIngresaCodigo).performClick();
		assertEquals("El código ingresado no es válido, para obtenerlo debes ir a Av Ejemplo 100.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());

		a.findViewById(R.id.btnOldUser).performClick();
		// The negative button of the old-user dialog is the one that goes on to login.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idles the main looper so work posted by the click runs before the started activity is
		// checked.
		Host.idle();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}
}
