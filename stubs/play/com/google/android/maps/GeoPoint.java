/* Stand-in for the old Google Maps add-on (not served by any registry): the app names this type only. */
package com.google.android.maps;

public class GeoPoint {
}
