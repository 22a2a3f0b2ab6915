/*
 * Shows the group's shared World on a Google map and lets the user step through its places one at
 * a time. setUpMap, which getDataFeed calls directly, rebuilds the map plugin, attaches it to the
 * world, centres on the first object of list 0 and records how many objects that list holds. When
 * there is more than one place, the Next and Prev buttons are wired up. They move currPlaceIdx
 * within that count and animate the camera to the object at the new index, showing or hiding each
 * button at either end.
 */
package ralrimex.armap.fragment;

import android.view.View;
import android.widget.Button;

import com.beyondar.android.plugin.googlemap.MyGoogleMapWorldPlugin;
import com.beyondar.android.world.BeyondarObject;
import com.beyondar.android.world.BeyondarObjectList;
import com.beyondar.android.world.GeoObject;
import com.beyondar.android.world.World;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import ralrimex.armap.R;
import ralrimex.armap.adapter.MapWindowAdapter;
import ralrimex.armap.data.MyGroupWorldHelper;
import ralrimex.armap.util.LocationUtil;

public class MyGroupMapFragment extends MyMapFragment {
    public static final String TAG = "MyGroupMapFragment";

    private MyGoogleMapWorldPlugin mGoogleMapPlugin = null;
    private World mWorld = null;

    protected Button btnNextPlace = null;
    protected Button btnPrevPlace = null;

    /**
     * Index into list 0 of the place currently centred; onClick keeps it between 0 and
     * maxNumOfPlaces minus one.
     */
    private int currPlaceIdx = 0;
    /**
     * Size of list 0 as recorded by the last setUpMap call; it is not re-read on clicks.
     */
    private int maxNumOfPlaces = 0;

    @Override
    protected void getDataFeed() {
        setUpMap();
    }

    @Override
    protected void setUpMap() {
        if (mMap != null) {
            mMap.clear();

            // The old plugin is detached before being replaced, so repeated setUpMap calls do not
            // leave the world holding several plugins.
            if (mWorld != null) {
                mWorld.removePlugin(mGoogleMapPlugin);
            }
            mGoogleMapPlugin = new MyGoogleMapWorldPlugin(mContext);
            mWorld = loadWorldData();

            if(LocationUtil.mCurrentLocation != null)
                mWorld.setLocation(LocationUtil.mCurrentLocation);

            mGoogleMapPlugin.setGoogleMap(mMap);
            mWorld.addPlugin(mGoogleMapPlugin);
            mMap.setOnMarkerClickListener(this);

            // The camera starts on the first object of list 0, and the index is reset to 0 only
            // when that object is a GeoObject.
            BeyondarObjectList objectList = mWorld.getBeyondarObjectList(0);
            BeyondarObject obj = objectList.get(0);
            maxNumOfPlaces = objectList.size();

            if (obj instanceof GeoObject) {
                currPlaceIdx = 0;

                GeoObject geoObject = (GeoObject) obj;
                LatLng currPlace = new LatLng(geoObject.getLatitude(), geoObject.getLongitude());

                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currPlace, 17));
            }

            // With a single place there is nothing to step through, so the buttons are left
            // unwired.
            if (maxNumOfPlaces > 1) {
                initButtons();
            }

        } // end of if (mMap != null)
    } // end of setUpMap()

    @Override
    protected World loadWorldData() {
        return MyGroupWorldHelper.sharedWorld;
    }

    @Override
    protected String getWorldType() {
        return "MY_GROUP";
    }

    @Override
    protected World getWorld() { return mWorld; }

    @Override
    protected MyGoogleMapWorldPlugin getGoogleMapWorldPlugin() {
        return mGoogleMapPlugin;
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        GeoObject geoObject = mGoogleMapPlugin.getGeoObjectOwner(marker);
        if (geoObject != null) {
            loadPromptView(geoObject);
        }

        mMap.setInfoWindowAdapter(new MapWindowAdapter(this.mContext));
        marker.showInfoWindow();
        return false;

    } // end of onMarkerClick()

    private void initButtons() {
        btnNextPlace = mapLayout.findViewById(R.id.btnNextPlace);
        btnNextPlace.setOnClickListener(this);
        btnNextPlace.setVisibility(View.VISIBLE);

        btnPrevPlace = mapLayout.findViewById(R.id.btnPrevPlace);
        btnPrevPlace.setOnClickListener(this);
        // Prev is shown only when the index is past the first place, which is not the case right
        // after setUpMap's reset.
        if (currPlaceIdx > 0)
            btnPrevPlace.setVisibility(View.VISIBLE);

    } // end of initButtons()

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; the branches below act only on the two place
        // buttons.
        super.onClick(v);

        if (v == btnNextPlace) {
            BeyondarObjectList objectList = mWorld.getBeyondarObjectList(0);

            // Example with 3 places at index 1: the index becomes 2, the camera moves there, Prev
            // is shown, and since 2 >= 2 Next is hidden.
            if (currPlaceIdx + 1 < maxNumOfPlaces) {
                btnNextPlace.setVisibility(View.VISIBLE);
                currPlaceIdx++;

                BeyondarObject obj = objectList.get(currPlaceIdx);

                if (obj instanceof GeoObject) {
                    GeoObject geoObject = (GeoObject) obj;
                    LatLng currPlace = new LatLng(geoObject.getLatitude(), geoObject.getLongitude());

                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currPlace, 17));
                }

            }

            if (currPlaceIdx > 0)
                btnPrevPlace.setVisibility(View.VISIBLE);

            if (currPlaceIdx >= maxNumOfPlaces - 1)
                btnNextPlace.setVisibility(View.INVISIBLE);

        } else if (v == btnPrevPlace) {
            BeyondarObjectList objectList = mWorld.getBeyondarObjectList(0);

            // Example with 3 places at index 1: the index becomes 0, the check below hides Prev,
            // and Next is shown again.
            if (currPlaceIdx - 1 >= 0) {
                btnPrevPlace.setVisibility(View.VISIBLE);
                currPlaceIdx--;

                BeyondarObject obj = objectList.get(currPlaceIdx);

                if (obj instanceof GeoObject) {
                    GeoObject geoObject = (GeoObject) obj;
                    LatLng currPlace = new LatLng(geoObject.getLatitude(), geoObject.getLongitude());

                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currPlace, 17));
                }

            }

            if (currPlaceIdx <= 0)
                btnPrevPlace.setVisibility(View.INVISIBLE);

            // After any step back the index is below the count, so Next always becomes visible
            // here.
            if (currPlaceIdx < maxNumOfPlaces)
                btnNextPlace.setVisibility(View.VISIBLE);

        } // end of if (v == btnNextPlace) ... else if (v == btnPrevPlace)

    } // end of onClick()

} // end of MyGroupMapFragment.java
