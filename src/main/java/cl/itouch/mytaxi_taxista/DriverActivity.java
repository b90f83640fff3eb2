/*
 * Shows the driver-data layout and nothing else.
 */
package cl.itouch.mytaxi_taxista;

import android.app.Activity;
import android.os.Bundle;

public class DriverActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.datostaxista);
    }
}
