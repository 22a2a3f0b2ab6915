package ralrimex.armap.util;

import android.location.Location;
import android.widget.ImageView;
import android.widget.TextView;

import com.beyondar.android.world.BeyondarObject;
import com.beyondar.android.world.BeyondarObjectList;
import com.beyondar.android.world.GeoObject;
import com.beyondar.android.world.World;
import com.google.android.gms.maps.model.LatLng;

import ralrimex.armap.R;
import ralrimex.armap.data.GooglePlacesWorldHelper;
import ralrimex.armap.data.MyGroupWorldHelper;
import ralrimex.armap.data.PlaceTypeWorldHelper;
import ralrimex.armap.data.SearchWorldHelper;
import ralrimex.armap.plugin.MyGeoObjectPlugin;

public class LocationUtil implements Constants {

    /** The user's current location, as last known by the map. */
    public static Location mCurrentLocation;

    public static Location convertLatLngToLocation(double lat, double lng) {
        Location location = new Location("");
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }

    public static LatLng convertLocationToLatLng(Location location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * The world of a type of world: GOOGLE_PLACES, SEARCH_LOCATION, MY_GROUP or PLACE_TYPE.
     */
    public static World getWorldByWorldType(String worldType) {
        switch (worldType.trim().toUpperCase()) {
            case "GOOGLE_PLACES":
                return GooglePlacesWorldHelper.sharedWorld;
            case "SEARCH_LOCATION":
                return SearchWorldHelper.sharedWorld;
            case "MY_GROUP":
                return MyGroupWorldHelper.sharedWorld;
            case "PLACE_TYPE":
                return PlaceTypeWorldHelper.sharedWorld;
            default:
                return null;
        }
    }

    /**
     * The GeoObject of the world whose id reads strGeoObjectId, or null.
     */
    public static GeoObject getGeoObjectFromWorldById(String strGeoObjectId, World world) {
        if (world == null) {
            return null;
        }
        BeyondarObjectList list = world.getBeyondarObjectList(0);
        for (int i = 0; list != null && i < list.size(); i++) {
            BeyondarObject obj = list.get(i);
            if (obj instanceof GeoObject && ("" + obj.getId()).equals(strGeoObjectId)) {
                return (GeoObject) obj;
            }
        }
        return null;
    }

    /**
     * Shows the description of a saved place, else the categories of a Google place.
     */
    public static void setDescription(GeoObject geoObject, TextView textView) {
        MyGeoObjectPlugin plugin = getPlugin(geoObject);
        String strDesc = "";
        if (plugin != null) {
            strDesc = plugin.getDescription() != null ? plugin.getDescription() : plugin.getCategory();
        }
        textView.setText(strDesc);
    }

    /**
     * Shows the icon of the place's type, else the default icon.
     */
    public static void setImageIcon(GeoObject geoObject, ImageView imageView) {
        MyGeoObjectPlugin plugin = getPlugin(geoObject);
        int iconId = (plugin != null && plugin.getIconId() != 0) ? plugin.getIconId() : R.drawable.geo_object;
        imageView.setImageResource(iconId);
    }

    /**
     * Whether a fix taken at this time (ms) is still recent enough to use.
     */
    public static boolean checkValidLocationTime(long time) {
        return System.currentTimeMillis() - time < LOCATION_MAX_AGE;
    }

    private static MyGeoObjectPlugin getPlugin(GeoObject geoObject) {
        return geoObject == null ? null : geoObject.getPlugin(MyGeoObjectPlugin.class);
    }
}
