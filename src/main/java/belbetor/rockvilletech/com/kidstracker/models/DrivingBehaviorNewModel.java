/*
 * Counts of eight driving events, one int per event with a plain getter and setter. Each count is
 * 0 by default, and the class does nothing beyond storage.
 */
package belbetor.rockvilletech.com.kidstracker.models;

public class DrivingBehaviorNewModel extends BaseResponceModel {
    /**
     * The counts are int, so each holds at most 2,147,483,647 events. The plain setters also
     * accept negative values unchanged.
     */
    private int brake;
    private int noWarmUp;
    private int longIdle;
    /**
     * Roughterrain and HighRPM start with capitals. Their setters take lowercase parameters and
     * assign without this, and the getters are named getRoughterrain and getHighRPM.
     */
    private int Roughterrain;
    private int HighRPM;
    private int fatigueDriving;
    private int harshcourse;
    private int accelerator;

    public int getAccelerator() {
        return accelerator;
    }

    public void setAccelerator(int accelerator) {
        this.accelerator = accelerator;
    }

    public int getBrake() {
        return brake;
    }

    public void setBrake(int brake) {
        this.brake = brake;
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
