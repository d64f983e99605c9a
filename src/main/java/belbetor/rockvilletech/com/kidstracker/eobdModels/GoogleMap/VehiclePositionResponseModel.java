/*
 * Holds a list of CurrentDeviceModel entries; the getter and setter pass the same list reference
 * through without copying it.
 */
package belbetor.rockvilletech.com.kidstracker.eobdModels.GoogleMap;

import java.util.ArrayList;

import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;

public class VehiclePositionResponseModel extends BaseResponceModel {

    private ArrayList<CurrentDeviceModel> device;

    public ArrayList<CurrentDeviceModel> getDevices() {
        return device;
    }

    public void setDevices(ArrayList<CurrentDeviceModel> device) {
        this.device = device;
    }
}
