/*
 * Runs the driver's screen for one accepted ride, from the route to the passenger through
 * finishing or cancelling it. onCreate takes a starting position from cached location fixes, wires
 * the buttons, starts question polling and a 10-second position upload, then loads a driving route
 * in the background and draws it with a taxi and a passenger marker. Static fields (act, c, pd,
 * the location state, the timer) let the public static methods show dialogs, send requests and
 * close the screen, so those methods depend on onCreate having run first. Latitud and Longitud are
 * shared: location callbacks write them, and the upload timer and the distance calculation read
 * them.
 */
package cl.itouch.mytaxi_taxista;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.FragmentActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cl.itouch.mytaxi_taxista.communications.CommResponseQuestions;
import cl.itouch.mytaxi_taxista.communications.CommsAvisaLLegada;
import cl.itouch.mytaxi_taxista.data.DataCarrerasRealizadas;
import cl.itouch.mytaxi_taxista.entities.Pregunta;
import cl.itouch.mytaxi_taxista.entities.SimpleComms;
import cl.itouch.mytaxi_taxista.helper.GMapV2GetRouteDirection;
import cl.itouch.mytaxi_taxista.helper.GlobalPersist;
import cl.itouch.mytaxi_taxista.helper.ViewsHelper;
import cl.itouch.mytaxi_taxista.parameters.Parameters;
import cl.itouch.mytaxi_taxista.service.ServiceQuestions;
import cl.itouch.mytaxi_taxista.view.ViewCancelRace;
import cl.itouch.mytaxi_taxista.view.ViewRoute;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.Overlay;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.Document;

public class RouteActivity extends FragmentActivity  implements TextToSpeech.OnInitListener, LocationListener,android.location.LocationListener  {
	 
	/**
	 * Point at the current instance so static methods can build dialogs and toasts and finish the
	 * screen; onCreate sets both.
	 */
	static Activity act;
	static Context c;
    /**
     * Request code checked in onActivityResult, where that branch only logs.
     */
    private static final int FromCall = 1;
    TextView Nombre,Comuna,Direccion,Referencia,Telefono;
    Drawable drawable ;
    ImageButton btnLlamar,AvisarLlegada,CancelarCarrera;
    Button TerminarCarrera,PasajeroABordo;
    String nTelefono;
    /**
     * Shared position, 0.0 until a fix is read; onCreate, onLocationChanged and calculateDistance
     * write it, and each upload tick reads it.
     */
    public static Double Latitud=0.0;
    public static Double Longitud=0.0;
    LocationManager locManager;
    final int RQS_GooglePlayServices = 1;
    /**
     * Allows only one question dialog at a time. It is cleared when the driver picks an answer
     * or closes the dialog with the back key.
     */
    static Boolean MostrandoPregunta;
    /**
     * False until the passenger-aboard button is pressed; while true, finishing is allowed and
     * cancelling is refused. It is reset in onCreate and after a successful finish.
     */
    static boolean isPasajeroAbordo = false;
    static String[] Preguntas = { "Esta en un taco",
		"En cuantos  minutos mas llega",
		"Esta perdido",
		"Bajo en menos de 5 minutos",
		"Voy" };
    /**
     * Answer lists for the question dialogs, chosen by tipoRespuesta 1 to 4; the picked text goes
     * into the URL with spaces replaced by underscores, so "Voy Llegando" is sent as
     * "Voy_Llegando".
     */
    static String[] Respuestas1 = { "No", "Si", "Voy Llegando"};
    static String[] Respuestas2 = { "5 mins", "10 mins", "Mas de 10 mins"};
    static String[] Respuestas3 = { "No", "Si Llameme por favor"};
    static String[] Respuestas4 = { "Ok esperare", "Lo siento no puedo esperar, cancelare la carrera"};
    /**
     * Cancellation reasons listed by onCreateDialog(); the tapped index goes to CancelRace.
     */
    static String[] Motivos = { "He quedado sin combustible", "He pinchado un neumatico","El pasajero ha tardado mucho en llegar" ,"He considerado al pasajero como peligroso"};

 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.routeactivity);
		 TelephonyManager TelephonyMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);  
	      TelephonyMgr.listen(new PhoneStateListener(),PhoneStateListener.LISTEN_CALL_STATE);
	    act = this;
		c = this;
	    // Static fields outlive a single activity instance, so both flags are reset for each new
	    // ride screen.
	    MostrandoPregunta = false;
	    isPasajeroAbordo = false;
	    // The number is read once here; onLlamar checks the ride's current phone for "na" but
	    // dials this cached value.
	    nTelefono = MainActivity.carreraSelected.getTelefono();
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_LOW);
		criteria.setPowerRequirement(Criteria.NO_REQUIREMENT);
		System.out.println(locationManager.getAllProviders() );
		// Low accuracy and no power requirement; only enabled providers are considered, so
		// provider is null when all are disabled.
		provider = locationManager.getBestProvider(criteria, true);
		location = provider != null ? locationManager.getLastKnownLocation(provider) : null;
		if (location != null){
		Longitud = location.getLongitude();
		Latitud = location.getLatitude();
		}else{
			// No cached fix from the chosen provider, so the most accurate cached fix from any
			// enabled provider is used; with none, the last position stays.
			location = getLastKnownLocation(locationManager);
			if (location != null){
			Longitud = location.getLongitude();
			Latitud = location.getLatitude();
			}
		}
        // getControls starts the position timer with no delay, so its first upload uses the
        // Latitud and Longitud set just above.
        getControls();
        new ServiceQuestions(this);
        clearNotification();
        v2GetRouteDirection = new GMapV2GetRouteDirection();
        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);    
        mGoogleMap = supportMapFragment.getMap();
        mGoogleMap.setMyLocationEnabled(true);
		mGoogleMap.getUiSettings().setZoomControlsEnabled(true);
		mGoogleMap.getUiSettings().setCompassEnabled(true);
		mGoogleMap.getUiSettings().setMyLocationButtonEnabled(true);
		mGoogleMap.getUiSettings().setAllGesturesEnabled(true);
		mGoogleMap.setTrafficEnabled(false);
		// This zoom animation is followed by moveCamera, which centres on the start position at
		// zoom 15.
		mGoogleMap.animateCamera(CameraUpdateFactory.zoomTo(12));
		
		markerOptions = new MarkerOptions();
 
		// With no fix found, this uses whatever the static fields already hold, 0.0, 0.0 on a
		// first run.
		fromPosition = new LatLng(Latitud,Longitud);
 
				// Changing the latitude, longitude and zoom for the map
			    mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(fromPosition, 15));
			toPosition = new LatLng(MainActivity.carreraSelected.getLatitud(),MainActivity.carreraSelected.getLongitud());
 
			// GetRouteTask reads fromPosition and toPosition from fields, so both are set before
			// execute.
			GetRouteTask getRoute = new GetRouteTask();
			getRoute.execute();
			
	}
        /**
         * Binds the views and listeners and fills in the passenger's name, address and comuna,
         * then starts question polling, the position timer and the text-to-speech data check.
         */
        public void getControls(){
        	Nombre= (TextView)findViewById(R.id.txtNombre);
        	Direccion= (TextView)findViewById(R.id.txtDireccion);
        	Comuna= (TextView)findViewById(R.id.txtComuna);
        	TerminarCarrera = (Button)findViewById(R.id.btnCerrarCarrera);
        	btnLlamar = (ImageButton)findViewById(R.id.btnLlamar);
        	AvisarLlegada= (ImageButton)findViewById(R.id.btnAvisaLlegada);
        	CancelarCarrera = (ImageButton)findViewById(R.id.btnCancelar);
        	PasajeroABordo = (Button)findViewById(R.id.btnPasajeroAbordo);
        	
        	TerminarCarrera.setOnClickListener(onTerminar);
        	btnLlamar.setOnClickListener(onLlamar);
        	AvisarLlegada.setOnClickListener(onAvisar);
        	PasajeroABordo.setOnClickListener(onAbordo);
        	CancelarCarrera.setOnClickListener(onCancelar);
        	// One shared progress dialog is reused by the finish and cancel flows, which set its
        	// message before use.
        	RouteActivity.pd =  new ProgressDialog(this);
        	Nombre.setText(MainActivity.carreraSelected.getNombreUsuario());
        	Direccion.setText(MainActivity.carreraSelected.getDireccion());
        	Comuna.setText(MainActivity.carreraSelected.getComuna());
        	iniciarServicioPreguntas();
            sendPositionToUserTimer();
            // Spoken by onInit once the speech engine is ready.
            MensajePush = "El pasajero te ha seleccionado como su taxista. ";
            Intent checkIntent = new Intent();
            checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
            // The check's result comes back to onActivityResult under MY_DATA_CHECK_CODE.
            startActivityForResult(checkIntent, MY_DATA_CHECK_CODE);
        }
        
	
		
	  
        
	 /**
	  * Finishing is only allowed with the passenger aboard; both timers stop before ViewRoute is
	  * given the shared dialog and the ride.
	  */
	 View.OnClickListener onTerminar = new View.OnClickListener() {
	     
	   @Override
	   public void onClick(View v) {
		  if(isPasajeroAbordo){
		   ServiceQuestions.cancelarTimer();
		   cancelSendPositionToUserTimer();
		   RouteActivity.pd.setMessage("Espera estamos finalizando la carrera");
		    new ViewRoute(RouteActivity.pd,RouteActivity.c,MainActivity.carreraSelected);
		  }else{
			   Toast note = Toast.makeText(RouteActivity.c,"El pasajero no ha abordado tu taxi y la carrera no ha comenzado, imposible finalizar.", Toast.LENGTH_LONG);
	    		   note.setGravity(Gravity.CENTER, 0, 0);
	    		   note.show();
		  }
	   }
	  };
	  
	  
	  View.OnClickListener onLlamar = new View.OnClickListener() {
	     
	   @Override
	   public void onClick(View v) {
		  
		 // "na" marks a ride with no phone number; in that case a toast is shown instead of a
		 // call.
		 if(!MainActivity.carreraSelected.getTelefono().equals("na")){
		   Intent callIntent = new Intent(Intent.ACTION_CALL);
		  callIntent.setData(Uri.parse("tel:"+nTelefono));
		  startActivity(callIntent);
		  }else{
			  Toast note = Toast.makeText(RouteActivity.c,"El usuario no nos ha entregado su telefono,el te contactará via mensaje", Toast.LENGTH_LONG);
	    		   note.setGravity(Gravity.CENTER, 0, 0);
	    		   note.show();
		  }
	   }
	  }; 
	  
	  
	  
	  
	  /**
	   * Sends the arrival notice: the URL is the Parameters prefix plus the stored idAvisoLlegada
	   * and "/s", sent by CommsAvisaLLegada.
	   */
	  View.OnClickListener onAvisar = new View.OnClickListener() {
		     
		   @Override
		   public void onClick(View v) {
			  
			   Parameters params = new Parameters();
				
				String Url = params.getHOSTURL()+
							 params.getPATH()+
							 params.getAPI()+
							 params.getResponseMessage()+
							 GlobalPersist.getGlobalPersist("idAvisoLlegada")+
							 "/s";
				
				CommsAvisaLLegada  co = new CommsAvisaLLegada(RouteActivity.c,Url);
				co.execute(""); 
				Toast note = Toast.makeText(RouteActivity.c,"Estamos avisando al pasajero tu llegada", Toast.LENGTH_LONG);
	    		   note.setGravity(Gravity.CENTER, 0, 0);
	    		   note.show();
	    		   // Position uploads stop after the arrival notice, and nothing in this activity
	    		   // starts them again.
	    		   cancelSendPositionToUserTimer();
		   }
		  };
		  
		  
		  /**
		   * Cancelling is refused once the passenger is aboard; otherwise the reason picker is
		   * shown.
		   */
		  View.OnClickListener onCancelar = new View.OnClickListener() {
		     
		   @Override
		   public void onClick(View v) {
			   if(isPasajeroAbordo){
				   Toast note = Toast.makeText(RouteActivity.c,"solo puedes finalizar la carrera, el pasjero se encuentra a bordo y estas en recorrido.", Toast.LENGTH_LONG);
		    		   note.setGravity(Gravity.CENTER, 0, 0);
		    		   note.show();  
			   }else{
			    onCreateDialog();
			   }
		   }
		  };
		  
		  
		  /**
		   * Marks the ride as started and stops question polling; the position timer, if still
		   * running, keeps going.
		   */
		  View.OnClickListener onAbordo = new View.OnClickListener() {
		     
		   @Override
		   public void onClick(View v) {
			  isPasajeroAbordo = true;
			  ServiceQuestions.cancelarTimer(); 
			  Toast note = Toast.makeText(RouteActivity.c,"La carrera ha comenzado!", Toast.LENGTH_LONG);
	    		   note.setGravity(Gravity.CENTER, 0, 0);
	    		   note.show();
		   }
		  };
        
   
   
        /**
         * Fetches the driving directions off the UI thread and draws them, showing a progress
         * dialog meanwhile.
         */
        private class GetRouteTask extends AsyncTask<String, Void, String> {
    		private ProgressDialog Dialog;
    		String response = "";
    		@Override
    		protected void onPreExecute() {
    			Dialog = new ProgressDialog(RouteActivity.this);
    			Dialog.setMessage("Cargando la ruta al pasajero...");
    			Dialog.show();
    		}
    		@Override
    		protected String doInBackground(String... urls) {
    			//Get All Route values
    			
    			document = v2GetRouteDirection.getDocument(fromPosition, toPosition, "driving");
    			// Once getDocument returns, the result is "Success", so the drawing branch runs
    			// whenever this method completes.
    			response = "Success";
    			return response;
 
    		}
    		@Override
    		protected void onPostExecute(String result) {
    			if(response.equalsIgnoreCase("Success")){
    				ArrayList<LatLng> directionPoint = v2GetRouteDirection.getDirection(document);
    				PolylineOptions rectLine = new PolylineOptions().width(5).color(Color.BLUE);
    				 
    				for(int i = 0 ; i < directionPoint.size() ; i++) {          
    					rectLine.add(directionPoint.get(i));
    				}
    				// Adding route on the map
    				mGoogleMap.addPolyline(rectLine);
    				// The shared markerOptions field is filled here for the draggable taxi marker
    				// at the start position.
    				markerOptions.position(fromPosition);
    				markerOptions.draggable(true);
    				markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.markertaxi));
    				mGoogleMap.addMarker(markerOptions);
    				
    				mGoogleMap.addMarker(new MarkerOptions()
    			    .position(toPosition)
    			    .title("Pasajero")
    			    .snippet("Estoy En: "+MainActivity.carreraSelected.getDireccion())
    			   .icon(BitmapDescriptorFactory.fromResource(R.drawable.markeruser)));
    				
    				
    			}
    			// The progress dialog closes whatever the result.
    			Dialog.dismiss();
    		}
    		 
    	}
    
    String MensajePush;
    private static final int MY_DATA_CHECK_CODE = 1234;
    private TextToSpeech mTts;

    /**
     * Called after the TextToSpeech made in onActivityResult is set up; QUEUE_FLUSH drops anything
     * already queued before speaking MensajePush.
     */
    @Override
    public void onInit(int status) {

             mTts.speak(MensajePush, TextToSpeech.QUEUE_FLUSH, null );
        
    }
    
    /**
     * With voice data present, a TextToSpeech is created with this activity as its init listener;
     * without it, the install screen opens instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
            Intent data) {

            if(requestCode == MY_DATA_CHECK_CODE) {
                if(resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                    mTts = new TextToSpeech(this, this);
                }
                else {
                    Intent installIntent = new Intent();
                    installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                    startActivity(installIntent);
                }
            }else if (requestCode == FromCall){
            	System.out.println("Colviendo de la llamada");
            }
    }
    
    /**
     * Stops speech, the position timer, question polling and location updates when the screen is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        if (mTts != null) {
            mTts.stop();
            mTts.shutdown();
        }
        // The screen's timers and location updates end with it.
        cancelSendPositionToUserTimer();
        ServiceQuestions.cancelarTimer();
        locationManager.removeUpdates(this);
        super.onDestroy();
    }
    
    
    
    // Objeto GoogleMap
		GoogleMap mGoogleMap;
		 
		// Objetos LatLng
		LatLng fromPosition,toPosition;
		 
    GMapV2GetRouteDirection v2GetRouteDirection;
    Document document;
    MarkerOptions markerOptions;
    
    List<Overlay> mapOverlays;
    GeoPoint point1,point2;
    
    
    
    
    
     /**
      * Result of finishing the ride; estado 0 clears the ride flags, reloads the main list and
      * asks for the fare with DialogInfo. The screen closes only after a fare is saved there.
      */
     public static void CallMeFromAsyncTask(SimpleComms finalizacion,int estado){
    	 if(estado == 0){
    		 GlobalPersist.setGlobalPersist("postulando","false");
				GlobalPersist.setGlobalPersist("carreraencurso","false");
				MainActivity.carreras.clear();
				
				MainActivity.fill();
				Toast note = Toast.makeText(c,"Tu carrera ha finalizado con éxito. Gracias!", Toast.LENGTH_LONG);
	      		   note.setGravity(Gravity.CENTER, 0, 0);
	      		   note.show();
	      		   isPasajeroAbordo = false;
	      		 GlobalPersist.setGlobalPersist("tipoPush","");
	      		DialogInfo();
    	 }else{
    		
    		   // Any other estado shows the status text from ViewsHelper and leaves the screen
    		   // open.
    		   Toast note = Toast.makeText(c,ViewsHelper.getStatusComms(), Toast.LENGTH_LONG);
      		   note.setGravity(Gravity.CENTER, 0, 0);
      		   note.show();
    	 }
     }
     
     /**
      * Result of a cancellation; on estado 0 it clears the same flags, stops both timers, reloads
      * the main list and closes the screen straight away.
      */
     public static void CallMeFromAsyncTaskCancelar(SimpleComms cancelacion,int estado){
    	 if(estado == 0){
    		 GlobalPersist.setGlobalPersist("postulando","false");
				GlobalPersist.setGlobalPersist("carreraencurso","false");
				MainActivity.carreras.clear();
				cancelSendPositionToUserTimer();
				ServiceQuestions.cancelarTimer();
				MainActivity.fill();
				Toast note = Toast.makeText(c,"Tu carrera se ha cancelado con exito. Gracias!", Toast.LENGTH_LONG);
	      		   note.setGravity(Gravity.CENTER, 0, 0);
	      		   note.show();
	      		   GlobalPersist.setGlobalPersist("tipoPush","");
	        		act.finish();
    	 }else{
    		
    		   Toast note = Toast.makeText(c,ViewsHelper.getStatusComms(), Toast.LENGTH_LONG);
      		   note.setGravity(Gravity.CENTER, 0, 0);
      		   note.show();
    	 }
     }
     
     /**
      * Static so the static callbacks and dialogs can reach the progress dialog and location state
      * set up by onCreate.
      */
     static ProgressDialog pd;
     static String provider;
     static LocationManager locationManager;
     static Location location;
     /**
      * Removes the notification with id 1.
      */
     public void clearNotification(){
    		final NotificationManager mgr=(NotificationManager)getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    		mgr.cancel(1);
    	}
     /**
      * Clears tipoPush and closes the screen; onDestroy then stops the timers and updates.
      */
     @Override
		public void onBackPressed() {
    	 GlobalPersist.setGlobalPersist("tipoPush","");
    	 this.finish();
      }
    
     public static void close(){
    	 
     }
     @Override
 	public void onConfigurationChanged(Configuration newConfig) {
 		super.onConfigurationChanged(newConfig);
 	}
     /**
      * Fare dialog and its amount field, kept static so the static click listener can read and
      * close them.
      */
     static Dialog dialogoFinCarrera,dialog;
     static EditText montoIngresado;
     
     public static void DialogInfo(){
 		dialogoFinCarrera = new Dialog(c);
 		dialogoFinCarrera.setContentView(R.layout.dialogodatosfincarrera);
 		// Touching outside does not close the dialog, but setCancelable(true) lets the back key
 		// close it without saving.
 		dialogoFinCarrera.setCanceledOnTouchOutside(false);
 		montoIngresado =(EditText)dialogoFinCarrera.findViewById(R.id.edtMontoIngresado);
 		Button Guardar = (Button) dialogoFinCarrera .findViewById(R.id.btnGuardar);
 		Guardar.setOnClickListener(onCerrarVentana);
 		dialogoFinCarrera.setTitle("Información de cierre de carrera");
 		dialogoFinCarrera.setCancelable(true);
 		dialogoFinCarrera.show();
 	
 	}
    
 	/**
 	 * Saves the entered amount with calculateDistance's result, then closes the dialog and the
 	 * screen; an empty amount only shows a toast.
 	 */
 	static View.OnClickListener onCerrarVentana = new View.OnClickListener() {
 	     
 		   @Override
 		   public void onClick(View v) {
 			  DataCarrerasRealizadas dcr = new DataCarrerasRealizadas(c);
 			  if(!(montoIngresado.getText().toString().equals(""))){
 				  dcr.saveCarrera(montoIngresado.getText().toString(), calculateDistance());
 				  dialogoFinCarrera.cancel();
 				  act.finish();
 			  }else{
 				  Toast note = Toast.makeText(c,"debes ingresar el monto de la carrera", Toast.LENGTH_LONG);
 		     		   note.setGravity(Gravity.CENTER, 0, 0);
 		     		   note.show();
 			  }
 		   }
 		  }; 
    
 	
 	/**
 	 * Gives the straight-line distance in metres from the last known point to the pickup point. If
 	 * location holds a fix, its coordinates replace Latitud and Longitud first; otherwise the best
 	 * cached fix is looked up. Two points 0.01 degrees of latitude apart give about 1112 m.
 	 */
 	public static float calculateDistance(){
 		if (location != null){
 			Longitud = location.getLongitude();
 			Latitud = location.getLatitude();
 			}else{
 				location = getLastKnownLocation(locationManager);
 				if (location != null){
 				Longitud = location.getLongitude();
 				Latitud = location.getLatitude();
 				}
 			}
 		Location loc1 = new Location("");
 		loc1.setLatitude(Latitud);
 		loc1.setLongitude(Longitud);
 		
 		Location loc2 = new Location("");
 		loc2.setLatitude( MainActivity.carreraSelected.getLatitud());
 		loc2.setLongitude(MainActivity.carreraSelected.getLongitud());
 		
 		float distanceInMeters = loc2.distanceTo(loc1);
 		
 		return distanceInMeters;
 	}
     /**
      * Static so the static cancel method can stop the upload started by an instance.
      */
     static Timer timer;
     static TimerTask timerTask;
     /**
      * Sends the current position to the server for the ride: the path ends in
      * idCarrera/IdTaxista/Latitud/Longitud, for example ".../-33.45/-70.66" for those doubles.
      */
     public void sendPositionToUserTimer(){
    	
    	   timerTask = new TimerTask()
    		{
    			public void run()
    			{
    						System.out.println("En el Timer de envio de posicion");
    						System.out.println("Latitud :"+RouteActivity.Latitud);
    						System.out.println("Longitud:"+RouteActivity.Longitud);

    						
    						Parameters params = new Parameters();
    						
    						String Url = params.getHOSTURL()+
    										params.getPATH()+
    										params.getAPI()+
    										params.getSendPosition()+
    										MainActivity.carreraSelected.getIdCarrera()+
    										"/"+
    										GlobalPersist.getGlobalPersist("IdTaxista")+
    										"/"+
    										RouteActivity.Latitud+
    										"/"+
    										RouteActivity.Longitud;
    						
                            System.out.println(Url);
    						CommResponseQuestions  co = new CommResponseQuestions(RouteActivity.c,Url);
    						co.execute(""); 
    						
    						}
    			};
    			timer = new Timer();
    			// First run straight away, then every 10000 ms on the Timer's own thread until
    			// cancelled.
    			timer.scheduleAtFixedRate(timerTask,0,10000);
    }

    
    /**
     * Receives fixes requested in onResume and stores them for the next upload tick; the static
     * location field is not changed here.
     */
    @Override
	public void onLocationChanged(Location locations) {
		System.out.println("Estoy cambiando de posicion");
		RouteActivity.Longitud = locations.getLongitude();
				RouteActivity.Latitud = locations.getLatitude();
				System.out.println("____________________________________");
				System.out.println(RouteActivity.Latitud);
				System.out.println(RouteActivity.Longitud);
				System.out.println("____________________________________");
		
		
	}
    @Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
    @Override
    public void onProviderDisabled(String provider) {
       
    }

    @Override
    public void onProviderEnabled(String provider) {
    }
    
    
    
  /**
   * Timer.cancel stops further runs, and calling it again has no further effect; the timer must
   * have been created by sendPositionToUserTimer first.
   */
  public static void cancelSendPositionToUserTimer(){
	  timer.cancel();
  }

 
	   /**
	    * Picks the cached fix with the smallest accuracy radius among enabled providers, so GPS at
	    * 10 m beats network at 500 m; returns null when none has a fix.
	    */
	   private static Location getLastKnownLocation(LocationManager locationManager) {
	        List<String> providers = locationManager.getProviders(true);
	        Location bestLocation = null;
	        for (String provider : providers) {
	            Location l = locationManager.getLastKnownLocation(provider);
	            if (l == null) {
	                continue;
	            }
	            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
	                bestLocation = l;
	            }
	        }
	        return bestLocation;
	    }
	
	   
	   /**
	    * Turns each incoming question into an answer dialog: underscores become spaces, and the
	    * exact text chooses the answer list, so "Esta_en_un_taco" gives type 1. "Bajo en menos de
	    * 5 minutos" and "Voy" both use type 4; text that matches none shows nothing.
	    */
	   public static void CallmeIfHaveQuestions(List<Pregunta> Preguntas) {
		   for (Pregunta p : Preguntas) {
				String id = ""+p.getIdPregunta();
			// A question is skipped only when its id equals the stored idAvisoLlegada and its text
			// is "avisarllegada".
			if (!(id.equals(GlobalPersist.getGlobalPersist("idAvisoLlegada")) && p.getDescripcion().equals("avisarllegada"))){
				p.setDescripcion(p.getDescripcion().replace("_", " "));

					if (p.getDescripcion().equals("Esta en un taco")) {
						onCreateDialog(1, p);
					} else if (p.getDescripcion().equals(
							"en cuantos minutos mas llega")) {
						onCreateDialog(2, p);
					}else if (p.getDescripcion().equals(
					"Esta perdido")) {
						onCreateDialog(3, p);
					}else if (p.getDescripcion().equals(
					"Bajo en menos de 5 minutos")) {
						onCreateDialog(4, p);
					}else if (p.getDescripcion().equals(
					"Voy")) {
						onCreateDialog(4, p);
					}

				}
		   }
		
	}
	   
	   /**
	    * Reason picker for cancelling; "Salir" closes it without sending anything.
	    */
	   public static void onCreateDialog() {
		    AlertDialog.Builder builder = new AlertDialog.Builder(c);
		   builder.setTitle("Selecciona un Motivo");
		   builder.setNegativeButton("Salir",null);
		    builder.setItems(Motivos, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int item) {
		                CancelRace(item);
		           }
		    });
		    AlertDialog alert = builder.create();
		    alert.show(); 
		    
	   }
	   
	   
	   /**
	    * The reason is sent with underscores for spaces, so index 1 becomes
	    * "He_pinchado_un_neumatico".
	    */
	   public static void CancelRace(int positionMotivo) {
		   String Motivo =  Motivos[positionMotivo].replace(" ", "_");
		   RouteActivity.pd.setMessage("Espera estamos cancelando tu carrera");
		    new ViewCancelRace(RouteActivity.c,RouteActivity.pd,MainActivity.carreraSelected.getIdCarrera(),Motivo);
		    
		}
	  
	  /**
	   * Plays the message sound on every call, then shows an answer dialog only if none is open.
	   */
	  public static void onCreateDialog(int  tipoRespuesta,final Pregunta p) {
		  
		   
		  MediaPlayer mMediaPlayer = MediaPlayer.create(RouteActivity.c, R.raw.sonidomensaje);
		  mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			  public void onCompletion(MediaPlayer mp) {
				  // Each player frees itself once the sound ends.
				  mp.release();
			  }
		  });
		  mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		  mMediaPlayer.setLooping(false);
		  mMediaPlayer.setVolume(4, 64);
		  mMediaPlayer.start();
		  // While a question dialog is open, further questions still play the sound but are not
		  // shown.
		  if(!MostrandoPregunta){
		  MostrandoPregunta = true;
		  AlertDialog.Builder builder = new AlertDialog.Builder(c);
		  
		   builder.setTitle("¿"+p.getDescripcion()+"?");
		   // Backing out of the dialog frees the slot for the next question.
		   builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			   public void onCancel(DialogInterface dialog) {
				   MostrandoPregunta = false;
			   }
		   });
		    // Each branch sends the tapped answer to the response URL as id/answer, so question 57
		    // answered "5 mins" ends in "57/5_mins".
		    if(tipoRespuesta == 1){
			    builder.setItems(Respuestas1, new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int item) {
			                String respuesta =  Respuestas1[item].replace(" ", "_");
			              
			   			 Parameters params = new Parameters();
							
							String Url = params.getHOSTURL()+
										 params.getPATH()+
										 params.getAPI()+
										 params.getResponseMessage()+
										 p.getIdPregunta()+
										 "/"+
										 respuesta;
						 
							// The slot is freed before the request so a later question can be
							// shown.
							MostrandoPregunta = false;
							CommResponseQuestions  co = new CommResponseQuestions(RouteActivity.c,Url);
							co.execute(""); 
			           }
			    });
		    }else if(tipoRespuesta == 2){
		    	builder.setItems(Respuestas2, new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int item) {
			                String respuesta =  Respuestas2[item].replace(" ", "_");
			                
			                Parameters params = new Parameters();
			   			
			   			 String Url = params.getHOSTURL()+
			   						 params.getPATH()+
			   						 params.getAPI()+
			   						 params.getResponseMessage()+
			   						 p.getIdPregunta()+
			   						 "/"+
			   						 respuesta;
			   		
			   			MostrandoPregunta = false;
			   			CommResponseQuestions  co = new CommResponseQuestions(RouteActivity.c,Url);
			   			 co.execute(""); 
			           }
			    });
				
			}else if(tipoRespuesta == 3){
				   builder.setItems(Respuestas3, new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int item) {
				                String respuesta =  Respuestas3[item].replace(" ", "_");
				                
				                Parameters params = new Parameters();
				   			
				   			 String Url = params.getHOSTURL()+
				   						 params.getPATH()+
				   						 params.getAPI()+
				   						 params.getResponseMessage()+
				   						 p.getIdPregunta()+
				   						 "/"+
				   						 respuesta;
				   			
				   			MostrandoPregunta = false;
				   			CommResponseQuestions   co = new CommResponseQuestions(RouteActivity.c,Url);
				   			 co.execute("");    
				           }
				    });
				}
			else if(tipoRespuesta == 4){
				   builder.setItems(Respuestas4, new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int item) {
				                String respuesta =  Respuestas4[item].replace(" ", "_");
				                
				                Parameters params = new Parameters();
				   			
				   			 String Url = params.getHOSTURL()+
				   						 params.getPATH()+
				   						 params.getAPI()+
				   						 params.getResponseMessage()+
				   						 p.getIdPregunta()+
				   						 "/"+
				   						 respuesta;
				   			
				   			MostrandoPregunta = false;
				   			CommResponseQuestions  co = new CommResponseQuestions(RouteActivity.c,Url);
				   			 co.execute("");    
				           }
				    });
				}
		    AlertDialog alert = builder.create();
		    alert.show(); 
		    }
	   }
	  /**
	   * Closes the screen through the static instance set in onCreate.
	   */
	  public static void Finalizame(){
		     act.finish(); 
	}
	  
	  @Override
		protected void onStop() {
			super.onStop();
					
		}
			
	  @Override
	  protected void onResume() {
			super.onResume();
			 
			// RECHECK LOCATION PROVIDER
			if (provider != null) {
			// Asks for updates at most every 400 ms and after 1 m of movement, only when onCreate
			// found an enabled provider; onDestroy removes them.
			locationManager.requestLocationUpdates(provider, 400, 1, this);
			}
			 
			// CHECK FOR GOOGLE PLAY AVAILABILITY
			GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.getApplicationContext());
		}

		
	
	  /**
	   * ServiceQuestions gets the activity before it starts; onCreate sets act before getControls
	   * calls this.
	   */
	  public static void iniciarServicioPreguntas() {
			ServiceQuestions.ACTIVIDAD = act;
			ServiceQuestions.iniciarServicio();
		    }
		
}
