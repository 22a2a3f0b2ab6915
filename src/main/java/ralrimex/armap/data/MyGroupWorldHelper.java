package ralrimex.armap.data;

import android.content.Context;
import android.util.Log;

import com.beyondar.android.world.GeoObject;
import com.beyondar.android.world.World;

import ralrimex.armap.R;
import ralrimex.armap.dao.MyPlaceDao;
import ralrimex.armap.domain.LocationPoint;
import ralrimex.armap.plugin.MyGeoObjectPlugin;
import ralrimex.armap.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * The WorldHelper class will create and store a world from the places of a
 * group.
 */
public class MyGroupWorldHelper implements Constants {

	public static final String TAG = "MyGroupWorldHelper";
	public static World sharedWorld;
	public static final int LIST_TYPE_EXAMPLE_1 = 1;

	/**
	 * Use this method to generate the objects from the places of a group.
	 * 
	 * @param context
	 *            current context.
	 * @param groupId
	 *            the id of the group whose places are shown.
	 * @return the World with one object for each place of the group.
	 */
	public static World generateObjects(Context context, String groupId) {
		
		//clear before create
		if (sharedWorld != null) {
			sharedWorld.clearWorld();
		}

		sharedWorld = new World(context);

		// Default bitmap shown while an object has no bitmap loaded yet.
		sharedWorld.setDefaultImage(R.drawable.geo_object);

		List<LocationPoint> locations = MyPlaceDao.getPlaces(context, groupId);
		List<GeoObject> geoObjects = getGeoObjectsFromMyGroup(locations);
		for (GeoObject geoObject : geoObjects) {
			sharedWorld.addBeyondarObject(geoObject);
		}

		return sharedWorld;
	}

	private static List<GeoObject> getGeoObjectsFromMyGroup(
			List<LocationPoint> myPlaces) {
		List<GeoObject> geoObjects = new ArrayList<GeoObject>();
		try {
			for (int i = 0; i < myPlaces.size(); i++) {
				LocationPoint lpt = myPlaces.get(i);
				GeoObject go = new GeoObject(i + 1);

				double lat = lpt.getLatitude();
				double lon = lpt.getLongitude();
				go.setGeoPosition(lat, lon);
				go.setImageResource(R.drawable.geo_object);
				go.setName("" + lpt.getTitle());

				MyGeoObjectPlugin placePlugin = new MyGeoObjectPlugin();
				placePlugin.setOrder(i + 1);
				placePlugin.setDescription(lpt.getSubTitle());
				go.addPlugin(placePlugin);

				geoObjects.add(go);
			}
		} catch (Exception ex) {
			Log.e(TAG, ex.toString());
		}
		return geoObjects;
	}
}
