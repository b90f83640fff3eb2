/*
 * Ends a ride by sending the ride id of the given MensajeCarrera to the finish-ride path, running
 * ComunicacionAsincrona with code 7 and the caller's progress dialog.
 */
package cl.itouch.mytaxi_taxista.view;

import android.app.ProgressDialog;
import android.content.Context;

import cl.itouch.mytaxi_taxista.communications.ComunicacionAsincrona;
import cl.itouch.mytaxi_taxista.entities.MensajeCarrera;
import cl.itouch.mytaxi_taxista.parameters.Parameters;

public class ViewRoute {

	Parameters params=new Parameters();
	public ViewRoute(ProgressDialog pd,Context con,MensajeCarrera mc)
	{
		String Url=params.getHOSTURL()+params.getPATH()+params.getAPI()+params.getFinalizarCarrera()+mc.getIdCarrera();
		ComunicacionAsincrona TA=new ComunicacionAsincrona(Url,0,pd,7,con);
		TA.execute("");
	}
}
