package cl.itouch.mytaxi_taxista.helper;

import org.json.JSONArray;

/**
 * Holds the last JSONArray read from the server.
 */
public class JsonArrayHelper {

	private static JSONArray jsonHelper;

	public static JSONArray getJsonHelper() {
		return jsonHelper;
	}

	public static void setJsonHelper(JSONArray jsonArray) {
		jsonHelper = jsonArray;
	}
}
