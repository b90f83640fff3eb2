/*
 * Registers a new driver by sending the name, both mail parts, password, phone, car make, model
 * and plate as URI-encoded path segments to the register path with code 0. Only redCompra goes
 * outside the URL: it is saved in GlobalPersist before the request starts.
 */
package cl.itouch.mytaxi_taxista.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;

import cl.itouch.mytaxi_taxista.communications.ComunicacionAsincrona;
import cl.itouch.mytaxi_taxista.helper.GlobalPersist;
import cl.itouch.mytaxi_taxista.parameters.Parameters;

public class ViewRegister {

	
	Parameters params=new Parameters();
	public ViewRegister(Context con,ProgressDialog pd,String Nombre,String Email,String Password,String Telefono,String Marca,String Modelo,String Patente,String redCompra,String nombreFoto)
	{
		// el correo se envía separado en dos partes alrededor de la arroba
		int arrobaPosition = Email.indexOf('@');
		// Email must contain '@', or substring(0, -1) throws before any request is made.
		String firstPartMail = Email.substring(0, arrobaPosition);
		String secondPartMail = Email.substring(arrobaPosition+1);
        //reemplazamos los espacios blancos y utilizamos _
		String s=Nombre.replaceAll(" ", "_");
		// Uri.encode leaves '+' unescaped, so a name "a b" is sent as "a_b" and a '+' in any field
		// reaches the server as '+'.
		String Url=params.getHOSTURL()+params.getPATH()+params.getAPI()+params.getRegisterService()+Uri.encode(s, "+")+"/"+Uri.encode(firstPartMail, "+")+"/"+Uri.encode(secondPartMail, "+")+"/"+ Uri.encode(Password, "+") +"/"+Uri.encode(Telefono, "+")+"/"+Uri.encode(Marca, "+")+"/"+Uri.encode(Modelo, "+")+"/"+Uri.encode(Patente, "+");
	    GlobalPersist.setGlobalPersist("redCompra", redCompra);
		ComunicacionAsincrona TA=new ComunicacionAsincrona(Url,0,pd,0,con);
		TA.execute("");
	}
}
