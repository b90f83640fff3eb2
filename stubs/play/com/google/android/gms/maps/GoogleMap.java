/* Stand-in for Google Play Services (not served by any registry): only the members this app calls. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/** Keeps what is drawn on it: markers, lines and the camera. */
public class GoogleMap {

	public final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	public final List<PolylineOptions> polylines = new ArrayList<PolylineOptions>();
	public CameraUpdate camera;
	public boolean myLocationEnabled, trafficEnabled;
	private final UiSettings uiSettings = new UiSettings();

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setTrafficEnabled(boolean enabled) {
		trafficEnabled = enabled;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update;
	}

	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public void addPolyline(PolylineOptions options) {
		polylines.add(options);
	}

	public void addMarker(MarkerOptions options) {
		markers.add(options);
	}
}
