/*
 * Stores finished trips in CARRERASREALIZADAS and reads back the ones stamped with today's day,
 * month and year. Both methods use the same Date getters, so stored values and the filter match;
 * month is zero-based and year counts from 1900. All database work goes through DBase statics, so
 * DBase must already be open.
 */
package cl.itouch.mytaxi_taxista.data;

import android.content.Context;
import android.database.Cursor;

import cl.itouch.mytaxi_taxista.entities.CarreraRealizada;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DataCarrerasRealizadas {
 
	Context c;
	
	public DataCarrerasRealizadas(Context con){
		DBase.getInstance(con);
		c=con;
	}
	
	public void saveCarrera(String Monto,float Distancia){
		
		Date dt=new Date(); 
		int Dia=dt.getDate();
		int Mes=dt.getMonth();
		int Ano=dt.getYear();
		// Integer.parseInt throws NumberFormatException if Monto is not a whole number, and then
		// no row is written.
		int Mont=Integer.parseInt(Monto);
		
		// Float distance is concatenated as its decimal text, for example 3.5f becomes 3.5 in the
		// SQL.
		String Inserta="insert into CARRERASREALIZADAS (DIA,MES,ANO,MONTO,DISTANCIA) VALUES ("+Dia+","+Mes+","+Ano+","+Mont+","+Distancia+")";
		
		DBase.Exec(Inserta);
	}
	
	public List<CarreraRealizada> getCarreras(){
		
		List<CarreraRealizada> listado=new ArrayList<CarreraRealizada>();
		Date dt=new Date(); 
		int Dia=dt.getDate();
		int Mes=dt.getMonth();
		int Ano=dt.getYear();
		CarreraRealizada cr;
		
		String sSelect="Select * from CARRERASREALIZADAS where DIA="+Dia+" and MES="+Mes+" and ANO="+Ano+"";
		DBase.getInstance(c);
		Cursor cu=DBase.Query(sSelect);
		
		SimpleDateFormat format = new SimpleDateFormat("dd-MM-yy");
		// Moving to the first row before reading is required; the loop then advances one row per
		// pass, exactly getCount times.
		cu.moveToFirst();
		if (cu.getCount()>0){
		  for (int cont=0; cont<cu.getCount();cont++){		  
			  cr=new CarreraRealizada();
			  // The date shown is today's date formatted dd-MM-yy, not read from the row, which is
			  // valid because the query only matches today.
			  cr.setFecha(format.format(dt));
			  // Column 4 is MONTO and column 5 is DISTANCIA, counting IDREGISTRO, DIA, MES, ANO as
			  // 0 to 3 in the table definition.
			  cr.setMonto(cu.getInt(4));
			  cr.setDistancia(cu.getFloat(5));
			  listado.add(cr);
			  cu.moveToNext();
		  }
		 cu.close();
		 return listado;
		}else{
		 cu.close();
		 return listado;
		}	
	}
}
