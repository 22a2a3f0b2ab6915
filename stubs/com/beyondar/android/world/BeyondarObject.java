// Stand-in for the AR framework (BeyondAR): an object of the AR world, written for ARMap.
package com.beyondar.android.world;

import com.beyondar.android.plugin.BeyondarObjectPlugin;
import com.beyondar.android.util.math.geom.Point3;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * An object of a World: id, name, image and object plugins. Objects made without an id get a
 * new one from a counter that starts at 1000000, so they never meet the small ids (1..N) the app
 * gives. It has no position: see GeoObject.
 */
public class BeyondarObject {
    private static final AtomicLong NEXT_ID = new AtomicLong(1000000L);

    private final long id;
    private String name;
    private int imageResource;
    private final List<BeyondarObjectPlugin> plugins = new ArrayList<BeyondarObjectPlugin>();
    private final Point3 screenPositionBottomLeft = new Point3();
    World world;

    public BeyondarObject(long id) {
        this.id = id;
    }

    public BeyondarObject() {
        this(NEXT_ID.getAndIncrement());
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImageResource(int resId) {
        imageResource = resId;
    }

    /** The object's image, or the world's default image when none was set (0 if neither). */
    public int getImageResource() {
        if (imageResource == 0 && world != null) {
            return world.defaultImage;
        }
        return imageResource;
    }

    public void addPlugin(BeyondarObjectPlugin plugin) {
        if (plugin != null) {
            plugins.add(plugin);
        }
    }

    /** The first plugin that is an instance of the given class, or null. */
    public <T extends BeyondarObjectPlugin> T getPlugin(Class<T> type) {
        for (BeyondarObjectPlugin plugin : plugins) {
            if (type.isInstance(plugin)) {
                return type.cast(plugin);
            }
        }
        return null;
    }

    /** Metres from the world's user position; NaN here, as a plain object has no position. */
    public double getDistanceFromUser() {
        return Double.NaN;
    }

    /** No renderer places objects on a screen here: always the point (0, 0, 0). */
    public Point3 getScreenPositionBottomLeft() {
        return screenPositionBottomLeft;
    }
}
