// Stand-in for Google Play services (maps: CameraUpdateFactory), written for ARMap.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Fewer factories than the library's; newLatLng sets the zoom to NaN.
 */
public class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate(target, Float.NaN);
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(target, zoom);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom);
    }
}
