/*
 * Stand-in for the directions service: a route of one step, straight from origin to destination,
 * in the XML that the app reads (start and end locations, and the step's encoded polyline).
 */
package servidor;

import java.util.HashMap;
import java.util.Map;

public class Direcciones {

	public static String ruta(String query) {
		Map<String, String> q = new HashMap<String, String>();
		for (String par : query.split("&")) {
			String[] kv = par.split("=", 2);
			q.put(kv[0], kv.length > 1 ? kv[1] : "");
		}
		String[] o = q.get("origin").split(","), d = q.get("destination").split(",");
		double[] puntos = { Double.parseDouble(o[0]), Double.parseDouble(o[1]), Double.parseDouble(d[0]), Double.parseDouble(d[1]) };
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DirectionsResponse><status>OK</status><route><leg><step>"
				+ "<travel_mode>" + q.get("mode").toUpperCase() + "</travel_mode>"
				+ "<start_location><lat>" + o[0] + "</lat><lng>" + o[1] + "</lng></start_location>"
				+ "<end_location><lat>" + d[0] + "</lat><lng>" + d[1] + "</lng></end_location>"
				+ "<polyline><points>" + codificar(puntos) + "</points></polyline>"
				+ "</step></leg></route></DirectionsResponse>";
	}

	/** The encoded polyline format: each value the difference from the one before, in 1e-5 degrees. */
	static String codificar(double[] puntos) {
		StringBuilder sb = new StringBuilder();
		long[] previo = new long[2];
		for (int i = 0; i < puntos.length; i++) {
			long valor = Math.round(puntos[i] * 1e5);
			long delta = valor - previo[i % 2];
			previo[i % 2] = valor;
			delta = delta < 0 ? ~(delta << 1) : delta << 1;
			while (delta >= 0x20) {
				sb.append((char) ((0x20 | (delta & 0x1f)) + 63));
				delta >>= 5;
			}
			sb.append((char) (delta + 63));
		}
		return sb.toString();
	}
}
