// Stand-in for the AR framework (BeyondAR): the adapter of the AR overlay views, written for ARMap.
package com.beyondar.android.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.beyondar.android.util.math.geom.Point3;
import com.beyondar.android.world.BeyondarObject;

/** Gives the overlay view of each object that BeyondarFragmentSupport shows. */
public abstract class BeyondarViewAdapter {
    protected final Context context;
    private Point3 position;

    public BeyondarViewAdapter(Context context) {
        this.context = context;
    }

    /** The view of the object, or null to show none. */
    public abstract View getView(BeyondarObject beyondarObject, View recycledView, ViewGroup parent);

    /** Stores where the view goes; the stand-in does not place views by it. */
    public void setPosition(Point3 position) {
        this.position = position;
    }
}
