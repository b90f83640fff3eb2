/*
 * Shows the splash layout and opens the database and the GlobalPersist store, then, on each
 * resume, waits 2 seconds before routing. When the GPS provider is on, a stored "Usuario" leads to
 * LoginActivity and its absence leads to CodeActivity, after which the splash finishes. When GPS
 * is off, it asks the user to open the location settings. Returning from those settings resumes
 * the activity, which schedules the check again.
 */
package cl.itouch.mytaxi_taxista;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import cl.itouch.mytaxi_taxista.data.DBase;
import cl.itouch.mytaxi_taxista.error.ErrorHandler;
import cl.itouch.mytaxi_taxista.helper.GlobalPersist;
import cl.itouch.mytaxi_taxista.helper.ViewsHelper;

public class SplashActivity extends Activity {
	
	private final int SPLASH_DISPLAY_LENGTH = 2000;
	LocationManager locationManager;
	boolean firstTime = true;
	DBase db;
	ErrorHandler eh;
	ViewsHelper vh;
	public static ProgressDialog pd;
	Handler handler = new Handler();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		eh = new ErrorHandler(); 
		vh = ViewsHelper.getInstance();
		db = DBase.getInstance(this);
		DBase.open();    
		// Must run before Start reads "Usuario"; onResume, which calls Start, always follows
		// onCreate.
		GlobalPersist.getInstance(this);
		
		
	}
	   
	/**
	 * Function to show settings alert dialog
	 * On pressing Ok button will launch Location Settings
	 * */
	private void showGPSDisabledAlertToUser(){
	    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setMessage("Para encontrar pasajeros necesitamos que habilites tu gps ")
		.setCancelable(false)
		.setPositiveButton("Ok",
		  new DialogInterface.OnClickListener(){
		  @Override
		  public void onClick(DialogInterface dialog, int id){
		   Intent callGPSSettingIntent = new Intent(
		     Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		   // The splash stays open; the check runs again when onResume fires on return.
		   startActivity(callGPSSettingIntent);
		  }
		 });
		alertDialogBuilder.setNegativeButton("No",
		  new DialogInterface.OnClickListener(){
		  @Override
		  public void onClick(DialogInterface dialog, int id){
		    // Declining leaves the splash on screen with nothing scheduled until it is resumed
		    // again.
		    dialog.cancel();
		  }
		 });
		AlertDialog alert = alertDialogBuilder.create();
		alert.show();
		 }
	 
	public void Start() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
				if ( locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
					
				   // si el usuario ya tiene la variable seteada
					if(GlobalPersist.getGlobalPersist("Usuario")!=null && !GlobalPersist.getGlobalPersist("Usuario").equals("") && !GlobalPersist.getGlobalPersist("Usuario").equals("0")){
					 Intent a = new Intent(SplashActivity.this,LoginActivity.class);
				     SplashActivity.this.startActivity(a);
					}
					else{
						Intent a = new Intent(SplashActivity.this,CodeActivity.class);
						SplashActivity.this.startActivity(a);
					}
				   finish();
				  } else {
					showGPSDisabledAlertToUser();
				}
			}
		}, SPLASH_DISPLAY_LENGTH);
	}

	

	@Override
	protected void onResume() {
		super.onResume();
		Start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A screen left within the 2 s opens nothing; onResume starts the wait again.
		handler.removeCallbacksAndMessages(null);
	}

}
