/*
 * Binds LocationGroup items to rows with a delete button and an edit button, and does its own
 * persistence through the default SharedPreferences instead of a DAO. A confirmed delete removes
 * the preference keyed by the group id and drops the item from the shared list. It then rewrites
 * the whole MY_GROUPS entry as a JSON array built from what remains. Edit starts
 * EditMyGroupActivity with request code 109, leaving the parent activity to apply the result.
 */
package ralrimex.armap.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import ralrimex.armap.R;
import ralrimex.armap.activity.EditMyGroupActivity;
import ralrimex.armap.domain.LocationGroup;
import ralrimex.armap.util.Constants;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGroupListAdapter2 extends ArrayAdapter<LocationGroup> implements Constants {

	private final static String TAG = "MyGroupListAdapter";

	int layoutResourceId;
	Context mContext;
	Activity parentActivity;
	/**
	 * The same list object the superclass holds, so removing from it here also changes what the
	 * adapter shows.
	 */
	List<LocationGroup> listItems; // can be used to store items
	
	public MyGroupListAdapter2(Context context, int layoutResourceId, List<LocationGroup> listItems, Activity parentActivity) {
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
		// Same view-holder pattern as the other adapters: a new row is inflated and tagged once,
		// and a recycled row reuses its tag.
		if (row == null) {			
			
			LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			
			holder = new DataHolder();
			holder.tvName = (TextView) row.findViewById(R.id.tvName);
			holder.tvDesc = (TextView) row.findViewById(R.id.tvDesc);
			holder.btnDelete = (ImageButton) row.findViewById(R.id.btnDeleteMyGroup);
			holder.btnEdit = (ImageButton) row.findViewById(R.id.btnEditMyGroup);
			row.setTag(holder);				
			
		} 
		else {

			holder = (DataHolder) row.getTag();
		}
		
		// Unlike MyGroupListAdapter, the buttons are not null-checked, so the row layout must
		// contain btnDeleteMyGroup and btnEditMyGroup.
		LocationGroup locationGroup = listItems.get(position);
		holder.tvName.setText(locationGroup.getTitle());
		holder.tvDesc.setText("" + locationGroup.getDesc());

		// Attach listener to delete button
		holder.btnDelete.setOnClickListener(getDeleteButtonOnClickListener(position));
		
		// Attach listener to edit button
		holder.btnEdit.setOnClickListener(getEditButtonOnClickListener(position));
		
		return row;
		
	}
	
	// holder
	static class DataHolder {
		
		TextView tvName;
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
				editItem(v, position);
			}
			
		};
		
		return listener;
	}
	
	/**
	 * Serializes every remaining group as an object with group_id, group_name and group_desc and
	 * overwrites MY_GROUPS with the array; with two groups left, the stored string is a
	 * two-element JSON array. A JSONException skips both the save and the toast.
	 */
	private void updateItem(List<LocationGroup> listItems) {
		
		JSONArray jArr = new JSONArray();
		try {
			for (LocationGroup locationGroup : listItems) {
				
				JSONObject jObj = new JSONObject();
				
				String groupId = locationGroup.getGroupid();
				String strName = locationGroup.getTitle();
				String strDesc = locationGroup.getDesc();
				
				jObj.put("group_id", groupId);
				jObj.put("group_name", strName);
				jObj.put("group_desc", strDesc);
				
				jArr.put(jObj);
			}
			
			SharedPreferences mySharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(mContext);

			SharedPreferences.Editor editor = mySharedPreferences.edit();
			editor.putString("MY_GROUPS", jArr.toString());
			// commit writes to storage before returning, on the calling thread.
			editor.commit();
			
			// The message speaks of removal because the delete dialog is the only caller of
			// updateItem.
			Toast.makeText(mContext,
					"Successfully removed selected group!", Toast.LENGTH_SHORT).show();		
			
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage(), e);
		} 
		
	}
	
	/**
	 * Deletes the preference whose key is the group id itself, which is separate from the
	 * MY_GROUPS entry that updateItem rewrites.
	 */
	private void removeGroup(String groupId) {
		
		// Delete Item
		SharedPreferences mySharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(mContext);

		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.remove(groupId);
		editor.commit();
	}
	
	public void openConfirmDeleteDialog(final View view, final int position) {
		 
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(parentActivity);

		// set dialog message
		alertDialogBuilder.setMessage("Delete Item?");

		// On pressing Yes button
		alertDialogBuilder.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						
						// The id is read before the item is removed, because after
						// listItems.remove the same position points at the next group or past the
						// end.
						LocationGroup group = listItems.get(position);
						String groupId = group.getGroupid();
						
						removeGroup(groupId);
						// Removing here shrinks the adapter's own data; updateItem then persists
						// the shortened list, and notifyDataSetChanged redraws it.
						listItems.remove(position);
						
						updateItem(listItems);
						
						// Update data in listAdapter
						notifyDataSetChanged();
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
	 * Sends the group's id, title, description and position; the parent must handle request code
	 * 109 for the edit to take effect.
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
	
}
