package ralrimex.armap.fragment;

import android.os.Bundle;

import com.beyondar.android.world.World;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceLikelihood;
import com.google.android.gms.location.places.PlaceLikelihoodBuffer;

import java.util.ArrayList;

import ralrimex.armap.data.PlaceTypeWorldHelper;
import ralrimex.armap.util.LocationUtil;

/**
 * The map of the places nearby of one type: the "placeType" argument.
 */
public class PlaceTypeMapFragment extends GooglePlacesMapFragment {

    @Override
    protected void makeUseOfPlaces(PlaceLikelihoodBuffer likelyPlaces) {
        ArrayList<Place> placeList = new ArrayList<>();
        for (PlaceLikelihood placeLikelihood : likelyPlaces) {
            placeList.add(placeLikelihood.getPlace());
        }

        Bundle resultData = new Bundle(getArguments());
        resultData.putDouble("curLat", LocationUtil.mCurrentLocation.getLatitude());
        resultData.putDouble("curLng", LocationUtil.mCurrentLocation.getLongitude());
        resultData.putBoolean("bRegenerate", true);

        if (getContext() != null) {
            PlaceTypeWorldHelper.generateObjects(getContext(), resultData, placeList);
        }

        likelyPlaces.release();
        setUpMap();
    }

    @Override
    protected World loadWorldData() {
        return PlaceTypeWorldHelper.sharedWorld;
    }

    @Override
    protected String getWorldType() {
        return "PLACE_TYPE";
    }
}
