/*
 * Wraps one DeviceConfigurationModel under deviceAlerts next to what BaseResponceModel holds;
 * getDeviceAlerts returns null until the setter runs.
 */
package belbetor.rockvilletech.com.kidstracker.models;

public class DeviceConfigurationPojo extends BaseResponceModel {
    private DeviceConfigurationModel deviceAlerts;

    public DeviceConfigurationModel getDeviceAlerts() {
        return deviceAlerts;
    }

    public void setDeviceAlerts(DeviceConfigurationModel deviceAlerts) {
        this.deviceAlerts = deviceAlerts;
    }
}
