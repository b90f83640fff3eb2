/*
 * Fetches a list of questions from a server URL on a background thread and hands them to the route
 * screen. doInBackground asks the shared Comms instance to POST to the URL and stores the returned
 * array through JsonArrayHelper. If the recorded error code is still zero, it turns each object's
 * "pregunta" text and "id" into a Pregunta in the Preguntas list. onPostExecute then runs on the
 * UI thread and passes a non-empty list to RouteActivity only when no error was recorded.
 */
package cl.itouch.mytaxi_taxista.communications;

import android.content.Context;
import android.os.AsyncTask;

import cl.itouch.mytaxi_taxista.RouteActivity;
import cl.itouch.mytaxi_taxista.entities.Pregunta;
import cl.itouch.mytaxi_taxista.error.ErrorHandler;
import cl.itouch.mytaxi_taxista.helper.GlobalPersist;
import cl.itouch.mytaxi_taxista.helper.JsonArrayHelper;
import cl.itouch.mytaxi_taxista.helper.ViewsHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommQuestions extends AsyncTask{

	 private static final int NoError = 0;
	 private static final int ConnectionError = 1;
	 private static final int JsonProblem = 2;
	 private static final int JsonEmpty = 3;	
	 private static final int ErrorLogin = 4;
	 private static final int ConnectionDeviceError = 5;
	 private static final int unknownError = 100;
	 
	 
	 /**
	  * The Context is used only for the connectivity check; Uri is the endpoint handed to the
	  * server call.
	  */
	 Context c;
	 String Uri;
	 List<Pregunta> Preguntas;

	 
	public CommQuestions(Context con, String Url){	
		Uri = Url;
		c = con;
		Preguntas = new ArrayList<Pregunta>();
		
	}

	
	@Override
	protected Object doInBackground(Object... params) {
	
		Comms cm = Comms.getInstance();
		JSONArray jsonArray;
		if (ViewsHelper.isHaveConnection(c)) {
			JsonArrayHelper.setJsonHelper(cm.GetDataFromServer(Uri));
			// GetDataFromServer sets the error code itself, so this reads the outcome of that
			// request: 0 means the body was read and parsed as a JSON array.
			if(ErrorHandler.getLastError()==NoError){
				
				jsonArray = JsonArrayHelper.getJsonHelper();
				for(int cont = 0; cont < jsonArray.length(); cont++){
					try {
						JSONObject json_data  = jsonArray.getJSONObject(cont);
						Pregunta p = new Pregunta();
						p.setDescripcion(json_data.getString("pregunta"));
						p.setIdPregunta(json_data.getInt("id"));
						Preguntas.add(p);
					
						// the first question's id is kept for the arrival notice
						if(Preguntas.size()==1){
							GlobalPersist.setGlobalPersist("idAvisoLlegada", ""+p.getIdPregunta());
						}
					
					} catch (JSONException e) {
					
						// The bad entry is skipped and the loop continues, but the code stays at
						// JsonProblem, so onPostExecute delivers none of the entries parsed around
						// it.
						ErrorHandler.setLastError(JsonProblem);
						e.printStackTrace();
					}
					
					}
					
			}
		}
		
		return null;
	}

	
	@Override
	protected void onPostExecute(Object result) {
		
	super.onPostExecute(result);
	 
	// With no connection doInBackground makes no request, so this check reads whichever code was
	// last recorded elsewhere.
	if( ErrorHandler.getLastError()==NoError){
	
		if(Preguntas.size()>0){
			RouteActivity.CallmeIfHaveQuestions(Preguntas);
		}
	
	}
	 

	
	}
}
