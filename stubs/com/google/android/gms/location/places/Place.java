// Stand-in for Google Play services (Places: Place), written for ARMap.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/** A place; the TYPE_ constants are the place types that ARMap names. */
public interface Place {

    int TYPE_ATM = 6;
    int TYPE_CAFE = 15;
    int TYPE_CHURCH = 23;
    int TYPE_FOOD = 38;
    int TYPE_PLACE_OF_WORSHIP = 67;
    int TYPE_RESTAURANT = 79;
    int TYPE_SCHOOL = 82;
    int TYPE_SHOPPING_MALL = 84;

    CharSequence getName();

    LatLng getLatLng();

    List<Integer> getPlaceTypes();
}
