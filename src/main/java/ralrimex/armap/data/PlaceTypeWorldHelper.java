package ralrimex.armap.data;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.beyondar.android.world.GeoObject;
import com.beyondar.android.world.World;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

import ralrimex.armap.R;
import ralrimex.armap.domain.PlaceType;
import ralrimex.armap.plugin.MyGeoObjectPlugin;
import ralrimex.armap.util.Constants;
import ralrimex.armap.util.PlacesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The WorldHelper class will create and store a world from the Places of a
 * given place type.
 */
public class PlaceTypeWorldHelper implements Constants {

	public static final String TAG = "PlaceTypeWorldHelper";
	public static World sharedWorld;
	public static final int LIST_TYPE_EXAMPLE_1 = 1;

	/**
	 * Use this method to generate the objects from a List of Places.
	 * 
	 * @param context
	 *            current context.
	 * @param resultData
	 *            bundle with the regenerate flag, the current position and
	 *            the place type.
	 * @param placeList
	 *            the List of Places.
	 * @return the World with one object for each place of the place type, or
	 *         the existing World if it is not to be regenerated.
	 */
	public static World generateObjects(Context context, Bundle resultData,
			List<Place> placeList) {
		boolean bRegenerate = resultData.getBoolean("bRegenerate",
				false);
		double curLat = resultData.getDouble(
				"curLat",
				-999999.0);
		double curLng = resultData.getDouble(
				"curLng",
				-999999.0);
		PlaceType placeType = (PlaceType) resultData
				.getSerializable("placeType");

		if (sharedWorld != null) {
			if (bRegenerate) {
				sharedWorld.clearWorld();
			} else {
				return sharedWorld;
			}
		}

		sharedWorld = new World(context);

		// Default bitmap shown while an object has no bitmap loaded yet.
		sharedWorld.setDefaultImage(R.drawable.beyondar_default_unknow_icon);

		// User position
		sharedWorld.setGeoPosition(curLat, curLng);

		List<GeoObject> geoObjects = getGeoObjectsFromPlaces(placeList,
				placeType.getPlaceTypeNumber());
		for (GeoObject geoObject : geoObjects) {
			sharedWorld.addBeyondarObject(geoObject);
		}

		return sharedWorld;
	}

	private static List<GeoObject> getGeoObjectsFromPlaces(List<Place> placeList, int iPlaceType) {
		List<GeoObject> geoObjects = new ArrayList<GeoObject>();
		try {
			for (int i = 0; i < placeList.size(); i++) {
				Place lpt = placeList.get(i);
				if (PlacesUtil.checkIfPlaceTypeExists(lpt, iPlaceType)) {
					GeoObject go = new GeoObject(i + 1);

					LatLng latLng = lpt.getLatLng();
					go.setGeoPosition(latLng.latitude, latLng.longitude);
					go.setImageResource(R.drawable.geo_object);
					go.setName("" + lpt.getName());

					String strCategories = PlacesUtil
							.getCategoriesFromPlaceTypes(lpt.getPlaceTypes());
					int iconId = PlacesUtil.getIconIdOfPlaceTypes(lpt
							.getPlaceTypes());

					MyGeoObjectPlugin placePlugin = new MyGeoObjectPlugin();
					placePlugin.setCategory(strCategories);
					placePlugin.setIconId(iconId);
					go.addPlugin(placePlugin);

					geoObjects.add(go);
				}
			}
		} catch (Exception ex) {
			Log.e(TAG, ex.toString());
		}
		return geoObjects;
	}
}
