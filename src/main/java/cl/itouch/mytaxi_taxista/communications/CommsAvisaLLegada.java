/*
 * Sends a single request to the given URL on a background thread when the device is online, using
 * the shared Comms POST call. The response array and the error code are left in the shared
 * helpers, and nothing is reported back to the caller.
 */
package cl.itouch.mytaxi_taxista.communications;

import android.content.Context;
import android.os.AsyncTask;

import cl.itouch.mytaxi_taxista.helper.ViewsHelper;

public class CommsAvisaLLegada  extends AsyncTask{

	 
	 private static final int NoError = 0;
	 private static final int ConnectionError = 1;
	 private static final int JsonProblem = 2;
	 private static final int JsonEmpty = 3;	
	 private static final int ErrorLogin = 4;
	 private static final int ConnectionDeviceError = 5;
	 private static final int unknownError = 100;
	 
	 
	 
	 Context c;
	 String Uri;
		public CommsAvisaLLegada(Context con, String Url){	
			c = con;
			Uri = Url;
		}
	@Override
	protected Object doInBackground(Object... arg0) {
		
		Comms cm = Comms.getInstance();
		
		
		if (ViewsHelper.isHaveConnection(c)) 
			cm.GetDataFromServer(Uri);
		
		
		return null;
	}

	
	
}
