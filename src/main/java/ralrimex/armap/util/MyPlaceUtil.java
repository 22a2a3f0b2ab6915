/*
 * Turns a LocationPoint into an augmented-reality GeoObject named by its title and placed at its
 * latitude and longitude. A MyGeoObjectPlugin carrying the point's subtitle as description is
 * attached, and the object goes to SearchWorldHelper.generateObjects.
 */
package ralrimex.armap.util;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.beyondar.android.world.GeoObject;

import ralrimex.armap.data.SearchWorldHelper;
import ralrimex.armap.domain.LocationPoint;
import ralrimex.armap.plugin.MyGeoObjectPlugin;

public class MyPlaceUtil implements Constants{

    @SuppressWarnings("unused")
    private static final String TAG = "MyPlaceUtil";

    public static GeoObject showMapViewOnSelectedPlace(Activity activity, LocationPoint place, ListView l, View v, int position, long id) {
        String locationName = place.getTitle();

        double lat = place.getLatitude();
        double lon = place.getLongitude();
        String strDesc = place.getSubTitle();

        GeoObject geoObject = new GeoObject();
        geoObject.setName(locationName);
        geoObject.setLocation(LocationUtil.convertLatLngToLocation(lat, lon));

        MyGeoObjectPlugin geoObjectPlugin = new MyGeoObjectPlugin();

        geoObjectPlugin.setDescription(strDesc);
        // The description is set before the plugin is attached, so the GeoObject carries it from
        // the start.
        geoObject.addPlugin(geoObjectPlugin);

        // The caller gets back the same instance handed to generateObjects, not a copy.
        SearchWorldHelper.generateObjects(activity, geoObject);

        return geoObject;
    }
}
