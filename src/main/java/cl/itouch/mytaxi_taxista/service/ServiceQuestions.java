/*
 * Polls the server for the chat messages of the selected ride every 15 seconds. iniciarServicio
 * starts a Timer whose background task moves onto the UI thread of the stored activity and
 * launches a CommQuestions request for MainActivity.carreraSelected. finalizarServicio or
 * cancelarTimer stop it. The constructor must run first, since it sets both the activity and the
 * context c that the request uses.
 */
package cl.itouch.mytaxi_taxista.service;

import android.app.Activity;
import android.content.Context;
import android.text.format.Time;

import cl.itouch.mytaxi_taxista.MainActivity;
import cl.itouch.mytaxi_taxista.communications.CommQuestions;
import cl.itouch.mytaxi_taxista.parameters.Parameters;

import java.util.Timer;
import java.util.TimerTask;

public class ServiceQuestions {

	
	public static Activity ACTIVIDAD;
	private static int NOTIFICATION_ID=10001;
	private static Timer timer=null;
	private static ServiceQuestions instance=null;
	Time tm;
	static Context c;
	
	/**
	 * The first run is immediate (delay 0). Each call makes a new Timer and keeps only the newest
	 * reference, so only that one can be cancelled.
	 */
	public static void iniciarServicio(){
		try {
			
			timer = new Timer();
			timer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					ejecutarTarea();
					
				}
			},0, 15000);
		} catch (Exception e) {
			
		}
	}
	public static void establecerActividadPrincipal(Activity actividad) {
		ACTIVIDAD = actividad;
	}
	
	public ServiceQuestions(Activity act){
		ACTIVIDAD=act;
		instance=this;
		c=ACTIVIDAD;
	}
	
	public static void finalizarServicio() {
		try {		
			
			System.out.println("Finalizando Servicio");
			
			timer.cancel();
			instance=null;
			
		} catch (Exception e) {
		}
	}
	private static void ejecutarTarea() {
		
		ACTIVIDAD.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				System.out.println("Pase una vez mas por el servicio");
				Parameters params=new Parameters();
				String Url=params.getHOSTURL()+params.getPATH()+params.getAPI()+params.getGetAllQuestions()+MainActivity.carreraSelected.getIdCarrera();
				
				System.out.println(Url);
				
				CommQuestions com=new CommQuestions(c,Url);
				com.execute("");
			}
		});
	}
	
	/**
	 * Unlike finalizarServicio, this neither catches a null timer nor clears instance.
	 */
	public static void cancelarTimer()
	{
		timer.cancel();
	}
}
