package ralrimex.armap.plugin;

import com.beyondar.android.plugin.BeyondarObjectPlugin;

/**
 * Extra data that the app keeps on a GeoObject: a saved place's description, a Google place's
 * categories and icon, and the order of a place in its group.
 */
public class MyGeoObjectPlugin implements BeyondarObjectPlugin {

    private String description;
    private String category;
    private int iconId;
    private int order;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
