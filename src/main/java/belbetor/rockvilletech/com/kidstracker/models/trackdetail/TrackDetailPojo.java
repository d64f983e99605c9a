/*
 * Pairs a TrackDetailModel summary with a list of TrackLocationsModel segments in one response on
 * top of BaseResponceModel. The two fields are independent: either can be null if it was never
 * set, and neither accessor checks or copies the other.
 */
package belbetor.rockvilletech.com.kidstracker.models.trackdetail;

import java.util.ArrayList;

import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;

public class TrackDetailPojo extends BaseResponceModel {
    private TrackDetailModel trackData;
    private ArrayList<TrackLocationsModel> locations;

    public TrackDetailModel getTrackData() {
        return trackData;
    }

    public void setTrackData(TrackDetailModel trackData) {
        this.trackData = trackData;
    }

    public ArrayList<TrackLocationsModel> getLocations() {
        return locations;
    }

    public void setLocations(ArrayList<TrackLocationsModel> locations) {
        this.locations = locations;
    }
}
