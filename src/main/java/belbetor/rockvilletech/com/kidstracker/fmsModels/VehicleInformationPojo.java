/*
 * Response model wrapping a list of DeviceModel entries in the field data.
 */
package belbetor.rockvilletech.com.kidstracker.fmsModels;

import java.util.ArrayList;

import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;
import belbetor.rockvilletech.com.kidstracker.models.DeviceModel;

public class VehicleInformationPojo extends BaseResponceModel {
    private ArrayList<DeviceModel> data;

    /**
     * Returns the stored list, or null when unset, so callers must guard before iterating.
     */
    public ArrayList<DeviceModel> getData() {
        return data;
    }

    public void setData(ArrayList<DeviceModel> data) {
        this.data = data;
    }
}
