// Stand-in for Google Play services (maps: MapsInitializer), written for ARMap.
package com.google.android.gms.maps;

import android.content.Context;

public class MapsInitializer {

    private MapsInitializer() {
    }

    /** Nothing to set up; 0 is success. */
    public static int initialize(Context context) {
        return 0;
    }
}
