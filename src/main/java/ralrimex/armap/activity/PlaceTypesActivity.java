/*
 * Shows every place type in a list and returns the tapped one to the caller as the placeType
 * extra. The array, list view and context it fills are inherited fields shared with the close
 * listener. When the search view closes, that listener installs an adapter over the complete array
 * again and clears searchFlag. A tap reads its item through the list view, so it follows whichever
 * adapter is installed.
 */
package ralrimex.armap.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;

import ralrimex.armap.R;
import ralrimex.armap.adapter.PlaceTypesAdapter;
import ralrimex.armap.domain.PlaceType;
import ralrimex.armap.util.PlacesUtil;

import java.util.List;

/**
 * Displays all place types
 * <p>
 * Place types will be selectable
 * </p>
 */

public class PlaceTypesActivity extends BaseListActivity {

	private static final String TAG = "PlaceTypesActivity";

	final SearchView.OnCloseListener closeListener = new SearchView.OnCloseListener() {

		@Override
		public boolean onClose() {

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.weight = 0.0f;
			params.setMargins(5, 10, 5, 10);

			// A new adapter over the full placeTypeArr replaces whatever the list showed; it needs
			// mContext, which onCreate sets.
			PlaceTypesAdapter adapter = new PlaceTypesAdapter(mContext,
					R.layout.placetype_item, placeTypeArr);

			listView.setAdapter(adapter);

			searchFlag = false;

			return true;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.placetypes_list);

		try {
			List<PlaceType> listPlaces = PlacesUtil.getAllPlaceTypes();
			placeTypeArr = listPlaces.toArray(new PlaceType[listPlaces.size()]);

			PlaceTypesAdapter adapter = new PlaceTypesAdapter(this,
					R.layout.placetype_item, placeTypeArr);

			listView = (ListView) findViewById(R.id.listPlaceTypes);
			listView.setAdapter(adapter);

			// Set before the menu and its close listener exist, since the listener builds its
			// adapter from this context.
			mContext = this;
			addListenerOnListItem();

			getActionBar().setDisplayHomeAsUpEnabled(true);

			// Hands the launching intent to the inherited handler once the list is ready.
			handleIntent(getIntent());

		} catch (Exception e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
		}
	}

	private void addListenerOnListItem() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long arg) {
				onListItemClick(listView, view, position, arg);
			}
		});
	}

	/**
	 * Handle the item selection
	 */
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Reads the item through the list view rather than placeTypeArr, so the selection matches
		// whichever adapter is currently installed.
		PlaceType placeType = (PlaceType) l.getItemAtPosition(position);

		Intent i = new Intent();
		i.putExtra("placeType", placeType);
		setResult(RESULT_OK, i);
		finish();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Attached after the base class menu setup, which this relies on to have made searchView
		// ready.
		searchView.setOnCloseListener(closeListener);

		return true;
	}

}
