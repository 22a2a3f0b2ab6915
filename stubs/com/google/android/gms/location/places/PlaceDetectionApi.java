// Stand-in for Google Play services (Places: place detection), written for ARMap.
// A small working replacement for the server: the known places come from a JSON file,
// path from the system property "armap.places" (default stubs/places.json), in the form
// [{"name": "...", "lat": 1.0, "lng": 2.0, "types": ["cafe", "food"]}, ...].
package com.google.android.gms.location.places;

import android.location.Location;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class PlaceDetectionApi {

    private static final String TAG = "PlaceDetectionApi";

    /** Places farther than this from the device's fix are not answered. */
    static final float MAX_DISTANCE_METERS = 500f;

    PlaceDetectionApi() {
    }

    /**
     * The known places within 500 m of the device's current fix, nearest first, with
     * likelihood 1 - distance / 500. None when there is no fix or the file cannot be read.
     */
    public PendingResult<PlaceLikelihoodBuffer> getCurrentPlace(GoogleApiClient client,
                                                                Object placeFilter) {
        Location fix = LocationServices.FusedLocationApi.getLastLocation(client);
        List<PlaceLikelihood> result = new ArrayList<>();
        if (fix != null) {
            result = nearby(readPlaces(), fix.getLatitude(), fix.getLongitude());
        }
        return new PendingResult<>(new PlaceLikelihoodBuffer(result));
    }

    static List<PlaceLikelihood> nearby(List<Place> places, double lat, double lng) {
        final List<PlaceLikelihood> result = new ArrayList<>();
        float[] distance = new float[1];
        for (Place place : places) {
            LatLng latLng = place.getLatLng();
            Location.distanceBetween(lat, lng, latLng.latitude, latLng.longitude, distance);
            if (distance[0] <= MAX_DISTANCE_METERS) {
                result.add(new PlaceLikelihood(place, 1f - distance[0] / MAX_DISTANCE_METERS));
            }
        }
        // the likelihood falls with distance, so the most likely is the nearest
        Collections.sort(result, new Comparator<PlaceLikelihood>() {
            @Override
            public int compare(PlaceLikelihood a, PlaceLikelihood b) {
                return Float.compare(b.getLikelihood(), a.getLikelihood());
            }
        });
        return result;
    }

    static List<Place> readPlaces() {
        String path = System.getProperty("armap.places", "stubs/places.json");
        List<Place> places = new ArrayList<>();
        try {
            String text = new String(Files.readAllBytes(new File(path).toPath()),
                    StandardCharsets.UTF_8);
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                List<Integer> types = new ArrayList<>();
                JSONArray typeNames = item.optJSONArray("types");
                for (int j = 0; typeNames != null && j < typeNames.length(); j++) {
                    Integer type = typeOf(typeNames.getString(j));
                    if (type != null) {
                        types.add(type);
                    }
                }
                places.add(new KnownPlace(item.getString("name"),
                        new LatLng(item.getDouble("lat"), item.getDouble("lng")), types));
            }
        } catch (IOException | JSONException e) {
            Log.e(TAG, "cannot read the places file " + path + ": " + e);
            return new ArrayList<>();
        }
        return places;
    }

    /** "cafe" -> Place.TYPE_CAFE; null for a name that Place does not declare. */
    private static Integer typeOf(String name) {
        try {
            return Place.class.getField("TYPE_" + name.toUpperCase(Locale.US)).getInt(null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return null;
        }
    }
}
