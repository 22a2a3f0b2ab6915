// Stand-in for the AR framework (BeyondAR): the Google Maps world plugin, written for ARMap.
package com.beyondar.android.plugin.googlemap;

import android.content.Context;

import com.beyondar.android.plugin.WorldPlugin;
import com.beyondar.android.world.BeyondarObject;
import com.beyondar.android.world.BeyondarObjectList;
import com.beyondar.android.world.GeoObject;
import com.beyondar.android.world.World;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.Map;

/**
 * Puts one marker on the GoogleMap per GeoObject of the world's list 0 (title: the object's
 * name), also for objects added later, and gives back the GeoObject behind a marker. Markers are
 * added once both the world (setup) and the map are there, whichever comes last.
 */
public class GoogleMapWorldPlugin implements WorldPlugin {
    protected final Context context;
    private final Map<Marker, GeoObject> owners = new HashMap<Marker, GeoObject>();
    private GoogleMap googleMap;
    private World world;

    public GoogleMapWorldPlugin(Context context) {
        this.context = context;
    }

    public void setGoogleMap(GoogleMap googleMap) {
        this.googleMap = googleMap;
        owners.clear();
        addMarkers();
    }

    @Override
    public void setup(World world) {
        this.world = world;
        owners.clear();
        addMarkers();
    }

    @Override
    public void onBeyondarObjectAdded(BeyondarObject object, BeyondarObjectList list) {
        if (googleMap != null && object instanceof GeoObject) {
            addMarker((GeoObject) object);
        }
    }

    /** The markers stay on the map; objects added later get none. */
    @Override
    public void onDetached() {
    }

    /** The GeoObject whose marker this is, or null. */
    public GeoObject getGeoObjectOwner(Marker marker) {
        return marker == null ? null : owners.get(marker);
    }

    private void addMarkers() {
        BeyondarObjectList list = world == null ? null : world.getBeyondarObjectList(0);
        if (googleMap == null || list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof GeoObject) {
                addMarker((GeoObject) list.get(i));
            }
        }
    }

    private void addMarker(GeoObject object) {
        Marker marker = googleMap.addMarker(new MarkerOptions()
                .position(new LatLng(object.getLatitude(), object.getLongitude()))
                .title(object.getName()));
        if (marker != null) {
            owners.put(marker, object);
        }
    }
}
