/* Stand-in for Google Play Services (not served by any registry): only the members this app calls. */
package com.google.android.gms.maps.model;

public class BitmapDescriptor {

	public final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
