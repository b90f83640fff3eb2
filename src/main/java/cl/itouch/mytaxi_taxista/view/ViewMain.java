/*
 * Backs the main ride list. toListView turns MensajeCarrera offers into SimpleAdapter rows in
 * reverse order and keeps the list, and getCarrera maps a clicked row back to its offer.
 * ChangeStatus and LogOut send the stored IdTaxista to the change-status and logout paths, both
 * with code 6. toListView must run before getCarrera, which reads the kept list.
 */
package cl.itouch.mytaxi_taxista.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.SimpleAdapter;

import cl.itouch.mytaxi_taxista.R;
import cl.itouch.mytaxi_taxista.communications.ComunicacionAsincrona;
import cl.itouch.mytaxi_taxista.entities.MensajeCarrera;
import cl.itouch.mytaxi_taxista.helper.GlobalPersist;
import cl.itouch.mytaxi_taxista.parameters.Parameters;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ViewMain {
	
	 Context c;
	 Parameters params;
	 List<MensajeCarrera> listado;
	
	public ViewMain(Context con)
	{
		c=con;
		params=new Parameters();
	}
	
	public SimpleAdapter toListView(List<MensajeCarrera> l)
	{
		listado=l;
		List<HashMap<String,Object>> Values=new ArrayList<HashMap<String,Object>>();
		
		int[] controles=new int[]{
				R.id.txt2,
				R.id.txt3,
				R.id.txt4,
				R.id.txt5
		};
		
		String[] keys=new String[]{
				"sKeyDistancia",
				"sKeyDireccion",
				"sKeyComuna",
				"sKeyDestino"
		};
		
		// Walks from last to first so the list's last element becomes the top row. Keys and
		// controls pair by position, from sKeyDistancia with txt2 through sKeyDestino with txt5.
		for(int cont=listado.size()-1;cont>-1;cont--)
		{
		
			HashMap<String,Object> value = new HashMap<String,Object>();
			
			 DecimalFormat df = new DecimalFormat("0");
			 String dist;
			// Same formatting as the finished-rides list: above 1000 shows rounded kilometres,
			// e.g. 2500 gives "2Km.", and anything else shows metres.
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
				
				value.put("sKeyDistancia", dist);
				value.put("sKeyDireccion",listado.get(cont).getDireccion());
				value.put("sKeyComuna", listado.get(cont).getComuna());
				value.put("sKeyDestino", listado.get(cont).getDestino());
				Values.add(value);
			}	
		
		
		
		SimpleAdapter sa=new SimpleAdapter(c,Values,R.layout.controlescarreras,keys,controles);

		return sa;	
	}
	
	public MensajeCarrera getCarrera(int iPosition)
	{
		// la lista se muestra en orden inverso
		int posicion=listado.size()-(iPosition+1);
		// Undoes the reversed display, so row 0 maps to the last element: with 5 offers, position
		// 0 gives index 4 and position 4 gives index 0.
		return listado.get(posicion);
	}
	public void ChangeStatus(ProgressDialog pd,Context con)
	{
		
		String Url=params.getHOSTURL()+params.getPATH()+params.getAPI()+params.getChangeStatus()+GlobalPersist.getGlobalPersist("IdTaxista");
		ComunicacionAsincrona TA=new ComunicacionAsincrona(Url,0,pd,6,con);
		TA.execute("");
	}
	
    public void LogOut(ProgressDialog pd,Context con)
    {
    	String Url=params.getHOSTURL()+params.getPATH()+params.getAPI()+params.getLogOutStatus()+GlobalPersist.getGlobalPersist("IdTaxista");
		ComunicacionAsincrona TA=new ComunicacionAsincrona(Url,0,pd,6,con);
		TA.execute("");
    }
}
