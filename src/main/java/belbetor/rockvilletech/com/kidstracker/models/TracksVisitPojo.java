/*
 * Pairs averaged TrackVisitDataModel figures with a list of TrackVisitModel visits. Both are null
 * until set, and the getters return the stored objects rather than copies.
 */
package belbetor.rockvilletech.com.kidstracker.models;

import java.util.ArrayList;

public class TracksVisitPojo extends BaseResponceModel {
    private TrackVisitDataModel trackData;
    private ArrayList<TrackVisitModel> visits;

    public TrackVisitDataModel getTrackData() {
        return trackData;
    }

    public void setTrackData(TrackVisitDataModel trackData) {
        this.trackData = trackData;
    }

    public ArrayList<TrackVisitModel> getVisits() {
        return visits;
    }

    public void setVisits(ArrayList<TrackVisitModel> visits) {
        this.visits = visits;
    }
}
