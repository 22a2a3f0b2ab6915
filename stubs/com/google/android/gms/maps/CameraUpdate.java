// Stand-in for Google Play services (maps: CameraUpdate), written for ARMap.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** A new camera target and/or zoom; null / NaN leave that part as it is. */
public class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
