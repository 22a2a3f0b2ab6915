/*
 * Checks the place type picker opened from the map: filtering with search intents, clearing the
 * filter, and choosing a type that limits both the map and the AR view to places of that type. The
 * picker is built from the intent the map started for a result, so returnResult can hand the
 * choice back to that same map.
 */
package ralrimex.armap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ralrimex.armap.activity.ARViewActivity;
import ralrimex.armap.activity.MapViewActivity;
import ralrimex.armap.activity.PlaceTypesActivity;
import ralrimex.armap.domain.PlaceType;

/** Place types: job 12 of shared/ARMAP.md. */
public class PlaceTypesTest extends AppTestBase {

    /**
     * Reads titles straight from the adapter, so the check covers the current filter result rather
     * than the views on screen.
     */
    private static List<String> titles(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(((PlaceType) adapter.getItem(i)).getTitle());
        }
        return titles;
    }

    /**
     * Delivers the query to the running picker as a new ACTION_SEARCH intent, the way a search
     * widget would.
     */
    private static void search(ActivityController<PlaceTypesActivity> types, String query) {
        types.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query));
    }

    @Test
    public void searchedTypeShowsOnlyItsPlacesOnTheMapAndInTheARView() {
        MapViewActivity map = startMap();
        shadowOf(map).clickMenuItem(R.id.action_place_types);
        ActivityController<PlaceTypesActivity> types = Robolectric.buildActivity(PlaceTypesActivity.class,
                shadowOf(map).peekNextStartedActivityForResult().intent).setup();
        ListView list = types.get().findViewById(R.id.listPlaceTypes);
        assertEquals(8, list.getAdapter().getCount());

        // Matching ignores case, so OO finds Food and School out of the 8 types.
        search(types, "OO");
        assertEquals(Arrays.asList("Food", "School"), titles(list));
        // A blank query leaves the last filter in place.
        search(types, " ");
        assertEquals(Arrays.asList("Food", "School"), titles(list));
        // Closing the search view brings back all 8 types.
        searchView(types.get().getWindow().getDecorView()).setIconified(true);
        assertEquals(8, list.getAdapter().getCount());

        search(types, "oo");
        // Row 0 of the oo result is Food, so only the food places, Corner Cafe and Lucky Noodle
        // House, remain.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        returnResult(map, types.get());

        assertEquals(Arrays.asList("Corner Cafe", "Lucky Noodle House"), markerTitles(map));
        map.findViewById(R.id.btnARView).performClick();
        ARViewActivity ar = follow(map, ARViewActivity.class);
        assertEquals(Arrays.asList("Corner Cafe", "Lucky Noodle House"), texts(
                ar.getSupportFragmentManager().findFragmentById(R.id.beyondarFragment).getView(), R.id.geoObjectName));
    }
}
