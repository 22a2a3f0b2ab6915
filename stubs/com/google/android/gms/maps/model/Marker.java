// Stand-in for Google Play services (maps: Marker), written for ARMap.
package com.google.android.gms.maps.model;

/** A marker on a GoogleMap; it tells its map (the Owner) when it changes or shows its info window. */
public class Marker {

    /** Implemented by the map that made the marker. */
    public interface Owner {
        void onMarkerChanged(Marker marker);

        void onShowInfoWindow(Marker marker);
    }

    private final Owner owner;
    private final String title;
    private LatLng position;

    public Marker(Owner owner, MarkerOptions options) {
        this.owner = owner;
        this.title = options.getTitle();
        this.position = options.getPosition();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        owner.onMarkerChanged(this);
    }

    public String getTitle() {
        return title;
    }

    public void showInfoWindow() {
        owner.onShowInfoWindow(this);
    }
}
