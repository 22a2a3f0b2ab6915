package ralrimex.armap.domain;

import java.io.Serializable;

/**
 * A type of place (one of Place's TYPE_ constants) and the title shown for it. Serializable, as it
 * travels as the "placeType" extra.
 */
public class PlaceType implements Serializable {

    private static final long serialVersionUID = 1L;

    private int placeTypeNumber;
    private String title;

    public int getPlaceTypeNumber() {
        return placeTypeNumber;
    }

    public void setPlaceTypeNumber(int placeTypeNumber) {
        this.placeTypeNumber = placeTypeNumber;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
