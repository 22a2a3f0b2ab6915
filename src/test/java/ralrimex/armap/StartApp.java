/*
 * Runs the map screen once outside the suite with a chosen GPS fix, then reports what it drew. A
 * fix built from system properties is installed as the last known GPS location before the activity
 * starts. The main looper is then drained so that place loading can finish. Finally the decor view
 * is searched for marker labels and drawn into a PNG.
 */
package ralrimex.armap;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.maps.model.Marker;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import ralrimex.armap.activity.MapViewActivity;

/**
 * Starts the app as its host would: `mvn test -Dtest=StartApp` (not part of the test suite).
 * A GPS fix at armap.lat/armap.lng (default: the sample spot of stubs/places.json), then the map
 * screen; prints the places shown and saves a screenshot to target/armap-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // armap.lat and armap.lng override the fix. A value that is not a number makes parseDouble
        // throw NumberFormatException.
        fix.setLatitude(Double.parseDouble(System.getProperty("armap.lat", "1.3")));
        fix.setLongitude(Double.parseDouble(System.getProperty("armap.lng", "103.8")));
        // Stamped with the current time so the fix counts as recent and is used instead of waited
        // on.
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        MapViewActivity activity = Robolectric.buildActivity(MapViewActivity.class).setup().get();
        // Runs queued main-thread work so the markers exist before they are printed and drawn.
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        printMarkers(root);

        // The bitmap takes the decor view's laid-out size, and createBitmap throws if either side
        // is zero. The NATIVE graphics mode on the class is what lets draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and opening the file fails if target does
        // not exist. PNG is lossless, so the quality value of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream("target/armap-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/armap-start.png");
    }

    /**
     * Marker labels are recognised as Buttons tagged with a Marker. Every other view group is
     * searched depth first, in child order.
     */
    private static void printMarkers(View view) {
        if (view instanceof Button && view.getTag() instanceof Marker) {
            System.out.println("Place on the map: " + ((Button) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printMarkers(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
