/*
 * Describes one recorded trip: its id, fuel, distance, the day's total mileage, an active flag,
 * start and end times, start and end locations, and a selection flag. The class is Serializable.
 * Every member is a plain accessor except getFuel, which replaces null with an empty string.
 */
package belbetor.rockvilletech.com.kidstracker.eobdModels.Routes.Routes;

import java.io.Serializable;

import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;

public class TrackDataModel extends BaseResponceModel implements Serializable {
    private String trackId;
    private String fuel;
    private int distance;
    /**
     * Boxed Double, so it can be null and getTotalMileageOfDate may return null; unboxing that
     * result into a double would throw a NullPointerException.
     */
    private Double totalMileageOfDate;
    private boolean active;
    /**
     * Start and end times are raw longs, and nothing here checks that endTime comes after
     * startTime.
     */
    private long startTime;
    private long endTime;
    /**
     * Starts false, so a new instance is unselected until setSelectedItem(true) is called.
     */
    private boolean selectedItem = false;
    private LocationModel endCordinate;
    private LocationModel startCordinate;

    /**
     * Returns an empty string instead of null, so callers can use the value directly. For example,
     * a trip with no fuel value gives "".
     */
    public String getFuel() {
        if(fuel ==null)
        {
            return "";
        }
        return fuel;
    }

    public void setFuel(String fuel) {
        this.fuel = fuel;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public boolean isSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(boolean selectedItem) {
        this.selectedItem = selectedItem;
    }

    public LocationModel getEndCordinate() {
        return endCordinate;
    }

    public void setEndCordinate(LocationModel endCordinate) {
        this.endCordinate = endCordinate;
    }

    public LocationModel getStartCordinate() {
        return startCordinate;
    }

    public void setStartCordinate(LocationModel startCordinate) {
        this.startCordinate = startCordinate;
    }

    public Double getTotalMileageOfDate() {
        return totalMileageOfDate;
    }

    public void setTotalMileageOfDate(Double totalMileageOfDate) {
        this.totalMileageOfDate = totalMileageOfDate;
    }
}
