package ralrimex.armap.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Info window of a marker on the map: the default frame around the marker's title.
 */
public class MapWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private final Context mContext;

    public MapWindowAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        TextView tvTitle = new TextView(mContext);
        tvTitle.setText(marker.getTitle());
        return tvTitle;
    }
}
