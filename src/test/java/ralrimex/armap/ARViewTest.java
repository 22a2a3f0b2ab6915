package ralrimex.armap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import ralrimex.armap.activity.ARViewActivity;
import ralrimex.armap.activity.MapViewActivity;
import ralrimex.armap.data.GooglePlacesWorldHelper;

/** The AR view: jobs 4, 5, 6 and 14 of shared/ARMAP.md. */
@Config(shadows = ARViewTest.GeocoderAnswer.class)
public class ARViewTest extends AppTestBase {

    /** The host's geocoder: answers every lookup with {@link #addresses}. */
    @Implements(Geocoder.class)
    public static class GeocoderAnswer {
        static List<Address> addresses;

        @Implementation
        protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
            listener.onGeocode(addresses);
        }
    }

    private static View overlays(ARViewActivity ar) {
        return ar.getSupportFragmentManager().findFragmentById(R.id.beyondarFragment).getView();
    }

    private static View overlay(ARViewActivity ar, String name) {
        for (android.widget.TextView view : textViews(overlays(ar))) {
            if (view.getId() == R.id.geoObjectName && name.equals("" + view.getText())) {
                return (View) view.getParent();
            }
        }
        throw new AssertionError("no overlay " + name);
    }

    /** The dots that the radar draws (all its circles but its rim). */
    private static int radarDots(ARViewActivity ar) {
        final int[] circles = {0};
        ar.findViewById(R.id.radarView).draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                circles[0]++;
            }
        });
        return circles[0] - 1;
    }

    private static ARViewActivity openARView(MapViewActivity map) {
        map.findViewById(R.id.btnARView).performClick();
        return follow(map, ARViewActivity.class);
    }

    @Test
    public void showsThePlacesWithinTheSeekBarsRange() {
        ARViewActivity ar = openARView(startMap());

        assertEquals("Maximum Distance: 100 m", text(ar.getWindow().getDecorView(), R.id.textMaxDistance));
        assertEquals(Arrays.asList("Corner Cafe", "Lucky Noodle House", "Main Street ATM"),
                texts(overlays(ar), R.id.geoObjectName));
        assertEquals(Arrays.asList("40m", "78m", "87m"), texts(overlays(ar), R.id.geoObjectDistance));

        shadowOf(locationManager).simulateLocation(fix(1.3005, LNG, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("Corner Cafe", "Main Street ATM"), texts(overlays(ar), R.id.geoObjectName));
        assertEquals(Arrays.asList("31m", "57m"), texts(overlays(ar), R.id.geoObjectDistance));

        ((SeekBar) ar.findViewById(R.id.seekBarMaxDistance)).setProgress(300);

        assertEquals("Maximum Distance: 300 m", text(ar.getWindow().getDecorView(), R.id.textMaxDistance));
        assertEquals(4, texts(overlays(ar), R.id.geoObjectName).size());
    }

    @Test
    public void radarOutlivesAPauseAndAClosedViewNoLongerFollowsTheUser() {
        MapViewActivity map = startMap();
        map.findViewById(R.id.btnARView).performClick();
        ActivityController<ARViewActivity> ar = Robolectric.buildActivity(ARViewActivity.class,
                shadowOf(map).getNextStartedActivityForResult().intent).setup();

        ar.pause().resume();
        assertEquals(3, radarDots(ar.get()));

        ar.pause().stop().destroy();
        markerLabel(map, "Hillside Primary School").performClick();
        idle();
        map.findViewById(R.id.btnARViewTarget).performClick();
        follow(map, ARViewActivity.class);
        shadowOf(locationManager).simulateLocation(fix(1.3005, LNG, 0));
        idle();
        assertEquals(LAT, GooglePlacesWorldHelper.sharedWorld.getLatitude(), 0);
    }

    @Test
    public void tappedOverlayOpensPromptWhoseMapViewCentresTheMap() {
        MapViewActivity map = startMap();
        ARViewActivity ar = openARView(map);
        View prompt = ar.findViewById(R.id.ar_view_prompt1);

        overlay(ar, "Corner Cafe").performClick();
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertEquals("Corner Cafe", text(prompt, R.id.tvLocationName));
        assertEquals("Cafe, Food", text(prompt, R.id.tvDesc));
        ImageView icon = prompt.findViewById(R.id.geoObjectImage);
        assertEquals(R.drawable.cafe_71, shadowOf(icon.getDrawable()).getCreatedFromResId());

        prompt.findViewById(R.id.btnClose).performClick();
        idleAnimations();
        assertEquals(View.GONE, prompt.getVisibility());
        overlay(ar, "Corner Cafe").performClick();
        ar.onBackPressed();
        idleAnimations();
        assertEquals(View.GONE, prompt.getVisibility());

        overlay(ar, "Lucky Noodle House").performClick();
        prompt.findViewById(R.id.btnMapView).performClick();
        returnResult(map, ar);

        assertEquals("1.299500, 103.800500 zoom 19", camera(map));
    }

    @Test
    public void promptsARButtonShowsTheDistanceToThatTarget() {
        MapViewActivity map = startMap();
        markerLabel(map, "Hillside Primary School").performClick();
        idle();

        map.findViewById(R.id.btnARViewTarget).performClick();
        ARViewActivity ar = follow(map, ARViewActivity.class);

        assertEquals("Distance to Target: 248 m", text(ar.getWindow().getDecorView(), R.id.textMaxDistance));
        assertEquals(View.GONE, ar.findViewById(R.id.seekBarMaxDistance).getVisibility());
        assertEquals(Collections.singletonList("Hillside Primary School"), texts(overlays(ar), R.id.geoObjectName));
    }

    private static void search(MapViewActivity map, String query, List<Address> answer) {
        GeocoderAnswer.addresses = answer;
        searchView(map.getWindow().getDecorView()).setQuery(query, true);
        idle();
    }

    @Test
    public void searchedAddressOpensTheARViewAndItsMapViewShowsIt() {
        MapViewActivity map = startMap();
        Address address = new Address(Locale.US);
        address.setLatitude(1.302);
        address.setLongitude(103.8);

        search(map, "Town Hall", Collections.singletonList(address));
        ARViewActivity ar = follow(map, ARViewActivity.class);

        assertEquals("Distance to Target: 221 m", text(ar.getWindow().getDecorView(), R.id.textMaxDistance));
        overlay(ar, "Town Hall").performClick();
        ar.findViewById(R.id.ar_view_prompt1).findViewById(R.id.btnMapView).performClick();
        returnResult(map, ar);

        assertEquals("1.302000, 103.800000 zoom 19", camera(map));
    }

    @Test
    public void addressNotFoundOnlySaysSo() {
        MapViewActivity map = startMap();

        search(map, "Nowhere", Collections.<Address>emptyList());

        assertEquals("Location not found: Nowhere", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(map).peekNextStartedActivityForResult());
    }
}
