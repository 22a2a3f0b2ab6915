// Stand-in for the AR framework (BeyondAR): an object at a geographic position, written for ARMap.
package com.beyondar.android.world;

import android.location.Location;

/** A BeyondarObject at a latitude and longitude (0, 0 until set). */
public class GeoObject extends BeyondarObject {
    private double latitude;
    private double longitude;

    public GeoObject() {
        super();
    }

    public GeoObject(long id) {
        super(id);
    }

    public void setGeoPosition(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** Takes the location's latitude and longitude; null is ignored. */
    public void setLocation(Location location) {
        if (location != null) {
            setGeoPosition(location.getLatitude(), location.getLongitude());
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Metres from the user position of the world the object was last added to
     * (Location.distanceBetween); NaN while the object is in no world.
     */
    @Override
    public double getDistanceFromUser() {
        if (world == null) {
            return Double.NaN;
        }
        float[] results = new float[1];
        Location.distanceBetween(world.getLatitude(), world.getLongitude(), latitude, longitude,
                results);
        return results[0];
    }
}
