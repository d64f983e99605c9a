/*
 * Describes one track segment: its start and end TrackLocationModel points, its string id and the
 * flag returned by isLastTrack(). The boolean accessors follow the bean convention, so
 * property-based tools see the name lastTrack while the field itself is named isLastTrack. Every
 * value passes through plain getters and setters unchanged.
 */
package belbetor.rockvilletech.com.kidstracker.models.trackdetail;

import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;

public class TrackLocationsModel extends BaseResponceModel {

    private TrackLocationModel startCoordinate,
    endCoordinate;
    private boolean isLastTrack;
    private String trackId;

    public TrackLocationModel getStartCoordinate() {
        return startCoordinate;
    }

    public void setStartCoordinate(TrackLocationModel startCoordinate) {
        this.startCoordinate = startCoordinate;
    }

    public TrackLocationModel getEndCoordinate() {
        return endCoordinate;
    }

    public void setEndCoordinate(TrackLocationModel endCoordinate) {
        this.endCoordinate = endCoordinate;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public boolean isLastTrack() {
        return isLastTrack;
    }

    public void setLastTrack(boolean lastTrack) {
        isLastTrack = lastTrack;
    }
}
