/*
 * Tests the static helpers of PlacesUtil and LocationUtil: place type labels, icons and search,
 * world lookup by name, geo object lookup by id, the description and icon of a geo object, and fix
 * age. Four world helpers each hold a static sharedWorld that LocationUtil reads, so tests set
 * those fields directly and tearDown clears them. The small builders at the end make places,
 * plugins and geo objects, and read back what LocationUtil wrote into real views.
 */
package ralrimex.armap.util;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.beyondar.android.world.GeoObject;
import com.beyondar.android.world.World;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ralrimex.armap.R;
import ralrimex.armap.data.GooglePlacesWorldHelper;
import ralrimex.armap.data.MyGroupWorldHelper;
import ralrimex.armap.data.PlaceTypeWorldHelper;
import ralrimex.armap.data.SearchWorldHelper;
import ralrimex.armap.domain.PlaceType;
import ralrimex.armap.plugin.MyGeoObjectPlugin;

/** PlacesUtil and LocationUtil. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
    }

    @After
    public void tearDown() {
        // The sharedWorld fields are static and outlive a test, so each is reset to null to keep
        // one test's worlds hidden from the next.
        GooglePlacesWorldHelper.sharedWorld = null;
        SearchWorldHelper.sharedWorld = null;
        MyGroupWorldHelper.sharedWorld = null;
        PlaceTypeWorldHelper.sharedWorld = null;
    }

    @Test
    public void categoriesOfAPlace() {
        // Type names are joined with a comma and a space, in the order given.
        assertEquals("Cafe, Food",
                PlacesUtil.getCategoriesFromPlaceTypes(asList(Place.TYPE_CAFE, Place.TYPE_FOOD)));
    }

    @Test
    public void foodGetsRestaurantIcon() {
        assertEquals(R.drawable.restaurant_71, PlacesUtil.getIconIdOfPlaceTypes(asList(Place.TYPE_FOOD)));
    }

    @Test
    public void unknownTypesGetGenericIcon() {
        assertEquals(R.drawable.generic_business_71, PlacesUtil.getIconIdOfPlaceTypes(asList(999)));
    }

    @Test
    public void firstMatchingTypeWins() {
        // The unknown 999 is skipped, and worship comes before restaurant in the list, so the
        // worship icon is chosen.
        assertEquals(R.drawable.worship_general_71, PlacesUtil.getIconIdOfPlaceTypes(
                asList(999, Place.TYPE_PLACE_OF_WORSHIP, Place.TYPE_RESTAURANT)));
    }

    @Test
    public void searchIgnoresCaseAndSortsByTitle() {
        // Matching ignores case, and so does the sort. food comes before School, whereas a plain
        // String comparison would put uppercase S (83) before lowercase f (102).
        PlaceType[] found = PlacesUtil.searchTextForPlaceType("OO",
                new ArrayList<>(asList(type("School"), type("Atm"), type("food"))));
        assertEquals(2, found.length);
        assertEquals("food", found[0].getTitle());
        assertEquals("School", found[1].getTitle());
    }

    @Test
    public void blankSearchGivesNull() {
        // A blank query gives null, not an empty array.
        assertNull(PlacesUtil.searchTextForPlaceType("  ", PlacesUtil.getAllPlaceTypes()));
    }

    @Test
    public void placeHasType() {
        Place place = place(Place.TYPE_ATM, Place.TYPE_CAFE);
        assertTrue(PlacesUtil.checkIfPlaceTypeExists(place, Place.TYPE_CAFE));
        assertFalse(PlacesUtil.checkIfPlaceTypeExists(place, Place.TYPE_FOOD));
    }

    @Test
    public void allPlaceTypesAreTitled() {
        List<String> titles = new ArrayList<>();
        for (PlaceType t : PlacesUtil.getAllPlaceTypes()) {
            // Pairs each type number with its title, so the check covers both.
            titles.add(t.getPlaceTypeNumber() + " " + t.getTitle());
        }
        assertEquals(8, titles.size());
        assertTrue(titles.contains(Place.TYPE_PLACE_OF_WORSHIP + " Place Of Worship"));
    }

    @Test
    public void worldByWorldType() {
        World places = GooglePlacesWorldHelper.sharedWorld = new World(context);
        World search = SearchWorldHelper.sharedWorld = new World(context);
        World group = MyGroupWorldHelper.sharedWorld = new World(context);
        World type = PlaceTypeWorldHelper.sharedWorld = new World(context);
        // assertSame checks identity: each name returns the very World stored in its helper.
        assertSame(places, LocationUtil.getWorldByWorldType("GOOGLE_PLACES"));
        assertSame(search, LocationUtil.getWorldByWorldType("SEARCH_LOCATION"));
        assertSame(group, LocationUtil.getWorldByWorldType("MY_GROUP"));
        assertSame(type, LocationUtil.getWorldByWorldType("PLACE_TYPE"));
    }

    @Test
    public void unknownWorldTypeGivesNull() {
        GooglePlacesWorldHelper.sharedWorld = new World(context);
        // An unknown name gives null even when a world is set.
        assertNull(LocationUtil.getWorldByWorldType("MARS"));
    }

    @Test
    public void geoObjectIsFoundById() {
        World world = new World(context);
        GeoObject two = new GeoObject(2);
        world.addBeyondarObject(new GeoObject(1));
        world.addBeyondarObject(two);
        // The id is passed as text and matched against the numeric id. 2 finds the second object,
        // and 3 finds nothing.
        assertSame(two, LocationUtil.getGeoObjectFromWorldById("2", world));
        assertNull(LocationUtil.getGeoObjectFromWorldById("3", world));
    }

    @Test
    public void noWorldGivesNull() {
        assertNull(LocationUtil.getGeoObjectFromWorldById("1", null));
    }

    @Test
    public void descriptionIsShown() {
        // The description wins over the category when both are set.
        assertEquals("flat", description(plugin("flat", "Cafe", 0)));
    }

    @Test
    public void categoryIsShownWithoutDescription() {
        assertEquals("Cafe", description(plugin(null, "Cafe", 0)));
    }

    @Test
    public void nothingIsShownWithoutPlugin() {
        assertEquals("", description(null));
    }

    @Test
    public void pluginIconIsShown() {
        // The plugin's icon id is used. Without a plugin, the default geo_object drawable is set.
        assertEquals(R.drawable.cafe_71, icon(plugin(null, null, R.drawable.cafe_71)));
    }

    @Test
    public void defaultIconIsShownWithoutPlugin() {
        assertEquals(R.drawable.geo_object, icon(null));
    }

    @Test
    public void fixIsValidWhileRecent() {
        long now = System.currentTimeMillis();
        // A fix 5000 ms old is valid and one 600000 ms (ten minutes) old is not, so the cut-off
        // lies between them.
        assertTrue(LocationUtil.checkValidLocationTime(now - 5000));
        assertFalse(LocationUtil.checkValidLocationTime(now - 600000));
    }

    private static PlaceType type(String title) {
        PlaceType t = new PlaceType();
        t.setTitle(title);
        return t;
    }

    /**
     * A Place with a null name and position and the given types, which is enough for the type
     * check.
     */
    private static Place place(Integer... types) {
        return new Place() {
            public CharSequence getName() { return null; }
            public LatLng getLatLng() { return null; }
            public List<Integer> getPlaceTypes() { return asList(types); }
        };
    }

    private static MyGeoObjectPlugin plugin(String desc, String category, int icon) {
        MyGeoObjectPlugin p = new MyGeoObjectPlugin();
        p.setDescription(desc);
        p.setCategory(category);
        p.setIconId(icon);
        return p;
    }

    private static GeoObject geoObject(MyGeoObjectPlugin plugin) {
        GeoObject obj = new GeoObject(1);
        // A null plugin leaves the object without one, which is how the no-plugin cases are built.
        if (plugin != null) obj.addPlugin(plugin);
        return obj;
    }

    private String description(MyGeoObjectPlugin plugin) {
        TextView view = new TextView(context);
        LocationUtil.setDescription(geoObject(plugin), view);
        return view.getText().toString();
    }

    private int icon(MyGeoObjectPlugin plugin) {
        ImageView view = new ImageView(context);
        LocationUtil.setImageIcon(geoObject(plugin), view);
        // Reads the resource id that the image's drawable was created from, through its
        // Robolectric shadow.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
