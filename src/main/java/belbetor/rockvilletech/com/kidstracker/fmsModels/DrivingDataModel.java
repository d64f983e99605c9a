/*
 * Response model for one driving record: numeric readings, timing strings, maxima and a nested
 * DrivingBehaviour. Only the total duration getter adds logic, substituting a zero time text when
 * the value is missing; every other accessor passes its field through unchanged.
 */
package belbetor.rockvilletech.com.kidstracker.fmsModels;

import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;

public class DrivingDataModel extends BaseResponceModel {
    private double fuel;

    private int klm;
    private String timeDiff;
    private double maxSpeed;
    private double maxRpm;
    private int maxEngTemp;
    /**
     * May be null when absent; getBehaviour returns it as is, so callers must check before reading
     * its values.
     */
    private DrivingBehaviour behaviour;

    /**
     * Start, end and duration times are kept as raw strings; no parsing or format check happens
     * here.
     */
    private String startTime;

    private String endTime;

    private String totalDuration;


    public double getFuel() {
        return fuel;
    }

    public void setFuel(double fuel) {
        this.fuel = fuel;
    }

    public int getKlm() {
        return klm;
    }

    public void setKlm(int klm) {
        this.klm = klm;
    }
    public String getTimeDiff() {
        return timeDiff;
    }

    public void setTimeDiff(String timeDiff) {
        this.timeDiff = timeDiff;
    }

    public double getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public double getMaxRpm() {
        return maxRpm;
    }

    public void setMaxRpm(double maxRpm) {
        this.maxRpm = maxRpm;
    }

    public int getMaxEngTemp() {
        return maxEngTemp;
    }

    public void setMaxEngTemp(int maxEngTemp) {
        this.maxEngTemp = maxEngTemp;
    }

    public DrivingBehaviour getBehaviour() {
        return behaviour;
    }

    public void setBehaviour(DrivingBehaviour behaviour) {
        this.behaviour = behaviour;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Null or empty becomes "0:0:0". For example, after setTotalDuration("") the getter returns
     * "0:0:0", while the stored field still holds the empty string.
     */
    public String getTotalDuration() {
        return totalDuration==null||totalDuration.isEmpty()?"0:0:0":totalDuration;
    }

    public void setTotalDuration(String totalDuration) {
        this.totalDuration = totalDuration;
    }


}
