/*
 * Keeps the user's place groups as one JSON array string under the "MY_GROUPS" key of the default
 * SharedPreferences, each entry holding group_id, group_name and group_desc. Every method reads
 * that string, changes it, and writes the whole array back with a synchronous commit. A group's id
 * is also the preference key under which MyPlaceDao stores that group's places, so deleting a
 * group also drops that key. The position arguments assume the caller's list has the same order as
 * the stored array.
 */
package ralrimex.armap.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import ralrimex.armap.domain.LocationGroup;
import ralrimex.armap.util.Constants;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGroupDao implements Constants {
	private static final String TAG = "MyGroupDao";

	public static List<LocationGroup> getGroups(final Context context) {
		List<LocationGroup> result = null;
		SharedPreferences mySharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);

		String strJsonMyGroups = mySharedPreferences.getString(
				"MY_GROUPS", null);

		try {
			// The list is created before parsing, so a missing key yields an empty list, and a
			// malformed entry yields the groups parsed before it, with the error only logged.
			result = new ArrayList<LocationGroup>();
			if (strJsonMyGroups != null) {
				JSONArray jArr = new JSONArray(strJsonMyGroups);
				for (int i = 0; i < jArr.length(); i++) {
					JSONObject jObj = jArr.getJSONObject(i);
					LocationGroup locationGroup = new LocationGroup();
					locationGroup.setGroupid(jObj.getString("group_id"));
					locationGroup.setTitle(jObj.getString("group_name"));
					// The description is optional because putting a null value into a JSONObject
					// stores no key, so groups saved with a null description have no group_desc.
					if (jObj.has("group_desc")) {
						locationGroup.setDesc(jObj.getString("group_desc"));
					}
					result.add(locationGroup);
				}
			}
		} catch (JSONException ex) {
			Log.e(TAG, ex.getMessage(), ex);
		}
		return result;
	}

	public static void addGroup(final Context context, final String strName,
			final String strDesc) throws JSONException {

		SharedPreferences mySharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);

		String strJsonMyGroups = mySharedPreferences.getString(
				"MY_GROUPS", null);

		JSONArray jArr = null;
		if (strJsonMyGroups != null) {
			// A stored string that is not valid JSON makes this throw, and nothing is written.
			jArr = new JSONArray(strJsonMyGroups);
		} else {
			jArr = new JSONArray();
		}
		JSONObject jObj = new JSONObject();
		String strGroupId = MyGroupDao.generateGroupId();
		jObj.put("group_id", strGroupId);
		jObj.put("group_name", strName);
		jObj.put("group_desc", strDesc);
		jArr.put(jObj);

		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString("MY_GROUPS", jArr.toString());
		editor.commit();
	}

	public static void removeGroup(final Context context,
			final List<LocationGroup> listItems, final int position)
			throws JSONException {
		// The group is read before the list entry is removed, because the index would point at the
		// next group afterwards.
		LocationGroup group = listItems.get(position);
		// Deletes the preference key named by the group id, which is where MyPlaceDao keeps that
		// group's places.
		MyGroupDao.removeGroup(context, group.getGroupid());

		// This changes the caller's list, and the stored array is then rebuilt entirely from what
		// remains.
		listItems.remove(position);

		JSONArray jArr = new JSONArray();
		try {
			for (LocationGroup point : listItems) {
				JSONObject jObj = new JSONObject();
				String groupId = point.getGroupid();
				String strName = point.getTitle();
				String strDesc = point.getDesc();
				jObj.put("group_id", groupId);
				jObj.put("group_name", strName);
				jObj.put("group_desc", strDesc);
				jArr.put(jObj);
			}

			SharedPreferences mySharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(context);

			SharedPreferences.Editor editor = mySharedPreferences.edit();
			editor.putString("MY_GROUPS", jArr.toString());
			editor.commit();
		} catch (JSONException ex) {
			Log.e(TAG, ex.getMessage(), ex);
		}

	}

	private static void removeGroup(final Context context, final String groupId) {
		SharedPreferences mySharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);

		SharedPreferences.Editor editor = mySharedPreferences.edit();
		// Only the places key is removed; the entry in "MY_GROUPS" is rewritten by the caller.
		editor.remove(groupId);
		editor.commit();
	}

	public static void updateGroup(final Context context, final String groupId,
			final int position, final String strName, final String strDesc)
			throws JSONException {
		SharedPreferences mySharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);

		String strJsonMyGroups = mySharedPreferences.getString(
				"MY_GROUPS", null);

		if (strJsonMyGroups != null) {
			JSONArray jArr = new JSONArray(strJsonMyGroups);
			// An index past the end of the stored array throws JSONException; when no groups are
			// stored, nothing happens.
			JSONObject jObj = jArr.getJSONObject(position);
			jObj.put("group_id", groupId);
			jObj.put("group_name", strName);
			jObj.put("group_desc", strDesc);
			SharedPreferences.Editor editor = mySharedPreferences.edit();
			editor.putString("MY_GROUPS", jArr.toString());
			editor.commit();
		}

	}
	
	public static String generateGroupId() {
		 DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		 Date date = new Date();
		 String strDate = dateFormat.format(date);
		 Random rand = new Random();
		 int randVal = rand.nextInt(100000);
		 // Gives a 20-character id from the 14-digit timestamp and a random value padded to six
		 // digits. For example, 42 becomes "000042". The random value is below 100000, so the
		 // first padded digit is always 0.
		 String strRandVal = String.format("%06d", randVal);
		 String id = strDate + strRandVal;
		 return id;
	}
}
