/*
 * Lets a driver reach registration only by typing a fixed code, and sends existing users back to
 * login. The code button compares the field text exactly against a literal and opens
 * RegisterActivity on a match; otherwise it shows a centered long toast. The old-user button opens
 * a dialog that cannot be dismissed by back or by tapping outside it, and only its negative answer
 * leaves this screen. Both listeners read txtCodigo and c, which onCreate fills, so they rely on
 * onCreate having run first.
 */
package cl.itouch.mytaxi_taxista;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class CodeActivity extends Activity {
    EditText txtCodigo;
    Button btnIngresaCodigo, OldUser;
    /**
     * act and c both hold this activity; inside the anonymous listeners "this" means the listener,
     * so these fields are how they reach the activity.
     */
    Activity act;
    Context c;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.codeactivity);
        txtCodigo = (EditText) findViewById(R.id.edtCodigo);
        btnIngresaCodigo = (Button) findViewById(R.id.btnIngresaCodigo);
        OldUser = (Button) findViewById(R.id.btnOldUser);
        // The listeners are field initializers, so they already exist when onCreate attaches them
        // here.
        btnIngresaCodigo.setOnClickListener(onCodigo);
        act = this;
        OldUser.setOnClickListener(onOld);
        c = this;

    }
    View.OnClickListener onCodigo=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Empty text gets a "fill in the field" toast. The comparison is exact, so surrounding
            // spaces or a different letter case count as a wrong code.
            if (!txtCodigo.getText().toString().equals("")){

                // A match opens RegisterActivity without finishing this one, so back returns to
                // the code screen.
                if (txtCodigo.getText().toString().equals("REGISTRATION_CODE")){
                    Intent intent = new Intent(CodeActivity.this,
                            RegisterActivity.class);
                    startActivity(intent);
                }
                else {
                    Toast toast = Toast
                            .makeText(c,
                                    "El código ingresado no es válido, para obtenerlo debes ir a Av Ejemplo 100.", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    }
            }
            else {
                Toast toast = Toast
                        .makeText(c,
                                "Debes completar el campo código", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                }
            }


    };
    View.OnClickListener onOld = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The builder uses c because inside this listener "this" is not a Context.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(c);
            // set dialog message
            alertDialogBuilder
                    .setMessage("Si cambiaste de aparato telefónico y quieres usarlo con tu antigua cuenta, la aplicación no funcionará correctamente y deberás ir a nuestras sucursales para que registremos tu equipo. ¿Cambiaste de aparato?")
                    .setCancelable(false)
                    .setPositiveButton("Si",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    // The affirmative answer only closes the dialog and leaves the
                                    // user on this screen.
                                    dialog.cancel();

                                }
                            });
            alertDialogBuilder.setNegativeButton("No",

                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int id) {
                            // The negative answer opens LoginActivity and finishes this activity,
                            // so back does not return to the code screen.
                            Intent intent = new Intent(CodeActivity.this, LoginActivity.class);
                            startActivity(intent);
                            dialog.cancel();
                            act.finish();

                        }
                    });
            // create alert dialog
            AlertDialog alert = alertDialogBuilder.create();
            // show alert dialog
            alert.show();

        }
    };
}
