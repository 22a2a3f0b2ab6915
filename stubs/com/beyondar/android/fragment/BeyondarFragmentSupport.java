// Stand-in for the AR framework (BeyondAR): the AR renderer fragment (camera, OpenGL, sensors),
// written for ARMap. It shows the overlay views in a plain column instead, drawn anew once a second.
package com.beyondar.android.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.beyondar.android.view.BeyondarViewAdapter;
import com.beyondar.android.world.BeyondarObject;
import com.beyondar.android.world.BeyondarObjectList;
import com.beyondar.android.world.World;

/**
 * Shows, in a scrolling column and in the order of the world's list 0, the adapter's view of each
 * object whose getDistanceFromUser() is within the max render distance (null views are left out).
 * Shown anew when the view is created, when the world, the adapter or the distance is set, and,
 * as a renderer's frame loop would, once a second while the fragment is resumed; nothing is shown
 * while the world, the adapter or the view is missing.
 */
public class BeyondarFragmentSupport extends Fragment {
    private World world;
    private BeyondarViewAdapter adapter;
    private float maxDistanceToRender = Float.MAX_VALUE;
    private float pushAwayDistance;
    private float pullCloserDistance;
    private int sensorDelay;
    private LinearLayout column;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            render();
            handler.postDelayed(this, 1000);
        }
    };

    public BeyondarFragmentSupport() {
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.postDelayed(frame, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(frame);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(inflater.getContext());
        column = new LinearLayout(inflater.getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        render();
        return scroll;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        column = null;
    }

    public void setWorld(World world) {
        this.world = world;
        render();
    }

    public void setBeyondarViewAdapter(BeyondarViewAdapter adapter) {
        this.adapter = adapter;
        render();
    }

    /** Metres; objects farther from the user are not shown. Default: no limit. */
    public void setMaxDistanceToRender(float maxDistance) {
        maxDistanceToRender = maxDistance;
        render();
    }

    /** Kept only: there is no 3D scene to push objects away in. */
    public void setPushAwayDistance(float distance) {
        pushAwayDistance = distance;
    }

    /** Kept only: there is no 3D scene to pull objects closer in. */
    public void setPullCloserDistance(float distance) {
        pullCloserDistance = distance;
    }

    /** Kept only: no sensors are read. */
    public void setSensorDelay(int delay) {
        sensorDelay = delay;
    }

    private void render() {
        if (world == null || adapter == null || column == null) {
            return;
        }
        column.removeAllViews();
        BeyondarObjectList list = world.getBeyondarObjectList(0);
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            BeyondarObject object = list.get(i);
            if (!(object.getDistanceFromUser() <= maxDistanceToRender)) {
                continue;
            }
            View view = adapter.getView(object, null, column);
            if (view != null && view.getParent() == null) {
                column.addView(view);
            }
        }
    }
}
