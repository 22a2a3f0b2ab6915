// Stand-in for Google Play services (maps: UiSettings), written for ARMap.
package com.google.android.gms.maps;

/** Remembers the settings; the stand-in map draws no such controls. */
public class UiSettings {

    private boolean myLocationButtonEnabled;
    private boolean zoomControlsEnabled;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
