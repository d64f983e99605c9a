/*
 * Holds a list of TrackDataModel trips together with a totalRecord count. The count is stored on
 * its own and is not derived from the list's size.
 */
package belbetor.rockvilletech.com.kidstracker.eobdModels.Routes.Routes;

import java.util.ArrayList;

import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;

public class TrackDataResponseModel extends BaseResponceModel {


    private ArrayList<TrackDataModel> trackRoute;
    private int totalRecord;

    /**
     * Returns the list reference itself; null until setTrackRoute is called.
     */
    public ArrayList<TrackDataModel> getTrackRoute() {
        return trackRoute;
    }

    public void setTrackRoute(ArrayList<TrackDataModel> trackRoute) {
        this.trackRoute = trackRoute;
    }

    public int getTotalRecord() {
        return totalRecord;
    }

    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }
}
