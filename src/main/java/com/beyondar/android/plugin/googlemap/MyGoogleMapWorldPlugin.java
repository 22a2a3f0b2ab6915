package com.beyondar.android.plugin.googlemap;

import android.content.Context;

/**
 * The app's own plugin that shows the objects of a world as markers on a GoogleMap.
 */
public class MyGoogleMapWorldPlugin extends GoogleMapWorldPlugin {

    public MyGoogleMapWorldPlugin(Context context) {
        super(context);
    }
}
