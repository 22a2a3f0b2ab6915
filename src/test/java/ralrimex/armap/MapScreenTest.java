/*
 * Drives MapViewActivity under Robolectric from the first GPS fix through marker taps, a long
 * press, back handling, sharing and refresh, and checks what the screen shows. Each test gets its
 * activity from helpers inherited from AppTestBase, such as startMap. After a click or a simulated
 * fix it calls idle, so pending work has run before any assertion. Markers are read through
 * markerTitles. The camera is read through camera, a string of latitude and longitude to six
 * places plus the zoom level. NEARBY lists the places expected around the default fix.
 */
package ralrimex.armap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ralrimex.armap.activity.MapViewActivity;
import ralrimex.armap.activity.SharePlaceActivity;

/** The map screen: jobs 1, 2, 3, 13, 15 and 16 of shared/ARMAP.md. */
public class MapScreenTest extends AppTestBase {

    /**
     * Titles in the exact order markerTitles returns them, because assertEquals on two lists
     * compares order too. The sharing test below relies on Corner Cafe being at 1.3003, 103.8002.
     */
    private static final List<String> NEARBY = Arrays.asList("Corner Cafe", "Lucky Noodle House",
            "Main Street ATM", "Hillside Primary School", "Grace Chapel", "Riverside Mall");

    @Test
    public void startLocatesTheUserAndShowsThePlacesNearby() {
        MapViewActivity map = startMap();

        assertEquals(NEARBY, markerTitles(map));
        // The camera is centred on the fix itself, 1.3 and 103.8 written to six decimals, at zoom
        // 17. Places opened from My Places use zoom 19 instead.
        assertEquals("1.300000, 103.800000 zoom 17", camera(map));
    }

    @Test
    public void tooOldLastFixWaitsForLocationUpdates() {
        // A last fix aged 10 * 60 * 1000 = 600000 ms is too old to use. UtilTest shows
        // LocationUtil.checkValidLocationTime rejecting that same age, so the map must not load
        // places from this fix.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER,
                fix(LAT, LNG, 10 * 60 * 1000));
        MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class).setup().get();
        idle();
        // No markers yet, because the stale fix was ignored.
        assertTrue(markerTitles(map).isEmpty());

        // A fresh fix of age 0, delivered as a location update, is what finally loads the nearby
        // places.
        shadowOf(locationManager).simulateLocation(fix(LAT, LNG, 0));
        idle();

        assertEquals(NEARBY, markerTitles(map));
    }

    @Test
    public void noLastFixWaitsForLocationUpdatesWhileTheMapIsShown() {
        // No last known fix is set, so the activity can only wait for updates.
        ActivityController<MapViewActivity> map = Robolectric.buildActivity(MapViewActivity.class).setup();
        idle();

        // While the activity is paused it must not take fixes, so this simulated one is dropped
        // and the map stays empty.
        map.pause();
        shadowOf(locationManager).simulateLocation(fix(LAT, LNG, 0));
        idle();
        assertTrue(markerTitles(map.get()).isEmpty());

        // After resume, updates are received again, so the same fix now loads NEARBY.
        map.resume();
        shadowOf(locationManager).simulateLocation(fix(LAT, LNG, 0));
        idle();
        assertEquals(NEARBY, markerTitles(map.get()));
    }

    @Test
    public void tappedMarkerOpensPromptAndInfoWindow() {
        MapViewActivity map = startMap();

        // markerLabel finds the clickable label for a marker title, and clicking that label counts
        // as a marker tap.
        markerLabel(map, "Corner Cafe").performClick();
        idle();

        View prompt = map.findViewById(R.id.map_google_prompt1);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertEquals("Corner Cafe", text(prompt, R.id.tvLocationName));
        // The description names the place's types in readable form, the same text
        // PlacesUtil.getCategoriesFromPlaceTypes gives for TYPE_CAFE and TYPE_FOOD in UtilTest.
        assertEquals("Cafe, Food", text(prompt, R.id.tvDesc));
        // Marker labels carry their Marker as a tag, so leaving them out leaves only other text
        // views. Exactly one of those, the info window, must read Corner Cafe.
        long shown = textViews(map.findViewById(R.id.mapview)).stream()
                .filter(v -> !(v.getTag() instanceof com.google.android.gms.maps.model.Marker)
                        && "Corner Cafe".equals("" + v.getText())).count();
        assertEquals(1, shown);
    }

    @Test
    public void longPressDropsAPin() {
        MapViewActivity map = startMap();

        map.findViewById(R.id.mapview).performLongClick();
        idle();

        // The long press adds one marker to the six nearby ones, giving 7, and the prompt names it
        // Dropped Pin.
        assertEquals(NEARBY.size() + 1, markerTitles(map).size());
        assertEquals("Dropped Pin", text(map.findViewById(R.id.map_google_prompt1), R.id.tvLocationName));
    }

    @Test
    public void backClosesThePromptBeforeLeaving() {
        MapViewActivity map = startMap();
        markerLabel(map, "Grace Chapel").performClick();
        idle();

        // The first back press only hides the prompt. idleAnimations lets the hide animation
        // finish, so visibility reaches GONE.
        map.onBackPressed();
        idleAnimations();

        assertEquals(View.GONE, map.findViewById(R.id.map_google_prompt1).getVisibility());
        assertFalse(map.isFinishing());
        // With no prompt open, the next back press finishes the activity.
        map.onBackPressed();
        assertTrue(map.isFinishing());
    }

    @Test
    public void sharesATappedPlace() {
        MapViewActivity map = startMap();
        markerLabel(map, "Corner Cafe").performClick();
        idle();

        map.findViewById(R.id.btnShareTarget).performClick();
        // follow returns the SharePlaceActivity started by the map's share button.
        SharePlaceActivity share = follow(map, SharePlaceActivity.class);

        // The share screen wraps a plain-text intent in a chooser. The text is the place name
        // followed by its coordinates to four decimals.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("Corner Cafe: 1.3003, 103.8002", send.getStringExtra(Intent.EXTRA_TEXT));
        // The share screen also reports RESULT_OK to its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
    }

    @Test
    public void sharingWithoutAFixOnlySaysSo() {
        // Both coordinates set to -1.0 mark a location that is not known yet, so the share screen
        // shows a toast and starts nothing.
        Intent intent = new Intent(context, SharePlaceActivity.class)
                .putExtra("name", "My Place").putExtra("lat", -1.0).putExtra("lon", -1.0);

        SharePlaceActivity share = Robolectric.buildActivity(SharePlaceActivity.class, intent).setup().get();

        assertEquals(null, shadowOf(share).getNextStartedActivity());
        assertEquals("Your location is not known yet.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshLocationReloadsThePlacesAtTheNewFix() {
        MapViewActivity map = startMap();

        // Refresh goes back to waiting for a fix. The new fix at latitude 1.305 brings in Harbour
        // View Mall, which is not in NEARBY, and re-centres the camera there.
        shadowOf(map).clickMenuItem(R.id.action_refresh);
        idle();
        shadowOf(locationManager).simulateLocation(fix(1.305, LNG, 0));
        idle();

        assertTrue(markerTitles(map).contains("Harbour View Mall"));
        assertEquals("1.305000, 103.800000 zoom 17", camera(map));
    }
}
