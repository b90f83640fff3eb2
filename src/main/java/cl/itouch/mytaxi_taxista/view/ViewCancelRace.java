/*
 * Sends the driver's cancellation of a ride by appending the ride id and then the message as path
 * segments, and runs ComunicacionAsincrona with code 8 and the caller's progress dialog.
 */
package cl.itouch.mytaxi_taxista.view;

import android.app.ProgressDialog;
import android.content.Context;

import cl.itouch.mytaxi_taxista.communications.ComunicacionAsincrona;
import cl.itouch.mytaxi_taxista.parameters.Parameters;

public class ViewCancelRace {

	Parameters params=new Parameters();
	
	public ViewCancelRace(Context c,ProgressDialog pd,String IdCarrera,String Mensaje)
	{
		String Url=params.getHOSTURL()+params.getPATH()+params.getAPI()+params.getCancelRace()+IdCarrera+"/"+Mensaje;
		
		ComunicacionAsincrona TA=new ComunicacionAsincrona(Url,0, pd,8,c);
		TA.execute("");
	}

}
