/*
 * Robolectric tests of the driver sign-up screen, checked through what it opens, the toast it
 * shows and what the in-memory Servidor recorded. llenar builds a fresh screen after Host.arranque
 * and types the seven fields. crear and rechazado then press create, run pending work with
 * Host.idle and read the outcome, so a screen must be filled before either is called. The photo
 * test also plays the camera's part by writing a file and delivering activity results by hand.
 */
package cl.itouch.mytaxi_taxista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.widget.EditText;

import cl.itouch.mytaxi_taxista.helper.GlobalPersist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	/**
	 * Fills the form from two parallel arrays: valores[i] goes into campos[i], so both must keep
	 * the same order, and a field added to campos alone would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private static RegisterActivity llenar(String nombre, String mail) {
		Host.arranque();
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		String[] valores = { nombre, mail, "clave9", "+56933334444", "Kia", "Rio", "XY1234" };
		int[] campos = { R.id.edtNombre, R.id.edtMail, R.id.edtContrasena, R.id.edttelefono, R.id.edtMarca, R.id.edtModelo, R.id.edtPatente };
		for (int i = 0; i < campos.length; i++) {
			((EditText) a.findViewById(campos[i])).setText(valores[i]);
		}
		return a;
	}

	/**
	 * Robolectric's getNextStartedActivity takes the intent off the queue and gives null when
	 * nothing started, so a refused sign-up makes this throw and fail the test.
	 */
	private static String crear(RegisterActivity a) {
		a.findViewById(R.id.btnCreateUser).performClick();
		Host.idle();
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void signUpWithPhoto() throws Exception {
		RegisterActivity a = llenar("Pedro Soto", "pedro@taxi.cl");
		a.findViewById(R.id.btnFoto).performClick();
		// The camera's part: a new photo in DCIM/Camera, newest in the folder, then the result.
		File camara = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		camara.mkdirs();
		File foto = new File(camara, "IMG_0001.jpg");
		FileOutputStream out = new FileOutputStream(foto);
		out.write(new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9 });
		out.close();
		foto.setLastModified(camara.lastModified());
		// the driver first backs out of the camera: the photo already there is not taken
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertTrue(foto.isFile());
		assertEquals("No hemos podido obtener tu foto de manera correcta, por favor intenta nuevamente.", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.btnFoto).performClick();
		// The OK result carries no data intent, so the screen has to find the photo on disk by
		// itself.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);

		assertEquals(MainActivity.class.getName(), crear(a));
		// The name "Pedro Soto" becomes the upload name "Pedro_Soto.jpg", with the space turned
		// into an underscore; the Servidor stores that name as sent in url_foto.
		assertTrue(new File(Host.servidor().fotos, "Pedro_Soto.jpg").isFile());
		assertEquals("Pedro_Soto.jpg", Host.servidor().taxistas.get("pedro@taxi.cl").getString("url_foto"));
	}

	/** Each refused sign-up shows its toast and opens nothing. */
	private static void rechazado(RegisterActivity a, String toast) {
		a.findViewById(R.id.btnCreateUser).performClick();
		Host.idle();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void signUpRules() throws Exception {
		assertEquals(MainActivity.class.getName(), crear(llenar("Ana Diaz", "ana.diaz@taxi.cl")));
		RegisterActivity beto = llenar("Beto Diaz", "beto@taxi.cl");
		((EditText) beto.findViewById(R.id.edtModelo)).setText("Grand Vitara");
		// This passes only if the space in "Grand Vitara" arrives intact after the Servidor
		// URL-decodes each path part.
		assertEquals(MainActivity.class.getName(), crear(beto));
		assertEquals("Grand Vitara", Host.servidor().taxistas.get("beto@taxi.cl").getString("modelo_vehiculo"));
		assertEquals(Host.servidor().taxistas.get("beto@taxi.cl").getString("id"), GlobalPersist.getGlobalPersist("IdTaxista"));
		assertEquals("beto@taxi.cl", GlobalPersist.getGlobalPersist("Usuario"));

		// Ana's e-mail was registered at the start of this test; the Servidor keys drivers by
		// e-mail and answers with a driver-shaped refusal whose estado_mensaje becomes the toast.
		rechazado(llenar("Ana Diaz", "ana.diaz@taxi.cl"), "El correo ana.diaz@taxi.cl ya está registrado");
		// The Servidor never sends this message or the next one, so they come from the screen's
		// own checks: an empty name, then an e-mail without '@'.
		rechazado(llenar("", "carla@taxi.cl"), "Debes completar todos los campos");
		rechazado(llenar("Carla", "carla-taxi.cl"), "Debes ingresar un email valido");
		RegisterActivity sinServidor = llenar("Carla", "carla@taxi.cl");
		String host = System.getProperty("HOSTURL");
		// Nothing from the Servidor listens on port 1, so the request fails. The finally block
		// restores the address the Servidor set, which later tests need.
		System.setProperty("HOSTURL", "http://127.0.0.1:1/");
		try {
			rechazado(sinServidor, "Error de Conexion al servidor");
		} finally {
			System.setProperty("HOSTURL", host);
		}
	}
}
