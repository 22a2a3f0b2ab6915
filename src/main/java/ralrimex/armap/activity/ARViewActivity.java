package ralrimex.armap.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.beyondar.android.fragment.BeyondarFragmentSupport;
import com.beyondar.android.plugin.radar.RadarView;
import com.beyondar.android.plugin.radar.RadarWorldPlugin;
import com.beyondar.android.util.location.BeyondarLocationManager;
import com.beyondar.android.view.BeyondarViewAdapter;
import com.beyondar.android.world.BeyondarObject;
import com.beyondar.android.world.BeyondarObjectList;
import com.beyondar.android.world.GeoObject;
import com.beyondar.android.world.World;

import ralrimex.armap.R;
import ralrimex.armap.util.Constants;
import ralrimex.armap.util.LocationUtil;

/**
 * 
 * display AR Icons of Places of Interests (POIs) and their distances. Based on
 * GPS coordinates. User able to tap on icon for description.
 *
 */
public class ARViewActivity extends FragmentActivity implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener, Constants {
	public static final String TAG = "ARViewActivity";
	private static Location mLocationLast;
	protected LocationListener myLocationListener;

	protected LocationManager locationManager;
	protected BeyondarFragmentSupport mBeyondarFragment;
	protected World mWorld;
	protected RadarView mRadarView;
	protected RadarWorldPlugin mRadarPlugin;

	protected TextView mTextviewMaxDistance;
	protected SeekBar mSeekBarMaxDistance;

	private CustomBeyondarViewAdapter customBeyondarViewAdapter;
	private Button btnMapView, btnMapViewTarget, btnClose;

	private String worldType; // Type of world tile i.e. checkpts / POIs / Search Location
	private View promptView; // display description of selected icon
	private TextView tvLocationName, geoObjectId;
	private Animation.AnimationListener animSlideDownListener;

	/**
	 * On creation of AR view activity, sets content view of activity, retrieves
	 * worldType from MapViewActivity request and starts init()
	 *
	 * @param savedInstanceState: Bundle sent by MapViewActivity
	 * @return: nil
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ar_view);

		// Default world type to 'GOOGLE_PLACES'
		worldType = "GOOGLE_PLACES";

		// Get worldType from MapViewActvity request
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.get("WORLD_TYPE") != null) {
			worldType = (String) extras.get("WORLD_TYPE");
		}

		try {
			init();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Links world, location and locationManager to view
	 *
	 * @return: nil
	 */
	protected void init() throws Exception {
		// Link the BeyondAR 'world' to this AR Activity
		mWorld = loadWorldData();

		// Prepare listener that hides the prompt view after sliding down
		addAnimationListener();

		// Add 'world' to locationUpdates for AR animation
		BeyondarLocationManager.addWorldLocationUpdate(mWorld);

		// Start locationListener to listen for current location updates
		addLocationListener();

		// Add locationListener to locationUpdate for AR animation
		BeyondarLocationManager.addLocationListener(myLocationListener);

		// Set current location to equals mCurrentLocation
		if (LocationUtil.mCurrentLocation != null) {
			mWorld.setLocation(LocationUtil.mCurrentLocation);
		}

		// Set activity view for making use of new location
		loadView();

		// adjust view according to passed in location if target exists
		if (LocationUtil.mCurrentLocation != null
				&& worldType.trim().equalsIgnoreCase("SEARCH_LOCATION")) {
			refreshTargetLocation(LocationUtil.mCurrentLocation);
		}

		// Link AR Activity to locationManager
		locationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		BeyondarLocationManager.setLocationManager(locationManager);
	}

	/**
	 * Links appropriate world tile to visual fragment of AR Activity
	 *
	 * @return: nil
	 */
	protected void loadView() throws Exception {
		// Link 'world' tile to arviewFragment
		mBeyondarFragment = (BeyondarFragmentSupport) getSupportFragmentManager()
				.findFragmentById(R.id.beyondarFragment);

		// Configure world viewing parameters
		mBeyondarFragment.setPushAwayDistance(20); // (m)
		mBeyondarFragment.setPullCloserDistance(500f); // (m)
		mBeyondarFragment.setMaxDistanceToRender(500f); // (m)
		mBeyondarFragment.setSensorDelay(SensorManager.SENSOR_DELAY_NORMAL);

		// Find layout view elements
		mTextviewMaxDistance = (TextView) findViewById(R.id.textMaxDistance);
		mSeekBarMaxDistance = (SeekBar) findViewById(R.id.seekBarMaxDistance);

		mRadarView = (RadarView) findViewById(R.id.radarView);
		btnMapView = (Button) findViewById(R.id.btnMapView);
		btnMapView.setOnClickListener(this);

		if (mWorld != null) {
			// Link 'world' to fragment
			mBeyondarFragment.setWorld(mWorld);

			// Remember the world's starting location
			mLocationLast = LocationUtil.convertLatLngToLocation(
					mWorld.getLatitude(), mWorld.getLongitude());

			// Set radar settings
			mRadarPlugin = new RadarWorldPlugin(this);
			mRadarPlugin.setRadarView(mRadarView);
			mRadarPlugin.setMaxDistance(300);
			mRadarPlugin.setListColor(1, Color.RED);
			mRadarPlugin.setListDotRadius(1, 3);
			mRadarPlugin.setListDotRadius(0, 2);
			mWorld.addPlugin(mRadarPlugin);
		}

		// Listen on seekBar changes and update maximum distance
		mSeekBarMaxDistance.setOnSeekBarChangeListener(this);
		mSeekBarMaxDistance.setMax(getSeekBarMaxDistance());
		mSeekBarMaxDistance.setProgress(100);

		// Set custom view for rendering AR objects
		customBeyondarViewAdapter = new CustomBeyondarViewAdapter(this);
		mBeyondarFragment.setBeyondarViewAdapter(customBeyondarViewAdapter);
	}

	/**
	 * Custom adapter to display AR Icons of draw-able resource
	 */
	protected class CustomBeyondarViewAdapter extends BeyondarViewAdapter {

		LayoutInflater inflater;

		/**
		 * Link custom view to context of activity
		 *
		 * @param context
		 * @return: nil
		 */
		public CustomBeyondarViewAdapter(Context context) {
			super(context);
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Draws AR icons of object to view using geo_object_view layout
		 *
		 * @param beyondarObject
		 * @return: View
		 */
		@Override
		public View getView(BeyondarObject beyondarObject, View recycledView,
				ViewGroup parent) {
			if (recycledView == null) {
				// First initialization. Inflate the resource
				recycledView = inflater
						.inflate(R.layout.geo_object_view, null);
			}

			if (beyondarObject.getName().equals("User position")) {
				recycledView = null; // this one is not display by the renderer.
			} else {
				TextView txtName = (TextView) recycledView
						.findViewById(R.id.geoObjectName);
				txtName.setText(beyondarObject.getName());
				TextView txtDistance = (TextView) recycledView
						.findViewById(R.id.geoObjectDistance);

				double distance = beyondarObject.getDistanceFromUser();
				txtDistance.setText(String.format("%.0f", distance) + "m");
				setPosition(beyondarObject.getScreenPositionBottomLeft());

				// Set id of AR object for locating purpose
				TextView txtId = (TextView) recycledView
						.findViewById(R.id.geoObjectId);
				txtId.setText(beyondarObject.getId() + "");

				recycledView.setOnClickListener(ARViewActivity.this);
			}

			return recycledView;
		}
	}

	protected int getSeekBarMaxDistance() {
		return 300;
	}

	/**
	 * Click listener for the map buttons, the prompt close button and AR
	 * Icons, so that user is able to view distances and description for
	 * position.
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {

		if (v == btnMapView) {
			Intent i = new Intent();
			setResult(RESULT_OK, i);
			finish();
		}

		else if (v == btnMapViewTarget) {
			loadGoogleMap(v);
		}

		else if (v.findViewById(R.id.geoObjectId) != null) {
			loadPromptView(v);
		}

		else if (v == btnClose) {
			if (promptView != null && promptView.getVisibility() == View.VISIBLE) {
				closePromptView();
			}
		}
	}

	/**
	 * Resume location updates and the radar when activity returns to foreground
	 *
	 * @return: nil
	 */
	@Override
	protected void onResume() {
		super.onResume();
		BeyondarLocationManager.enable();
		if (mWorld != null) {
			mWorld.addPlugin(mRadarPlugin);
		}
	}

	/**
	 * Pause location updates when activity inactive/ in background
	 *
	 * @return: nil
	 */
	@Override
	protected void onPause() {
		super.onPause();
		BeyondarLocationManager.disable();
		if (mWorld != null) {
			mWorld.removePlugin(mRadarPlugin);
		}
	}

	/**
	 * Stop moving the world and this activity with location updates
	 *
	 * @return: nil
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		BeyondarLocationManager.removeWorldLocationUpdate(mWorld);
		BeyondarLocationManager.removeLocationListener(myLocationListener);
	}

	/**
	 * Seekbar listener to update maximum distance to render on AR View
	 *
	 * @param seekBar
	 * @return: nil
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (mRadarPlugin != null && seekBar == mSeekBarMaxDistance) {
			mTextviewMaxDistance.setText("Maximum Distance: " + progress
					+ " m");
			mRadarPlugin.setMaxDistance(progress);
			mBeyondarFragment.setMaxDistanceToRender(progress);
		}
	}

	/**
	 * Seekbar listener override
	 * 
	 * @param seekBar
	 * @return: nil
	 */

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * Seekbar listener override
	 * 
	 * @param seekBar
	 * @return: nil
	 */

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * Implements LocationListener override for retrieving current location and
	 * animation
	 * 
	 * @return: nil
	 */

	protected void addLocationListener() {
		myLocationListener = new LocationListener() {

			@Override
			public void onStatusChanged(String provider, int status,
					Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}

			@Override
			public void onLocationChanged(Location location) {
				makeUseOfNewLocation(location);
			}

			/**
			 * Update world around user and maximum distance.
			 *
			 * @param location
			 * @return: nil
			 */
			private void makeUseOfNewLocation(Location location) {
				if (mWorld != null) {
					// Set new location for updating world and listeners
					mWorld.setGeoPosition(location.getLatitude(),
							location.getLongitude());

					// Set maxDistance to target if searching
					if (worldType.trim().equalsIgnoreCase("SEARCH_LOCATION")) {
						refreshTargetLocation(location);
					}
				}
			}
		};
	}

	/**
	 * Sends worldType and searched geoObjectId to displayed GoogleMaps in
	 * MapViewActivity.
	 * 
	 * @param v
	 * @return: nil
	 */
	public void loadGoogleMap(View v) {
		Intent i = new Intent();
		if (this.geoObjectId != null) {
			String strGeoObjectId = (String) this.geoObjectId.getText();
			i.putExtra("strGeoObjectId", strGeoObjectId);
		}
		i.putExtra("worldType", worldType);
		setResult(RESULT_OK, i);
		finish();
	}

	/**
	 * Load the world for the current type of world, to be added to the
	 * BeyondAR environment for rendering POI Icons
	 *
	 * @return: World
	 */
	protected World loadWorldData() {
		return LocationUtil.getWorldByWorldType(worldType);
	}

	/**
	 * Update maximum render distance according to location of target
	 *
	 * @param location
	 * @return: nil
	 */
	protected void refreshTargetLocation(Location location) {
		// get objects of the world
		BeyondarObjectList list = mWorld.getBeyondarObjectList(0); // GeoObject
																	// layer

		if (list != null && list.size() > 0) {
			// first object of the layer is the target
			GeoObject geoObject = (GeoObject) list.get(0);
			double latTarget = geoObject.getLatitude();
			double lngTarget = geoObject.getLongitude();
			Location locationTarget = LocationUtil.convertLatLngToLocation(
					latTarget, lngTarget);

			// get distance between user and target
			float distanceToTarget = locationTarget.distanceTo(location);

			// Render 2x distance between user and target on AR map
			mBeyondarFragment.setMaxDistanceToRender(distanceToTarget * 2);
			mRadarPlugin.setMaxDistance(distanceToTarget * 2);

			// remove distanceSeekbar and display distance to target
			mSeekBarMaxDistance.setVisibility(View.GONE);
			mTextviewMaxDistance.setText("Distance to Target: "
					+ String.format("%.0f", distanceToTarget) + " m");
		}
	}

	/**
	 * Load desired description of bit-map to View and set click listeners for
	 * prompt view buttons
	 *
	 * @param v
	 * @return: nil
	 */
	private void loadPromptView(View v) {
		TextView tvName = (TextView) v.findViewById(R.id.geoObjectName);
		String geoObjectName = (String) tvName.getText();

		// Get geoObject Id of viewed AR marker
		TextView tvId = (TextView) v.findViewById(R.id.geoObjectId);
		String strGeoObjectId = (String) tvId.getText();

		promptView = this.findViewById(R.id.ar_view_prompt1);
		openPromptView();
		this.tvLocationName = (TextView) promptView
				.findViewById(R.id.tvLocationName);
		tvLocationName.setText(geoObjectName);

		this.geoObjectId = (TextView) promptView
				.findViewById(R.id.geoObjectId);
		geoObjectId.setText(strGeoObjectId);

		// Retrieve image icon and description from selected geoObject
		GeoObject selectedGeoObject = LocationUtil.getGeoObjectFromWorldById(
				strGeoObjectId, LocationUtil.getWorldByWorldType(this.worldType));
		TextView tvDesc = (TextView) promptView.findViewById(R.id.tvDesc);
		LocationUtil.setDescription(selectedGeoObject, tvDesc);

		ImageView geoObjectImage = (ImageView) promptView
				.findViewById(R.id.geoObjectImage);
		LocationUtil.setImageIcon(selectedGeoObject, geoObjectImage);

		btnMapViewTarget = (Button) promptView.findViewById(R.id.btnMapView);
		btnClose = (Button) promptView.findViewById(R.id.btnClose);

		btnMapViewTarget.setOnClickListener(this);
		btnClose.setOnClickListener(this);
	}

	/**
	 * Closes description view of AR Icon when back-button pressed
	 *
	 * @return: nil
	 */
	@Override
	public void onBackPressed() {
		// close promptView if its open
		if (promptView != null && promptView.getVisibility() == View.VISIBLE) {
			closePromptView();
		} else {
			// if not open --> treat as per normal back button event
			super.onBackPressed();
		}
	}

	/**
	 * Creates listener that hides the prompt view when the slide-down
	 * animation ends
	 *
	 * @return: nil
	 */
	private void addAnimationListener() {
		animSlideDownListener = new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				promptView.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		};
	}

	/**
	 * Closes view of description at a fixed speed using TranslateAnimation API
	 *
	 * @return: nil
	 */
	private void closePromptView() {
		Animation animSlideDown = new TranslateAnimation(Animation.ABSOLUTE,
				0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, promptView.getHeight());
		animSlideDown.setDuration(500);
		animSlideDown.setAnimationListener(animSlideDownListener);

		promptView.startAnimation(animSlideDown);
	}

	/**
	 * Opens view of description at a fixed speed using TranslateAnimation API
	 *
	 * @return: nil
	 */
	private void openPromptView() {
		if (promptView.getVisibility() == View.GONE) {
			promptView.setVisibility(View.VISIBLE);

			Animation animSlideUp = new TranslateAnimation(Animation.ABSOLUTE,
					0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
					promptView.getHeight(), Animation.ABSOLUTE, 0.0f);
			animSlideUp.setDuration(500);

			promptView.startAnimation(animSlideUp);
		}

	}
}
