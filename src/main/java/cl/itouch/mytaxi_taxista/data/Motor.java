/*
 * Opens the database named MyTaxi at version 1 and creates its tables from DDL strings queued
 * through setTabla. onCreate runs the queued statements in the order added, and only when the
 * database file does not yet exist.
 */
package cl.itouch.mytaxi_taxista.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class Motor extends SQLiteOpenHelper {
	
	private static final String DBName="MyTaxi";
	private static final int DBVersion=1;
    private String DB_PATH;
	private boolean isExternal=true;
	public String Tabla;
	/**
	 * Filled by DBase.CreateTables; each setTabla call appends, so the same statement can be
	 * queued more than once.
	 */
	List<String> Tablas=new ArrayList<String>();
	
	public String getTabla() {
		return Tabla;
	}

	public void setTabla(String tabla) {
		Tablas.add(tabla);
	}

	 public Motor(Context c) {
	   super(c, DBName, null, DBVersion);
	 }

	  @Override
	 public void onCreate(SQLiteDatabase db) {
			  if (db.isReadOnly()) {
				   db = getWritableDataBase();
			  }
			  
			  // Executes every queued statement in insertion order on the database being created.
			  for(int cont=0;cont<Tablas.size();cont++){
				  db.execSQL(Tablas.get(cont));
			  }	  		  
	 }
	  
	  private SQLiteDatabase getWritableDataBase() {
	        return null;
	    }

   @Override
	  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	  }

}
