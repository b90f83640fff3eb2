/*
 * Wraps one shared SQLite database in static fields. getInstance builds the Motor helper once.
 * open then queues the table DDL with it and obtains a writable database. Query, insert and Exec
 * all use that database. Because db is assigned only in open, those three calls need getInstance
 * and then open to have run first.
 */
package cl.itouch.mytaxi_taxista.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class DBase {
 
	/**
	 * Set by open and cleared by Close; reports only these calls, not the real state of the
	 * database.
	 */
	static boolean Opened;
	static Motor m;
	static DBase instance;
	static SQLiteDatabase db;
 
	public static DBase getInstance(Context c){
		if (instance==null){
			instance=new DBase();
			m=new Motor(c);
		}
		return instance;
	}
	
	public static void CreateTables(){
		
		// The statement is only queued here; Motor runs it in onCreate when the database file is
		// first created, which is why open calls this before getWritableDatabase.
		m.setTabla("CREATE TABLE CARRERASREALIZADAS" +
	                "(IDREGISTRO INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
	                "DIA INTEGER, MES INTEGER,ANO INTEGER, MONTO INTEGER, DISTANCIA INTEGER);");
	}

	/**
	 * Returns null if rawQuery throws SQLException, so callers must check the cursor before using
	 * it.
	 */
	public static Cursor Query(String sql) {
	Cursor cu = null;

	try{
	    cu=db.rawQuery(sql, null);
	}catch(SQLException e){
	    System.out.println(e.getMessage());
	}
	    return cu;
	}
  
	public static void insert(List<String> Campo,List<String> Valor,String NombreTabla){
		
		ContentValues values = new ContentValues();
		
		// Fields and values are paired by index, so Valor needs at least as many entries as Campo.
		for (int cont=0;cont<Campo.size();cont++){
			values.put(Campo.get(cont), Valor.get(cont));
		}
		
		// Inserting Row
		db.insert(NombreTabla, null, values);
	}
	
	public static void open(){	 
		CreateTables();	
		db=m.getWritableDatabase();
		Opened=true;
	}
	
	public static void Close(){
		 db.close();
		 Opened=false;
	}

	public static void Exec(String sql) {
	  db.execSQL(sql);
	}
	
	public static boolean isDbOpen(){
		return Opened;
	}

}
