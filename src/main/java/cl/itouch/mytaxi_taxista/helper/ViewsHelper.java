/*
 * Provides static UI helpers: one shared progress dialog, a status message chosen by numeric code,
 * and checks of network and SIM state. setStatusComms stores a Spanish message that getStatusComms
 * later returns, so parsers such as EntityFactory report status through it. finishProgressDialog
 * only acts on the dialog from the latest startProgressDialog.
 */
package cl.itouch.mytaxi_taxista.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class ViewsHelper {

	/**
	 * Null until setStatusComms receives a known code; a code outside the switch leaves the
	 * previous message unchanged.
	 */
	private static String defStatus;
	/**
	 * Only the latest dialog is referenced; starting a second one before finishing the first
	 * leaves the first unreachable from here.
	 */
	private static ProgressDialog pd;
	static final int NoError=0;
	static final int ConnectionError=1;
	static final int JsonProblem=2;
	static final int JsonEmpty=3;
	static final int ErrorLogin=4;
	static final int ConnectionDeviceError=5;
	static final int unknownError=100;
	static final int DifferentPass=101;
	static final int AllFieldsEmpty=102;
	static final int SomeFieldsEmpty=103;
	static final int JsonParserError=300;
	
	static ViewsHelper instance;
	
	private ViewsHelper(){	
	}
	
	/**
	 * Lazily creates the single instance, though every other member is static, so the instance
	 * carries no state.
	 */
	public static ViewsHelper getInstance(){
		if (instance==null){
			instance=new ViewsHelper();
		}
		return instance;
	}
	
	public static void startProgressDialog(Activity act,String Message){
		pd=new ProgressDialog(act);
		pd.setMessage(Message);
		pd.show();
	}
	
	public static void finishProgressDialog(){
		// Throws NullPointerException if startProgressDialog was never called.
		pd.dismiss();
	}
	
	public static void setStatusComms(int Status){
		
		switch (Status){
		
			case  NoError:
				
				defStatus="TODO OK";
				break;
			 
			case  ConnectionError:
				
				defStatus="Error de Conexion al servidor";
				break;
			   
			case  JsonProblem:
				
				defStatus="Se ha producido un error al Obtener los datos";
				break;
				
			case  JsonEmpty:
				
				defStatus="No se han Obtenido Datos para tu solicitud";
				break;
				
			case  ErrorLogin:
				
				defStatus="Ups! Usuario y contrase\u2013a no existe";
				break;
				
			case  ConnectionDeviceError:
				
				defStatus="Ups! Tu Dispositivo no tiene conexion actualmente.Intenta mas tarde.";
				break;
				
			case  unknownError:
				
				defStatus="Ups! ha ocurrido un error";
				break;
				
			case  DifferentPass:
				
				defStatus="Las password ingresadas son distinas.";
				break;
				
			case  AllFieldsEmpty:
				
				defStatus="Debe completar todos los campos para poder continuar";
				break;
			
			case  SomeFieldsEmpty:
				
				defStatus="Ha dejado algunos campos en blanco.Debe completarlos para continuar.";
				break;
				
		    case  JsonParserError:
				
				defStatus="Ha ocurrido un error al interpretar los datos obtenidos.";
				break;
		}
	}
	
	public static String getStatusComms(){
		return defStatus;
	}
	
	public static boolean isHaveConnection(Context c){
		
		boolean Status=false;
		
		// getActiveNetworkInfo returns null when there is no active network, which the check below
		// turns into false.
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		
		// Counts a network that is still connecting as available, not only one fully connected.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			
			Status=true;
		}		
		return Status;
	}
	
	
   /**
    * Maps the SIM state to local codes: absent 1, network locked 2, PIN 3, PUK 4, ready 5, unknown
    * 6; any other state returns 0.
    */
   public static int GSMState(Activity act){
	   	   	   
	   TelephonyManager telMgr = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
	   int Estado=0;
	   
	   int simState = telMgr.getSimState();
       switch (simState) {
           
           case TelephonyManager.SIM_STATE_UNKNOWN:
        	   
        	   Estado=6;
        	   break;
        	   
           case TelephonyManager.SIM_STATE_ABSENT:
        	   
        	   Estado=1;
        	   break;
        	   
           case TelephonyManager.SIM_STATE_PIN_REQUIRED:
        	   
        	   Estado=3;
        	   break;
        	     	   
           case TelephonyManager.SIM_STATE_PUK_REQUIRED:
        	   
        	   Estado=4;
        	   break;
           
           case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
        	   
        	   Estado=2;
        	   break;
        	   
           case TelephonyManager.SIM_STATE_READY:
        	   
        	   Estado=5;
        	   break;
       } 
   
	   return Estado;
   }
	
}
