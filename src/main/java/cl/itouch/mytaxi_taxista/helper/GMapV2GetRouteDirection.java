package cl.itouch.mytaxi_taxista.helper;

import com.google.android.gms.maps.model.LatLng;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Asks the directions service for a route in XML and reads its points.
 */
public class GMapV2GetRouteDirection {

	private final String DIRECTIONSURL = System.getProperty("DIRECTIONSURL", "http://maps.googleapis.com/maps/api/directions/xml?");

	/**
	 * Returns null when the service can't be reached or its answer is not XML.
	 */
	public Document getDocument(LatLng start, LatLng end, String mode) {
		String url = DIRECTIONSURL + "origin=" + start.latitude + "," + start.longitude
				+ "&destination=" + end.latitude + "," + end.longitude
				+ "&sensor=false&units=metric&mode=" + mode;
		try {
			InputStream in = new URL(url).openStream();
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			in.close();
			return doc;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The route's points, step after step, from each step's encoded polyline; none without a
	 * document.
	 */
	public ArrayList<LatLng> getDirection(Document doc) {
		ArrayList<LatLng> points = new ArrayList<LatLng>();
		if (doc == null) {
			return points;
		}
		NodeList steps = doc.getElementsByTagName("step");
		for (int i = 0; i < steps.getLength(); i++) {
			Element polyline = (Element) ((Element) steps.item(i)).getElementsByTagName("polyline").item(0);
			String encoded = polyline.getElementsByTagName("points").item(0).getTextContent();
			points.addAll(decodePoly(encoded));
		}
		return points;
	}

	/**
	 * Decodes the encoded polyline format: each coordinate is the difference from the one
	 * before, in 1e-5 degrees, zigzag-signed and written in 5-bit chunks offset by 63.
	 */
	private ArrayList<LatLng> decodePoly(String encoded) {
		ArrayList<LatLng> poly = new ArrayList<LatLng>();
		int index = 0, lat = 0, lng = 0;
		while (index < encoded.length()) {
			int[] delta = new int[2];
			for (int k = 0; k < 2; k++) {
				int b, shift = 0, result = 0;
				do {
					b = encoded.charAt(index++) - 63;
					result |= (b & 0x1f) << shift;
					shift += 5;
				} while (b >= 0x20);
				delta[k] = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
			}
			lat += delta[0];
			lng += delta[1];
			poly.add(new LatLng(lat / 1E5, lng / 1E5));
		}
		return poly;
	}
}
