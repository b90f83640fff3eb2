/*
 * Runs the login-style server calls behind a blocking progress dialog and routes each result to
 * the screen that started it. The Task code chosen by the caller decides every step. onPreExecute
 * shows the dialog except for ChangeStatus. doInBackground either fetches the URL or, for
 * cloud-message registration, uploads a photo over FTP, registers with Google Cloud Messaging and
 * calls the URL with the registration id appended; EntityFactory turns the arrays into entities
 * stored in fields. onPostExecute reads those fields and the last ErrorHandler code, dismisses the
 * dialog and calls the static callbacks of RegisterActivity, LoginActivity or RouteActivity.
 */
package cl.itouch.mytaxi_taxista.communications;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import cl.itouch.mytaxi_taxista.LoginActivity;
import cl.itouch.mytaxi_taxista.RegisterActivity;
import cl.itouch.mytaxi_taxista.RouteActivity;
import cl.itouch.mytaxi_taxista.entities.EntityFactory;
import cl.itouch.mytaxi_taxista.entities.SimpleComms;
import cl.itouch.mytaxi_taxista.entities.Taxista;
import cl.itouch.mytaxi_taxista.error.ErrorHandler;
import cl.itouch.mytaxi_taxista.helper.GlobalPersist;
import cl.itouch.mytaxi_taxista.helper.JsonArrayHelper;
import cl.itouch.mytaxi_taxista.helper.ViewsHelper;
import cl.itouch.mytaxi_taxista.parameters.Parameters;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

public class ComunicacionAsincrona extends AsyncTask{

	
	GoogleCloudMessaging gcm;
	List<Taxista> taxistas;
	String SENDER_ID = "YOUR_GCM_SENDER_ID";
	String regid;
	
	 /**
	  * Task codes. The same numbers are passed to EntityFactory.getObject as the kind of entity to
	  * build from the array.
	  */
	 static final int loginCloudMessage = 0;
	 static final int Login = 1;
	 static final int RestorePass = 3;
	 static final int PostulateToRacing = 4;
	 static final int StartRacing = 5;
	 static final int ChangeStatus = 6;
	 static final int FinalizarCarrera = 7;
	 static final int CancelarCarrera = 8;
	 static final int JsonParserError = 300;

	 /**
	  * Results of the FinalizarCarrera and CancelarCarrera tasks, filled in doInBackground and
	  * read in onPostExecute, which passes on only the first element.
	  */
	 List<SimpleComms> Finalizacion;
	 List<SimpleComms> Cancelacion;
	 
	 static final String TAG = "My Taxi";
	 private String Uri;
	 static final int MethodGet = 0;
	 static final int MethodPost = 1;
	 static final int NoError = 0;
	 static final int ConnectionError = 1;
	 static final int JsonProblem = 2;
	 static final int JsonEmpty = 3;	
	 static final int ErrorLogin = 4;
	 static final int ConnectionDeviceError = 5;
	 static final int unknownError = 100;
	

	 /**
	  * Task selects the branch in all three lifecycle methods; Llamada is stored but not read in
	  * this class.
	  */
	 int Task;
	 int Llamada;
	 Context c;
	 /**
	  * The dialog is supplied by the caller and must be non-null for every task except
	  * ChangeStatus, because every other branch shows or dismisses it.
	  */
	 ProgressDialog pd;

	
	public ComunicacionAsincrona(String Url, int llamada, ProgressDialog p, int Tarea, Context con){	
		Uri = Url;
		System.out.println("La url en el thread:"+Url);
		Llamada = llamada;
		c = con;
		pd = p;
		Task = Tarea;
	}

	
	
	@Override
	protected Object doInBackground(Object... arg0) {
		
		EntityFactory ef = new EntityFactory();
		Comms cm = Comms.getInstance();
		boolean error = false;
		
		
		if (ViewsHelper.isHaveConnection(c)) {
			// Every task except registration fetches the URL first and stores the array. For
			// registration the photo upload runs only when nombreFoto is not "NA", and its outcome
			// sets the error code checked next; with no photo, the code checked is whatever was
			// last recorded.
			if(Task!=loginCloudMessage){
				JsonArrayHelper.setJsonHelper(cm.GetDataFromServer(Uri));
			}else if(!GlobalPersist.getGlobalPersist("nombreFoto").equals("NA")){
				enviaArchivoFtp();
			}
			if(ErrorHandler.getLastError()==NoError){
			
				switch (Task) {
				case loginCloudMessage:
					
					if(gcm==null){
						gcm = GoogleCloudMessaging.getInstance(c);
					}
					
					try {
						// gcm.register does network work, so it runs here off the UI thread. An
						// IOException sets the local flag and skips the server call, which leaves
						// taxistas null so that onPostExecute reports outcome 3.
						regid = gcm.register(SENDER_ID);
					} catch (IOException e) {
						e.printStackTrace();
						System.out.println("Error :" + e.getMessage());
						error = true;
					}
					if(!error){
						System.out.println(Uri+"/"+regid);
						// The URL is the base followed by the registration id, the "redCompra"
						// value and the photo name, each after a "/". For example, id "abc",
						// redCompra "1" and photo "foto.jpg" give base + "/abc/1/foto.jpg".
						JsonArrayHelper.setJsonHelper(cm.GetDataFromServer(Uri+"/"+regid+"/"+GlobalPersist.getGlobalPersist("redCompra")+"/"+GlobalPersist.getGlobalPersist("nombreFoto")));
						if(ErrorHandler.getLastError()==NoError){
							if(JsonArrayHelper.getJsonHelper()!=null){
								taxistas = (List<Taxista>) ef.getObject(Login,JsonArrayHelper.getJsonHelper());
							}
						}
					}
					break;
				
				case Login:
					
					// Login and the two trip tasks convert the array stored above; RestorePass,
					// PostulateToRacing and ChangeStatus only make the request.
					taxistas = (List<Taxista>) ef.getObject(Login,JsonArrayHelper.getJsonHelper());
						break;
				case FinalizarCarrera:
					
					Finalizacion = (List<SimpleComms>) ef.getObject(FinalizarCarrera,JsonArrayHelper.getJsonHelper());					
				break;
				case CancelarCarrera:
					
					Cancelacion = (List<SimpleComms>) ef.getObject(CancelarCarrera,JsonArrayHelper.getJsonHelper());					
				break;
				default:
					break;
				}
			
			}
		}else{
			
			ErrorHandler.setLastError(ConnectionDeviceError);
		}
		
		return null;
	}

	
	@Override
	 protected void onPostExecute(Object result) {
		
		super.onPostExecute(result);
		
		
		
		// Outcome codes passed to the register and login callbacks: 1 when the first driver's
		// estado is "ok", 2 for any other estado, and 3 for an empty or null list or a recorded
		// error.
		switch (Task) {
		
		case loginCloudMessage:
			System.out.println("El registro de cloud Message es "+regid);
			if(ErrorHandler.getLastError()==NoError){
				
				pd.dismiss();
				
				if(taxistas!=null){
					if(taxistas.size()>0){
						if(taxistas.get(0).getEstado().equals("ok")){
							RegisterActivity.callMeFromAsync(1, taxistas.get(0));
						}else{
							RegisterActivity.callMeFromAsync(2, taxistas.get(0));
						}
					}else{
						RegisterActivity.callMeFromAsync(3,null);
					}
				}else{
					RegisterActivity.callMeFromAsync(3,null);
				}
			}else{
				pd.dismiss();
				ViewsHelper.setStatusComms(ErrorHandler.getLastError());		

				RegisterActivity.callMeFromAsync(3,null);
			}

			break;
		
		case Login:
			
			
			if(ErrorHandler.getLastError()==NoError){
				
					pd.dismiss();
					if( taxistas.size() > 0){
						if(taxistas.get(0).getEstado().equals("ok")){
							LoginActivity.callMeFromAsync(1, taxistas.get(0));
						}else{
							LoginActivity.callMeFromAsync(2, taxistas.get(0));
						}
						
					}else{
						LoginActivity.callMeFromAsync(3,null);
					}					
			}else{
				pd.dismiss();
				// Before outcome 3 is sent, the error code is handed to
				// ViewsHelper.setStatusComms.
				ViewsHelper.setStatusComms(ErrorHandler.getLastError());
				LoginActivity.callMeFromAsync(3,null);
				
			}
			break;
		case RestorePass:
			pd.dismiss();
			break;
			
		case PostulateToRacing:
			pd.dismiss();
			break;
		
		case ChangeStatus:
			
			break;
			
		// Route callbacks receive 0 with the first parsed element on success, or 1 with null on
		// any recorded error.
		case FinalizarCarrera:
			pd.dismiss();
			if(ErrorHandler.getLastError()==NoError){
				RouteActivity.CallMeFromAsyncTask(Finalizacion.get(0), 0);
			}else{
				ViewsHelper.setStatusComms(ErrorHandler.getLastError());
				RouteActivity.CallMeFromAsyncTask(null, 1);
				
			}
			
			break;
			
		case CancelarCarrera:
			pd.dismiss();
			if(ErrorHandler.getLastError()==NoError){
				RouteActivity.CallMeFromAsyncTaskCancelar(Cancelacion.get(0), 0);
			}else{
				ViewsHelper.setStatusComms(ErrorHandler.getLastError());
				// A failed cancel goes through the same CallMeFromAsyncTask callback as a failed
				// finish, not through CallMeFromAsyncTaskCancelar.
				RouteActivity.CallMeFromAsyncTask(null, 1);
				
			}
			
			break;

		default:
			pd.dismiss();
			break;
		}
		
	}

	
	
	
	@Override
	  protected void onPreExecute() {
	 
	  super.onPreExecute();
	 
	 // ChangeStatus runs without the dialog. Every other task shows a non-cancelable indeterminate
	 // spinner until onPostExecute dismisses it.
	 if(Task!=ChangeStatus){
		 pd.setCancelable(false);
		 pd.setIndeterminate(true);
		 pd.show();
	 }
		 
	 }


	
	
	/**
	 * Uploads the file named by "nombreFoto" from the mytaxiapp folder on external storage to the
	 * FTP path given by Parameters. It sets NoError only when the reply to the directory change
	 * contains "250". Any other reply, or any exception, sets ConnectionError, which
	 * doInBackground reads right after the call.
	 */
	public void enviaArchivoFtp(){
		
	
		FTPClient ftpClient = new FTPClient();
		 
        try {
        	
        	String Archivo = Environment.getExternalStorageDirectory()+"/mytaxiapp/"+GlobalPersist.getGlobalPersist("nombreFoto");
 
            Parameters p = new Parameters();
            
            ftpClient.connect(p.getFTP(), 21);
            
        	ftpClient.login(p.getFTPUser(), p.getFTPPass());
        	 
        	System.out.println(ftpClient.printWorkingDirectory());
        	 
        	ftpClient.changeWorkingDirectory(p.getFTPPath());
        	
        	// reply 250: the directory change succeeded
        	if(ftpClient.getReplyString().contains("250")){
        		 System.out.println("Estoy en el if");
        		 System.out.println("El nombr del archivo al ftp es "+Archivo);
        		 // Binary mode sends the image bytes unchanged, and local passive mode makes the
        		 // client open the data connection to the server.
        		 ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
        		 BufferedInputStream buffIn = new BufferedInputStream(new FileInputStream(Archivo));
        		 ftpClient.enterLocalPassiveMode();
        		 ftpClient.storeFile(GlobalPersist.getGlobalPersist("nombreFoto"), buffIn);
        		 buffIn.close();
        		 ftpClient.logout();
        		 ftpClient.disconnect();
        		 ErrorHandler.setLastError(NoError);
        		 System.out.println("Termine de enviar al ftp");
        		 
        	 }		
        	else{
            	System.out.println("no entramos al if. Respuesta del server= "+ftpClient.getReplyString());
            	ErrorHandler.setLastError(ConnectionError);
            }
            
        }catch (Exception ex) {
        	System.out.println("No he entrado al try "+ex.getMessage());
        	ErrorHandler.setLastError(ConnectionError);
        }finally {
        	try {
        		// Runs after both success and failure so the connection is closed; an IOException
        		// thrown here is swallowed and does not change the recorded error code.
        		ftpClient.disconnect();
        	} catch (IOException e) {
        	}
        }
	
		
	}
	
}
