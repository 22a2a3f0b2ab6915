/*
 * Lets the user browse saved places and groups or, when started with a MYPLACE_TYPE extra, name a
 * given coordinate and save it into a group. onCreate reads the intent extras into fields, then
 * fills both lists from the DAOs; the static lists those refreshes store are what the item-click
 * handlers index by position. Tapping a place wraps it in a GeoObject and returns its id to the
 * caller. Tapping a group opens ViewMyGroupActivity with the current draft, and onActivityResult
 * applies edits, refreshes lists or forwards a chosen object id back up.
 */
package ralrimex.armap.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.beyondar.android.world.GeoObject;

import ralrimex.armap.R;
import ralrimex.armap.adapter.MyGroupListAdapter;
import ralrimex.armap.adapter.MyPlacesListAdapter;
import ralrimex.armap.dao.MyGroupDao;
import ralrimex.armap.dao.MyPlaceDao;
import ralrimex.armap.data.SearchWorldHelper;
import ralrimex.armap.domain.LocationGroup;
import ralrimex.armap.domain.LocationPoint;
import ralrimex.armap.plugin.MyGeoObjectPlugin;
import ralrimex.armap.util.CommonUtil;
import ralrimex.armap.util.Constants;
import ralrimex.armap.util.LocationUtil;

import java.util.List;

import org.json.JSONException;

public class MyPlacesActivity extends Activity implements View.OnClickListener,
		Constants {

	private LocationPoint mMyPlace;

	/**
	 * Static, so shared by every instance of this activity; each refresh replaces them, and the
	 * click handlers read them by position, so they must match what the adapters currently show.
	 */
	private static List<LocationPoint> listMyPlaces;
	private static List<LocationGroup> listMyGroups;

	private ListView listViewPlaces;
	private ListView listViewGroups;

	private EditText editMyPlace;
	private EditText editDesc;

	private Button btnCreateGroup;
	private Button btnToggleGroup;
	private ImageButton btnSave;
	private ImageButton btnCancel;

	/**
	 * -1 marks a coordinate that was not passed in the intent; onCreate shows the coordinate panel
	 * only when both are set.
	 */
	private double latMyPlace = -1;
	private double lonMyPlace = -1;

	private TextView tvLat;
	private TextView tvLon;
	private TextView tvMsgGroup;
	private TextView tvMsgPlace;
	private TextView tvGroupTitle;
	private View layoutGroup;

	private final static String TAG = "MyPlacesActivity";
	/**
	 * -1 means browse mode with nothing to save, and 1 means saving the current location; any
	 * other value still allows the save panel but leaves the title as the layout sets it.
	 */
	private int typeAddMyPlace = -1;

	/**
	 * Group that new places are saved into and whose places are listed; the group_id extra
	 * replaces it when present.
	 */
	private String mGroupId = "MY PLACES";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myplaces);

		try {

			View layoutMyPlaceInfo = findViewById(R.id.layoutMyPlaceInfo);
			TextView tvTitle = (TextView) findViewById(R.id.tvTitle);

			btnSave = (ImageButton) findViewById(R.id.btnSave);
			btnSave.setOnClickListener(this);

			btnCancel = (ImageButton) findViewById(R.id.btnCancel);
			btnCancel.setOnClickListener(this);

			btnCreateGroup = (Button) findViewById(R.id.btnCreateGroup);
			btnCreateGroup.setOnClickListener(this);

			btnToggleGroup = (Button) findViewById(R.id.btnToggleGroup);
			btnToggleGroup.setOnClickListener(this);

			editMyPlace = (EditText) findViewById(R.id.editMyPlace);
			editDesc = (EditText) findViewById(R.id.editDesc);

			tvLat = (TextView) findViewById(R.id.tvLat);
			tvLon = (TextView) findViewById(R.id.tvLon);
			tvMsgGroup = (TextView) findViewById(R.id.tvMsgGroup);
			tvMsgPlace = (TextView) findViewById(R.id.tvMsgPlace);

			tvGroupTitle = (TextView) findViewById(R.id.tvGroupTitle);

			layoutGroup = findViewById(R.id.layoutGroup);

			String strMyPlace = null;

			// Each extra is read only when its key is present, so a missing key keeps the field
			// default above.
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				if (extras.get("name") != null) {
					strMyPlace = extras.getString("name");
				}

				if (extras.get("lat") != null) {
					latMyPlace = extras.getDouble("lat");
				}
				if (extras.get("lon") != null) {
					lonMyPlace = extras.getDouble("lon");
				}

				if (extras.get("MYPLACE_TYPE") != null) {
					typeAddMyPlace = extras
							.getInt("MYPLACE_TYPE");
				}

				if (extras.get("group_id") != null) {
					mGroupId = extras.getString("group_id");
				}

			}

			// refreshPlaceList assigns listViewPlaces, so it must run before the listener is
			// attached; in the reverse order the list view would still be null and setup would
			// throw.
			refreshPlaceList();
			addListenerOnPlaceItem();

			// Browse mode hides the save panel; in a save mode it is filled only when both
			// coordinates arrived, so a lat of 48.2 with no lon leaves the panel as the layout
			// defines it.
			if (typeAddMyPlace == -1) {
				layoutMyPlaceInfo.setVisibility(View.GONE);
				tvTitle.setText(getString(R.string.myplace_main_title));
			} else if (latMyPlace != -1 && lonMyPlace != -1) {
				layoutMyPlaceInfo.setVisibility(View.VISIBLE);
				editMyPlace.setText(strMyPlace);
				tvLat.setText("" + latMyPlace);
				tvLon.setText("" + lonMyPlace);
			}

			// type 1: saving the current location
			if (typeAddMyPlace == 1) {
				tvTitle.setText(getString(R.string.myplace_save_current_location));
			}

			// As with places, refreshGroupList assigns listViewGroups, so it has to come before
			// addListenerOnGroupItem.
			refreshGroupList();
			addListenerOnGroupItem();

			getActionBar().setDisplayHomeAsUpEnabled(true);

		} catch (Exception e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
		}

	}

	private void addListenerOnGroupItem() {
		listViewGroups.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long arg) {
				onGroupItemClick(listViewGroups, view, position, arg);
			}
		});

	}

	private void addListenerOnPlaceItem() {
		listViewPlaces.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long arg) {
				onPlaceItemClick(listViewPlaces, view, position, arg);
			}
		});

	}

	protected void onPlaceItemClick(ListView l, View v, int position, long id) {

		// Indexes the static list filled by refreshPlaceList, which is the same list the places
		// adapter was given.
		LocationPoint locationPoint = listMyPlaces.get(position);

		String locationName = locationPoint.getTitle();
		double lat = locationPoint.getLatitude();
		double lon = locationPoint.getLongitude();
		String strDesc = locationPoint.getSubTitle();

		// Wraps the place in a GeoObject carrying its name and location, with the description held
		// by the plugin, then passes it to SearchWorldHelper.generateObjects.
		GeoObject geoObject = new GeoObject();
		geoObject.setName(locationName);
		geoObject.setLocation(LocationUtil.convertLatLngToLocation(lat, lon));

		MyGeoObjectPlugin geoObjectPlugin = new MyGeoObjectPlugin();
		geoObjectPlugin.setDescription(strDesc);

		geoObject.addPlugin(geoObjectPlugin);

		SearchWorldHelper.generateObjects(this.getApplicationContext(),
				geoObject);

		// The caller receives only the object's id converted to a string, so id 7 becomes "7".
		Intent i = new Intent();
		i.putExtra("strGeoObjectId", "" + geoObject.getId());
		setResult(RESULT_OK, i);
		finish();
	}

	protected void onGroupItemClick(ListView l, View v, int position, long id) {

		LocationGroup group = listMyGroups.get(position);

		Intent i = new Intent();
		i.setClass(this, ViewMyGroupActivity.class);
		i.putExtra("group_id", group.getGroupid());
		i.putExtra("group_name", group.getTitle());

		// The current draft name, coordinates and description travel with the request so
		// ViewMyGroupActivity can use them and hand the name and description back under request
		// 110.
		String strMyPlace = editMyPlace.getText().toString();
		String strDesc = editDesc.getText().toString();

		i.putExtra("name", strMyPlace);
		i.putExtra("lat", latMyPlace);
		i.putExtra("lon", lonMyPlace);
		i.putExtra("desc", strDesc);

		startActivityForResult(i, 110);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			this.onBackPressed();
			retVal = true;
			break;
		default:
			retVal = super.onOptionsItemSelected(item);
			break;
		}

		return retVal;
	}

	@Override
	public void onClick(View v) {

		// Buttons are told apart by identity against the fields set in onCreate.
		if (v == btnSave) {

			String strMyPlace = editMyPlace.getText().toString();

			// A blank or whitespace-only name falls back to "My Place"; a non-blank name is stored
			// untrimmed, while the description is always trimmed.
			if (strMyPlace.trim().equals("")) {
				strMyPlace = "My Place";
			}

			String strDesc = editDesc.getText().toString().trim();

			mMyPlace = new LocationPoint();
			mMyPlace.setTitle(strMyPlace);
			mMyPlace.setSubTitle(strDesc);
			mMyPlace.setLatitude(latMyPlace);
			mMyPlace.setLongitude(lonMyPlace);

			try {

				// Saved under mGroupId; on JSONException the toast and refresh are skipped and the
				// error is only logged.
				MyPlaceDao.addPlace(this, strMyPlace, latMyPlace, lonMyPlace,
						strDesc, mGroupId);

				Toast.makeText(this, "Successfully saved new place!",
						Toast.LENGTH_SHORT).show();

				refreshPlaceList();

				CommonUtil.closeKeyBoard(this);

			} catch (JSONException e) {
				Log.e(TAG, e.getMessage(), e);
			}

		} else if (v == btnCancel) {
			Intent i = new Intent();
			setResult(RESULT_OK, i);
			finish();

		} else if (v == btnCreateGroup) {
			Intent i = new Intent();
			i.setClass(this, MyGroupsActivity.class);
			startActivityForResult(i, 111);

		} else if (v == btnToggleGroup) {
			// Switches between VISIBLE and GONE, updating the label and icon to match; any other
			// visibility leaves the button unchanged.
			if (layoutGroup.getVisibility() == View.VISIBLE) {
				layoutGroup.setVisibility(View.GONE);
				btnToggleGroup
						.setText(getString(R.string.btn_toggle_group_show));
				btnToggleGroup.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.icon_next_item, 0, 0, 0);
			} else if (layoutGroup.getVisibility() == View.GONE) {
				layoutGroup.setVisibility(View.VISIBLE);
				btnToggleGroup
						.setText(getString(R.string.btn_toggle_group_hide));
				btnToggleGroup.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.icon_expand, 0, 0, 0);
			}

		}

	}

	public void refreshPlaceList() {
		listMyPlaces = MyPlaceDao.getPlaces(this, mGroupId);

		MyPlacesListAdapter adapter = new MyPlacesListAdapter(this,
				R.layout.myplace_item, listMyPlaces, this, mGroupId);

		listViewPlaces = (ListView) findViewById(R.id.listViewMyPlaces);
		listViewPlaces.setAdapter(adapter);

		// A null or empty result shows the empty-list message instead of the list.
		if (listMyPlaces == null || listMyPlaces.size() == 0) {
			tvMsgPlace.setVisibility(View.VISIBLE);
		} else {
			tvMsgPlace.setVisibility(View.GONE);
		}

	}

	public void refreshGroupList() {
		listMyGroups = MyGroupDao.getGroups(this);

		MyGroupListAdapter groupAdapter = null;

		// Browse mode uses the plain group row, and the save modes use the assign row layout.
		if (typeAddMyPlace == -1) {
			groupAdapter = new MyGroupListAdapter(this,
					R.layout.mygroup_item, listMyGroups, this);
		} else {
			groupAdapter = new MyGroupListAdapter(this,
					R.layout.assign_mygroup_item, listMyGroups, this);
		}

		listViewGroups = (ListView) findViewById(R.id.listViewMyGroups);
		listViewGroups.setAdapter(groupAdapter);

		if (listMyGroups == null || listMyGroups.size() == 0) {
			tvMsgGroup.setVisibility(View.VISIBLE);
		} else {
			tvMsgGroup.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// results that are not OK fall through to the default handling
		switch (requestCode) {
		case 107: {
			if (resultCode == RESULT_OK) {
				// Request 107 carries a place edit: name, description and list position, which
				// defaults to -1 when absent.
				String strName = data.getStringExtra("name");
				String strDesc = data.getStringExtra("desc");

				int position = data.getIntExtra("position", -1);

				try {
					MyPlaceDao.updatePlace(this, mGroupId, position, strName,
							strDesc);

					Toast.makeText(this, "Successfully updated my place!",
							Toast.LENGTH_SHORT).show();

					refreshPlaceList();

				} catch (JSONException e) {
					Log.e(TAG, e.getMessage(), e);
				}

				break;
			}
		}

		// A non-OK result from 107 falls through to here; resultCode is unchanged, so each later
		// check fails too until default.
		case 111: {

			if (resultCode == RESULT_OK) {
				// Groups may have changed in MyGroupsActivity, so the group list is reloaded.
				refreshGroupList();
				break;
			}
		}

		case 110: {

			if (resultCode == RESULT_OK) {

				// An object id from the group screen is forwarded unchanged to this activity's
				// caller; finish does not return, so the edit fields below are still set.
				String strGeoObjectId = data.getStringExtra("strGeoObjectId");

				if (strGeoObjectId != null) {
					Intent i = new Intent();
					i.putExtra("strGeoObjectId", "" + strGeoObjectId);
					setResult(RESULT_OK, i);
					finish();

				}

				String strMyPlace = data.getStringExtra("name");
				String strDesc = data.getStringExtra("desc");

				editMyPlace.setText(strMyPlace);
				editDesc.setText(strDesc);

				break;
			}
		}

		case 109: {
			if (resultCode == RESULT_OK) {

				// Request 109 edits a group identified by its id and its position, which defaults
				// to -1 when absent.
				String groupId = data.getStringExtra("group_id");

				String strName = data.getStringExtra("group_name");
				String strDesc = data.getStringExtra("group_desc");

				int position = data.getIntExtra("group_position", -1);

				try {
					MyGroupDao.updateGroup(this, groupId, position, strName,
							strDesc);

					Toast.makeText(this, "Successfully updated group!",
							Toast.LENGTH_SHORT).show();

					refreshGroupList();

				} catch (JSONException e) {
					Log.e(TAG, e.getMessage(), e);
				}

				break;
			}
		}
		default: {
			super.onActivityResult(requestCode, resultCode, data);
		}

		}
	}

}
