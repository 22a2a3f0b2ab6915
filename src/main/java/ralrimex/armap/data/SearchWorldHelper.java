package ralrimex.armap.data;

import android.content.Context;
import android.location.Location;

import com.beyondar.android.world.GeoObject;
import com.beyondar.android.world.World;

import ralrimex.armap.R;

/**
 * The WorldHelper class will create and store a world from a single search
 * target.
 */
public class SearchWorldHelper {

	public static final String TAG = "SearchWorldHelper";
	public static World sharedWorld;
	public static final int LIST_TYPE_EXAMPLE_1 = 1;

	/**
	 * Use this method to generate the objects from a GeoObject.
	 * 
	 * @param context
	 *            current context.
	 * @param geoObject
	 *            the GeoObject.
	 * @return the World containing only the given GeoObject.
	 */
	public static World generateObjects(Context context, GeoObject geoObject) {

		// clear before create
		if (sharedWorld != null) {
			sharedWorld.clearWorld();
		}

		sharedWorld = new World(context);

		// Default bitmap shown while an object has no bitmap loaded yet.
		sharedWorld.setDefaultImage(R.drawable.geo_object);

		sharedWorld.addBeyondarObject(geoObject);

		return sharedWorld;
	}

	/**
	 * Use this method to generate the objects from a search target.
	 * 
	 * @param context
	 *            current context
	 * @param strAddress
	 *            the address of target
	 * @param locationTarget
	 *            the search target location
	 * @return the World containing one object at the target
	 */
	public static World generateObjects(Context context, String strAddress,
			Location locationTarget) {

		// clear before create
		if (sharedWorld != null) {
			sharedWorld.clearWorld();
		}

		sharedWorld = new World(context);

		// Default bitmap shown while an object has no bitmap loaded yet.
		sharedWorld.setDefaultImage(R.drawable.geo_object);

		// World position is set to the target location
		sharedWorld.setGeoPosition(locationTarget.getLatitude(),
				locationTarget.getLongitude());

		GeoObject geoObject = new GeoObject(1l);
		geoObject.setGeoPosition(locationTarget.getLatitude(),
				locationTarget.getLongitude());
		geoObject.setImageResource(R.drawable.geo_object);
		geoObject.setName(strAddress);

		sharedWorld.addBeyondarObject(geoObject);

		return sharedWorld;
	}
}
