/*
 * Binds a list of LocationGroup items to rows that show a title and a description plus up to four
 * action buttons, each wired to the row's position. Delete asks for confirmation, then removes the
 * group through MyGroupDao and refreshes the list. Edit starts EditMyGroupActivity with request
 * code 109, so the parent activity receives the result. The map-view button builds map objects for
 * the group and finishes the parent with MYPLACE_RETURN 3, but only when the group has places. The
 * add-to-group button reads a name, a description and coordinates from the parent's views and
 * saves them as a new place in that group.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import ralrimex.armap.R;
import ralrimex.armap.activity.EditMyGroupActivity;
import ralrimex.armap.dao.MyGroupDao;
import ralrimex.armap.dao.MyPlaceDao;
import ralrimex.armap.data.MyGroupWorldHelper;
import ralrimex.armap.domain.LocationGroup;
import ralrimex.armap.domain.LocationPoint;
import ralrimex.armap.util.Constants;

import java.util.List;

import org.json.JSONException;

public class MyGroupListAdapter extends ArrayAdapter<LocationGroup> implements Constants {

	private final static String TAG = "MyGroupListAdapter";

	int layoutResourceId;
	/**
	 * Cast to Activity when rows are inflated, so it must be an Activity; parentActivity hosts the
	 * dialogs, the result calls and the input views read by the add-to-group button.
	 */
	Context mContext;
	Activity parentActivity;
	/**
	 * The same list object handed to the ArrayAdapter superclass, so positions used here match the
	 * adapter's rows.
	 */
	List<LocationGroup> listItems; // can be used to store items
	
	public MyGroupListAdapter(Context context, int layoutResourceId, List<LocationGroup> listItems, Activity parentActivity) {
		super(context, layoutResourceId, listItems);
		
		this.layoutResourceId = layoutResourceId;
		this.mContext = context;
		this.listItems = listItems;
		this.parentActivity = parentActivity;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		View row = convertView;

		// inflate the layout for each list row
		DataHolder holder;
		// A recycled row already carries its DataHolder in its tag, so the findViewById lookups
		// run once per inflated row.
		if (row == null) {			
			
			LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			
			holder = new DataHolder();
			holder.tvName = (TextView) row.findViewById(R.id.tvName);
			holder.tvDesc = (TextView) row.findViewById(R.id.tvDesc);
			holder.btnDelete = (ImageButton) row.findViewById(R.id.btnDeleteMyGroup);
			holder.btnEdit = (ImageButton) row.findViewById(R.id.btnEditMyGroup);
			holder.btnMapViewGroup = (ImageButton) row.findViewById(R.id.btnMapViewGroup);
			holder.btnAddToGroup = (ImageButton) row.findViewById(R.id.btnAddToGroup);
			row.setTag(holder);
			
		} 
		else {
			
			holder = (DataHolder) row.getTag();
		}

		// Recycled rows get new listeners on every bind, so a click always uses the position the
		// row currently shows.
		LocationGroup locationGroup = listItems.get(position);
		holder.tvName.setText(locationGroup.getTitle());
		// Concatenating with an empty string shows a null description as the text null instead of
		// throwing.
		holder.tvDesc.setText("" + locationGroup.getDesc());

		// Attach listener to delete button
		if (holder.btnDelete != null) {
			holder.btnDelete.setOnClickListener(getDeleteButtonOnClickListener(position));
		}
		
		// Attach listener to edit button
		if (holder.btnEdit != null) {
			holder.btnEdit.setOnClickListener(getEditButtonOnClickListener(position));
		}
		
		// Attach listener to mapview group button
		if (holder.btnMapViewGroup != null) {
			holder.btnMapViewGroup.setOnClickListener(getMapViewButtonOnClickListener(position));
		}
		
		// Attach listener to add to group button
		if (holder.btnAddToGroup != null) {
			holder.btnAddToGroup.setOnClickListener(getAddToGroupButtonOnClickListener(position));
		}
		
		return row;
		
	}
	
	// holder
	static class DataHolder {
		
		TextView tvName;
		TextView tvDesc;
		
		ImageButton btnDelete;
		ImageButton btnEdit;
		ImageButton btnMapViewGroup;
		ImageButton btnAddToGroup;
	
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
				editItem(v, position);
			}
			
		};
		
		return listener;
	}
	
	/**
	 * The dialog is built on parentActivity, and the view argument is not used; only the Yes
	 * button changes data.
	 */
	public void openConfirmDeleteDialog(final View view, final int position) {
		 
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(parentActivity);

		// set dialog message
		alertDialogBuilder.setMessage("Delete Item?");

		// On pressing Yes button
		alertDialogBuilder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						
						try {
							
							// notifyDataSetChanged runs only when removeGroup returns normally; a
							// JSONException is logged and the rows are not redrawn.
							MyGroupDao.removeGroup(mContext, listItems, position);
							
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
	 * Sends the group's id, title, description and list position; the parent activity must handle
	 * request code 109 to apply the edit.
	 */
	public void editItem(final View view, final int position) {		
		
		LocationGroup group = listItems.get(position);
		
		Intent i =new Intent();
		i.setClass(mContext, EditMyGroupActivity.class);
		i.putExtra("group_id", group.getGroupid());
		i.putExtra("group_name", group.getTitle());
		i.putExtra("group_desc", group.getDesc());
		i.putExtra("group_position", position);
		
		// Activity is started with requestCode 109
		parentActivity.startActivityForResult(i, 109);
	}
	
	private View.OnClickListener getMapViewButtonOnClickListener(final int position) {
		View.OnClickListener listener = new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				LocationGroup group = listItems.get(position);
				
				// Check for empty group with no place(s)
				List<LocationPoint> list = MyPlaceDao.getPlaces(mContext, group.getGroupid());
				boolean hasPlaces = (list != null && list.size() > 0);
				
				if (hasPlaces) {
					
					// generateObjects runs before the result is set, so the map objects for this
					// group are built before the parent finishes.
					MyGroupWorldHelper.generateObjects(mContext, group.getGroupid());
					
					Intent i = new Intent();
					i.putExtra("MYPLACE_RETURN", 3);
					parentActivity.setResult(Activity.RESULT_OK, i);
					parentActivity.finish();
					
				} else {
					
					Toast.makeText(mContext, 
							"Selected group has no place assigned yet!", Toast.LENGTH_SHORT).show();	
				}
			}
			
		};
		
		return listener;
	}
	
	private View.OnClickListener getAddToGroupButtonOnClickListener(final int position) {
		View.OnClickListener listener = new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				try {
					
					LocationGroup group = listItems.get(position);
					String groupId = group.getGroupid();
					String groupName = group.getTitle();
					
					// These views are looked up in parentActivity, not in the row, so this button
					// works only when the parent layout contains editMyPlace, editDesc, tvLat and
					// tvLon.
					EditText editMyPlace = (EditText) parentActivity.findViewById(R.id.editMyPlace);
					String strMyPlace = editMyPlace.getText().toString();
					// A blank or whitespace-only name becomes My Place, while the description is
					// only trimmed and may stay empty.
					if (strMyPlace.trim().equals("")) {
						strMyPlace = "My Place";
					}
					
					EditText editDesc = (EditText) parentActivity.findViewById(R.id.editDesc);
					String strDesc = editDesc.getText().toString().trim();
					
					TextView tvLat = (TextView) parentActivity.findViewById(R.id.tvLat);
					// Coordinates are parsed from the displayed text; a NumberFormatException from
					// non-numeric text is not handled by this catch, which covers only
					// JSONException.
					double latMyPlace = Double.parseDouble(tvLat.getText().toString());
					
					TextView tvLon = (TextView) parentActivity.findViewById(R.id.tvLon);
					double lonMyPlace = Double.parseDouble(tvLon.getText().toString());
					
					MyPlaceDao.addPlace(parentActivity,	strMyPlace, latMyPlace, lonMyPlace, strDesc, groupId);
					
					Toast.makeText(parentActivity, 
							"Successfully saved new place to " + groupName + "!", Toast.LENGTH_SHORT).show();
					
				} catch (JSONException e) {
					Log.e(TAG, e.getMessage(), e);
				} 
				
			}
			
		};
		
		return listener;
	}
	
}
