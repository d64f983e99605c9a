package belbetor.rockvilletech.com.kidstracker.models;

/**
 * One grid tile: a title, a value with its unit and a drawable id.
 */
public class TrackDetailGridModel {
    private String title;
    private String value;
    private String unit;
    private int imageUri;

    public TrackDetailGridModel(String title, String value, String unit, int imageUri) {
        this.title = title;
        this.value = value;
        this.unit = unit;
        this.imageUri = imageUri;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }

    public int getImageUri() {
        return imageUri;
    }
}
