// Stand-in for the AR framework (BeyondAR): the object plugin marker interface, written for ARMap.
package com.beyondar.android.plugin;

/** Extra data attached to a BeyondarObject (BeyondarObject.addPlugin / getPlugin). */
public interface BeyondarObjectPlugin {
}
