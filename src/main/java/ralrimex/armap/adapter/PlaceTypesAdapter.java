package ralrimex.armap.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ralrimex.armap.domain.PlaceType;

/**
 * Rows of place types, each showing the type's title.
 */
public class PlaceTypesAdapter extends ArrayAdapter<PlaceType> {

    private final int layoutResourceId;

    public PlaceTypesAdapter(Context context, int layoutResourceId, PlaceType[] placeTypes) {
        super(context, layoutResourceId, placeTypes);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        if (row == null) {
            row = (TextView) LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        }
        row.setText(getItem(position).getTitle());
        return row;
    }
}
