// Stand-in for Google Play services (Places: a place read from the places file), written for ARMap.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collections;
import java.util.List;

/**
 * A place from the places file; its type list is a read-only view.
 */
class KnownPlace implements Place {

    private final String name;
    private final LatLng latLng;
    private final List<Integer> types;

    KnownPlace(String name, LatLng latLng, List<Integer> types) {
        this.name = name;
        this.latLng = latLng;
        this.types = Collections.unmodifiableList(types);
    }

    @Override
    public CharSequence getName() {
        return name;
    }

    @Override
    public LatLng getLatLng() {
        return latLng;
    }

    @Override
    public List<Integer> getPlaceTypes() {
        return types;
    }

    @Override
    public String toString() {
        return name;
    }
}
