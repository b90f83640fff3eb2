/*
 * Collects a user's registration data and an optional camera photo, and passes them to
 * ViewRegister once Google Play Services is usable and the form passes its checks. The create
 * button runs a fixed chain: the Play Services check, then non-empty fields, then the email
 * pattern. Only when all three pass is ViewRegister built, with the form values, the "si"/"no"
 * checkbox flag and the photo name stored under "nombreFoto" in GlobalPersist. The photo button
 * starts the camera, and onActivityResult moves the newest picture into a "mytaxiapp" folder,
 * naming it after the user. The static callMeFromAsync works through the static c, act and
 * Password, so onCreate must have run first.
 */
package cl.itouch.mytaxi_taxista;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import cl.itouch.mytaxi_taxista.entities.Taxista;
import cl.itouch.mytaxi_taxista.error.ErrorHandler;
import cl.itouch.mytaxi_taxista.helper.GlobalPersist;
import cl.itouch.mytaxi_taxista.helper.ViewsHelper;
import cl.itouch.mytaxi_taxista.view.ViewRegister;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends Activity {
	Button CrearUsuario;
	EditText Nombre, Email, Telefono, Marca, Modelo, Patente;
	/**
	 * Static so that the static callMeFromAsync can read the typed password; it is assigned in
	 * getControls.
	 */
	static EditText Password;
	CheckBox RedCompra;
	Button btnFoto;    
	private final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	String UsaRedcompra;
	final int RQS_GooglePlayServices = 1;
	/**
	 * Assigned to this activity in onCreate; the static methods use c and act, so both point to
	 * the most recently created RegisterActivity.
	 */
	static Context c; 
	static boolean isRegister=false;
	static android.app.Activity act;
	String ErrorPlayservices;
	protected static final int REQUEST_CAMERA = 0;  
	ViewRegister vr;  
	ProgressDialog pd;
	/**
	 * Becomes true only after a photo was moved successfully; it blocks a second capture and
	 * decides whether "nombreFoto" is overwritten with "NA".
	 */
	boolean SacoFoto;
	String Rutafoto,NombreFoto;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		c = this;

		pd = new ProgressDialog(this);
		// Starts at "no"; the checkbox listener rewrites it on each click.
		UsaRedcompra = "no"; 
		SacoFoto=false;
		act = this;
		// Must follow setContentView, because findViewById looks the views up in the register
		// layout.
		getControls(); 
	}
	 	
	
	public void getControls() {
		Nombre = (EditText) findViewById(R.id.edtNombre);
		Email = (EditText) findViewById(R.id.edtMail);
		Password = (EditText) findViewById(R.id.edtContrasena);
		Telefono = (EditText) findViewById(R.id.edttelefono);
		Marca = (EditText) findViewById(R.id.edtMarca);
		Modelo = (EditText) findViewById(R.id.edtModelo);
		Patente = (EditText) findViewById(R.id.edtPatente);
		btnFoto = (Button) findViewById(R.id.btnFoto);
		CrearUsuario = (Button) findViewById(R.id.btnCreateUser);
		RedCompra = (CheckBox) findViewById(R.id.chkRedCompra);        
		CrearUsuario.setOnClickListener(onCrear);
        btnFoto.setOnClickListener(onFoto);		
	   
		RedCompra.setOnClickListener(new View.OnClickListener() { 

			@Override
			public void onClick(View v) {
				// Comprobamos si el CheckBox esta activado
				if(((CheckBox)v).isChecked()){
					UsaRedcompra = "si";
				}else{
					UsaRedcompra = "no";
				}	
				System.out.println(UsaRedcompra);
			}
		});
	}
	        										       
			 
	/*
	 * Crea la cuenta del taxista
	 */
	View.OnClickListener onCrear = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Sets ErrorHandler's last error to 0 before each attempt.
			ErrorHandler.setLastError(0);	
			
			int StatusPlayServices = isHavePlayservices();       		
	 		// 1 means Play Services is available; 2 and every other value lead to the install
	 		// dialogs below.
	 		if (StatusPlayServices == 1) {
			if (validateFields()) {
				if (validateEmail(Email.getText().toString())) {
					// Without a photo, "nombreFoto" is set to "NA" here, so the read in the
					// constructor call below gets "NA".
					if(!SacoFoto)
						GlobalPersist.setGlobalPersist("nombreFoto", "NA");
					 
					pd.setMessage("Espera estamos creando tu cuenta");  
					// ViewRegister receives the progress dialog, whose message was set just above,
					// plus each form value in order; UsaRedcompra is "si" or "no".
					vr = new ViewRegister(c,pd, Nombre.getText().toString(),Email.getText().toString(), Password.getText().toString(),Telefono.getText().toString(),Marca.getText().toString(),Modelo.getText().toString(),Patente.getText().toString(), UsaRedcompra,GlobalPersist.getGlobalPersist("nombreFoto"));
				} else {
					Toast toast = Toast.makeText(c,"Debes ingresar un email valido", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			} else {
				Toast toast = Toast.makeText(c,"Debes completar todos los campos", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show(); 
			}
	 		}   
	 		else if (StatusPlayServices == 2){
 				final AlertDialog.Builder ad = new AlertDialog.Builder(c)
						.setTitle("Información")
						.setMessage(
								"Debes instalar Google Play Services en su ultima versión .")
						.setPositiveButton("ok", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Tries the Play Store app URI first and falls back to the web
								// page when no activity handles market: links; in both cases the
								// registration screen then closes.
								try {
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms"))); 
								} catch (ActivityNotFoundException anfe) {
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.gms")));
								}                                    
								act.finish();
							}
						}).setIcon(R.drawable.ic_launcher);   
				ad.show();
	 		}
	 		else {
	 			
 				final AlertDialog.Builder ad = new AlertDialog.Builder(c)
						.setTitle("Información")
						.setMessage(
								"Debes instalar Google Play Services.")
						.setPositiveButton("ok", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) { 
								try {
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms"))); 
								} catch (ActivityNotFoundException anfe) {
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.gms")));
								}                                    
								act.finish();
							}
						}).setIcon(R.drawable.ic_launcher);   
				ad.show();
	 			
	 		}
		}
	};

	
	
	/**
	 * Only exact empty strings fail, so a field holding only spaces still passes.
	 */
	public boolean validateFields() {
		boolean e = true;
		if (Nombre.getText().toString().equals("")
				|| Password.getText().toString().equals("")
				|| Email.getText().toString().equals("")
				|| Telefono.getText().toString().equals("")
				|| Marca.getText().toString().equals("")	
				|| Modelo.getText().toString().equals("")
				|| Patente.getText().toString().equals("")) {
			e = false;
		}
		return e;
	}
	 
	/**
	 * For result 1 it stores the id, the email and the typed password, opens MainActivity and
	 * closes this screen; for 2 it shows the message carried by ta; for 3 it shows ViewsHelper's
	 * communication status; any other value does nothing.
	 */
	public static void callMeFromAsync(int result,Taxista ta){    	
		
		switch(result){
		case 1:
			GlobalPersist.getInstance(c);
			GlobalPersist.setGlobalPersist("IdTaxista", ta.getId());
			GlobalPersist.setGlobalPersist("Usuario", ta.getEmail());
			GlobalPersist.setGlobalPersist("Password", Password.getText().toString());
			
			isRegister=true; 
			Intent a = new Intent(c,MainActivity.class); 
	      	c.startActivity(a);      	
	      	// Closes through the static act, since this static method has no instance of its own.
	      	finaliza();
			break;
		case 2:
			// Error interno.	        
			Toast toast = Toast.makeText(c,ta.getEstadoMensaje(), Toast.LENGTH_LONG);  
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			break;
		case 3:
			Toast toasti = Toast.makeText(c,ViewsHelper.getStatusComms(), Toast.LENGTH_LONG);
			toasti.setGravity(Gravity.CENTER, 0, 0);
			toasti.show();
			//Error comunicación
			break;
		} 
	}
      
	 
	View.OnClickListener onFoto = new View.OnClickListener() {
    	 
		@Override
		public void onClick(View v) {
			// Allows one photo per screen: once SacoFoto is true, the button only shows a toast.
			if (!SacoFoto) {
			
			
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
			 
            RegisterActivity.this.startActivityForResult(cameraIntent,  
                    REQUEST_CAMERA); 
			} else{
				Toast toast = Toast.makeText(c, "Ya hemos obtenido tu foto. Gracias!", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0,0);
				toast.show();
			}
		}
	}; 
 
	

	 
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
        case REQUEST_CAMERA:        
      		// The camera intent carries no output URI, so the picture is looked for in the
      		// DCIM/Camera folder on external storage.
      		String sOriginDir = Environment.getExternalStorageDirectory()+ "/DCIM/Camera/";
        	File DirOrig = new File(sOriginDir); 
            // listFiles returns null when the folder is missing or unreadable, and the loop below
            // is then skipped.
            File lista[] = DirOrig.listFiles(); 		            
           
            String RutaDestino = Environment.getExternalStorageDirectory()+"/mytaxiapp/";    					   
          	File dir = new File(RutaDestino);
        	// mkdir creates only the last folder and returns false when that folder already
        	// exists; the result is not checked.
        	dir.mkdir();
        	
        	// La foto recien tomada es la que coincide con la ultima modificacion del directorio
        	long ultimo = DirOrig.lastModified();
        	// A cancelled capture (result not RESULT_OK) moves nothing and ends in the failure
        	// toast below.
        	if (resultCode == RESULT_OK && lista != null) {
        	for (int cont=0;cont<lista.length;cont++) {
        		// The file whose modification time equals the folder's own is taken as the new
        		// picture.
        		if (lista[cont].lastModified() == ultimo){
        			
        			File NuevaFoto = lista[cont];      				
    				String NombUser = Nombre.getText().toString();				            			
    				// For example, "Juan Perez" becomes "Juan_Perez.jpg"; if the name field is
    				// still empty, the file becomes ".jpg".
    				NombUser = NombUser.replace(" ", "_");
    				NombreFoto = NombUser+".jpg"; 
    				File nf= new File(dir,NombreFoto);				    											    			
    			
    				// renameTo moves the file; "nombreFoto" and SacoFoto change only when that
    				// move succeeds.
    				if (NuevaFoto.renameTo(new File(dir, nf.getName()))) {	
    				GlobalPersist.setGlobalPersist("nombreFoto", NombreFoto);
    				System.out.println(NuevaFoto.getName()); 
    				SacoFoto=true;
    				}
        			
        		}  
            }
        	}
        	
        	if (!SacoFoto) {
        		Toast toast = Toast.makeText(c, "No hemos podido obtener tu foto de manera correcta, por favor intenta nuevamente.", Toast.LENGTH_LONG); 
                toast.setGravity(Gravity.CENTER, 0,0); 
                toast.show();
        	}
          	
        	break;
        } 
 	}
    
    public  boolean validateEmail(String email) { 
    	boolean resultado = true;
		try {
    		// Compiles the pattern on every call; any exception counts as an invalid address.
    		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
    		Matcher matcher = pattern.matcher(email);
    		resultado = matcher.matches();
    	} catch (Exception e) {
    		e.printStackTrace();
    		resultado = false;
    	}
    	return resultado;
    }   
        
    /**
     * Maps GooglePlayServicesUtil's status: SUCCESS to 1, SERVICE_VERSION_UPDATE_REQUIRED to 2
     * (also keeping an error dialog's text in ErrorPlayservices), and anything else to 3.
     */
    public int isHavePlayservices() {
       		
		int TipoMensajeGoogle;
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());      	
              
        if (resultCode == ConnectionResult.SUCCESS){
        	TipoMensajeGoogle = 1;
        }
        else if (resultCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) { 
        	TipoMensajeGoogle = 2;
        	ErrorPlayservices = GooglePlayServicesUtil.getErrorDialog(resultCode, this, RQS_GooglePlayServices).toString();
        }
        else{
        	TipoMensajeGoogle = 3;

        }              
       
		return TipoMensajeGoogle;
    }
    
    /**
     * Finishes whichever activity act last pointed to.
     */
    public static void finaliza(){
		act.finish();        		 
    }
        
 
}
