/*
 * Tests the static storage methods of MyPlaceDao and MyGroupDao against the app's default
 * SharedPreferences. A group's places are kept under a preference key equal to the group id, and
 * the groups themselves under MY_GROUPS. Update and remove work by position in these stored lists.
 * Each test starts from empty preferences.
 */
package ralrimex.armap.dao;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.List;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ralrimex.armap.domain.LocationGroup;
import ralrimex.armap.domain.LocationPoint;

/** MyPlaceDao and MyGroupDao. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {
    private Context context;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // commit writes synchronously, so the preferences are already empty when the test runs and
        // no entries from an earlier test can leak in.
        prefs.edit().clear().commit();
    }

    @Test
    public void placesOfAGroupAreReadBack() throws Exception {
        MyPlaceDao.addPlace(context, "Home", 1.3, 103.8, "my flat", "G");
        MyPlaceDao.addPlace(context, "Work", 1.4, 103.9, "office", "G");
        List<LocationPoint> places = MyPlaceDao.getPlaces(context, "G");
        // Insertion order is kept, so Work, added second, is at index 1. Coordinates come back
        // exactly, hence the delta of 0.
        assertEquals(2, places.size());
        assertEquals("Work", places.get(1).getTitle());
        assertEquals("office", places.get(1).getSubTitle());
        assertEquals(1.4, places.get(1).getLatitude(), 0);
        assertEquals(103.9, places.get(1).getLongitude(), 0);
    }

    @Test
    public void groupsAreReadBackWithDesc() throws Exception {
        MyGroupDao.addGroup(context, "Food", "lunch spots");
        List<LocationGroup> groups = MyGroupDao.getGroups(context);
        assertEquals(1, groups.size());
        assertEquals("Food", groups.get(0).getTitle());
        assertEquals("lunch spots", groups.get(0).getDesc());
    }

    @Test
    public void groupWithNothingStoredHasNoPlaces() {
        // A group id with no stored key gives an empty list, not null or an exception.
        assertTrue(MyPlaceDao.getPlaces(context, "none").isEmpty());
    }

    @Test
    public void updatePlaceChangesEntryAtPosition() throws Exception {
        MyPlaceDao.addPlace(context, "A", 1, 2, "a", "G");
        MyPlaceDao.addPlace(context, "B", 3, 4, "b", "G");
        // Position 1 is B, the second entry. A, at position 0, is untouched.
        MyPlaceDao.updatePlace(context, "G", 1, "B2", "b2");
        List<LocationPoint> places = MyPlaceDao.getPlaces(context, "G");
        assertEquals("A", places.get(0).getTitle());
        assertEquals("B2", places.get(1).getTitle());
        assertEquals("b2", places.get(1).getSubTitle());
    }

    @Test
    public void updateGroupChangesEntryAtPosition() throws Exception {
        MyGroupDao.addGroup(context, "A", "a");
        MyGroupDao.addGroup(context, "B", "b");
        String id = MyGroupDao.getGroups(context).get(1).getGroupid();
        MyGroupDao.updateGroup(context, id, 1, "B2", "b2");
        List<LocationGroup> groups = MyGroupDao.getGroups(context);
        assertEquals("A", groups.get(0).getTitle());
        assertEquals("B2", groups.get(1).getTitle());
        assertEquals("b2", groups.get(1).getDesc());
        // The group keeps the same id after the update.
        assertEquals(id, groups.get(1).getGroupid());
    }

    @Test
    public void updatePlaceAtMissingPositionThrows() throws Exception {
        MyPlaceDao.addPlace(context, "A", 1, 2, "a", "G");
        String before = prefs.getString("G", null);
        // Only one place exists, so position 1 is out of range. The update throws JSONException,
        // and the string stored under G stays exactly as it was.
        assertThrows(JSONException.class, () -> MyPlaceDao.updatePlace(context, "G", 1, "X", "x"));
        assertEquals(before, prefs.getString("G", null));
    }

    @Test
    public void updateGroupAtMissingPositionThrows() throws Exception {
        MyGroupDao.addGroup(context, "A", "a");
        String before = prefs.getString("MY_GROUPS", null);
        // The same holds for groups: nothing is written to MY_GROUPS when the position is out of
        // range.
        assertThrows(JSONException.class, () -> MyGroupDao.updateGroup(context, "id", 1, "X", "x"));
        assertEquals(before, prefs.getString("MY_GROUPS", null));
    }

    @Test
    public void removePlaceKeepsTheOthers() throws Exception {
        for (String name : new String[] {"A", "B", "C"}) {
            MyPlaceDao.addPlace(context, name, 1, 2, name, "G");
        }
        // removePlace takes the list as read back plus a position. Dropping position 1 removes B
        // and keeps A before C.
        MyPlaceDao.removePlace(context, "G", MyPlaceDao.getPlaces(context, "G"), 1);
        List<LocationPoint> places = MyPlaceDao.getPlaces(context, "G");
        assertEquals(2, places.size());
        assertEquals("A", places.get(0).getTitle());
        assertEquals("C", places.get(1).getTitle());
    }

    @Test
    public void removeGroupDropsItAndItsPlaces() throws Exception {
        MyGroupDao.addGroup(context, "A", "a");
        MyGroupDao.addGroup(context, "B", "b");
        List<LocationGroup> groups = MyGroupDao.getGroups(context);
        String id = groups.get(0).getGroupid();
        MyPlaceDao.addPlace(context, "P", 1, 2, "p", id);
        MyGroupDao.removeGroup(context, groups, 0);
        groups = MyGroupDao.getGroups(context);
        assertEquals(1, groups.size());
        assertEquals("B", groups.get(0).getTitle());
        // Removing group A also removes the preference key that held its places.
        assertFalse(prefs.contains(id));
    }
}
