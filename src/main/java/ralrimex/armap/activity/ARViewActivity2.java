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
 * <p>
 * The <code>Activity</code> that shows <b>the GeoObjects nearby in an AR camera view and a radar view</b>. 
 * Users can drag the <b>seekBar</b> to adjust the maximum distance. The current 
 * max. distance is displayed in the textViewMaxDistance as well. <br>
 * </p>
 * 
 * <p>
 * Custom XML view layout files used in this activity:
 * </p>
 * <table>
 * <tr>
 * 	 <td>ar_view.xml</td> 
 *   <td>This is the main layout of this Activity, it includes: beyondarFragment, seekBarMaxDistance, textViewMaxDistance and radarView.</td>
 * </tr>
 * <tr>
 * 	<td>geo_object_view.xml</td>
 * 	<td>This is the custom XML layout for an GeoObject item in the list, and it's used in class CustomBeyondarViewAdapter.</td>
 * </table>
 * 
 */
public class ARViewActivity2 extends FragmentActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, Constants {

    /** The TAG tag for the logs */
    public static final String TAG = "ARViewActivity";
    private String worldType;

    private TextView tvLocationName;
    private TextView geoObjectId;
    private View promptView;
    private Animation.AnimationListener animSlideDownListener;
    private Location mLocationLast;
    
    /* UI. */
    protected RadarView mRadarView;
    protected TextView mTextviewMaxDistance;
    protected SeekBar mSeekBarMaxDistance;
    private Button btnMapView;
    private Button btnMapViewTarget;
    private Button btnClose;

    /** The fragment that is going to show the AR camera view */
    protected BeyondarFragmentSupport mBeyondarFragment;
    /** The RadarWorldPlugin */
    protected RadarWorldPlugin mRadarPlugin;
    /** The beyondAR world */
    protected World mWorld;
    /** The location manager in the activity, used for the world */
    protected LocationManager locationManager;
    protected LocationListener myLocationListener;

    private CustomBeyondarViewAdapter customBeyondarViewAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ar_view);
        
        // Default world when the caller passes no "WorldType" extra.
        worldType = "GOOGLE_PLACES";
        Bundle extras = getIntent().getExtras();
        
        if (extras != null && extras.get("WorldType") != null) {
            worldType = (String) extras.get("WorldType");
        }
        
        // Any init failure is logged and shown as a toast, and the activity stays open with
        // whatever was set up before the exception.
        try {
            /* Android AugmentedRealityFramework basic initialization. */
            init();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Initialization method.
     * 
     * @throws Exception
     */
    protected void init() throws Exception {
        loadView();
        
        addAnimationListener();

        /* Add location update listener to the World */
        BeyondarLocationManager.addWorldLocationUpdate(mWorld);
        // Must run before the next line, otherwise a null listener would be registered with
        // BeyondarLocationManager.
        addLocationListener();
        BeyondarLocationManager.addLocationListener(myLocationListener);

        /* getting a hold of the system's location manager */
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // loadView already sets mLocationLast from the world's coordinates whenever a world was
        // loaded, so the passive provider's last fix is used only otherwise.
        if (mLocationLast == null) {
            mLocationLast = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            if (mLocationLast!=null)
                mWorld.setLocation(mLocationLast);
        }

        // In SEARCH_LOCATION mode the render and radar range are fitted to the target as soon as a
        // starting location is known, without waiting for the first fix.
        if (mLocationLast!=null && worldType.trim().equalsIgnoreCase("SEARCH_LOCATION")) {
            refreshTargetLocation(mLocationLast);
        }
        
        BeyondarLocationManager.setLocationManager(locationManager);

    }

    /**
     * Load the UI components: casted the fragment view into
     * <code>BeyondarFragmentSupport</code>, and initialized other UI components. 
     * It also loads the beyondAR world data and adds it to the fragment.
     * 
     * @throws Exception
     */
    protected void loadView() throws Exception {
        // We need to cast our fragment into BeyondarFragmentSupport
        mBeyondarFragment = (BeyondarFragmentSupport) getSupportFragmentManager().findFragmentById(R.id.beyondarFragment);
        // Initial render limit of 500 m; it is replaced by 100 m once the seek bar progress is set
        // below, if a world was loaded.
        mBeyondarFragment.setPushAwayDistance(20);
        mBeyondarFragment.setPullCloserDistance(500);
        mBeyondarFragment.setMaxDistanceToRender(500f);
        mBeyondarFragment.setSensorDelay(SensorManager.SENSOR_DELAY_NORMAL);
        
        mTextviewMaxDistance = (TextView) findViewById(R.id.textMaxDistance);
        mSeekBarMaxDistance = (SeekBar) findViewById(R.id.seekBarMaxDistance);
        
        mRadarView = (RadarView) findViewById(R.id.radarView);
        btnMapView = (Button) findViewById(R.id.btnMapView);
        btnMapView.setOnClickListener(this);
        
        // Add the world to the Fragment.
        mWorld = loadWorldData();
        if (mWorld != null) {
            mBeyondarFragment.setWorld(mWorld);
            // Seeds mLocationLast with the world's centre, which makes init skip the passive
            // provider lookup.
            mLocationLast = LocationUtil.convertLatLngToLocation(mWorld.getLatitude(), mWorld.getLongitude());
            
            // Add the Radar Plugin into the mWorld.
            mRadarPlugin = new RadarWorldPlugin(this);
            mRadarPlugin.setRadarView(mRadarView);
            // 300 m matches getSeekBarMaxDistance, so the radar and the seek bar start with the
            // same range.
            mRadarPlugin.setMaxDistance(300);
            // List type 1 is drawn in red with radius-3 dots; list type 0 uses radius-2 dots.
            mRadarPlugin.setListColor(1, Color.RED);
            mRadarPlugin.setListDotRadius(1, 3);
            mRadarPlugin.setListDotRadius(0, 2);
            mWorld.addPlugin(mRadarPlugin);
        }

        // The listener is attached before setProgress so the change to 100 reaches
        // onProgressChanged and updates the label, radar and render distance. setMax comes first
        // so 100 is not clamped.
        mSeekBarMaxDistance.setOnSeekBarChangeListener(this);
        mSeekBarMaxDistance.setMax(getSeekBarMaxDistance());
        mSeekBarMaxDistance.setProgress(100);

        customBeyondarViewAdapter = new CustomBeyondarViewAdapter(this);
        mBeyondarFragment.setBeyondarViewAdapter(customBeyondarViewAdapter);
    }

    /**
     * Returns the maximum value of the distance SeekBar.
     * 
     * @return the maximum distance in meters
     */
    protected int getSeekBarMaxDistance() {
        // Upper bound of the seek bar, and therefore the largest radar and render distance the
        // user can pick.
        return 300;
    }

    /*
     * Handling the OnClick event of the map buttons, the GeoObject views and
     * the close button of the prompt view.
     */
    @Override
    public void onClick(View v) {
        // Return to the map with an empty result. Only btnMapViewTarget sends a GeoObject id.
        if(v == btnMapView) {
            Intent i = new Intent();
            setResult(RESULT_OK, i);
            finish();
        } else if (v == btnMapViewTarget) {
            loadGoogleMap(v);
        } else if (v.findViewById(R.id.geoObjectId)!=null){
            loadPromptView(v);
        } else if(v == btnClose) {
            if(promptView != null && promptView.getVisibility() == View.VISIBLE) {
                closePromptView();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with disable() in onPause, so location updates run only while the activity is in
        // the foreground.
        BeyondarLocationManager.enable();
        if (mWorld != null) {
            mWorld.addPlugin(mRadarPlugin);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        BeyondarLocationManager.disable();
        if (mWorld != null) {
            mWorld.removePlugin(mRadarPlugin);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BeyondarLocationManager.removeWorldLocationUpdate(mWorld);
        BeyondarLocationManager.removeLocationListener(myLocationListener);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Ignored until a world and its radar plugin exist. Progress is in metres, from 0 to
        // getSeekBarMaxDistance.
        if (mRadarPlugin != null && seekBar == mSeekBarMaxDistance) {
            mTextviewMaxDistance.setText("Maximum Distance: " + progress + " m");
            mRadarPlugin.setMaxDistance(progress);
            mBeyondarFragment.setMaxDistanceToRender(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // nothing to do
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // nothing to do    
    }

    /**
     * Initializes the LocationListener
     */
    protected void addLocationListener() {
        // Define a listener that responds to location updates
        myLocationListener = new LocationListener() {

            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            public void onProviderEnabled(String provider) {
            }

            public void onProviderDisabled(String provider) {
            }

            /* This method will get called several times. */
            public void onLocationChanged(Location location) {
                // Called when a new location is found.
                makeUseOfNewLocation(location);
            }

            // Each fix moves the world's user position. In SEARCH_LOCATION mode the distance to
            // the target is also recalculated.
            private void makeUseOfNewLocation(Location location) {
                if (mWorld != null) {
                    mWorld.setGeoPosition(location.getLatitude(), location.getLongitude());
                    
                    if(worldType.trim().equalsIgnoreCase("SEARCH_LOCATION")) 
                        refreshTargetLocation(location);
                }
            }
        };
    }
    
    public void loadGoogleMap(View v) {
        Intent i = new Intent();
        // geoObjectId is set only once a prompt has been opened. Before that, only worldType is
        // returned.
        if (geoObjectId != null) {
            String strGeoObjectId = (String) geoObjectId.getText();
            i.putExtra("strGeoObjectId", strGeoObjectId);
        }
        i.putExtra("worldType", worldType);
        setResult(RESULT_OK, i);
        finish();
    }
    
    protected World loadWorldData() {
        return LocationUtil.getWorldByWorldType(worldType);
    }
    
    protected void refreshTargetLocation(Location location) {
        // The target is the first object of list type 0. If that list is empty, nothing changes.
        BeyondarObjectList list = mWorld.getBeyondarObjectList(0);
        if (list!=null && list.size()>0) {
            GeoObject geoObject = (GeoObject) list.get(0);
            double latTarget = geoObject.getLatitude();
            double lngTarget = geoObject.getLongitude();
            Location locationTarget = LocationUtil.convertLatLngToLocation(latTarget, lngTarget);
            
            float distanceToTarget = locationTarget.distanceTo(location);
            
            // Doubling keeps the target at half the visible range. For example, a target 150 m
            // away gives a 300 m range and the label "Distance to Target: 150 m". The seek bar is
            // hidden so it cannot override this range.
            mBeyondarFragment.setMaxDistanceToRender(distanceToTarget*2);
            mRadarPlugin.setMaxDistance(distanceToTarget*2);
            mSeekBarMaxDistance.setVisibility(View.GONE);
            mTextviewMaxDistance.setText("Distance to Target: " + String.format("%.0f", distanceToTarget) + " m");
        }
    }

    /* 
     * When user clicks on item in List View, open a prompt window showing more
     * details and a Map View button.
     */
    private void loadPromptView(View v) {
        TextView tvName = (TextView) v.findViewById(R.id.geoObjectName);
        String locationName = (String)tvName.getText();
        
        TextView tvId = (TextView) v.findViewById(R.id.geoObjectId);
        String strGeoObjectId = (String)tvId.getText();
        
        promptView = findViewById(R.id.ar_view_prompt1);
        openPromptView();
        
        // Prompt fields are filled after openPromptView; the slide-up animation plays while the
        // text is set.
        tvLocationName = (TextView) promptView.findViewById(R.id.tvLocationName);
        tvLocationName.setText(locationName);
        
        geoObjectId = (TextView) promptView.findViewById(R.id.geoObjectId);
        geoObjectId.setText(strGeoObjectId);
        
        // get more data from beyondAR world onto the GeoObject
        GeoObject geoObject = LocationUtil.getGeoObjectFromWorldById(strGeoObjectId, 
                                                                     LocationUtil.getWorldByWorldType(worldType));

        TextView tvDesc = (TextView) promptView.findViewById(R.id.tvDesc);
        LocationUtil.setDescription(geoObject, tvDesc);
        
        ImageView geoObjectImage = (ImageView) promptView.findViewById(R.id.geoObjectImage);
        LocationUtil.setImageIcon(geoObject, geoObjectImage);
        
        // The button fields are reassigned on every prompt so that the identity checks in onClick
        // match these instances.
        btnMapViewTarget = (Button) promptView.findViewById(R.id.btnMapView);
        btnClose = (Button) promptView.findViewById(R.id.btnClose);
       
        btnMapViewTarget.setOnClickListener(this);
        btnClose.setOnClickListener(this);
    }
    
    /*
     * Handling the on back event. Closes the prompt view if it is visible,
     * otherwise goes back.
     */
    public void onBackPressed() {
        // Back first dismisses a visible prompt and only then leaves the activity.
        if(promptView != null && promptView.getVisibility() == View.VISIBLE)
            closePromptView();
        else
            super.onBackPressed();
    }

    private void addAnimationListener() {
        animSlideDownListener = new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // The prompt stays VISIBLE until the slide-down finishes. A back press during the
                // 500 ms animation starts it again.
                promptView.setVisibility(View.GONE);
            }
        };
    }
    
    private void closePromptView() {
        // Slides the prompt down by its own height, from its resting place to just out of view.
        Animation animSlideDown = new TranslateAnimation(0, 0, 0,
                promptView.getHeight());

        animSlideDown.setDuration(500);
        animSlideDown.setAnimationListener(animSlideDownListener);
        promptView.startAnimation(animSlideDown);
    }
    
    private void openPromptView() {
        // Only a hidden prompt is animated in. A prompt that is already visible just has its
        // contents replaced.
        if (promptView.getVisibility() == View.GONE) {
            promptView.setVisibility(View.VISIBLE);

            // Starts one prompt height below its place and slides up over 500 ms.
            Animation animSlideUp = new TranslateAnimation(0, 0, promptView.getHeight(), 0);
            animSlideUp.setDuration(500);

            promptView.startAnimation(animSlideUp);
        }
    }
    /**
     * 
     * Custom BeyondarViewAdapter
     * 
     */
    protected class CustomBeyondarViewAdapter extends BeyondarViewAdapter {

        LayoutInflater inflater;

        public CustomBeyondarViewAdapter(Context context) {
            super(context);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(BeyondarObject beyondarObject, View recycledView, ViewGroup parent) {
        
            TextView txtName;
            TextView txtDistance;
            TextView txtId;

            // Inflate only when there is no view to reuse.
            if (recycledView == null)
                recycledView = inflater.inflate(R.layout.geo_object_view, null);

            // The object named "User position" gets no overlay, so null is returned for it.
            if (beyondarObject.getName().equals("User position")) {
                recycledView = null;
            } else {
                txtName = (TextView) recycledView.findViewById(R.id.geoObjectName);
                txtName.setText(beyondarObject.getName());
                txtDistance = (TextView) recycledView.findViewById(R.id.geoObjectDistance);
                double distance = beyondarObject.getDistanceFromUser();
                // Rounded to whole metres; for example, 12.6 is shown as "13m".
                txtDistance.setText(String.format("%.0f", distance) + "m");

                // Indicate the position that you wants this views, in this case
                // on the
                // bottom left
                setPosition(beyondarObject.getScreenPositionBottomLeft());

                // Get more data from beyondAR POI
                txtId = (TextView) recycledView.findViewById(R.id.geoObjectId);
                // The id is stored in the view so loadPromptView and loadGoogleMap can read it
                // back as text.
                txtId.setText(beyondarObject.getId() + "");
                
                // The activity handles the click. onClick recognises the overlay by its
                // geoObjectId child.
                recycledView.setOnClickListener(ARViewActivity2.this);
            }
            return recycledView;
        }
    }
}
