/*
 * Holds the summary figures of one track: total time as a string, average rpm, break count and
 * distance as ints, and engine temperature, speed and fuel as doubles. TrackDetailPojo keeps one
 * instance of this next to the track's list of location segments. Every field is set and read only
 * through plain accessors, with no conversion or checks, so unset numbers read 0 and unset time
 * reads null.
 */
package belbetor.rockvilletech.com.kidstracker.models.trackdetail;

import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;

public class TrackDetailModel extends BaseResponceModel {

    /**
     * Kept as text, so any time format is left to whoever fills or shows it.
     */
    private String totalTime;
    private int avgRpm, totalBreaks, totalDistance;
    private double avgEngTemp, avgSpeed, fuel;

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public int getAvgRpm() {
        return avgRpm;
    }

    public void setAvgRpm(int avgRpm) {
        this.avgRpm = avgRpm;
    }

    public double getAvgEngTemp() {
        return avgEngTemp;
    }

    public void setAvgEngTemp(double avgEngTemp) {
        this.avgEngTemp = avgEngTemp;
    }

    public double getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(double avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public int getTotalBreaks() {
        return totalBreaks;
    }

    public void setTotalBreaks(int totalBreaks) {
        this.totalBreaks = totalBreaks;
    }

    public int getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(int totalDistance) {
        this.totalDistance = totalDistance;
    }

    public double getFuel() {
        return fuel;
    }

    public void setFuel(double fuel) {
        this.fuel = fuel;
    }
}
