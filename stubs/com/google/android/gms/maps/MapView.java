// Stand-in for Google Play services (maps: MapView), written for ARMap.
// A plain view of what its GoogleMap holds: the camera as text, one button per marker
// (a tap calls the marker click listener) and the info window from the InfoWindowAdapter.
// A long press on the MapView calls the long-click listener at the camera's target.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.Locale;

public class MapView extends FrameLayout {

    private final GoogleMap map = new GoogleMap(this);
    private TextView cameraText;
    private LinearLayout markerList;
    private FrameLayout infoArea;

    public MapView(Context context) {
        super(context);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        cameraText = new TextView(context);
        markerList = new LinearLayout(context);
        markerList.setOrientation(LinearLayout.VERTICAL);
        infoArea = new FrameLayout(context);
        column.addView(cameraText);
        column.addView(markerList);
        column.addView(infoArea);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showCamera(new LatLng(0, 0), 2);

        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                map.longClick();
                return true;
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    /** Nothing to let go of: the stand-in draws nothing while in the background. */
    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    void showCamera(LatLng target, float zoom) {
        cameraText.setText(String.format(Locale.US, "%.6f, %.6f zoom %.0f",
                target.latitude, target.longitude, zoom));
    }

    /** Adds the marker's button, or updates it when the marker has one. */
    void showMarker(final Marker marker) {
        String title = marker.getTitle() != null ? marker.getTitle() : "";
        for (int i = 0; i < markerList.getChildCount(); i++) {
            View child = markerList.getChildAt(i);
            if (child.getTag() == marker) {
                ((Button) child).setText(title);
                return;
            }
        }
        Button button = new Button(getContext());
        button.setTag(marker);
        button.setText(title);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.clickMarker(marker);
            }
        });
        markerList.addView(button);
    }

    void clearMarkers() {
        markerList.removeAllViews();
        infoArea.removeAllViews();
    }

    void showInfoWindow(View view) {
        infoArea.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            infoArea.addView(view);
        }
    }
}
