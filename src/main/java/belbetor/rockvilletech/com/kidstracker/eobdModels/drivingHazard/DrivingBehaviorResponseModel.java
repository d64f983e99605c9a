/*
 * Wraps one DrivingBehaviorModel; the field is null until setDrivingBehavior is called, so callers
 * check it before reading the counters.
 */
package belbetor.rockvilletech.com.kidstracker.eobdModels.drivingHazard;

import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;

public class DrivingBehaviorResponseModel extends BaseResponceModel {

    private DrivingBehaviorModel drivingBehavior;

    public DrivingBehaviorModel getDrivingBehavior() {
        return drivingBehavior;
    }

    public void setDrivingBehavior(DrivingBehaviorModel drivingBehavior) {
        this.drivingBehavior = drivingBehavior;
    }

}
