/*
 * Applies the driver for a ride by appending the ride id, the stored IdTaxista and the current
 * latitude and longitude as path segments, then running ComunicacionAsincrona with code 4. The
 * doubles are joined through Double.toString, so -33.45 and -70.66 end the URL as
 * .../-33.45/-70.66.
 */
package cl.itouch.mytaxi_taxista.view;

import android.app.ProgressDialog;
import android.content.Context;

import cl.itouch.mytaxi_taxista.communications.ComunicacionAsincrona;
import cl.itouch.mytaxi_taxista.entities.MensajeCarrera;
import cl.itouch.mytaxi_taxista.helper.GlobalPersist;
import cl.itouch.mytaxi_taxista.parameters.Parameters;

public class ViewPostular {

	Parameters params=new Parameters();
	public ViewPostular(Context con,ProgressDialog pd,double Latitud,double Longitud,MensajeCarrera ms)
	{
		String Url=params.getHOSTURL()+params.getPATH()+params.getAPI()+params.getPostularService()+ms.getIdCarrera()+"/"+GlobalPersist.getGlobalPersist("IdTaxista")+"/"+Latitud+"/"+Longitud;
		System.out.println("Antes de entrar al async:"+Url);
		ComunicacionAsincrona TA=new ComunicacionAsincrona(Url,0,pd,4,con);
		TA.execute("");
	}
}
