// Stand-in for the AR framework (BeyondAR): a 3D point, written for ARMap.
package com.beyondar.android.util.math.geom;

/** A point with x, y and z; used here for the screen position of an object. */
public class Point3 {
    public float x, y, z;

    public Point3() {
    }

    public Point3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
