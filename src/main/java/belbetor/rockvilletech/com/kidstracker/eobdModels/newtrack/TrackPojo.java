/*
 * Response model carrying a list of driving records.
 */
package belbetor.rockvilletech.com.kidstracker.eobdModels.newtrack;

import java.util.ArrayList;

import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;

public class TrackPojo extends BaseResponceModel {

    private ArrayList<DrivingModel> drivingdata;

    /**
     * A null field yields a fresh empty list that is not stored, so adding to it leaves this model
     * unchanged.
     */
    public ArrayList<DrivingModel> getDrivingdata() {
        return drivingdata==null?new ArrayList<DrivingModel>() :drivingdata;
    }

    public void setDrivingdata(ArrayList<DrivingModel> drivingdata) {
        this.drivingdata = drivingdata;
    }
}
