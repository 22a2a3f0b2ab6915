// Stand-in for the AR framework (BeyondAR): the radar view, written for ARMap.
package com.beyondar.android.plugin.radar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.util.AttributeSet;
import android.view.View;

import com.beyondar.android.world.BeyondarObject;
import com.beyondar.android.world.BeyondarObjectList;
import com.beyondar.android.world.GeoObject;
import com.beyondar.android.world.World;

/**
 * Draws a circle and, north up (no sensors), a dot per geo object of the world's list 0 within
 * the RadarWorldPlugin's max distance; drawn anew once a second while shown, so the dots follow
 * the world's position.
 */
public class RadarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    RadarWorldPlugin plugin;

    public RadarView(Context context) {
        super(context);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        postInvalidateDelayed(1000);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, r, paint);
        World world = plugin == null ? null : plugin.getWorld();
        BeyondarObjectList list = world == null ? null : world.getBeyondarObjectList(0);
        if (list == null || plugin.getMaxDistance() <= 0) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(plugin.getListColor(0));
        float dot = plugin.getListDotRadius(0);
        float[] results = new float[2];
        for (int i = 0; i < list.size(); i++) {
            BeyondarObject object = list.get(i);
            if (!(object instanceof GeoObject)) {
                continue;
            }
            GeoObject geo = (GeoObject) object;
            Location.distanceBetween(world.getLatitude(), world.getLongitude(),
                    geo.getLatitude(), geo.getLongitude(), results);
            if (results[0] > plugin.getMaxDistance()) {
                continue;
            }
            double scale = r * results[0] / plugin.getMaxDistance();
            double bearing = Math.toRadians(results[1]);
            canvas.drawCircle((float) (cx + scale * Math.sin(bearing)),
                    (float) (cy - scale * Math.cos(bearing)), dot, paint);
        }
    }
}
