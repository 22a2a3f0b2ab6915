package ralrimex.armap.fragment;

import android.os.Bundle;

import com.beyondar.android.world.World;
import com.google.android.gms.location.places.Place;

import java.util.List;

import ralrimex.armap.data.PlaceTypeWorldHelper;

/**
 * The map of the places nearby of one type: the "placeType" argument.
 */
public class PlaceTypeMapFragment extends GooglePlacesMapFragment {

    @Override
    protected World generateWorld(Bundle resultData, List<Place> placeList) {
        Bundle placeTypeData = new Bundle(getArguments());
        placeTypeData.putAll(resultData);
        return PlaceTypeWorldHelper.generateObjects(getContext(), placeTypeData, placeList);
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
