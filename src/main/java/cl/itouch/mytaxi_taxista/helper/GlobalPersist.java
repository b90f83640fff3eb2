package cl.itouch.mytaxi_taxista.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's persistent key-value store over SharedPreferences. getInstance must run once before
 * the static accessors; a missing key reads as null.
 */
public class GlobalPersist {

	private static final String PREFS = "MyTaxi";
	private static SharedPreferences prefs;
	private static GlobalPersist instance;

	public static GlobalPersist getInstance(Context c) {
		if (instance == null) {
			instance = new GlobalPersist();
		}
		prefs = c.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		return instance;
	}

	public static String getGlobalPersist(String key) {
		return prefs.getString(key, null);
	}

	public static void setGlobalPersist(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public static void deleteKey(String key) {
		prefs.edit().remove(key).commit();
	}
}
