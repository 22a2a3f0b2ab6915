/*
 * Stores each group's places as a JSON array string in the default SharedPreferences, using the
 * group id as the key. Each entry holds name, lat, lon and desc. Places are added by appending,
 * removed by rewriting the array from the caller's list, and updated by their index in the stored
 * array. Each change is written with a synchronous commit.
 */
package ralrimex.armap.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import ralrimex.armap.domain.LocationPoint;
import ralrimex.armap.util.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPlaceDao implements Constants {
	private static final String TAG = "MyPlaceDao";

	public static void addPlace(final Context context, final String strName,
			final double lat, final double lon, final String strDesc,
			final String groupId) throws JSONException {

		SharedPreferences mySharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);

		// When the group has no places yet, a new array is started; a stored string that is not
		// valid JSON throws before anything is written.
		String strJsonMyPlaces = mySharedPreferences.getString(groupId, null);

		JSONArray jArr = null;
		if (strJsonMyPlaces != null) {
			jArr = new JSONArray(strJsonMyPlaces);
		} else {
			jArr = new JSONArray();
		}
		JSONObject jObj = new JSONObject();
		jObj.put("name", strName);
		jObj.put("lat", lat);
		jObj.put("lon", lon);
		// A null description stores no desc key, which getPlaces allows for by checking
		// has("desc").
		jObj.put("desc", strDesc);
		jArr.put(jObj);

		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString(groupId, jArr.toString());
		editor.commit();
	}

	public static void removePlace(final Context context,
			final String groupId, final List<LocationPoint> listItems,
			final int position) throws JSONException {

		// The caller's list is changed, and the stored array is rebuilt from it, so the list must
		// hold every place of the group in stored order; places missing from it are lost.
		listItems.remove(position);

		JSONArray jArr = new JSONArray();
		for (LocationPoint point : listItems) {
			JSONObject jObj = new JSONObject();
			String strMyPlace = point.getTitle();
			double lat = point.getLatitude();
			double lon = point.getLongitude();
			String strDesc = point.getSubTitle();

			jObj.put("name", strMyPlace);
			jObj.put("lat", lat);
			jObj.put("lon", lon);
			jObj.put("desc", strDesc);
			jArr.put(jObj);
		}

		SharedPreferences mySharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);

		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString(groupId, jArr.toString());
		editor.commit();

	}

	public static void updatePlace(final Context context,
			final String groupId, final int position, final String strName,
			final String strDesc) throws JSONException {

		SharedPreferences mySharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);

		String strJsonMyPlaces = mySharedPreferences.getString(groupId, null);

		if (strJsonMyPlaces != null) {
			JSONArray jArr = new JSONArray(strJsonMyPlaces);
			// Only the name and description change; lat and lon stay as stored. A bad index
			// throws, and a group with nothing stored is left as it is.
			JSONObject jObj = jArr.getJSONObject(position);
			jObj.put("name", strName);
			jObj.put("desc", strDesc);
			SharedPreferences.Editor editor = mySharedPreferences.edit();
			editor.putString(groupId, jArr.toString());
			editor.commit();
		}

	}

	public static List<LocationPoint> getPlaces(final Context context,
			final String groupId) {
		List<LocationPoint> result = null;
		SharedPreferences mySharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);

		String strJsonGroups = mySharedPreferences.getString(groupId, null);

		try {
			// Created before parsing, so a group with no key gives an empty list, and a malformed
			// entry gives only the places parsed before it, with the error logged.
			result = new ArrayList<LocationPoint>();
			if (strJsonGroups != null) {
				JSONArray jArr = new JSONArray(strJsonGroups);
				for (int i = 0; i < jArr.length(); i++) {
					JSONObject jObj = jArr.getJSONObject(i);
					LocationPoint locationPoint = new LocationPoint();
					locationPoint.setTitle(jObj.getString("name"));
					locationPoint.setLatitude(jObj.getDouble("lat"));
					locationPoint.setLongitude(jObj.getDouble("lon"));
					if (jObj.has("desc")) {
						locationPoint.setSubTitle(jObj.getString("desc"));
					}
					result.add(locationPoint);
				}
			}
		} catch (JSONException ex) {
			Log.e(TAG, ex.getMessage(), ex);
		}
		return result;
	}
}
