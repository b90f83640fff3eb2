/*
 * Logs in against the in-process server and checks the screen's field rules. A wrong password only
 * gives a toast. The right one stores the server's driver id, marks the driver connected and
 * starts MainActivity. Stored credentials prefill the form, and an empty field or a malformed
 * e-mail gives a toast without starting anything.
 */
package cl.itouch.mytaxi_taxista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import cl.itouch.mytaxi_taxista.helper.GlobalPersist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/**
	 * Types both fields, taps Entrar and idles the main looper so the server's answer is handled
	 * before the caller asserts.
	 */
	private static void entrar(LoginActivity a, String usuario, String clave) {
		((EditText) a.findViewById(R.id.edtUsuario)).setText(usuario);
		((EditText) a.findViewById(R.id.edtPassword)).setText(clave);
		a.findViewById(R.id.btnEntrar).performClick();
		Host.idle();
	}

	@Test
	public void loginAgainstTheServer() throws Exception {
		Host.arranque();
		// Host.taxista always registers the password clave1; the second argument here is the photo
		// name.
		String id = Host.taxista("juan@taxi.cl", "clave1");
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();

		entrar(a, "juan@taxi.cl", "mala");
		assertEquals("Usuario o contraseña incorrectos", ShadowToast.getTextOfLatestToast());

		entrar(a, "juan@taxi.cl", "clave1");
		assertEquals(id, GlobalPersist.getGlobalPersist("IdTaxista"));
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(Host.servidor().taxistas.get("juan@taxi.cl").getBoolean("conectado"));

		// a password with a space and a '#' reaches the server as typed
		Host.servidor().api(new String[] { "c_taxista", "registrar", "Lola", "lola", "taxi.cl", "mi clave#1", "+56900000000", "Kia", "Rio", "AB1234", "reg", "no", "NA" });
		// This driver was registered straight through api with an argument array, so the password
		// needs no escaping to be stored; the login then has to send it intact to succeed.
		entrar(a, "lola@taxi.cl", "mi clave#1");
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void storedUserAndFieldRules() {
		Host.arranque();
		GlobalPersist.setGlobalPersist("Usuario", "juan@taxi.cl");
		GlobalPersist.setGlobalPersist("Password", "clave1");
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("juan@taxi.cl", ((EditText) a.findViewById(R.id.edtUsuario)).getText().toString());
		assertEquals("clave1", ((EditText) a.findViewById(R.id.edtPassword)).getText().toString());

		// Each check gives a toast and opens nothing, as the final assertNull confirms for both
		// taps.
		entrar(a, "juan@taxi.cl", "");
		assertEquals("Debes completar todos los campos", ShadowToast.getTextOfLatestToast());
		entrar(a, "juan.taxi.cl", "clave1");
		assertEquals("Debes ingresar un correo valido", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
