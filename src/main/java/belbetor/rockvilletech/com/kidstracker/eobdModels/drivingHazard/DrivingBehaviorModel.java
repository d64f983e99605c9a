/*
 * Holds eight integer counters for driving events: braking, acceleration, harsh course, no
 * warm-up, long idle, fatigue, rough terrain and high RPM. Each counter starts at 0 and has a
 * plain getter and setter with no range checks.
 */
package belbetor.rockvilletech.com.kidstracker.eobdModels.drivingHazard;

import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;

public class DrivingBehaviorModel extends BaseResponceModel{

    /**
     * Counters are ints with no bound enforced, so a negative value passed to a setter is stored
     * as is.
     */
    private int brake;
    private int accelerator;
    private int harshcourse;
    private int noWarmUp;
    private int longIdle;
    private int fatigueDriving;
    /**
     * Roughterrain and HighRPM are capitalised fields. Their setters assign them without "this."
     * because the lowercase parameter names differ from the field names.
     */
    private int Roughterrain;
    private int HighRPM;

    public int getBrake() {
        return brake;
    }
    public void setBrake(int brake) {
        this.brake = brake;
    }

    public int getAccelerator() {
        return accelerator;
    }

    public void setAccelerator(int accelerator) {
        this.accelerator = accelerator;
    }

    public int getHarshcourse() {
        return harshcourse;
    }

    public void setHarshcourse(int harshcourse) {
        this.harshcourse = harshcourse;
    }

    public int getNoWarmUp() {
        return noWarmUp;
    }

    public void setNoWarmUp(int noWarmUp) {
        this.noWarmUp = noWarmUp;
    }

    public int getLongIdle() {
        return longIdle;
    }

    public void setLongIdle(int longIdle) {
        this.longIdle = longIdle;
    }

    public int getFatigueDriving() {
        return fatigueDriving;
    }

    public void setFatigueDriving(int fatigueDriving) {
        this.fatigueDriving = fatigueDriving;
    }

    public int getRoughterrain() {
        return Roughterrain;
    }

    public void setRoughterrain(int roughterrain) {
        Roughterrain = roughterrain;
    }

    public int getHighRPM() {
        return HighRPM;
    }

    public void setHighRPM(int highRPM) {
        HighRPM = highRPM;
    }

}
