/*
 * Shows nearby places from Google Places likelihood results as markers on a Google map.
 * makeUseOfPlaces gathers every candidate Place and builds a World from them with the current
 * coordinates, then calls setUpMap. setUpMap binds the shared places World to the map through a
 * fresh plugin and centres on the target location when one is set. Marker clicks are resolved back
 * to the GeoObject that owns the marker so its prompt view can be loaded.
 */
package ralrimex.armap.fragment;

import android.os.Bundle;

import com.beyondar.android.plugin.googlemap.MyGoogleMapWorldPlugin;
import com.beyondar.android.world.GeoObject;
import com.beyondar.android.world.World;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceLikelihood;
import com.google.android.gms.location.places.PlaceLikelihoodBuffer;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import ralrimex.armap.adapter.MapWindowAdapter;
import ralrimex.armap.data.GooglePlacesWorldHelper;
import ralrimex.armap.util.LocationUtil;

import java.util.ArrayList;
import java.util.List;

public class GooglePlacesMapFragment extends MyMapFragment {
    public static final String TAG = "GooglePlacesMapFragment";

    /**
     * Recreated on every setUpMap call, and used by onMarkerClick to map a clicked marker back to
     * its GeoObject.
     */
    private MyGoogleMapWorldPlugin mGoogleMapPlugin = null;
    private World mWorld = null;

    @Override
    protected void setUpMap() {
        if (mMap != null) {
            mMap.clear();

            mGoogleMapPlugin = new MyGoogleMapWorldPlugin(mContext);
            mWorld = loadWorldData();

            // Without a places World nothing is drawn, and the map stays cleared.
            if (mWorld == null)
                return;

            if(LocationUtil.mCurrentLocation != null)
                mWorld.setLocation(LocationUtil.mCurrentLocation);

            mGoogleMapPlugin.setGoogleMap(mMap);
            mWorld.addPlugin(mGoogleMapPlugin);
            mMap.setOnMarkerClickListener(this);

            // The camera jumps straight to zoom 17 on the target, then animates from 17 to 19 over
            // 2000 ms.
            if(mTargetLocation != null) {
                LatLng latLngTarget = LocationUtil.convertLocationToLatLng(mTargetLocation);
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngTarget, 17));

                // Zoom in, animating the camera.
                mMap.animateCamera(CameraUpdateFactory.zoomTo(19), 2000, null);
            }

        } // end of if (mMap != null)
    } // end of setUpMap()

    @Override
    protected World loadWorldData() {
        return GooglePlacesWorldHelper.sharedWorld;
    }

    @Override
    protected String getWorldType() {
        return "GOOGLE_PLACES";
    }

    @Override
    protected World getWorld() { return mWorld; }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        GeoObject geoObject = mGoogleMapPlugin.getGeoObjectOwner(marker);
        if (geoObject != null) {
            loadPromptView(geoObject);
        }

        mMap.setInfoWindowAdapter(new MapWindowAdapter(this.mContext));
        marker.showInfoWindow();
        // Returning false lets the map also run its default marker-click handling after the info
        // window is shown.
        return false;

    } // end of onMarkerClick()

    @Override
    protected void makeUseOfPlaces(PlaceLikelihoodBuffer likelyPlaces) {
        // The likelyPlaces List size can be 0 if no places are nearby

        // Add a marker for each place near the device's current location, with an
        // info window showing place information.
        ArrayList<Place> placeList = new ArrayList<>();
        for (PlaceLikelihood placeLikelihood : likelyPlaces) {
            Place place = placeLikelihood.getPlace();
            placeList.add(place);
        }

        Bundle resultData = new Bundle();
        resultData.putDouble("curLat", LocationUtil.mCurrentLocation.getLatitude());
        resultData.putDouble("curLng", LocationUtil.mCurrentLocation.getLongitude());
        // The current coordinates and a regenerate flag travel to the world builder in this
        // bundle.
        resultData.putBoolean("bRegenerate", true);

        // Without an attached context no world is generated, and mWorld keeps its previous value.
        if (getContext() != null) {
            mWorld = generateWorld(resultData, placeList);
        }

        // The buffer is released only after the loop and world generation have finished reading
        // from it; setUpMap then redraws the map.
        likelyPlaces.release();
        setUpMap();

    }

    /** Builds the world of this map from the places nearby. */
    protected World generateWorld(Bundle resultData, List<Place> placeList) {
        return GooglePlacesWorldHelper.generateObjects(getContext(), resultData, placeList);
    }

} // end of GooglePlacesMapFragment.java
