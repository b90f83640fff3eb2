/*
 * doInBackground downloads and decodes the bitmap off the main thread from the URL given to the
 * constructor and ignores the execute arguments. onPostExecute then hides
 * MainActivity.imageProgress on the main thread and passes on a non-null bitmap only.
 */
package cl.itouch.mytaxi_taxista.communications;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import cl.itouch.mytaxi_taxista.MainActivity;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the image at Url and hands it to MainActivity once the progress bar is hidden.
 */
public class LoadImage extends AsyncTask<String, Void, Bitmap> {

	String Url;
	Bitmap imagen;

	public LoadImage(String url) {
		Url = url;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		try {
			InputStream is = new URL(Url).openStream();
			imagen = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			// An exception leaves imagen as it was, null on a fresh task, so onPostExecute hides
			// the progress but skips the hand-off.
			System.out.println("No se pudo cargar la imagen " + e.getMessage());
		}
		return imagen;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		MainActivity.imageProgress.setVisibility(View.GONE);
		if (result != null) {
			MainActivity.CallMeAfterLoadImage(result);
		}
	}

	public void SetToNull() {
		imagen = null;
	}
}
