// Stand-in for the AR framework (BeyondAR): the AR world, written for ARMap.
package com.beyondar.android.world;

import android.content.Context;
import android.location.Location;

import com.beyondar.android.plugin.WorldPlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * The AR world: the user's position, the objects kept in lists by type (list 0, the geo objects,
 * is the only one; addBeyondarObject puts every object there) and the world plugins.
 */
public class World {
    /** The type of the list that addBeyondarObject fills. */
    static final int LIST_TYPE_DEFAULT = 0;

    private final Context context;
    private final BeyondarObjectList geoObjects = new BeyondarObjectList();
    private final List<WorldPlugin> plugins = new ArrayList<WorldPlugin>();
    private double latitude;
    private double longitude;
    int defaultImage;

    public World(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Puts the object in list 0, makes this its world and tells every plugin. */
    public void addBeyondarObject(BeyondarObject object) {
        if (object == null) {
            return;
        }
        geoObjects.add(object);
        object.world = this;
        for (WorldPlugin plugin : new ArrayList<WorldPlugin>(plugins)) {
            plugin.onBeyondarObjectAdded(object, geoObjects);
        }
    }

    /** The list of that type (list 0 always exists, even empty), or null where there is none. */
    public BeyondarObjectList getBeyondarObjectList(int type) {
        return type == LIST_TYPE_DEFAULT ? geoObjects : null;
    }

    /** Sets the user's position. */
    public void setGeoPosition(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** Sets the user's position from the location; null is ignored. */
    public void setLocation(Location location) {
        if (location != null) {
            setGeoPosition(location.getLatitude(), location.getLongitude());
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The image of objects that have none of their own (BeyondarObject.getImageResource). */
    public void setDefaultImage(int resId) {
        defaultImage = resId;
    }

    /** Sets the plugin up on this world and tells it of objects added later; twice is a no-op. */
    public void addPlugin(WorldPlugin plugin) {
        if (plugin == null || plugins.contains(plugin)) {
            return;
        }
        plugins.add(plugin);
        plugin.setup(this);
    }

    /** Detaches the plugin from this world; null or unknown is ignored. */
    public void removePlugin(WorldPlugin plugin) {
        if (plugins.remove(plugin)) {
            plugin.onDetached();
        }
    }

    /** Empties all lists (the plugins and the user's position stay). */
    public void clearWorld() {
        for (int i = 0; i < geoObjects.size(); i++) {
            BeyondarObject object = geoObjects.get(i);
            if (object.world == this) {
                object.world = null;
            }
        }
        geoObjects.clear();
    }
}
