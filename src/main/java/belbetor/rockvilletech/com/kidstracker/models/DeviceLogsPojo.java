/*
 * Wraps a list of DeviceLogModel entries. The list is null until set, and the getter returns the
 * stored list itself, not a copy.
 */
package belbetor.rockvilletech.com.kidstracker.models;

import java.util.ArrayList;

public class DeviceLogsPojo extends BaseResponceModel {
    ArrayList<DeviceLogModel> deviceLog;

    public ArrayList<DeviceLogModel> getDeviceLog() {
        return deviceLog;
    }

    public void setDeviceLog(ArrayList<DeviceLogModel> deviceLog) {
        this.deviceLog = deviceLog;
    }
}
