/*
 * Walks saved places and groups through the UI: saving from the map, editing, deleting, grouping,
 * and sending a chosen place or group back to the map. Screens are chained with follow, which
 * picks up the activity the current one started, and with returnResult, after which the calling
 * screen is checked for its reaction. Test data goes in directly through MyPlaceDao and MyGroupDao
 * and is read back the same way, so the stored order of places and groups is part of what is
 * checked.
 */
package ralrimex.armap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ralrimex.armap.activity.ARViewActivity;
import ralrimex.armap.activity.EditMyGroupActivity;
import ralrimex.armap.activity.EditMyPlaceActivity;
import ralrimex.armap.activity.MapViewActivity;
import ralrimex.armap.activity.MyGroupsActivity;
import ralrimex.armap.activity.MyPlacesActivity;
import ralrimex.armap.activity.ViewMyGroupActivity;
import ralrimex.armap.dao.MyGroupDao;
import ralrimex.armap.dao.MyPlaceDao;
import ralrimex.armap.domain.LocationPoint;

/** Saved places and groups: jobs 7 to 11 of shared/ARMAP.md. */
public class MyPlacesTest extends AppTestBase {

    /**
     * Group id under which places saved without a group are stored and read back.
     */
    private static final String MY_PLACES = "MY PLACES";

    /**
     * Opens My Places through the map's options menu and returns the activity that was started.
     */
    private MyPlacesActivity openMyPlaces(MapViewActivity map) {
        shadowOf(map).clickMenuItem(R.id.action_my_places);
        return follow(map, MyPlacesActivity.class);
    }

    /**
     * Builds a fresh row view for the position from the list's adapter, instead of looking up a
     * laid-out child. Clicks on its buttons reach the listeners that the adapter set up.
     */
    private static View row(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Passes the position as both the position and the row id. It then idles, so the click's
     * effects are in place before the test checks them.
     */
    private static void tapRow(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        list.performItemClick(row(activity, listId, position), position, position);
        idle();
    }

    /**
     * Presses the positive button of the most recent dialog, the delete confirmation. That press
     * is what actually removes the entry.
     */
    private static void confirmDelete() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Creates a group and takes its id from the last entry of getGroups, which works because
     * addGroup appends new groups. Each place is stored north of the fix in steps of 0.0005. With
     * LAT at 1.3, as the camera strings show, the first place sits at 1.3005 and the second at
     * 1.301.
     */
    private String addGroup(String name, String... places) throws Exception {
        MyGroupDao.addGroup(context, name, "");
        String groupId = MyGroupDao.getGroups(context).get(MyGroupDao.getGroups(context).size() - 1).getGroupid();
        for (int i = 0; i < places.length; i++) {
            MyPlaceDao.addPlace(context, places[i], LAT + 0.0005 * (i + 1), LNG, "", groupId);
        }
        return groupId;
    }

    /**
     * Titles of a group's places in stored order, for comparing with expected lists.
     */
    private List<String> names(String groupId) {
        List<String> names = new java.util.ArrayList<>();
        for (LocationPoint point : MyPlaceDao.getPlaces(context, groupId)) {
            names.add(point.getTitle());
        }
        return names;
    }

    @Test
    public void savesTheCurrentLocationUnderADefaultName() {
        MapViewActivity map = startMap();
        map.findViewById(R.id.btnAddCurrentPlace).performClick();
        MyPlacesActivity my = follow(map, MyPlacesActivity.class);

        // The title shows that the screen was opened to save the current location rather than a
        // tapped place.
        assertEquals("Save Current Location", text(my.getWindow().getDecorView(), R.id.tvTitle));
        // A name made only of spaces is saved under the default name My Place.
        type(my, R.id.editMyPlace, "  ");
        my.findViewById(R.id.btnSave).performClick();

        // The coordinates come from the current fix, LAT and LNG.
        LocationPoint saved = MyPlaceDao.getPlaces(context, MY_PLACES).get(0);
        assertEquals("My Place", saved.getTitle());
        assertEquals(LAT, saved.getLatitude(), 1e-9);
        assertEquals(LNG, saved.getLongitude(), 1e-9);
        // The list on screen refreshes to show the one new place.
        assertEquals(1, ((ListView) my.findViewById(R.id.listViewMyPlaces)).getAdapter().getCount());
    }

    @Test
    public void savesATappedPlaceIntoAGroup() throws Exception {
        String groupId = addGroup("Food");
        MapViewActivity map = startMap();
        markerLabel(map, "Corner Cafe").performClick();
        idle();
        map.findViewById(R.id.btnAddMyPlace).performClick();
        MyPlacesActivity my = follow(map, MyPlacesActivity.class);

        // The add button on the first group row stores the tapped place in that group, at Corner
        // Cafe's latitude of 1.3003, and leaves MY PLACES empty.
        row(my, R.id.listViewMyGroups, 0).findViewById(R.id.btnAddToGroup).performClick();

        LocationPoint saved = MyPlaceDao.getPlaces(context, groupId).get(0);
        assertEquals("Corner Cafe", saved.getTitle());
        assertEquals(1.3003, saved.getLatitude(), 1e-9);
        assertTrue(MyPlaceDao.getPlaces(context, MY_PLACES).isEmpty());
    }

    @Test
    public void myPlacesAreEditedDeletedAndShownOnTheMap() throws Exception {
        MyPlaceDao.addPlace(context, "Office", 1.301, 103.801, "desk", MY_PLACES);
        MyPlaceDao.addPlace(context, "Gym", 1.299, 103.799, "", MY_PLACES);
        MapViewActivity map = startMap();
        MyPlacesActivity my = openMyPlaces(map);
        // Rows follow stored order, so Office, which was added first, is row 0.
        assertEquals("Office", text(row(my, R.id.listViewMyPlaces, 0), R.id.tvName));

        row(my, R.id.listViewMyPlaces, 0).findViewById(R.id.btnEditMyPlace).performClick();
        EditMyPlaceActivity edit = follow(my, EditMyPlaceActivity.class);
        type(edit, R.id.editMyPlace, "Head Office");
        edit.findViewById(R.id.btnSave).performClick();
        returnResult(my, edit);
        // The rename keeps the place's position, so Head Office still comes before Gym.
        assertEquals(Arrays.asList("Head Office", "Gym"), names(MY_PLACES));

        // Row 1 is Gym. Nothing is removed until the dialog is confirmed.
        row(my, R.id.listViewMyPlaces, 1).findViewById(R.id.btnDeleteMyPlace).performClick();
        confirmDelete();
        assertEquals(Arrays.asList("Head Office"), names(MY_PLACES));

        // Tapping a place closes the list with a result that centres the map on it at zoom 19,
        // here Office at 1.301, 103.801.
        tapRow(my, R.id.listViewMyPlaces, 0);
        returnResult(map, my);
        assertEquals("1.301000, 103.801000 zoom 19", camera(map));
    }

    @Test
    public void groupsAreAddedEditedAndDeletedWithTheirPlaces() throws Exception {
        MyPlacesActivity my = openMyPlaces(startMap());
        my.findViewById(R.id.btnCreateGroup).performClick();
        MyGroupsActivity groups = follow(my, MyGroupsActivity.class);

        // A blank group name falls back to My Group.
        type(groups, R.id.editName, " ");
        groups.findViewById(R.id.btnSave).performClick();
        assertEquals("My Group", MyGroupDao.getGroups(context).get(0).getTitle());

        row(groups, R.id.listViewMyGroups, 0).findViewById(R.id.btnEditMyGroup).performClick();
        EditMyGroupActivity edit = follow(groups, EditMyGroupActivity.class);
        type(edit, R.id.editName, "Trips");
        edit.findViewById(R.id.btnSave).performClick();
        returnResult(groups, edit);
        // Editing keeps the group id, so places stored under that id stay attached to the group.
        String groupId = MyGroupDao.getGroups(context).get(0).getGroupid();
        assertEquals("Trips", MyGroupDao.getGroups(context).get(0).getTitle());

        // A place is added under the group so the test can show that deleting the group deletes
        // its places too.
        MyPlaceDao.addPlace(context, "Beach", 1.31, 103.81, "", groupId);
        row(groups, R.id.listViewMyGroups, 0).findViewById(R.id.btnDeleteMyGroup).performClick();
        confirmDelete();
        assertTrue(MyGroupDao.getGroups(context).isEmpty());
        assertTrue(MyPlaceDao.getPlaces(context, groupId).isEmpty());
    }

    @Test
    public void toggleButtonShowsAndHidesTheGroups() {
        MyPlacesActivity my = openMyPlaces(startMap());
        Button toggle = my.findViewById(R.id.btnToggleGroup);

        // The first click hides the group section, changes the label to Show Groups and sets the
        // left compound drawable to icon_next_item. The second click restores both.
        toggle.performClick();
        assertEquals(View.GONE, my.findViewById(R.id.layoutGroup).getVisibility());
        assertEquals("Show Groups", "" + toggle.getText());
        assertEquals(R.drawable.icon_next_item, shadowOf(toggle.getCompoundDrawables()[0]).getCreatedFromResId());

        toggle.performClick();
        assertEquals(View.VISIBLE, my.findViewById(R.id.layoutGroup).getVisibility());
        assertEquals("Hide Groups", "" + toggle.getText());
        assertEquals(R.drawable.icon_expand, shadowOf(toggle.getCompoundDrawables()[0]).getCreatedFromResId());
    }

    @Test
    public void aGroupsPlacesAreEditedDeletedAndShownOnTheMap() throws Exception {
        String groupId = addGroup("Trips", "Beach", "Hill");
        MapViewActivity map = startMap();
        MyPlacesActivity my = openMyPlaces(map);

        // Tapping a group row opens that group's places, titled with the group name.
        tapRow(my, R.id.listViewMyGroups, 0);
        ViewMyGroupActivity view = follow(my, ViewMyGroupActivity.class);
        assertEquals("Trips", text(view.getWindow().getDecorView(), R.id.tvTitle));

        row(view, R.id.listViewMyPlaces, 0).findViewById(R.id.btnEditMyPlace).performClick();
        EditMyPlaceActivity edit = follow(view, EditMyPlaceActivity.class);
        type(edit, R.id.editMyPlace, "Sunny Beach");
        edit.findViewById(R.id.btnSave).performClick();
        returnResult(view, edit);
        // Row 1 is Hill, the second place that addGroup stored.
        row(view, R.id.listViewMyPlaces, 1).findViewById(R.id.btnDeleteMyPlace).performClick();
        confirmDelete();
        assertEquals(Arrays.asList("Sunny Beach"), names(groupId));

        // Tapping the remaining place returns through two screens. The group view's result makes
        // My Places finish as well, and the map then centres on Sunny Beach at 1.3005, zoom 19.
        tapRow(view, R.id.listViewMyPlaces, 0);
        returnResult(my, view);
        assertTrue(my.isFinishing());
        returnResult(map, my);
        assertEquals("1.300500, 103.800000 zoom 19", camera(map));
    }

    @Test
    public void aGroupOnTheMapStepsThroughItsPlacesAndShowsInTheARView() throws Exception {
        addGroup("Trips", "Beach", "Hill");
        MapViewActivity map = startMap();
        MyPlacesActivity my = openMyPlaces(map);

        // The map button on a group row sends the group back to the map. The map then shows only
        // the group's two places and starts at the first.
        row(my, R.id.listViewMyGroups, 0).findViewById(R.id.btnMapViewGroup).performClick();
        returnResult(map, my);

        assertEquals(Arrays.asList("Beach", "Hill"), markerTitles(map));
        assertEquals("1.300500, 103.800000 zoom 17", camera(map));
        // Next moves the camera to Hill at 1.301. Since Hill is the last place, the next button
        // becomes INVISIBLE. Previous steps back to Beach.
        map.findViewById(R.id.btnNextPlace).performClick();
        assertEquals("1.301000, 103.800000 zoom 17", camera(map));
        assertEquals(View.INVISIBLE, map.findViewById(R.id.btnNextPlace).getVisibility());
        map.findViewById(R.id.btnPrevPlace).performClick();
        assertEquals("1.300500, 103.800000 zoom 17", camera(map));

        // With Beach selected again, the AR view lists only Beach.
        map.findViewById(R.id.btnARView).performClick();
        ARViewActivity ar = follow(map, ARViewActivity.class);
        assertEquals(Arrays.asList("Beach"), texts(
                ar.getSupportFragmentManager().findFragmentById(R.id.beyondarFragment).getView(), R.id.geoObjectName));
    }

    @Test
    public void anEmptyGroupOnlySaysItHasNoPlace() throws Exception {
        addGroup("Empty");
        MyPlacesActivity my = openMyPlaces(startMap());

        // When the group has no places, the button shows a toast and My Places stays open instead
        // of returning.
        row(my, R.id.listViewMyGroups, 0).findViewById(R.id.btnMapViewGroup).performClick();

        assertEquals("Selected group has no place assigned yet!", ShadowToast.getTextOfLatestToast());
        assertFalse(my.isFinishing());
    }
}
