/*
 * Runs the driver's main screen. On creation it posts an ongoing notification, resets the
 * persisted flags and takes a first position from the last known fix, or asks for GPS to be
 * enabled. Each resume registers location updates and calls Start. Start acts on a push only when
 * the static from is 1, branching on "tipoPush": a new ride is added to the list and announced by
 * text-to-speech, a cancellation clears the list, and a confirmation opens RouteActivity. Tapping
 * a ride applies for it and starts a 90 s timer that reports the ride as taken if "postulando" is
 * still "true". Static fields hold the context, list and view helper so the static methods can
 * refresh the list, show dialogs or finish the activity.
 */
package cl.itouch.mytaxi_taxista;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cl.itouch.mytaxi_taxista.communications.LoadImage;
import cl.itouch.mytaxi_taxista.entities.MensajeCarrera;
import cl.itouch.mytaxi_taxista.helper.GlobalPersist;
import cl.itouch.mytaxi_taxista.parameters.Parameters;
import cl.itouch.mytaxi_taxista.view.ViewMain;
import cl.itouch.mytaxi_taxista.view.ViewPostular;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.GoogleMap;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity implements LocationListener,TextToSpeech.OnInitListener,android.location.LocationListener{
	/**
	 * Built in onCreate; turns carreras into the list adapter, returns the ride at a list
	 * position, and performs the presence change and logout.
	 */
	static ViewMain vm;
	private TextToSpeech mTts;
	/**
	 * Rides shown in lvCarrera; setCarrera appends to it, while a cancellation or the timer's
	 * dialog empties it.
	 */
	public static List<MensajeCarrera> carreras;
	LocationManager locationManager;
	boolean statusButtonSound ;
	boolean statusPresence ;
	/**
	 * Replaced on each application for a ride; stopped through TimerCleanCancel or the OK button
	 * of the timer's dialog.
	 */
	public static Timer timer;
	/**
	 * Request code that lets onActivityResult recognise the result of the text-to-speech data
	 * check.
	 */
	private static final int MY_DATA_CHECK_CODE = 1234;
	static ListView lvCarrera;
	int contTimer;
	/**
	 * Set once a timer has been scheduled, so TimerCleanCancel never touches a timer that does not
	 * exist.
	 */
	boolean isRunTimer;
	Notification notif;
	ProgressDialog pd;
	/**
	 * Start handles a push only when this is 1 and resets it to 0 afterwards.
	 */
	public static int from = 0;
	/**
	 * Driver position, updated by onLocationChanged and used both for the distance to the
	 * passenger and when applying for a ride.
	 */
	public static Double Latitud = 0.0;
	public static Double Longitud = 0.0;
	NotificationManager mNotificationManager;
	static Context c;
	TextView DatosCarrera;
	Button btnSilenciar ;
	String MensajePush;
	public static MensajeCarrera carreraSelected;
	/**
	 * Id of the ongoing notification, posted in ShowStaticNotification and cancelled on logout.
	 */
	private static final int mID = 0;
	public static boolean isTimerActivo = false;
	/**
	 * The order must match the indexes 0, 1 and 2 tested in onCreateDialogMenu.
	 */
	static String[] Menu = {"Ver Mis Datos","Listado de Carreras Realizadas","Version Aplicación"};
	Button btnAusente ;
	boolean limpiar = true;
	private GoogleMap map;
	/**
	 * Photo loader started by DialogInfo; CallMeAfterLoadImage receives its bitmap.
	 */
	static LoadImage ld;
	static Dialog dialog;
	static String Version;
	/**
	 * Lets the timer thread reach the UI thread, and lets Kill finish the screen from static code.
	 */
	static Activity act;
	public static ProgressBar imageProgress;
	static ImageView Imagen;
	String From;
    /**
     * Posts the notification and reads the version, then sets up the layout, static references and
     * persisted flags before it tries to get a first position.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);
        ShowStaticNotification();
        	Version = "";
			try {
				// The version name is shown by the menu's version dialog and stays empty if the
				// lookup fails.
				Version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}    
			setContentView(R.layout.activity_main);
			// Set before anything else can use the static dialogs, toasts or list code, since all
			// of them read c.
			this.c = this;
			vm = new ViewMain(this);
			GlobalPersist.getInstance(this);
			// Starts each session with no application in progress, sound on and no ride underway.
			GlobalPersist.setGlobalPersist("postulando", "false");
			this.carreras = new ArrayList<MensajeCarrera>();
			this.statusButtonSound = true;
			this.statusPresence = true;
			this.act = this;
			GlobalPersist.setGlobalPersist("silencio", "false");
			GlobalPersist.setGlobalPersist("carreraencurso", "false");
			locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
			if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				Criteria criteria = new Criteria();
				criteria.setAccuracy(Criteria.ACCURACY_COARSE);
				criteria.setPowerRequirement(Criteria.NO_REQUIREMENT);
				System.out.println(this.locationManager.getAllProviders());
				// With true, only enabled providers are considered; the chosen provider is kept
				// for the location updates in onResume.
				provider = this.locationManager.getBestProvider(criteria, true);
				Location location = this.locationManager.getLastKnownLocation(provider);
				if (location != null) {
					Longitud = location.getLongitude();
					Latitud = location.getLatitude();
				} else {
					// Fallback: the most accurate last fix across all enabled providers.
					Location location1 = this.getLastKnownLocation();
					if (location1 != null) {
						Longitud = location1.getLongitude();
						Latitud = location1.getLatitude();
					} else {

						// Latitud and Longitud stay at their current values, 0.0 on a first start,
						// until a location update arrives.
						Toast toast = Toast.makeText(c, "no podemos obtener correctamente tu posicion", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
			} else {
				showGPSDisabledAlertToUser();
			}
    }
	/**
	 * Inflates the action bar; its action_menu item is handled in onOptionsItemSelected.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    getMenuInflater().inflate(R.menu.main_activity_actions, menu);
	    return super.onCreateOptionsMenu(menu);
	}
	String provider;
	/**
	 * Cannot be dismissed by tapping outside. Ok opens the system location settings; when the user
	 * returns, onResume picks a provider once GPS is on.
	 */
	private void showGPSDisabledAlertToUser() {
		 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		 alertDialogBuilder.setMessage("Para encontrar de mejor forma un taxi necesitamos que habilites tu gps ")
		 .setCancelable(false)
		 .setPositiveButton("Ok",
		 new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog, int id) {
				 Intent callGPSSettingIntent = new Intent(
				 Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				 startActivity(callGPSSettingIntent);
			 }
		 });
		 alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
		 		public void onClick(DialogInterface dialog, int id) {
		 		dialog.cancel();
		 	}
		 });
		 AlertDialog alert = alertDialogBuilder.create();
		 alert.show();
	}
    
    
    
    
    
	
	/**
	 * Receives the updates registered in onResume, which allow one every 400 ms and 1 m at most.
	 */
	@Override
	public void onLocationChanged(Location locations) {
		System.out.println("Estoy cambiando de posicion");
		Longitud = locations.getLongitude();
		Latitud = locations.getLatitude();
	}

	/**
	 * Runs on every resume through Start, so views are looked up again, listeners rebound and a
	 * new ProgressDialog created each time.
	 */
	public void getControls() {
		pd = new ProgressDialog(this);
		btnSilenciar = (Button) findViewById(R.id.btnSilenciarPush);
		btnAusente = (Button) findViewById(R.id.btnAusente);
		lvCarrera = (ListView) findViewById(R.id.lvCarreras);
		lvCarrera.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Allows one application at a time; the flag is cleared by the timer, by logout
				// and on creation.
				if(GlobalPersist.getGlobalPersist("postulando").equals("false")){
					postulateToRace(position);
					GlobalPersist.setGlobalPersist("postulando", "true");
				}else{
					Toast toast = Toast.makeText(c, "Ya estas postulando a una carrera, espera unos segundos", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();	
				}
			}
		});
		btnSilenciar.setOnClickListener(onSilenciar);
		btnAusente.setOnClickListener(onAusente);
	}
	
	/**
	 * Straight-line distance in metres from the driver to the passenger coordinates that the push
	 * left in GlobalPersist; both are parsed from strings.
	 */
	public float calculateDistance(){
		Location loc1 = new Location("");
		loc1.setLatitude(Latitud);
		loc1.setLongitude(Longitud);
		Location loc2 = new Location("");
		loc2.setLatitude(Double.parseDouble(GlobalPersist.getGlobalPersist("latitud")));
		loc2.setLongitude(Double.parseDouble(GlobalPersist.getGlobalPersist("longitud")));				
		return loc2.distanceTo(loc1);
	}

	/**
	 * Cancels notification id 1, which is not the ongoing one (mID 0), so that one stays visible.
	 */
	public void clearNotification(){
		 NotificationManager mNotificationManager = (NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		 mNotificationManager.cancel(1);
	}
	
	/**
	 * Sets the label and the persisted "silencio" flag from the state before the press, then flips
	 * statusButtonSound so both stay in step.
	 */
	View.OnClickListener onSilenciar = new View.OnClickListener() {
		public void onClick(View v) {
			if(statusButtonSound){
				btnSilenciar.setText("Escuchar Avisos");
				GlobalPersist.setGlobalPersist("silencio", "true");
			}else{
				btnSilenciar.setText("Silenciar Avisos");
				GlobalPersist.setGlobalPersist("silencio", "false");
			}
			changeButtonStatus();
			
		}
	};
	
	/**
	 * The server status is changed first; the label then names the action the next press will
	 * perform.
	 */
	View.OnClickListener onAusente = new View.OnClickListener() {
		public void onClick(View v) {
			vm.ChangeStatus(pd, c);
			changeStatusPresence();
			if(!statusPresence){
				btnAusente.setText("Mostrarme conectado");
			}else{
				btnAusente.setText("Mostrarme Asuente");
			}
		}
	};
	
	
	 /**
	  * Runs on every return to the screen, so location updates and Start are set up again each
	  * time.
	  */
	 protected void onResume() { 
		 super.onResume();
		 // no provider is chosen when the GPS was disabled at start; it is chosen once the GPS is on
		 if (provider == null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			 provider = locationManager.getBestProvider(new Criteria(), true);
		 }
		 if (provider != null) {
			 locationManager.requestLocationUpdates(provider, 400, 1, this);
		 }
		 Start();
	 }

	/**
	 * Acts on the push that opened or resumed the screen.
	 */
	public void Start(){
		getControls();
		clearNotification();
		// from is reset to 0 in each branch, so a push is handled on one resume only.
		if (from ==1){
			if(GlobalPersist.getGlobalPersist("tipoPush").equals("nueva")){
				// The pattern "0" rounds to a whole number: 2600 m gives 2.6, shown as
				// "3Kilometros"; 750 m gives "750metros".
				DecimalFormat df = new DecimalFormat("0");
				// Exactly 1000 m or less is announced in metres.
				if(calculateDistance()>1000){
					String Tipodistancia = "Kilometros";
					double Distance = calculateDistance()/1000;
					MensajePush = "Hay un pasajero esperando a "+df.format(Distance)+Tipodistancia;
				}else{
					String Tipodistancia = "metros";
					MensajePush = "Hay un pasajero esperando a "+df.format(calculateDistance())+Tipodistancia;
				}
				// The check result arrives in onActivityResult, which creates the engine; onInit
				// then speaks MensajePush, so the message must be set first.
				Intent checkIntent = new Intent();
				checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
				startActivityForResult(checkIntent, MY_DATA_CHECK_CODE);
				from = 0;
				// setCarrera reads the ride keys, including the coordinates, before
				// cleanDataShared deletes them; reversing these calls would lose the ride data.
				setCarrera();
				fill();
				cleanDataShared();
			}else
			if(GlobalPersist.getGlobalPersist("tipoPush").equals("cancelacion")){
				// The list is emptied only when the driver presses ok.
				new AlertDialog.Builder(this.c)
				.setTitle("Información")
				.setMessage("El pasajero ha cancelado la carrera .")
				.setPositiveButton("ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						carreras.clear();
						fill();
					}
				})
				.setIcon(R.drawable.ic_launcher)
				.show();
				from = 0;
			}else
			if(GlobalPersist.getGlobalPersist("tipoPush").equals("confirmacion")){
				// The ride is confirmed, so it can no longer be "taken by another driver".
				TimerCleanCancel();
				Intent a = new Intent(this,RouteActivity.class);
				startActivity(a);
				from = 0;
			}
		}
	}

	
	
	
	
	/**
	 * Called once the engine created in onActivityResult is ready; QUEUE_FLUSH drops anything
	 * still waiting to be spoken.
	 */
	public void onInit(int status) {
		mTts.speak(MensajePush,
				TextToSpeech.QUEUE_FLUSH, 
				null);
		
	}

	 /**
	  * Creates the text-to-speech engine if voice data is present, otherwise opens the installer
	  * for that data.
	  */
	 @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data)
	    {
	        if (requestCode == MY_DATA_CHECK_CODE)
	        {
	            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS)
	            {
	                // success, create the TTS instance; the one of an earlier push is shut down
	                if (mTts != null) {
	                	mTts.shutdown();
	                }
	                mTts = new TextToSpeech(this, this);
	            }
	            else
	            {
	                // missing data, install it
	                Intent installIntent = new Intent();
	                installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
	                startActivity(installIntent);
	            }
	        }
	    }
	 /**
	  * Releases the speech engine, location updates and timer before the superclass call.
	  */
	 @Override
	 public void onDestroy()
	 {
	        if (mTts != null)
	        {
	            mTts.stop();
	            mTts.shutdown();
	        }
	        locationManager.removeUpdates(this);
	        TimerCleanCancel();

	        super.onDestroy();
	 }
	 
	 /**
	  * Rebuilds the adapter from carreras; static so dialog handlers and the timer's dialog can
	  * refresh the list.
	  */
	 public static void fill(){
		 lvCarrera.setAdapter(vm.toListView(carreras));
	 }
	 
	 /**
	  * Builds one ride from the keys written by the push and appends it; the distance is computed
	  * from the current driver position.
	  */
	 public void setCarrera(){
		 MensajeCarrera mc = new MensajeCarrera();
		 mc.setIdCarrera(GlobalPersist.getGlobalPersist("idCarrera"));
		 mc.setIdUsuario(GlobalPersist.getGlobalPersist("idUsuario"));
		 mc.setComuna(GlobalPersist.getGlobalPersist("comuna"));
		 mc.setDireccion(GlobalPersist.getGlobalPersist("direccion"));
		 mc.setLatitud(Double.parseDouble(GlobalPersist.getGlobalPersist("latitud")));
		 mc.setLongitud(Double.parseDouble(GlobalPersist.getGlobalPersist("longitud")));
		 mc.setTelefono(GlobalPersist.getGlobalPersist("telefono"));
		 mc.setNombreUsuario(GlobalPersist.getGlobalPersist("NombrePasajero"));
		 mc.setDistancia(this.calculateDistance());
		 mc.setDestino(GlobalPersist.getGlobalPersist("destino"));
		 carreras.add(mc);
	 }
	 
	 
	 /**
	  * Runs first after 90000 ms (90 s) and then every 90 s. On any run where "postulando" is still "true",
	  * the flag is cleared and the driver is told the ride went to someone else.
	  */
	 public void TimerToRePostulate(){
		 // Runs on a background thread, so showing the dialog needs runOnUiThread through act.
		 isTimerActivo = true;
		 final TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					if(GlobalPersist.getGlobalPersist("postulando").equals("true")){
						GlobalPersist.setGlobalPersist("postulando","false");
						act.runOnUiThread(new Runnable(){
							@Override
							public void run() { 
								new AlertDialog.Builder(c)
								.setTitle("Información")
								.setMessage("La carrera a la que postulaste fue tomada por otro taxista.")
								.setPositiveButton("ok", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										isTimerActivo = false;
										// Stops the shared timer so no further runs happen.
										timer.cancel();
										carreras.clear();
										fill();
									}
								}).setIcon(R.drawable.ic_launcher).show();
							}
						});
					}
				}
			};
			// Cancels any earlier timer before replacing it, so at most one check is scheduled.
			TimerCleanCancel();
			timer = new Timer();
			timer.scheduleAtFixedRate(timerTask, 90000 , 90000);
			isRunTimer = true;
	 }
	 
	 /**
	  * Called on confirmation, on destroy and before each new timer.
	  */
	 public void TimerCleanCancel(){
		 // no timer runs before the first application
		 if (isRunTimer) {
			 timer.cancel();
			 isRunTimer = false;
		 }
	 }
	 
	 /**
	  * Removes the ride keys once setCarrera has copied them into carreras.
	  */
	 public void cleanDataShared(){
		 GlobalPersist.deleteKey("direccion");
		 GlobalPersist.deleteKey("comuna");
		 GlobalPersist.deleteKey("latitud");
		 GlobalPersist.deleteKey("longitud");
		 GlobalPersist.deleteKey("distancia");
		 GlobalPersist.deleteKey("idUsuario");
		 GlobalPersist.deleteKey("idCarrera");
		 GlobalPersist.deleteKey("telefono");
	 }
	 
	 /**
	  * The timer starts first, then ViewPostular sends the application with the progress dialog,
	  * the driver position and the chosen ride.
	  */
	 public void postulateToRace(int iPositionSelected){
		 TimerToRePostulate();
		pd.setMessage("Espera te estamos postulando a la carrera");
		// Kept static so other screens can read the chosen ride.
		this.carreraSelected = vm.getCarrera(iPositionSelected);
		new ViewPostular(this,this.pd,this.Latitud,this.Longitud,vm.getCarrera(iPositionSelected));
	 }
	 
	 public void changeButtonStatus(){
		 if(this.statusButtonSound){
			 this.statusButtonSound = false;
		 }else{
			 this.statusButtonSound = true;
		 }
	 }
	 
	 /**
	  * Flips presence and shows a red toast for absent or a green one for online.
	  */
	 public void changeStatusPresence(){
		 if(statusPresence){
			 this.statusPresence = false;
			 Toast toast = Toast.makeText(c, "Tu estado es Ausente", Toast.LENGTH_LONG);
			 toast.setGravity(Gravity.CENTER, 0, 0);
			 toast.getView().setBackgroundColor(Color.RED);
			 TextView text = (TextView) toast.getView().findViewById(android.R.id.message);
			 text.setTextColor(Color.WHITE);
			 text.setTextSize(14);
			 toast.show();
		 }else{
			 this.statusPresence = true;
			 Toast toast = Toast.makeText(c, "Estas OnLine para carreras", Toast.LENGTH_LONG);
			 toast.setGravity(Gravity.CENTER, 0, 0);
			 toast.getView().setBackgroundColor(Color.GREEN);
			 TextView text = (TextView) toast.getView().findViewById(android.R.id.message);
			 text.setTextColor(Color.BLACK);
			 text.setTextSize(14);
			 toast.show();
		 }
	 }
		
	 /**
	  * Back asks whether to end the session instead of leaving the screen.
	  */
	 @Override
	 	public void onBackPressed() {
		 this.createQuestionDialog();
		 
	 }
	 
	 /**
	  * Only action_menu is handled here; other items go to the superclass.
	  */
	 public boolean onOptionsItemSelected(MenuItem item) {
		    boolean ret = true;
		    switch (item.getItemId()) {
		       case R.id.action_menu:
		    	   onCreateDialogMenu();
		    	  break;
		        default:
		            ret = super.onOptionsItemSelected(item);
		            break;
		    }
		    return ret;
		}
	 
	/**
	 * A smaller getAccuracy radius means a better fix: between fixes of 20 m and 50 m, the 20 m
	 * one is kept. Providers with no fix are skipped, and null is returned if none has one.
	 */
	private Location getLastKnownLocation() {
		    List<String> providers = locationManager.getProviders(true);
		    Location bestLocation = null;
		    for (String provider : providers) {
		        Location l = locationManager.getLastKnownLocation(provider);
		        if (l == null) {
		            continue;
		        }
		        if (bestLocation == null
		                || l.getAccuracy() < bestLocation.getAccuracy()) {
		        	bestLocation = l;
		        }
		    }
			return bestLocation;
		}
		 
	
	/**
	 * Static and built on c, so the activity's context must already be set.
	 */
	public static void onCreateDialogMenu() {
	    AlertDialog.Builder builder = new AlertDialog.Builder(c);
	    builder.setTitle("Menú");
	    builder.setNegativeButton("Salir", null);
	    // Item 0 shows the driver data, item 1 opens the list of rides, item 2 shows the version.
	    builder.setItems(Menu,new DialogInterface.OnClickListener()
	      {
	       public void onClick(DialogInterface dialog, int item)
	       {
	        if (item == 0){
	         // clicked on the first item
	    	  DialogInfo();
	        }else
	        if (item == 1){
	        	Intent a = new Intent(c,ListadoCarrerasDiarias.class);
	        	c.startActivity(a);
	        }else
	        if (item == 2){
	        	AlertDialog alertDialog = new AlertDialog.Builder(c).create(); 
		    	// Setting Dialog Title
		    	alertDialog.setTitle("Información");
		 
		    	// Setting Dialog Message
		    	alertDialog.setMessage("Version MyTaxi-Taxista: " + Version);
		 
		    	// Setting Icon to Dialog
		    	alertDialog.setIcon(R.drawable.ic_launcher);
		 
		    	// Setting OK Button
		    	alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
		    		public void onClick(DialogInterface dialog, int which) {
		    		}
		    	});
		    	// Showing Alert Message
		    	alertDialog.show();
	        }
	       }
	      });
	    AlertDialog alert = builder.create();
	    alert.show();
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
	      super.onConfigurationChanged(newConfig);
	 }
	
	/**
	 * Static callback for the photo loader; it sets the bitmap into the ImageView from DialogInfo.
	 */
	public static void CallMeAfterLoadImage(Bitmap bt){
		Imagen.setImageBitmap(bt);
		ld.SetToNull();
	}
	
	/**
	 * Shows the driver data only when LoginActivity.mitaxista is set. The photo URL is host plus
	 * picture path plus file name, and loading starts only when the name is not empty.
	 */
	public static void DialogInfo(){
		dialog = new Dialog(c);
		dialog.setContentView(R.layout.datostaxista);
		dialog.setCanceledOnTouchOutside(false);
		if(LoginActivity.mitaxista!=null){
			TextView nombreTaxista = (TextView) dialog.findViewById(R.id.txtNombre);
			nombreTaxista.setText(LoginActivity.mitaxista.getNombre());
			TextView marcaAuto = (TextView) dialog.findViewById(R.id.txtMarca);
			marcaAuto.setText(LoginActivity.mitaxista.getMarcaVehiculo());
			TextView Modelo = (TextView) dialog.findViewById(R.id.txtModelo);
			Modelo.setText(LoginActivity.mitaxista.getModeloVehiculo());
			TextView Patente = (TextView) dialog.findViewById(R.id.txtPatente);
			Patente.setText(LoginActivity.mitaxista.getPatente());
			TextView Telefono = (TextView) dialog.findViewById(R.id.txtTelefono);
			Telefono.setText(LoginActivity.mitaxista.getTelefono());
			ImageButton button = (ImageButton) dialog.findViewById(R.id.btnLlamar);
			ImageButton CerrarVentana = (ImageButton) dialog.findViewById(R.id.btnCerrar);
			CerrarVentana.setOnClickListener(onCerrarVentana);
			Imagen = (ImageView) dialog.findViewById(R.id.imageTaxista);
			imageProgress = (ProgressBar) dialog.findViewById(R.id.progresImage);
			
			
			Parameters p = new Parameters();
			if(!LoginActivity.mitaxista.getFoto().equals("")){
				String Url  = p.getHOSTURL()+p.getPathPicture()+LoginActivity.mitaxista.getFoto();
				ld = new LoadImage(Url);
				ld.execute("");
			}
			dialog.setTitle("Tus Datos");
			dialog.setCancelable(true);
			dialog.show();
		}
	}
	
	
	
	/**
	 * Provider changes need no handling here; onResume checks GPS itself.
	 */
	@Override
	public void onProviderDisabled(String provider) {
	}
	@Override
	public void onProviderEnabled(String provider) {
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
		
	/**
	 * Recycles the shown bitmap when a photo was expected (name not empty and not "na"), then
	 * closes the dialog.
	 */
	static View.OnClickListener onCerrarVentana = new View.OnClickListener() {
		public void onClick(View v) {
			if(!LoginActivity.mitaxista.getFoto().equals("") && !LoginActivity.mitaxista.getFoto().equals("na")){
				Drawable drawable = Imagen.getDrawable();
				if (drawable instanceof BitmapDrawable) {
				    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
				    Bitmap bitmap = bitmapDrawable.getBitmap();
				    bitmap.recycle();
				}
			}
			dialog.cancel();
	}};
	
	/**
	 * Static so code without an activity reference can close this screen.
	 */
	public static void Kill(){
		act.finish();
	}
	
	/**
	 * Yes clears the application flag, logs out through vm, removes the ongoing notification and
	 * finishes; No only closes the dialog.
	 */
	public void createQuestionDialog(){
		 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		 alertDialogBuilder.setMessage("¿Desea cerrar la Sesión? ")
		 .setCancelable(false)
		 .setPositiveButton("Si",
		 new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog, int id) {
				GlobalPersist.setGlobalPersist("postulando", "false");
				Toast toast = Toast.makeText(c, "Cerrando tu sesión", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				vm.LogOut(pd,c);
				mNotificationManager.cancel(mID);
		 		Kill();
			 }
		 });
		 alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
		 		public void onClick(DialogInterface dialog, int id) {
		 		dialog.cancel();
		 	}
		 });
		 AlertDialog alert = alertDialogBuilder.create();
		 alert.show();
	}
	
	/**
	 * FLAG_ONGOING_EVENT keeps the notification from being swiped away; tapping it opens
	 * FreeMessageActivity with a fixed message, using NEW_TASK since an application context starts
	 * it.
	 */
	public void ShowStaticNotification(){
		Context context = getApplicationContext();
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
		.setSmallIcon(R.drawable.ic_launcher)
		.setContentTitle("My Taxi está activo");
		
		Intent intent = new Intent(context,FreeMessageActivity.class);
		intent.putExtra("ContentMessage", "My Taxi Está funcionando ahora en tu móvil");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);

		builder.setContentIntent(pIntent);
		mNotificationManager =  (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Builds the notification and issues it.
		notif = builder.build();
	    notif.flags |= Notification.FLAG_ONGOING_EVENT;
		mNotificationManager.notify(mID, notif);
	}
}
