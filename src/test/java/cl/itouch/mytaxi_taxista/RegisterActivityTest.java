package cl.itouch.mytaxi_taxista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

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
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);

		assertEquals(MainActivity.class.getName(), crear(a));
		assertTrue(new File(Host.servidor().fotos, "Pedro_Soto.jpg").isFile());
		assertEquals("Pedro_Soto.jpg", Host.servidor().taxistas.get("pedro@taxi.cl").getString("url_foto"));
	}
}
