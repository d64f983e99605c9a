/*
 * Wraps one DrivingBehaviorNewModel under drivingBehavior next to what BaseResponceModel holds;
 * getDrivingBehavior returns null until the setter runs.
 */
package belbetor.rockvilletech.com.kidstracker.models;

public class DrivingBehaviorPojo extends BaseResponceModel {
    private DrivingBehaviorNewModel drivingBehavior;

    public DrivingBehaviorNewModel getDrivingBehavior() {
        return drivingBehavior;
    }

    public void setDrivingBehavior(DrivingBehaviorNewModel drivingBehavior) {
        this.drivingBehavior = drivingBehavior;
    }
}
