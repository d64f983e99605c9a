/*
 * Editable geofence record: every field except _id has a setter, so a screen can fill one in
 * before sending it or read one from a reply. Alongside the shape it holds a title, message text,
 * a long time value, and the ids of the user and the watch it belongs to. Being Serializable, it
 * can be passed whole between screens.
 */
package belbetor.rockvilletech.com.kidstracker.models.geofence;

import java.io.Serializable;

/**
 * A geofence: centre as numeric strings, radius in km, event "Enter" or "Exit".
 */
public class GeofenceModel implements Serializable {
    private String _id;
    /**
     * The centre is kept as strings, so callers convert to numbers before any distance math and
     * back again when setting.
     */
    private String latitude;
    private String longitude;
    /**
     * A radius of 0.5 means 500 metres from the centre.
     */
    private double radius;
    private String title;
    private String messaged;
    private String event;
    private long dated;
    private String userId;
    private String watchId;

    public String get_id() {
        return _id;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessaged() {
        return messaged;
    }

    public void setMessaged(String messaged) {
        this.messaged = messaged;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public long getDated() {
        return dated;
    }

    public void setDated(long dated) {
        this.dated = dated;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }
}
