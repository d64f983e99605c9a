/*
 * Wraps a list of DeviceModel entries under data with the shared response fields; getData returns
 * null until set.
 */
package belbetor.rockvilletech.com.kidstracker.models;

import java.util.ArrayList;

public class WatchModel extends BaseResponceModel {
    ArrayList<DeviceModel> data;

    public ArrayList<DeviceModel> getData() {
        return data;
    }

    public void setData(ArrayList<DeviceModel> data) {
        this.data = data;
    }
}
