/*
 * Wraps a list of LastLocationModel entries under device. It is null until set, and the getter
 * returns the stored list itself.
 */
package belbetor.rockvilletech.com.kidstracker.models;

import java.util.ArrayList;

public class UserLastLocationModel extends BaseResponceModel {
    ArrayList<LastLocationModel> device;

    public ArrayList<LastLocationModel> getDevice() {
        return device;
    }

    public void setDevice(ArrayList<LastLocationModel> device) {
        this.device = device;
    }
}
