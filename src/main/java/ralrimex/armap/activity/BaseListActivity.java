package ralrimex.armap.activity;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.widget.ListView;
import android.widget.SearchView;

import java.util.ArrayList;

import ralrimex.armap.R;
import ralrimex.armap.adapter.PlaceTypesAdapter;
import ralrimex.armap.domain.PlaceType;
import ralrimex.armap.util.PlacesUtil;

/**
 * A list of place types with a search field in the action bar: a search shows the matching types.
 */
public class BaseListActivity extends Activity {

    protected Context mContext;
    protected ListView listView;
    protected PlaceType[] placeTypeArr;
    protected boolean searchFlag = false;
    protected SearchView searchView;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * Shows the place types that match a search; an empty search keeps the list shown.
     */
    protected void handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            PlaceType[] result = PlacesUtil.searchTextForPlaceType(query, PlacesUtil.getAllPlaceTypes());
            if (result != null) {
                listView.setAdapter(new PlaceTypesAdapter(this, R.layout.placetype_item, result));
                searchFlag = true;
            }
        }
    }
}
