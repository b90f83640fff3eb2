/*
 * Converts a JSON array from the server into a typed list, chosen by a factory code. Codes 0 and 1
 * build Taxista lists, and 1 also reads url_foto. Codes 7 and 8 build SimpleComms lists from
 * estado and mensaje. Each element is parsed on its own: one that throws JSONException is skipped
 * and the status in ViewsHelper becomes JsonProblem. A Taxista that parses sets NoError. Any other
 * code returns null.
 */
package cl.itouch.mytaxi_taxista.entities;

import cl.itouch.mytaxi_taxista.helper.ViewsHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntityFactory {
	
	/**
	 * Codes chosen by the caller in getObject's switch; the caller must cast the returned List to
	 * the matching entity type.
	 */
	private static final int FactoryTaxistaReg = 0;
	private static final int FactoryTaxista = 1;
	private static final int FactoryFinaliza = 7;
	private static final int FactoryCancela = 8;
	
	/**
	 * Passed to ViewsHelper.setStatusComms; NoError 0 and JsonProblem 2 match the values of
	 * ViewsHelper's own constants.
	 */
	private static final int NoError=0;
	private static final int ConnectionError=1;
	private static final int JsonProblem=2;
	private static final int JsonEmpty=3;
	private static final int ErrorLogin=4;
	private static final int ConnectionDeviceError=5;
	
	private static final int unknownError=100;
	/**
	 * An empty array gives an empty list, not null; a null array throws NullPointerException at
	 * the first length call.
	 */
	public List<?> getObject(int Factory,JSONArray jsonArray){
		
		JSONObject json_data;
		List<?> listado=null;
		
		switch (Factory){
		
		case FactoryTaxistaReg:
			
			List<Taxista> ListTaxista=new ArrayList<Taxista>();
			Taxista ta;
			
			for(int cont=0;cont<jsonArray.length();cont++){
				 try {
					 //Tomo un registro de taxista y lo envio al objeto Taxista
					 json_data=jsonArray.getJSONObject(cont);
					 ta=new Taxista();
					 // getString throws JSONException when a key is missing, jumping to the catch
					 // before add, so a half-filled Taxista is dropped.
					 ta.setId(json_data.getString("id"));
					 ta.setNombre(json_data.getString("nombre_taxista"));
					 ta.setEmail(json_data.getString("email"));
					 ta.setPassword(json_data.getString("password"));
					 ta.setMarcaVehiculo(json_data.getString("marca_vehiculo"));
					 ta.setModeloVehiculo(json_data.getString("modelo_vehiculo"));
					 ta.setPatente(json_data.getString("patente"));
					 ta.setIdCloud(json_data.getString("id_cloud_message"));
					 ta.setEstado(json_data.getString("estado"));
					 ta.setEstadoMensaje(json_data.getString("estado_mensaje"));
					 ta.setTelefono(json_data.getString("telefono"));
					 
					 ListTaxista.add(ta);
					 // Set after each good element, so the final status reflects the last element:
					 // with three elements where the second fails and the third succeeds, the
					 // status ends as NoError.
					 ViewsHelper.setStatusComms(NoError);
					 
				  } catch (JSONException e) {
					  
					 ViewsHelper.setStatusComms(JsonProblem);
					 e.printStackTrace();
				  }
			  }
				listado =ListTaxista;
				break;
				
		// Same parsing as code 0 with the extra url_foto field, so a record without url_foto is
		// skipped here but accepted by code 0.
		case FactoryTaxista:
			
			List<Taxista> ListTaxista1=new ArrayList<Taxista>();
			Taxista ta1;
			
			for(int cont=0;cont<jsonArray.length();cont++){
				 try {
					//Tomo un registro de taxista y lo envio al objeto Taxista
					 json_data=jsonArray.getJSONObject(cont);
					 ta1=new Taxista();
					 ta1.setId(json_data.getString("id"));
					 ta1.setNombre(json_data.getString("nombre_taxista"));
					 ta1.setEmail(json_data.getString("email"));
					 ta1.setPassword(json_data.getString("password"));
					 ta1.setMarcaVehiculo(json_data.getString("marca_vehiculo"));
					 ta1.setModeloVehiculo(json_data.getString("modelo_vehiculo"));
					 ta1.setPatente(json_data.getString("patente"));
					 ta1.setIdCloud(json_data.getString("id_cloud_message"));
					 ta1.setEstado(json_data.getString("estado"));
					 ta1.setEstadoMensaje(json_data.getString("estado_mensaje"));
					 ta1.setFoto(json_data.getString("url_foto"));
					 ta1.setTelefono(json_data.getString("telefono"));
					 ListTaxista1.add(ta1);
					 ViewsHelper.setStatusComms(NoError);
								 
				 } catch (JSONException e) {					  
					 ViewsHelper.setStatusComms(JsonProblem);
					 e.printStackTrace();
				 }
			}
			listado =ListTaxista1;
			break;
			
		// Successes do not set NoError here, so the status keeps whatever value it had before
		// unless an element fails.
		case FactoryFinaliza:
			
			List<SimpleComms> ListSimple=new ArrayList<SimpleComms>();
			SimpleComms sc;
			
			for(int cont=0;cont<jsonArray.length();cont++){
				 try {
					//Tomo un registro de SimpleComms y lo envio al objeto SimpleComms
					 json_data=jsonArray.getJSONObject(cont);
					 sc=new SimpleComms();
					 sc.setEstado(json_data.getString("estado"));
					 sc.setMensaje(json_data.getString("mensaje"));
					 ListSimple.add(sc);	
					 
				 } catch (JSONException e) {					  
					 ViewsHelper.setStatusComms(JsonProblem);
					 e.printStackTrace();
				 }
			}
			listado =ListSimple;
			break;
			
		// Parses exactly like code 7; only the code used to select it differs.
		case FactoryCancela:
			
			List<SimpleComms> ListSimple1=new ArrayList<SimpleComms>();
			SimpleComms sc1;
			
			for(int cont=0;cont<jsonArray.length();cont++){
				 try {
					//Tomo un registro de SimpleComms y lo envio al objeto SimpleComms
					 json_data=jsonArray.getJSONObject(cont);
					 sc1=new SimpleComms();
					 sc1.setEstado(json_data.getString("estado"));
					 sc1.setMensaje(json_data.getString("mensaje"));
					 ListSimple1.add(sc1);	
					 
				 } catch (JSONException e) {					  
					 ViewsHelper.setStatusComms(JsonProblem);
					 e.printStackTrace();
				 }
			}
			listado =ListSimple1;
			break;
		}
		return listado;
	}	
}
