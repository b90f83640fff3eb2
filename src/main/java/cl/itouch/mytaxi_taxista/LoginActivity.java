/*
 * Signs a driver in with email and password, remembers the credentials, and handles the outcome.
 * onCreate sets up GlobalPersist and a shared progress dialog, prefills saved credentials and
 * wires the buttons. The login button checks both fields and the email format before handing
 * context, dialog and credentials to a new ViewLogin. The outcome arrives through the static
 * callMeFromAsync, which reads static fields set by onCreate and onLogin, so it depends on both
 * having run in this process.
 */
package cl.itouch.mytaxi_taxista;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cl.itouch.mytaxi_taxista.data.DBase;
import cl.itouch.mytaxi_taxista.entities.Taxista;
import cl.itouch.mytaxi_taxista.error.ErrorHandler;
import cl.itouch.mytaxi_taxista.helper.GlobalPersist;
import cl.itouch.mytaxi_taxista.helper.ViewsHelper;
import cl.itouch.mytaxi_taxista.view.ViewLogin;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends Activity {

    Button Login, Register, ForgetPassword, Facebook;
    /**
     * Static so the static callMeFromAsync can read the typed credentials; they point at the views
     * of the most recently created LoginActivity.
     */
    static EditText User, Password;
    Activity act;
    DBase db;
    static ProgressDialog pd;
    static Context c;
    static ViewLogin vl;
    /**
     * Overwritten in callMeFromAsync with whatever Taxista arrives, for every result code.
     */
    public static Taxista mitaxista;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        act = this;
        c = this;
        // Must run before the getGlobalPersist reads below.
        GlobalPersist.getInstance(this);
        pd = new ProgressDialog(this);
        pd.setMessage("Espera unos segundos");
        getControls();

        // Prefill is skipped when no user was saved, when the saved user is empty, or when it is
        // the literal "0".
        if (GlobalPersist.getGlobalPersist("Usuario") != null && !GlobalPersist.getGlobalPersist("Usuario").equals("") && !GlobalPersist.getGlobalPersist("Usuario").equals("0")) {
            User.setText(GlobalPersist.getGlobalPersist("Usuario"));
            Password.setText(GlobalPersist.getGlobalPersist("Password"));
        }
    }

    public void getControls() {
        User = (EditText) findViewById(R.id.edtUsuario);
        // Makes the field focusable on touch; returning false leaves the event unconsumed, so the
        // EditText still places the cursor and opens the keyboard.
        User.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                return false;
            }
        });
        Password = (EditText) findViewById(R.id.edtPassword);
        Password.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                return false;
            }
        });

        Login = (Button) findViewById(R.id.btnEntrar);
        Register = (Button) findViewById(R.id.btnRegistrar);
        Register.setVisibility(View.INVISIBLE);
        ForgetPassword = (Button) findViewById(R.id.btnPasswordReset);
        Login.setOnClickListener(onLogin);
        Register.setOnClickListener(onRegister);
    }
    View.OnClickListener onLogin = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checks run in order, empty fields first and then email format. Only when both pass
            // is the error state reset to 0 and a ViewLogin created.
            if (validateFields()) {
                if (validateEmail(User.getText().toString())) {
                    ErrorHandler.setLastError(0);
                    vl = new ViewLogin(c, pd, User.getText().toString(),
                            Password.getText().toString());
                } else{
                    Toast toast = Toast
                            .makeText(c,
                                    "Debes ingresar un correo valido", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            } else {

                Toast toast = Toast
                        .makeText(c,
                                "Debes completar todos los campos", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

            }
        }
    };

    public boolean validateFields() {
        boolean valid = true;
        // Whitespace-only input counts as filled; only truly empty text fails.
        if (User.getText().toString().equals("") || Password.getText().toString().equals("")) {
            valid = false;
        }
        return valid;
    }
    View.OnClickListener onRegister = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            System.out.println("me apretaron!");
            Intent intent = new Intent(LoginActivity.this,
                    RegisterActivity.class);
            startActivity(intent);
        }
    };

    /**
     * Result 1 stores the driver id and the typed credentials, clears cached keys, calls
     * ChangeStatus on vl and opens MainActivity with extra from=log. Result 2 shows the driver's
     * own status message. Result 3 shows ViewsHelper's comms status, or a generic account-error
     * text when that is null. Any other value only sets mitaxista.
     */
    public static void callMeFromAsync(int result, Taxista tx) {
        mitaxista = tx;
        switch (result) {
            case 1:
                GlobalPersist.setGlobalPersist("IdTaxista", tx.getId());
                GlobalPersist.setGlobalPersist("Usuario", User.getText().toString());
                GlobalPersist.setGlobalPersist("Password", Password.getText().toString());
                cleanDataShared();
                // vl was assigned in onLogin; if this runs without that step, vl is null and this
                // call throws.
                vl.ChangeStatus(pd, c);
                Intent intent = new Intent(c, MainActivity.class);
                intent.putExtra("from", "log");
                c.startActivity(intent);
                break;
            case 2:
                Toast toast = Toast
                        .makeText(c, tx.getEstadoMensaje(), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                break;
            case 3:
                if (ViewsHelper.getStatusComms() == null) {
                    toast = Toast.makeText(c, "Ha ocurrido un error al crear tu cuenta", Toast.LENGTH_LONG);
                } else {
                    toast = Toast.makeText(c, ViewsHelper.getStatusComms(),
                            Toast.LENGTH_LONG);
                }
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

        }
    }
    /**
     * Removes eight stored keys and leaves IdTaxista, Usuario and Password untouched.
     */
    public static void cleanDataShared() {
        GlobalPersist.deleteKey("direccion");
        GlobalPersist.deleteKey("comuna");
        GlobalPersist.deleteKey("latitud");
        GlobalPersist.deleteKey("longitud");
        GlobalPersist.deleteKey("distancia");
        GlobalPersist.deleteKey("idUsuario");
        GlobalPersist.deleteKey("idCarrera");
        GlobalPersist.deleteKey("telefono");
    }


    private final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

    public boolean validateEmail(String email) {
        boolean matches = false;
        try {

            // The pattern is compiled again on every call.
            Pattern pattern = Pattern.compile(EMAIL_PATTERN);
            Matcher matcher = pattern.matcher(email);
            // matches() must cover the whole string, so trailing spaces make the email invalid.
            matches = matcher.matches();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            return matches;
        }
    }
}
