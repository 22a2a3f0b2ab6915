/*
 * Shows the places stored for one group in a list and hands a chosen place back to the activity
 * that started this screen. The group id and name arrive as intent extras. onCreate reads them,
 * then refreshPlaceList loads the places through MyPlaceDao and binds them to a
 * MyPlacesListAdapter, and only then does addListenerOnPlaceItem wire row taps. Tapping a row
 * returns the id of the GeoObject built for that place. The adapter's edit flow comes back through
 * onActivityResult, which saves the change and reloads the list.
 */
package ralrimex.armap.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.beyondar.android.world.GeoObject;

import ralrimex.armap.R;
import ralrimex.armap.adapter.MyPlacesListAdapter;
import ralrimex.armap.dao.MyPlaceDao;
import ralrimex.armap.domain.LocationPoint;
import ralrimex.armap.util.Constants;
import ralrimex.armap.util.MyPlaceUtil;

import java.util.List;

import org.json.JSONException;

public class ViewMyGroupActivity extends Activity implements View.OnClickListener, Constants {

	private final static String TAG = "ViewMyGroupActivity";
	
    // Buttons for linking to other activities
    private ImageButton btnCancel;
    
    private TextView tvTitle;
    private ListView listViewPlaces;
    /**
     * Static, so every instance of this activity shares it. The row click handler indexes into it
     * by position, which works because refreshPlaceList assigns it and hands the same object to
     * the adapter.
     */
    private static List<LocationPoint> listMyPlaces;
    
    private String mGroupId;
    private String mGroupName;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);   
		setContentView(R.layout.view_mygroup);
		
		// Any exception during setup is only logged, so a failure leaves the screen partly built
		// instead of closing it.
		try {			
		
			// Capture button click
			btnCancel = (ImageButton) findViewById(R.id.btnCancel);
			btnCancel.setOnClickListener(this);
			
			tvTitle = (TextView) findViewById(R.id.tvTitle);
	
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
			
				// Each extra is read only if present; without group_id, mGroupId stays null and
				// that null is what reaches MyPlaceDao.getPlaces and the adapter.
				if (extras.get("group_id") != null) {
					mGroupId = extras.getString("group_id");
				}
				
				if (extras.get("group_name") != null) {
					mGroupName = extras.getString("group_name");
					tvTitle.setText(mGroupName);
				}
				
			}		
			
			// refreshPlaceList must run first because it assigns listViewPlaces, which
			// addListenerOnPlaceItem dereferences; reversed, the null list view would throw into
			// the catch below.
			refreshPlaceList();
			addListenerOnPlaceItem();
		
			// Show the Up button in the action bar.
			getActionBar().setDisplayHomeAsUpEnabled(true);
		
		} catch (Exception e) {
			Log.e(TAG, e.getLocalizedMessage(), e);
		}
		
    }
    
    private void refreshPlaceList() {
		// Runs at start-up and again after each edit, building a new adapter every time so the
		// rows match what MyPlaceDao returns now.
		listMyPlaces = MyPlaceDao.getPlaces(this, mGroupId);
		
		MyPlacesListAdapter adapter = new MyPlacesListAdapter(this,
				R.layout.myplace_item, listMyPlaces, this, mGroupId);

		listViewPlaces = (ListView) findViewById(R.id.listViewMyPlaces);
		listViewPlaces.setAdapter(adapter);    	
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
	        case android.R.id.home:
	            // The Up button in the action bar goes back
	        	onBackPressed();
	            return true;
        }
        return super.onOptionsItemSelected(item);
    }
   
    @Override
    public void onClick(View v) {
    	// Only the cancel button is handled; it finishes with RESULT_OK and an intent with no
    	// extras, so the caller receives no place id.
    	if (v == btnCancel) {
    		// Do nothing, go back
    		Intent i = new Intent();
    		setResult(RESULT_OK, i);
    		finish();
    	}
    }
    
    private void addListenerOnPlaceItem() {
		listViewPlaces.setOnItemClickListener(new AdapterView.OnItemClickListener(){
	
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
	
				// Position comes from the tapped row and indexes the same list object the adapter
				// is showing.
				LocationPoint place = listMyPlaces.get(position);
				GeoObject geoObject = MyPlaceUtil.showMapViewOnSelectedPlace(
						ViewMyGroupActivity.this, place, listViewPlaces, view, position, id);
				
				Intent i = new Intent();	
				// The id is concatenated with an empty string so it travels as a String extra
				// under strGeoObjectId.
				i.putExtra("strGeoObjectId", "" + geoObject.getId());
				setResult(RESULT_OK, i);
				finish();
			}
			
		});
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// 107 is the request code MyPlacesListAdapter.editMyPlace uses when it starts the edit
			// screen.
			case 107:
				if (resultCode == RESULT_OK) {
					String strName = data.getStringExtra("name");
					String strDesc = data.getStringExtra("desc");
					// Defaults to -1 when the extra is missing, and that value is passed to
					// MyPlaceDao.updatePlace unchanged.
					int position = data.getIntExtra("position", -1);
				
					// The toast and list reload run only if updatePlace returns without a
					// JSONException; otherwise the error is just logged.
					try {
						MyPlaceDao.updatePlace(this, mGroupId, position, strName, strDesc);
						
						Toast.makeText(ViewMyGroupActivity.this,
								"Successfully updated my place!", Toast.LENGTH_SHORT).show();	
					
						//update all changes
						refreshPlaceList();
						
					} catch (JSONException e) {
						Log.e(TAG, e.getMessage(), e);
					} 
				}
				
				break;
				
			default:				
				break;
		}
	}

}
