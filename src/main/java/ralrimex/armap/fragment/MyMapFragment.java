/*
 * Shows a Google map inside a fragment and, once the map is ready, starts a chain of asynchronous
 * lookups that each hand off to the next. A first Location API client reads the last known fix. If
 * that fix is missing or too old, a second client requests live high-accuracy updates instead.
 * Each accepted fix is stored in the static LocationUtil.mCurrentLocation, moves the camera to
 * zoom 17, and connects a Places client whose likely-place results go to makeUseOfPlaces. One
 * progress dialog, pd, is shown at each stage and cleared in the callbacks. Buttons and a
 * long-press pin open a slide-up prompt panel or launch the AR, my-places and share activities,
 * and several empty or null-returning protected methods serve as hooks for subclasses.
 */
package ralrimex.armap.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beyondar.android.plugin.googlemap.MyGoogleMapWorldPlugin;
import com.beyondar.android.world.GeoObject;
import com.beyondar.android.world.World;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.PlaceLikelihoodBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import ralrimex.armap.R;
import ralrimex.armap.activity.ARViewActivity;
import ralrimex.armap.activity.MyPlacesActivity;
import ralrimex.armap.activity.SharePlaceActivity;
import ralrimex.armap.data.SearchWorldHelper;
import ralrimex.armap.util.Constants;
import ralrimex.armap.util.LocationUtil;
import ralrimex.armap.util.MsgUtil;

public class MyMapFragment extends Fragment
        implements GoogleMap.OnMarkerClickListener, View.OnClickListener, Constants,
        GoogleMap.OnMapLongClickListener, OnMapReadyCallback {

    /**
     * Used as the log tag by the connection-failure listeners.
     */
    public static final String TAG = "MyMapFragment";

    /**
     * Static, so every instance of this fragment shares it; it is read only through getWorld,
     * which subclasses can override.
     */
    static private World mWorld = null;

    /**
     * Assigned in onMapReady, and initializeGoogleMap starts the location chain that moves the
     * camera only after this is set; onActivityResult still checks it for null.
     */
    protected GoogleMap mMap;

    /**
     * A MapView needs its host's lifecycle forwarded to it, so onCreateView, onResume, onPause,
     * onDestroy and onLowMemory each pass the matching call on.
     */
    protected MapView mapView;
    protected Context mContext;
    /**
     * Looked up in loadPromptView, so it stays null until that first runs; openPromptView,
     * closePromptView and the slide-down listener all rely on that lookup.
     */
    protected View promptView;
    /**
     * A single marker is reused for every long press, so at most one dropped pin is on the map.
     */
    protected Marker mMarker = null;
    /**
     * The place now shown in the prompt panel. Button handlers use it first and only fall back to
     * looking up the id held in mGeoObjectId.
     */
    protected GeoObject mPVGeoObject = null;
    /**
     * One dialog reference is reused across stages: each MsgUtil show call gets the current value,
     * the returned one is stored, and the connection and result callbacks pass it to
     * MsgUtil.clearDialog.
     */
    protected Dialog pd;


    // PromptView Control
    protected TextView tvLocationName, mGeoObjectId;
    protected Button btnARView, btnClose, btnARViewTarget, btnAddMyPlace, btnAddCurrentPlace;
    protected Button btnShareTarget, btnShare;
    protected RelativeLayout msgPromptView;
    /**
     * animSlideDownListener hides the prompt when its close animation ends. msgPromptUpListener
     * starts the message panel's delayed slide-down, and msgPromptDownListener hides that panel
     * afterwards.
     */
    protected Animation.AnimationListener animSlideDownListener, msgPromptUpListener;
    protected Animation.AnimationListener msgPromptDownListener;
    protected RelativeLayout layoutBottom;
    protected FrameLayout mapLayout;

    // Location API
    protected LocationRequest mLocationRequest;
    // Current mLocation of user
    public static Location mLastLocation;
    /**
     * Listeners and client for the first lookup, which reads the last known fix once when it
     * connects.
     */
    protected GoogleApiClient.OnConnectionFailedListener mLocationApiFailedListener;
    protected GoogleApiClient.ConnectionCallbacks mLocationApiConnectionCallbacks;
    protected GoogleApiClient mLocationApiClient;

    /**
     * Listeners and client for the second lookup, used for continuous updates when the last known
     * fix is missing or stale.
     */
    protected GoogleApiClient.OnConnectionFailedListener mLocationUpdateApiFailedListener;
    protected GoogleApiClient.ConnectionCallbacks mLocationUpdateApiConnectionCallbacks;
    protected GoogleApiClient mLocationUpdateApiClient;
    protected LocationListener mLocationListener;
    /**
     * Set to true by startLocationUpdates. onResume and onPause use it to restart or stop updates,
     * and initializeLocationUpdate uses it to tear down the earlier session before building a new
     * one.
     */
    protected boolean mRequestingLocationUpdates;
    protected Location mTargetLocation = null;
    /**
     * When attached to a map, this copies each my-location fix into LocationUtil.mCurrentLocation,
     * the same static that the fused-location path writes and the buttons read.
     */
    protected GoogleMap.OnMyLocationChangeListener myLocationChangeListener =
            new GoogleMap.OnMyLocationChangeListener() {
                @Override
                public void onMyLocationChange(Location location) {
                    LocationUtil.mCurrentLocation = location;
                }
            };

    //Places API
    protected GoogleApiClient mPlacesApiClient;
    /**
     * Listeners for the Places client, which getDataFeed rebuilds on every accepted location.
     */
    protected GoogleApiClient.OnConnectionFailedListener mPlacesApiFailedListener;
    protected GoogleApiClient.ConnectionCallbacks mPlacesApiConnectionCallbacks;

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public MyMapFragment() {

    }

    public void setTargetLocation(Location location) {
        this.mTargetLocation = location;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Every GoogleApiClient builder, Toast, dialog and Intent in this class uses this activity
        // context.
        mContext = super.getActivity();

        mapLayout = (FrameLayout) inflater.inflate(R.layout.map_google, container, false);
        mapView = (MapView) mapLayout.findViewById(R.id.mapview);
        // The saved state must reach the MapView's onCreate before getMapAsync is called.
        mapView.onCreate(savedInstanceState);
        // The map arrives later in onMapReady, and all map-dependent setup begins there.
        mapView.getMapAsync(this);
        btnARView = (Button) mapLayout.findViewById(R.id.btnARView);
        btnARView.setOnClickListener(this);
        btnShare = (Button) mapLayout.findViewById(R.id.btnShare);
        btnShare.setOnClickListener(this);
        btnShareTarget = (Button) mapLayout.findViewById(R.id.btnShareTarget);
        btnShareTarget.setOnClickListener(this);
        btnAddMyPlace = (Button) mapLayout.findViewById(R.id.btnAddMyPlace);
        btnAddMyPlace.setOnClickListener(this);
        btnAddCurrentPlace = (Button) mapLayout.findViewById(R.id.btnAddCurrentPlace);
        btnAddCurrentPlace.setOnClickListener(this);
        layoutBottom = (RelativeLayout) mapLayout.findViewById(R.id.rlayout_bottom);
        // Builds the slide-down listener now so that closePromptView has it ready.
        addAnimationListener();
        return mapLayout;

    }

    /**
     * Called only from onMapReady. It turns on the my-location layer and its button, adds zoom
     * controls, registers the long-press handler and reserves 300 px of bottom padding, which
     * moves the map's controls and camera centre up by that amount.
     */
    private void initializeGoogleMap() {
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.setMyLocationEnabled(true);
        mMap.setOnMapLongClickListener(this);
        mMap.setPadding(0, 0, 0, 300);


        // Initializes the Maps SDK so that CameraUpdateFactory can be used in the later location
        // callbacks.
        MapsInitializer.initialize(getActivity());
        // The subclass hook runs before the location chain starts, so its setup is done before the
        // first getDataFeed.
        initialize();
        initializeLocation();

    }

    /**
     * Empty hook for subclasses; it is called from initializeGoogleMap.
     */
    protected void initialize() {

    }

    protected void setUpMap() {

    }

    /**
     * Pans the camera to the marker and keeps the current zoom. Returning true consumes the event,
     * so the map's default centering and info window do not run.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        mMap.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        return true;
    }

    @Override
    public void onResume() {
        mapView.onResume();

        super.onResume();

        // Only restarts updates that were running before the pause; onPause stops them but leaves
        // the flag set for this check.
        if (mRequestingLocationUpdates) {
            startLocationUpdates();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        mapView.onPause();
        // Stops delivery while paused and leaves mRequestingLocationUpdates unchanged, so onResume
        // can restart the same session.
        if (mRequestingLocationUpdates) {
            stopLocationUpdates();
        }
        // Detaches the world's map plugin while paused. getGoogleMapWorldPlugin returns null
        // unless a subclass overrides it.
        if (getWorld() != null) {
            getWorld().removePlugin(getGoogleMapWorldPlugin());
        }

    }

    /**
     * Finds the button by comparing identity with the stored fields. Request code 101 is started
     * on this fragment, so its result comes back to onActivityResult below. Codes 106 and 113 are
     * started on the host activity, so Android delivers those results to the activity instead.
     */
    public void onClick(View v) {
        if (v == btnARView) {
            Intent intent = new Intent(mContext, ARViewActivity.class);
            if (getWorld() != null) {
                // The world type is sent only when a world exists; otherwise ARViewActivity gets
                // no WORLD_TYPE extra.
                intent.putExtra("WORLD_TYPE", getWorldType());
            }
            startActivityForResult(intent, 101);
        } else if (v == btnClose) {
            closePromptView();
        } else if (v == btnARViewTarget) {
            Intent intent = new Intent(mContext, ARViewActivity.class);
            // The target AR view always uses the SEARCH_LOCATION type. The chosen object is used
            // to fill SearchWorldHelper's shared world.
            intent.putExtra("WORLD_TYPE", "SEARCH_LOCATION");
            // The empty-string concatenation turns the TextView's CharSequence into a String for
            // the id lookup.
            GeoObject geoObject = mPVGeoObject != null ? mPVGeoObject :
                    LocationUtil.getGeoObjectFromWorldById("" + mGeoObjectId.getText(), getWorld());
            if(geoObject != null) {
                SearchWorldHelper.generateObjects(mContext, geoObject);
                // Without a current fix, the shared world keeps whatever position it had before.
                if (LocationUtil.mCurrentLocation != null) {
                    SearchWorldHelper.sharedWorld.setGeoPosition(LocationUtil.mCurrentLocation.getLatitude(),
                            LocationUtil.mCurrentLocation.getLongitude());
                }
            }
            // The AR view opens even when no object was found, with only the world type set.
            startActivityForResult(intent, 101);
        } else if (v == btnAddMyPlace) {
            Intent intent = new Intent(mContext, MyPlacesActivity.class);


            // Looks in the prompt's object first, then the current world, then
            // SearchWorldHelper.sharedWorld. MYPLACE_TYPE 2 marks this selected-place path, and 1
            // marks the current-location path below.
            GeoObject geoObject = mPVGeoObject != null ? mPVGeoObject :
                    LocationUtil.getGeoObjectFromWorldById("" + mGeoObjectId.getText(), getWorld());
            if (geoObject == null) {
                geoObject = LocationUtil.getGeoObjectFromWorldById("" + mGeoObjectId.getText(),
                        SearchWorldHelper.sharedWorld);
            }

            intent.putExtra("name", geoObject.getName());
            intent.putExtra("lat", geoObject.getLatitude());
            intent.putExtra("lon", geoObject.getLongitude());
            intent.putExtra("MYPLACE_TYPE", 2);
            super.getActivity().startActivityForResult(intent, 106);

        } else if (v == btnAddCurrentPlace) {
            Intent intent = new Intent(mContext, MyPlacesActivity.class);

            intent.putExtra("name", "My Place");
            // Without a current fix, both coordinates are sent as -1.
            double curLat = -1, curLon = -1;
            if(LocationUtil.mCurrentLocation != null) {
                curLat = LocationUtil.mCurrentLocation.getLatitude();
                curLon = LocationUtil.mCurrentLocation.getLongitude();
            }
            intent.putExtra("lat", curLat);
            intent.putExtra("lon", curLon);
            intent.putExtra("MYPLACE_TYPE", 1);
            super.getActivity().startActivityForResult(intent, 106);
        }else if (v == btnShare) {
            Intent intent = new Intent(mContext, SharePlaceActivity.class);
            intent.putExtra("name", "My Place");
            // MYPLACE_TYPE 4 is used when sharing the current location, and 5 when sharing the
            // prompt's selected place.
            intent.putExtra("MYPLACE_TYPE", 4);
            double curLat = -1, curLon = -1;
            if(LocationUtil.mCurrentLocation != null) {
                curLat = LocationUtil.mCurrentLocation.getLatitude();
                curLon = LocationUtil.mCurrentLocation.getLongitude();
            }
            intent.putExtra("lat", curLat);
            intent.putExtra("lon", curLon);
            super.getActivity().startActivityForResult(intent, 113);
        }  else if (v == btnShareTarget) {
            // Does nothing unless the prompt panel has an object loaded.
            if (mPVGeoObject != null){
                Intent intent = new Intent(mContext, SharePlaceActivity.class);
                intent.putExtra("name", mPVGeoObject.getName());
                intent.putExtra("MYPLACE_TYPE", 5);
                intent.putExtra("lat", mPVGeoObject.getLatitude());
                intent.putExtra("lon", mPVGeoObject.getLongitude());
                super.getActivity().startActivityForResult(intent, 113);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mapView.onDestroy();
        // Each client is built only when its stage is reached, so any of them may still be null
        // here.
        if (mLocationApiClient != null) {
            mLocationApiClient.disconnect();
        }
        if (mLocationUpdateApiClient != null) {
            mLocationUpdateApiClient.disconnect();
        }
        if (mPlacesApiClient != null) {
            mPlacesApiClient.disconnect();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        mapView.onLowMemory();
    }

    /**
     * Hook for subclasses; it returns null here.
     */
    protected World loadWorldData() {
        return null;
    }


    /**
     * The default type sent to ARViewActivity when a world exists; subclasses can override it.
     */
    protected String getWorldType() {
        return "GOOGLE_PLACES";
    }

    protected World getWorld() {
        return mWorld;
    }

    /**
     * Builds a GoogleApiClient. Uses the addApi() method to request the LocationServices API.
     */
    protected synchronized void buildLocationApiClient() {
        // The builder takes whatever the listener fields hold right now, so initializeLocation
        // calls addLocationApiClientListeners first. Each call replaces the stored client with a
        // new one.
        mLocationApiClient = new GoogleApiClient.Builder(mContext)
                .addConnectionCallbacks(mLocationApiConnectionCallbacks)
                .addOnConnectionFailedListener(mLocationApiFailedListener)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Builds a GoogleApiClient. Uses the addApi() method to request the LocationServices API.
     */
    protected synchronized void buildLocationUpdateApiClient() {
        // The same order applies here: initializeLocationUpdate sets up the listeners before
        // building, then connects the new client.
        mLocationUpdateApiClient = new GoogleApiClient.Builder(mContext)
                .addConnectionCallbacks(mLocationUpdateApiConnectionCallbacks)
                .addOnConnectionFailedListener(mLocationUpdateApiFailedListener)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Builds a GoogleApiClient. Uses the addApi() method to request the Places Geo Data and Place Detection APIs.
     */
    protected synchronized void buildPlacesApiClient() {
        // Requests both Places APIs. getDataFeed disconnects any earlier client before this
        // replaces the field.
        mPlacesApiClient = new GoogleApiClient.Builder(mContext)
                .addConnectionCallbacks(mPlacesApiConnectionCallbacks)
                .addOnConnectionFailedListener(mPlacesApiFailedListener)
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .build();
    }

    /**
     * Listener for GoogleApiClient failed connection
     */
    protected void addLocationApiClientListeners() {

        // Logs the failure code and shows it in a long Toast. No retry is made, so the chain stops
        // at this stage.
        mLocationApiFailedListener = new GoogleApiClient.OnConnectionFailedListener() {

            @Override
            public void onConnectionFailed(ConnectionResult connectionResult) {
                Log.e(TAG, "Google Places API connection failed with error code: "
                        + connectionResult.getErrorCode());
                Toast.makeText(mContext,
                        "Google Places API connection failed with error code:" +
                                connectionResult.getErrorCode(),
                        Toast.LENGTH_LONG).show();

            }
        };

        /**
         * Listener for GoogleApiClient connected
         */
        mLocationApiConnectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {

            @Override
            public void onConnected(Bundle connectionHint) {
                // Removes the dialog shown by initializeLocation before deciding which path to
                // take next.
                MsgUtil.clearDialog(pd);
                if (mLocationApiClient != null) {
                    mLastLocation = LocationServices.FusedLocationApi
                            .getLastLocation(mLocationApiClient);

                    // getLastLocation returns null when no fix is cached, and in that case the
                    // code falls back to live updates.
                    if (mLastLocation != null) {
                        makeUseOfLastLocation();
                    } else {
                        initializeLocationUpdate();
                    }

                }
            }

            @Override
            public void onConnectionSuspended(int cause) {

            }
        };
    }


    /**
     * Listener for GoogleApiClient failed connection
     */
    protected void addLocationUpdateApiClientListeners() {

        // Logs and toasts the failure code; the update chain stops there, with no retry.
        mLocationUpdateApiFailedListener = new GoogleApiClient.OnConnectionFailedListener() {

            @Override
            public void onConnectionFailed(ConnectionResult connectionResult) {
                Log.e(TAG, "Google Places API connection failed with error code: "
                        + connectionResult.getErrorCode());
                Toast.makeText(mContext,
                        "Google Places API connection failed with error code:" +
                                connectionResult.getErrorCode(),
                        Toast.LENGTH_LONG).show();

            }
        };

        /**
         * Listener for GoogleApiClient connected
         */
        mLocationUpdateApiConnectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {

            @Override
            public void onConnected(Bundle connectionHint) {
                // createLocationRequest must run first, because startLocationUpdates passes
                // mLocationRequest to the fused provider.
                if (mLocationUpdateApiClient != null) {
                    createLocationRequest();
                    startLocationUpdates();
                }
            }

            @Override
            public void onConnectionSuspended(int cause) {

            }
        };
    }


    /**
     * Listener for GoogleApiClient failed connection
     */
    protected void addPlacesApiClientListeners() {

        mPlacesApiFailedListener = new GoogleApiClient.OnConnectionFailedListener() {

            @Override
            public void onConnectionFailed(ConnectionResult connectionResult) {
                // The Places client fails the same way: the code is logged and shown, and no data
                // feed follows.
                Log.e(TAG, "Google Places API connection failed with error code: "
                        + connectionResult.getErrorCode());

                // Display the error message
                Toast.makeText(mContext,
                        "Google Places API connection failed with error code:" +
                                connectionResult.getErrorCode(),
                        Toast.LENGTH_LONG).show();

            }
        };

        /**
         * Listener for GoogleApiClient connected
         */
        mPlacesApiConnectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {

            @Override
            public void onConnected(Bundle connectionHint) {
                // A null filter asks for every likely place around the device. The result comes
                // back asynchronously, and only then is the loading dialog cleared and the buffer
                // passed on.
                if (mPlacesApiClient != null) {
                    //Get nearby places
                    PendingResult<PlaceLikelihoodBuffer> result =
                            Places.PlaceDetectionApi.getCurrentPlace(mPlacesApiClient, null);

                    result.setResultCallback(new ResultCallback<PlaceLikelihoodBuffer>() {
                        @Override
                        public void onResult(PlaceLikelihoodBuffer likelyPlaces) {
                            MsgUtil.clearDialog(pd);
                            makeUseOfPlaces(likelyPlaces);

                        }
                    });
                }
            }

            @Override
            public void onConnectionSuspended(int cause) {

            }
        };


    }

    /**
     * Hook for subclasses; it receives each likely-places buffer and does nothing here.
     */
    protected void makeUseOfPlaces(PlaceLikelihoodBuffer likelyPlaces) {
    }

    /**
     * Starts the chain. connect() returns at once and onConnected runs later on the main thread,
     * so the dialog shown here is up before that callback clears it.
     */
    protected void initializeLocation() {
        addLocationApiClientListeners();
        buildLocationApiClient();
        mLocationApiClient.connect();

        pd = MsgUtil.showRefreshLocationDialog(mContext, pd);
    }


    /**
     * Called only when mLastLocation is not null. A fix that passes LocationUtil's age check is
     * used directly; otherwise live updates are started.
     */
    protected void makeUseOfLastLocation() {
        if (LocationUtil.checkValidLocationTime(mLastLocation.getTime())) {

            LocationUtil.mCurrentLocation = mLastLocation;
            // Zoom 17 is the same street-level zoom used for every accepted fix.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LocationUtil.mCurrentLocation.getLatitude(),
                    LocationUtil.mCurrentLocation.getLongitude()), 17));

            getDataFeed();
        } else {
            initializeLocationUpdate();
        }
    }

    /**
     * Also reached through refreshCurrentLocation. If updates are running, they are stopped and
     * their client disconnected, so only one update session stays active before the new client is
     * built and connected.
     */
    protected void initializeLocationUpdate() {
        if (mRequestingLocationUpdates) {
            stopLocationUpdates();
            mLocationUpdateApiClient.disconnect();
            mRequestingLocationUpdates = false;
        }
        addLocationUpdateApiClientListeners();
        buildLocationUpdateApiClient();
        mLocationUpdateApiClient.connect();

        pd = MsgUtil.showRefreshLocationDialog(mContext, pd);
    }


    /**
     * Uses the LocationParams values for the minimum distance, the normal interval and the fastest
     * interval. With a smallest displacement set, the provider sends no update until the device
     * has moved at least that far.
     */
    protected void createLocationRequest() {
        //Now create a LocationRequest
        mLocationRequest = new LocationRequest();
        /*
         * Set the update interval
         */
        mLocationRequest.setSmallestDisplacement(LocationParams.SMALLEST_DISPLACEMENT);
        mLocationRequest.setInterval(LocationParams.INTERVAL_TIMING);

        mLocationRequest.setFastestInterval(LocationParams.FASTEST_INTERVAL_TIMING);

        // Use high accuracy
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * A new listener is made on each start and replaces the field, so stopLocationUpdates removes
     * the latest one.
     */
    protected void startLocationUpdates() {
        addLocationListener();
        LocationServices.FusedLocationApi.requestLocationUpdates(mLocationUpdateApiClient,
                mLocationRequest, mLocationListener);
        mRequestingLocationUpdates = true;
    }

    /**
     * Removes the current listener but leaves mRequestingLocationUpdates unchanged;
     * initializeLocationUpdate resets the flag itself.
     */
    protected void stopLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(mLocationUpdateApiClient,
                mLocationListener);
    }

    protected void addLocationListener() {
        mLocationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // The first live fix clears the dialog shown by initializeLocationUpdate.
                MsgUtil.clearDialog(pd);
                makeUseOfNewLocation(location);
            }
        };
    }

    /**
     * Every delivered update moves the camera and starts a new Places request. The displacement
     * and interval settings limit how often this happens.
     */
    protected void makeUseOfNewLocation(Location location) {
        LocationUtil.mCurrentLocation = location;
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LocationUtil.mCurrentLocation.getLatitude(),
                LocationUtil.mCurrentLocation.getLongitude()), 17));

        getDataFeed();
    }

    /**
     * Disconnects the earlier Places client so only one stays connected, then builds and connects
     * a new one and shows the loading dialog.
     */
    protected void getDataFeed() {
        //Get nearby places
        if (mPlacesApiClient != null) {
            mPlacesApiClient.disconnect();
        }
        addPlacesApiClientListeners();
        buildPlacesApiClient();
        mPlacesApiClient.connect();
        pd = MsgUtil.showLoadingDialog(mContext, pd);
    }

    /**
     * Only the prompt's slide-down listener is built here. The message-panel listeners come from
     * addMsgPromptUpListener, which must run before openMsgPromptView, or no slide-down follows.
     */
    protected void addAnimationListener() {
        animSlideDownListener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A TranslateAnimation does not move the view for good, so the panel would snap
                // back when the animation ends; hiding it here stops that.
                promptView.setVisibility(View.GONE);
            }
        };
    }


    /**
     * Requires that loadPromptView has already set promptView. The panel slides down by its own
     * height over 500 ms and is then hidden by the listener.
     */
    public void closePromptView() {
        TranslateAnimation animSlideDown = new TranslateAnimation(0, 0, 0, promptView.getHeight());
        animSlideDown.setDuration(500);
        animSlideDown.setAnimationListener(animSlideDownListener);

        promptView.startAnimation(animSlideDown);
    }

    protected void openPromptView() {
        // The slide-up runs only when the panel is hidden. An open panel just gets its content
        // refreshed by loadPromptView.
        if (promptView.getVisibility() == View.GONE) {
            promptView.setVisibility(View.VISIBLE);
            // Starts one panel-height below its place and moves to offset 0, so the panel appears
            // to rise into view.
            TranslateAnimation animSlideUp = new TranslateAnimation(0, 0, promptView.getHeight(), 0);
            animSlideUp.setDuration(500);
            promptView.startAnimation(animSlideUp);
        }
    }

    /**
     * Records the object before opening and finds the panel's views again on each call. btnClose
     * and btnARViewTarget get their listeners only here, so before the first call onClick cannot
     * match them.
     */
    protected void loadPromptView(GeoObject geoObject) {
        mPVGeoObject = geoObject;
        String locationName = geoObject.getName();
        // The id is turned into text for mGeoObjectId, and onClick later uses that text to look
        // the object up.
        String strGeoObjectId = "" + geoObject.getId();

        promptView = mapLayout.findViewById(R.id.map_google_prompt1);
        openPromptView();

        tvLocationName = (TextView) promptView.findViewById(R.id.tvLocationName);
        tvLocationName.setText(locationName);

        mGeoObjectId = (TextView) promptView.findViewById(R.id.geoObjectId);
        mGeoObjectId.setText(strGeoObjectId);

        TextView tvDesc = (TextView) promptView.findViewById(R.id.tvDesc);
        LocationUtil.setDescription(geoObject, tvDesc);

        btnARViewTarget = (Button) promptView.findViewById(R.id.btnARViewTarget);
        btnARViewTarget.setOnClickListener(this);

        btnClose = (Button) promptView.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);

    }

    /**
     * Public way to force a fresh live fix, skipping the last-known-location step.
     */
    public void refreshCurrentLocation() {
        initializeLocationUpdate();
    }

    /**
     * Slides the message panel up over 1000 ms. msgPromptUpListener then keeps it visible, waits
     * 3000 ms, and slides it down over another 1000 ms, about 5 s in total, before hiding it.
     */
    protected void openMsgPromptView() {
        TranslateAnimation animSlideUp = new TranslateAnimation(0, 0, msgPromptView.getHeight(), 0);
        animSlideUp.setDuration(1000);
        animSlideUp.setAnimationListener(msgPromptUpListener);
        animSlideUp.setInterpolator(new AccelerateInterpolator());
        msgPromptView.startAnimation(animSlideUp);
    }

    protected void addMsgPromptUpListener() {
        msgPromptUpListener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                msgPromptView.setVisibility(View.VISIBLE);
                TranslateAnimation animSlideDown = new TranslateAnimation(0, 0, 0, msgPromptView.getHeight());
                animSlideDown.setDuration(1000);
                // The 3000 ms start offset is how long the message stays on screen before the
                // slide-down begins.
                animSlideDown.setStartOffset(3000);
                animSlideDown.setAnimationListener(msgPromptDownListener);
                animSlideDown.setInterpolator(new AccelerateInterpolator());
                msgPromptView.startAnimation(animSlideDown);
            }
        };

        msgPromptDownListener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                msgPromptView.setVisibility(View.GONE);
            }
        };
    }

    /**
     * Only request 101, the AR view, is handled. With RESULT_OK and an id, the camera goes to the
     * matching object. A non-OK result or a missing id falls through to the default case; a known
     * id with no matching object still breaks out.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case 101:
                // Set camera back to the target place
                if (resultCode == Activity.RESULT_OK) {
                    String strGeoObjectId = data.getStringExtra("strGeoObjectId");
                    if (strGeoObjectId != null) {
                        GeoObject geoObject = LocationUtil.getGeoObjectFromWorldById(strGeoObjectId, getWorld());
                        if ((mMap != null) && (geoObject != null)) {
                            LatLng latLngTarget = new LatLng(geoObject.getLatitude(),
                                    geoObject.getLongitude());

                            // Jumping to zoom 17 at the target first means the 2000 ms animation
                            // to zoom 19 only zooms in and does not pan across the map.
                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngTarget, 17));
                            mMap.animateCamera(CameraUpdateFactory.zoomTo(19), 2000, null);
                        }
                        break;
                    }// if there is no id, then fall down to default case
                }

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;

        }
    }

    /**
     * Hook for subclasses; it returns null here, and onPause passes it to removePlugin only when a
     * world exists.
     */
    protected MyGoogleMapWorldPlugin getGoogleMapWorldPlugin() {

        return null;

    }

    @Override
    public void onMapLongClick(LatLng point) {

        // The first long press adds the marker, and later presses only move it.
        if (mMarker == null) {
            mMarker = mMap.addMarker(new MarkerOptions()
                    .position(point)
                    .draggable(false));
        } else {
            mMarker.setPosition(point);
        }


        // Builds a temporary object named Dropped Pin at the pressed point, so the prompt and its
        // buttons use it through mPVGeoObject without a world lookup.
        GeoObject geoObject = new GeoObject();
        geoObject.setName("Dropped Pin");
        geoObject.setLocation(LocationUtil.convertLatLngToLocation(point.latitude, point.longitude));

        loadPromptView(geoObject);

    }

    public View getPromptView() {
        return promptView;
    }

    /**
     * The map must be stored before initializeGoogleMap runs, because that method and the location
     * chain it starts use mMap.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        initializeGoogleMap();
    }
}
