/*
 * Wraps a device id and its list of route entries, each a TrackRouteData; both are plain fields
 * with getters and setters.
 */
package belbetor.rockvilletech.com.kidstracker.eobdModels.GoogleMap;

import java.util.ArrayList;

import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;

public class TrackResponseModel extends BaseResponceModel {

    private String deviceId;
    private ArrayList<TrackRouteData> trackRoute;

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show up here; null until
     * set.
     */
    public ArrayList<TrackRouteData> getTrackRoute() {
        return trackRoute;
    }

    public void setTrackRoute(ArrayList<TrackRouteData> trackRoute) {
        this.trackRoute = trackRoute;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
