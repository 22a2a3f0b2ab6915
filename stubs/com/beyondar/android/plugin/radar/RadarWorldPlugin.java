// Stand-in for the AR framework (BeyondAR): the radar world plugin, written for ARMap.
package com.beyondar.android.plugin.radar;

import android.content.Context;
import android.graphics.Color;

import com.beyondar.android.plugin.WorldPlugin;
import com.beyondar.android.world.BeyondarObject;
import com.beyondar.android.world.BeyondarObjectList;
import com.beyondar.android.world.World;

import java.util.HashMap;
import java.util.Map;

/** Shows the world's objects on a RadarView: dot colour and radius per list, a max distance. */
public class RadarWorldPlugin implements WorldPlugin {
    private final Context context;
    private final Map<Integer, Integer> listColors = new HashMap<Integer, Integer>();
    private final Map<Integer, Float> listDotRadius = new HashMap<Integer, Float>();
    private RadarView radarView;
    private World world;
    private double maxDistance = 100;

    public RadarWorldPlugin(Context context) {
        this.context = context;
    }

    public void setRadarView(RadarView radarView) {
        if (this.radarView != null && this.radarView.plugin == this) {
            this.radarView.plugin = null;
        }
        this.radarView = radarView;
        if (radarView != null) {
            radarView.plugin = this;
        }
        redraw();
    }

    /** Metres shown from the centre to the edge of the radar. */
    public void setMaxDistance(double maxDistance) {
        this.maxDistance = maxDistance;
        redraw();
    }

    public void setListColor(int list, int color) {
        listColors.put(list, color);
        redraw();
    }

    public void setListDotRadius(int list, float radius) {
        listDotRadius.put(list, radius);
        redraw();
    }

    @Override
    public void setup(World world) {
        this.world = world;
        redraw();
    }

    @Override
    public void onBeyondarObjectAdded(BeyondarObject object, BeyondarObjectList list) {
        redraw();
    }

    /** Out of the world, the radar shows no objects until the plugin is added again. */
    @Override
    public void onDetached() {
        world = null;
        redraw();
    }

    World getWorld() {
        return world;
    }

    double getMaxDistance() {
        return maxDistance;
    }

    int getListColor(int list) {
        Integer color = listColors.get(list);
        return color == null ? Color.WHITE : color;
    }

    float getListDotRadius(int list) {
        Float radius = listDotRadius.get(list);
        return radius == null ? 2f : radius;
    }

    private void redraw() {
        if (radarView != null) {
            radarView.invalidate();
        }
    }
}
