/*
 * Binds one group's LocationPoint items to rows that show the title, latitude, longitude and
 * subtitle, each with a delete button and an edit button tied to the row's position. Delete
 * confirms first, then hands the group id, the shared list and the position to
 * MyPlaceDao.removePlace. Edit starts EditMyPlaceActivity with request code 107, whose result
 * ViewMyGroupActivity saves before reloading its list.
 */
package ralrimex.armap.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import ralrimex.armap.R;
import ralrimex.armap.activity.EditMyPlaceActivity;
import ralrimex.armap.dao.MyPlaceDao;
import ralrimex.armap.domain.LocationPoint;
import ralrimex.armap.util.Constants;

import java.util.List;

import org.json.JSONException;

public class MyPlacesListAdapter extends ArrayAdapter<LocationPoint> implements Constants {

	private final static String TAG = "MyPlacesListAdapter";

	int layoutResourceId;
	Context mContext;
	Activity parentActivity;
	List<LocationPoint> listItems; // can be used to store items
	/**
	 * The constructor always overwrites this default, even with null, so MY PLACES stays only if
	 * it is passed in.
	 */
	private String mGroupId = "MY PLACES";
	
	public MyPlacesListAdapter(Context context, int layoutResourceId, List<LocationPoint> listItems, Activity parentActivity, String groupId) {
		super(context, layoutResourceId, listItems);
		
		this.layoutResourceId = layoutResourceId;
		this.mContext = context;
		this.listItems = listItems;
		this.parentActivity = parentActivity;
		this.mGroupId = groupId;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		View row = convertView;

		// inflate the layout for each list row
		DataHolder holder;
		// A recycled row already holds its DataHolder in its tag, so the view lookups run once per
		// inflated row.
		if (row == null) {			
			
			LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			
			holder = new DataHolder();
			holder.tvName = (TextView) row.findViewById(R.id.tvName);
			holder.tvLat = (TextView) row.findViewById(R.id.tvLat);
			holder.tvLon = (TextView) row.findViewById(R.id.tvLon);
			holder.tvDesc = (TextView) row.findViewById(R.id.tvDesc);
			holder.btnDelete = (ImageButton) row.findViewById(R.id.btnDeleteMyPlace);
			holder.btnEdit = (ImageButton) row.findViewById(R.id.btnEditMyPlace);
			row.setTag(holder);				
			
		} 
		else {

			holder = (DataHolder) row.getTag();
		}
		
		LocationPoint locationPoint = listItems.get(position);
		holder.tvName.setText(locationPoint.getTitle());
		// Coordinates become text through string concatenation, so they appear as Java prints a
		// double, such as 14.6, not rounded to a fixed number of decimals.
		holder.tvLat.setText("" + locationPoint.getLatitude());
		holder.tvLon.setText("" + locationPoint.getLongitude());
		// A null subtitle is shown as the text null, because it is concatenated with an empty
		// string.
		holder.tvDesc.setText("" + locationPoint.getSubTitle());

		// Attach listener to delete button
		holder.btnDelete.setOnClickListener(getDeleteButtonOnClickListener(position));
		
		// Attach listener to edit button
		holder.btnEdit.setOnClickListener(getEditButtonOnClickListener(position));
		
		return row;
		
	}
	
	// holder
	static class DataHolder {
		
		TextView tvName;
		TextView tvLat;
		TextView tvLon;
		TextView tvDesc;
		
		ImageButton btnDelete;
		ImageButton btnEdit;
	}
	
	private View.OnClickListener getDeleteButtonOnClickListener(final int position) {
		View.OnClickListener listener = new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				openConfirmDeleteDialog(v, position);
			}
			
		};
		
		return listener;
	}
	
	private View.OnClickListener getEditButtonOnClickListener(final int position) {
		View.OnClickListener listener = new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				editMyPlace(v, position);
			}
			
		};
		
		return listener;
	}
	
	public void openConfirmDeleteDialog(final View view, final int position) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(parentActivity);

		// set dialog message
		alertDialogBuilder.setMessage("Delete Item?");

		// On pressing Yes button
		alertDialogBuilder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						
						try {
							// The toast and notifyDataSetChanged run only if removePlace returns
							// without a JSONException, so the rows are redrawn only after a
							// successful removal.
							MyPlaceDao.removePlace(mContext, mGroupId,
									listItems, position);
							
							Toast.makeText(mContext,
									"Successfully removed selected place!", Toast.LENGTH_SHORT).show();		
							
							// Update data in listAdapter
							notifyDataSetChanged();
						} catch (JSONException e) {
							Log.e(TAG, e.getMessage(), e);
						} 
					}
				});

		// On pressing No button
		alertDialogBuilder.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						
						// do nothing
					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}
	
	/**
	 * The position extra is what ViewMyGroupActivity reads back from the returned intent to choose
	 * which place MyPlaceDao.updatePlace changes.
	 */
	public void editMyPlace(final View view, final int position) {
		
		LocationPoint locationPoint = listItems.get(position);
		String strMyPlace = locationPoint.getTitle();
		String strDesc = locationPoint.getSubTitle();
		
		double latMyPlace = locationPoint.getLatitude();
		double lonMyPlace = locationPoint.getLongitude();
		
		Intent i =new Intent();
		i.setClass(mContext, EditMyPlaceActivity.class);
		i.putExtra("name", strMyPlace);
		i.putExtra("desc", strDesc);
		i.putExtra("lat", latMyPlace);
		i.putExtra("lon", lonMyPlace);
		i.putExtra("position", position);
		
		// Activity is started with requestCode 107
		parentActivity.startActivityForResult(i, 107);
	}
	
}
