/*
 * Shows a message passed in the "ContentMessage" extra, or empty text when the intent has no
 * extras. It then cancels notification id 1, so opening this screen removes that notification.
 */
package cl.itouch.mytaxi_taxista;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

public class FreeMessageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.freemessage);
        Bundle extras = getIntent().getExtras();
        TextView txtContenido = (TextView) findViewById(R.id.txtMensaje);
        if (extras != null) {
            txtContenido.setText(extras.getString("ContentMessage"));
        } else {
            txtContenido.setText("");
        }
        NotificationManager notificationManager = (NotificationManager) getApplication().getSystemService(
                Context.NOTIFICATION_SERVICE);
        // Only notification id 1 is cleared; notifications posted under other ids stay.
        notificationManager.cancel(1);

    }
}
