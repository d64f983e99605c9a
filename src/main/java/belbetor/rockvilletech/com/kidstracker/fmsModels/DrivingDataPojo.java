/*
 * Response model wrapping a list of DrivingDataModel records.
 */
package belbetor.rockvilletech.com.kidstracker.fmsModels;

import java.util.ArrayList;

import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;

public class DrivingDataPojo extends BaseResponceModel {
    private ArrayList<DrivingDataModel> drivingdata;

    /**
     * Returns the field as is, so it is null until set; unlike TrackPojo there is no empty-list
     * fallback.
     */
    public ArrayList<DrivingDataModel> getDrivingdata() {
        return drivingdata;
    }

    public void setDrivingdata(ArrayList<DrivingDataModel> drivingdata) {
        this.drivingdata = drivingdata;
    }
}
