/*
 * Wraps a single TrackData entry; the field stays null until setData is called.
 */
package belbetor.rockvilletech.com.kidstracker.eobdModels.GoogleMap;

import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;

public class TrackRouteData extends BaseResponceModel {

    private TrackData data;

    public TrackData getData() {
        return data;
    }

    public void setData(TrackData data) {
        this.data = data;
    }

}
