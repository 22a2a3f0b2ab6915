package ralrimex.armap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import ralrimex.armap.activity.MapViewActivity;
import ralrimex.armap.data.GooglePlacesWorldHelper;
import ralrimex.armap.data.MyGroupWorldHelper;
import ralrimex.armap.data.PlaceTypeWorldHelper;
import ralrimex.armap.data.SearchWorldHelper;
import ralrimex.armap.util.LocationUtil;

/**
 * The host's part for the job tests: a GPS fix at the sample spot of stubs/places.json, the app
 * started from MapViewActivity, the activities it starts run and their results handed back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final double LAT = 1.3, LNG = 103.8;

    protected Context context;
    protected LocationManager locationManager;

    @Before
    public void resetApp() {
        context = RuntimeEnvironment.getApplication();
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
        LocationUtil.mCurrentLocation = null;
        GooglePlacesWorldHelper.sharedWorld = null;
        SearchWorldHelper.sharedWorld = null;
        MyGroupWorldHelper.sharedWorld = null;
        PlaceTypeWorldHelper.sharedWorld = null;
    }

    protected static Location fix(double lat, double lng, long ageMs) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis() - ageMs);
        return location;
    }

    protected MapViewActivity startMap() {
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LAT, LNG, 0));
        MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class).setup().get();
        idle();
        return map;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper long enough for the prompts' slide animations to end. */
    protected static void idleAnimations() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Runs the activity that `from` started last, as the system would, and checks its class. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T started = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return started;
    }

    /** Hands the result of a finished activity back to the activity that started it. */
    protected static void returnResult(Activity from, Activity started) {
        ShadowActivity shadow = shadowOf(from);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(request.intent, shadowOf(started).getResultCode(),
                shadowOf(started).getResultIntent());
        idle();
    }

    protected static List<String> markerTitles(Activity map) {
        List<String> titles = new ArrayList<>();
        for (TextView view : textViews(map.findViewById(R.id.mapview))) {
            if (view.getTag() instanceof Marker) {
                titles.add("" + view.getText());
            }
        }
        return titles;
    }

    protected static Button markerLabel(Activity map, String title) {
        for (TextView view : textViews(map.findViewById(R.id.mapview))) {
            if (view.getTag() instanceof Marker && title.equals("" + view.getText())) {
                return (Button) view;
            }
        }
        throw new AssertionError("no marker " + title + " in " + markerTitles(map));
    }

    /** The map's camera, as its view shows it: "lat, lng zoom z". */
    protected static String camera(Activity map) {
        return "" + textViews(map.findViewById(R.id.mapview)).get(0).getText();
    }

    protected static String text(View root, int id) {
        return "" + ((TextView) root.findViewById(id)).getText();
    }

    /** The texts of all views with this id under root, in order. */
    protected static List<String> texts(View root, int id) {
        List<String> result = new ArrayList<>();
        for (TextView view : textViews(root)) {
            if (view.getId() == id) {
                result.add("" + view.getText());
            }
        }
        return result;
    }

    /** The search field in the action bar. */
    protected static SearchView searchView(View root) {
        if (root instanceof SearchView) {
            return (SearchView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            SearchView found = searchView(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static List<TextView> textViews(View root) {
        List<TextView> result = new ArrayList<>();
        if (root instanceof TextView) {
            result.add((TextView) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                result.addAll(textViews(((ViewGroup) root).getChildAt(i)));
            }
        }
        return result;
    }
}
