/*
 * Performs the app's HTTP calls through the Apache client and reports outcomes through
 * ErrorHandler's last-error code instead of exceptions. One instance is shared through
 * getInstance. GetDataFromServer(String) POSTs an empty form to a URL, reads the body as
 * ISO-8859-1 text and parses it as a JSON array, which it also stores in JsonArrayHelper. The
 * three-argument overload picks GET or POST and checks that the body parses as a JSON object. Each
 * call overwrites the error code, so callers must read ErrorHandler straight after the call.
 */
package cl.itouch.mytaxi_taxista.communications;

import android.net.ParseException;
import android.util.Log;

import cl.itouch.mytaxi_taxista.error.ErrorHandler;
import cl.itouch.mytaxi_taxista.helper.JsonArrayHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Comms {
	 static final int  loginCloudMessage = 0;
	 static final int Login = 1;
	 static final int Register = 2;
	 static final int RestorePass = 3;
	 static final int PostulateToRacing = 4;
	 static final int StartRacing = 5;
	 /**
	  * Milliseconds, applied to both the connect timeout and the socket-read timeout, so a stalled
	  * phase fails with ConnectionError after about 16 seconds.
	  */
	 static final int TimeOut = 16000;
	 static final int MethodGet = 0;
	 static final int MethodPost = 1;
	 static final int NoError = 0;
	 static final int ConnectionError = 1;
	 static final int JsonProblem = 2;
	 static final int JsonEmpty = 3;	
	 static final int unknownError = 100;
	 static final int JsonNotInterpreted = 11;
	 
	private static Comms instance = null;
	
	private Comms() {
		
	}
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards; the class
	 * has no instance fields, so the shared object only groups the methods.
	 */
	public static Comms getInstance() {
		
	
		if(instance == null) {
			instance = new Comms();
		}
		
		return instance;
	}
	
	
	/**
	 * Returns the parsed array, or null on failure. The reason is left in ErrorHandler: 1 for a
	 * failed connection, 3 for a body that is not a JSON array, 11 for ParseException and 100 for
	 * any other read error.
	 */
	public JSONArray GetDataFromServer(String Uri) {
		
		JSONArray jsonArray = null;
		System.out.println("entre al get data desde el thread");
		boolean isHaveConnect = false;
		
		InputStream is = null;
		// This list stays empty, so the POST body carries no form fields and any data has to
		// travel in the URL itself.
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();	
		HttpParams httpParameters;
		
		try {
			
			httpParameters   = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, TimeOut);
			HttpConnectionParams.setSoTimeout(httpParameters, TimeOut);
			HttpClient httpclient = new DefaultHttpClient(httpParameters);
			HttpPost httppost = new HttpPost(Uri);
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
		    HttpEntity entity = response.getEntity();
		    is = entity.getContent();
		    isHaveConnect = true;
		    ErrorHandler.setLastError(NoError);
		
				
		} catch (Exception e) {

			Log.e("log_tag", "Error in http connection"+e.toString());
			ErrorHandler.setLastError(ConnectionError);
							
		}
		
		// Both conditions are set together in the success path above, so this branch runs only
		// after a response stream was obtained.
		if(isHaveConnect && ErrorHandler.getLastError() == NoError){
			try {
				
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"),8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				// The first line is read outside the loop. For an empty body readLine returns
				// null, so the text "null\n" is appended; that then fails JSON parsing and yields
				// JsonEmpty.
				sb.append(reader.readLine() + "\n");
				// sb.length() at this point counts the characters of the first line plus its
				// newline.
				System.out.println("TOTAL DE OBJETOS RECEPCIONADOS: " + sb.length());
				
				 while ((line = reader.readLine()) != null) {
				   sb.append(line + "\n");
				   System.out.println(line + "\n");
				 }
				 
				is.close();
				String result=sb.toString();
				// For example, a body "[{"id":1}]" becomes a one-element array, while an object
				// body such as "{}" throws JSONException and sets JsonEmpty.
				jsonArray = new JSONArray(result);
				ErrorHandler.setLastError(NoError);
				JsonArrayHelper.setJsonHelper(jsonArray);
				
				
			}catch(JSONException e){
				ErrorHandler.setLastError(JsonEmpty);
			}catch(ParseException e){
				ErrorHandler.setLastError(JsonNotInterpreted);
			}
			
			catch(Exception e){
			
				System.out.println("Error converting result "+e.toString());
				ErrorHandler.setLastError(unknownError);
			}
			
		}
		return jsonArray;
		
	}
	

	/**
	 * Uses POST when Method equals MethodPost (1) and GET for any other value, with the same
	 * timeouts and an empty form; movimiento is not read. The body is parsed only as a check,
	 * leaving the code at 0 for a JSON object, 3 for text that does not parse and 1 for a failed
	 * connection.
	 */
	public JSONArray GetDataFromServer(int movimiento, int Method, String Uri) {
		
		JSONArray jsonArray = null;
		System.out.println("entre al get data desde el thread");
		boolean isHaveConnectFromServer = false;
		
		InputStream is = null;
		ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();	
		HttpParams httpParameters;
		
		try {
			
			httpParameters   = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, TimeOut);
			HttpConnectionParams.setSoTimeout(httpParameters, TimeOut);
			HttpClient httpclient = new DefaultHttpClient(httpParameters);
			
			HttpResponse response = null;
			if(Method==MethodPost){
				HttpPost httppost = new HttpPost(Uri);
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				response = httpclient.execute(httppost);
			}else{
				HttpGet httppost = new HttpGet(Uri);
				response = httpclient.execute(httppost);
			}
			
		    HttpEntity entity = response.getEntity();
		    is = entity.getContent();
		    isHaveConnectFromServer = true;
		    ErrorHandler.setLastError(NoError);
				
		} catch (Exception e) {

			Log.e("log_tag", "Error in http connection"+e.toString());
			ErrorHandler.setLastError(ConnectionError);
							
		}
		
		// Only the connection flag is tested here; on success it is set together with NoError, so
		// the result matches the check in the one-argument overload.
		if(isHaveConnectFromServer){
			
			try {
				
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"),8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				sb.append(reader.readLine() + "\n");
				System.out.println("TOTAL DE OBJETOS RECEPCIONADOS: " + sb.length());
				
				 while ((line = reader.readLine()) != null) {
				   sb.append(line + "\n");
				   System.out.println(line + "\n");
				 }
				 
				is.close();
				String result=sb.toString();
				System.out.println("Aca llega el sb");
				System.out.println(sb.toString());
				// only validates the response; the parsed object is not returned
				JSONObject json_data = new JSONObject(result);		

			}catch(JSONException e){
				System.out.println("Jiuston ha Ocurrido un error");
				System.out.println("El error es: "+e.getMessage());
				ErrorHandler.setLastError(JsonEmpty);
			}catch( ParseException e){
				// Here a ParseException maps to 100 and any other read error to 2, whereas the
				// one-argument overload uses 11 and 100.
				ErrorHandler.setLastError(unknownError);
			}
			catch(Exception e){
			
				System.out.println("Error converting result "+e.toString());
				ErrorHandler.setLastError(JsonProblem);
			}
		}
		return jsonArray;
		
	}
	
	/**
	 * Records NoError and returns true unless building the client or request throws; in that case
	 * it records ConnectionError and returns false.
	 */
	public boolean ComunicacionUnidireccional(String Uri){
		
		boolean isHaveConnect = true;
		
		HttpParams httpParameters;
		
		try {
			
			System.out.println("HAciendo una comunicacion sin retorno "+Uri);
			httpParameters   = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, TimeOut);
			HttpConnectionParams.setSoTimeout(httpParameters, TimeOut);
			HttpClient httpclient = new DefaultHttpClient(httpParameters);
			HttpPost httppost = new HttpPost(Uri);
		   
		    ErrorHandler.setLastError(NoError);
				
		} catch (Exception e) {

			Log.e("log_tag", "Error in http connection"+e.toString());
			ErrorHandler.setLastError(ConnectionError);
			isHaveConnect = false;
				
		}
		return isHaveConnect;
		
	}
	

}
