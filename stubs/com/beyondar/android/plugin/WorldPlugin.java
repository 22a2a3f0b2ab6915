// Stand-in for the AR framework (BeyondAR): the world plugin interface, written for ARMap.
package com.beyondar.android.plugin;

import com.beyondar.android.world.BeyondarObject;
import com.beyondar.android.world.BeyondarObjectList;
import com.beyondar.android.world.World;

/** A plugin of a World: set up once on the world, then told of each object added to it. */
public interface WorldPlugin {

    /** Called by World.addPlugin. */
    void setup(World world);

    /** Called by World.addBeyondarObject after the object is in the list. */
    void onBeyondarObjectAdded(BeyondarObject object, BeyondarObjectList list);

    /** Called by World.removePlugin: the plugin has left the world. */
    void onDetached();
}
