// Stand-in for the AR framework (BeyondAR): a list of objects of one type in a World, written for ARMap.
package com.beyondar.android.world;

import java.util.ArrayList;
import java.util.List;

/** The objects of one type of a World, in the order they were added. */
public class BeyondarObjectList {
    private final List<BeyondarObject> objects = new ArrayList<BeyondarObject>();

    BeyondarObjectList() {
    }

    public int size() {
        return objects.size();
    }

    public BeyondarObject get(int index) {
        return objects.get(index);
    }

    void add(BeyondarObject object) {
        objects.add(object);
    }

    void clear() {
        objects.clear();
    }
}
