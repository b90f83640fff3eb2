/*
 * Turns the finished rides loaded by DataCarrerasRealizadas into SimpleAdapter rows, last list
 * entry first, and totals their amounts. Each row maps sKeyMonto and sKeyDistancia to txtMonto and
 * txtDistancia by array position. getSumaMontos reports the total from the latest toListView call,
 * so toListView must run first; before that it returns "$0".
 */
package cl.itouch.mytaxi_taxista.view;

import android.content.Context;
import android.widget.SimpleAdapter;

import cl.itouch.mytaxi_taxista.R;
import cl.itouch.mytaxi_taxista.data.DataCarrerasRealizadas;
import cl.itouch.mytaxi_taxista.entities.CarreraRealizada;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ViewCarrerasRealizadas {
	
	 List<CarreraRealizada> listado;
	 Context c;
	 int sumaMontos;
	
	public ViewCarrerasRealizadas(Context con)
	{
		c=con;
	}
	
	public SimpleAdapter toListView()
	{
		DataCarrerasRealizadas dcr=new DataCarrerasRealizadas(c);
		listado=dcr.getCarreras();
		List<HashMap<String,Object>> Values=new ArrayList<HashMap<String,Object>>();
		
		int[] controles=new int[]{
				R.id.txtMonto,
				R.id.txtDistancia,
		};
		
		String[] keys=new String[]{
				"sKeyMonto",
				"sKeyDistancia"
		};
        // Reset on each call so that a rebuilt list does not add onto the previous total.
        sumaMontos=0;
		for(int cont=listado.size()-1;cont>-1;cont--)
		{
		
			HashMap<String,Object> value = new HashMap<String,Object>();
			
			 DecimalFormat df = new DecimalFormat("0");
			 String dist;
			// Above 1000 the distance is shown in kilometres, rounded by DecimalFormat("0"), e.g.
			// 2500 gives "2Km.". A value of 1000 or less stays in metres, e.g. 1000 gives
			// "1000Mts.".
			if(listado.get(cont).getDistancia()>1000)
			{
				 String Tipodistancia = "Km.";
				 float Distance = listado.get(cont).getDistancia()/1000;
				 dist=df.format(Distance) + Tipodistancia;
			}else
			{
				 String Tipodistancia = "Mts.";
				 dist=df.format(listado.get(cont).getDistancia()) + Tipodistancia;
			}
				sumaMontos+=listado.get(cont).getMonto();
				value.put("sKeyMonto", "$"+listado.get(cont).getMonto());
				value.put("sKeyDistancia",dist);
				Values.add(value);
			}	
		
		
		SimpleAdapter sa=new SimpleAdapter(c,Values,R.layout.controlescarrerasrealizadas,keys,controles);

		return sa;	
	}
	
	public String getSumaMontos()
	{
		return "$"+sumaMontos;
	}


}
