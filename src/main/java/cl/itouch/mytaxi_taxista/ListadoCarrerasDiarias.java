/*
 * Lists the rides held by ViewCarrerasRealizadas and shows their amount total. onCreate must call
 * DBase.getInstance before building the view helper, and getControls before fill, because fill
 * writes into the views that getControls looks up.
 */
package cl.itouch.mytaxi_taxista;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import cl.itouch.mytaxi_taxista.data.DBase;
import cl.itouch.mytaxi_taxista.view.ViewCarrerasRealizadas;

public class ListadoCarrerasDiarias extends Activity {
    ListView lvCarreras;
    ViewCarrerasRealizadas vcr;
    TextView Monto;
    Context c;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listadodiariocarreras);
        c = this;
        // Sets up the DBase instance before ViewCarrerasRealizadas is built from this context.
        DBase.getInstance(this);
        vcr = new ViewCarrerasRealizadas(this);
        getControls();
        fill();
    }

    public void getControls() {
        lvCarreras = (ListView) findViewById(R.id.lvCarrerasrealizadas);
        Monto = ((TextView) findViewById(R.id.txtMontoTotalDiario));
    }

    public void fill() {
        lvCarreras.setAdapter(vcr.toListView());
        // getSumaMontos is passed straight to setText, so it supplies the total already formatted
        // as text.
        Monto.setText(vcr.getSumaMontos());

    }
}
