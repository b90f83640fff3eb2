/*
 * Sends the driver login request on construction and, later, the login-status request. The user
 * name is split at '@', and each part plus the password is URI-encoded with '+' left as is, then
 * appended as path segments. The call goes to ComunicacionAsincrona with code 1.
 */
package cl.itouch.mytaxi_taxista.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;

import cl.itouch.mytaxi_taxista.communications.ComunicacionAsincrona;
import cl.itouch.mytaxi_taxista.helper.GlobalPersist;
import cl.itouch.mytaxi_taxista.parameters.Parameters;

public class ViewLogin {
	
	 Parameters params;
	 
	public ViewLogin(Context con,ProgressDialog pd,String User,String Password)
	{
				// el usuario se envía separado en dos partes alrededor de la arroba
				int arrobaPosition = User.indexOf('@');
				String firstPartUser = User.substring(0, arrobaPosition);
				String secondPartUser = User.substring(arrobaPosition+1);
				
	     params=new Parameters();
		
	     String Url=params.getHOSTURL()+params.getPATH()+params.getAPI()+params.getLoginService()+Uri.encode(firstPartUser, "+")+"/"+Uri.encode(secondPartUser, "+")+"/"+Uri.encode(Password, "+");
	     
	     ComunicacionAsincrona TA=new ComunicacionAsincrona(Url,0,pd,1,con);
	     TA.execute("");
	}


	
	/**
	 * Relies on params set in the constructor, and sends the stored IdTaxista to the login-status
	 * path with code 6.
	 */
	public void ChangeStatus(ProgressDialog pd,Context con)
	{
		String Url=params.getHOSTURL()+params.getPATH()+params.getAPI()+params.getLoginStatus()+GlobalPersist.getGlobalPersist("IdTaxista");
		ComunicacionAsincrona TA=new ComunicacionAsincrona(Url,0,pd,6,con);
		TA.execute("");
	}
}
