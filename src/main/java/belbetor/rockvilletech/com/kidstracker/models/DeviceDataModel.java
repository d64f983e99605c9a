/*
 * Holds four device readings as strings and is Serializable. Its getters never return null,
 * because a null field reads back as "0".
 */
package belbetor.rockvilletech.com.kidstracker.models;

import java.io.Serializable;

public class DeviceDataModel extends BaseResponceModel implements Serializable {
    /**
     * Only this field starts as "0" and the others start null, yet all four getters behave alike
     * because null maps to "0".
     */
    private String backupBatteryVoltage = "0";
    private String coolantTemperature;
    private String deviceTemperature;
    private String externalPower;

    /**
     * For example, setExternalPower(null) makes this return "0", while a stored "12.4" comes back
     * unchanged.
     */
    public String getExternalPower() {
        return externalPower==null ? "0":externalPower;
    }

    public void setExternalPower(String externalPower) {
        this.externalPower = externalPower;
    }

    public String getDeviceTemperature() {
        return deviceTemperature==null ? "0":deviceTemperature;
    }

    public void setDeviceTemperature(String deviceTemperature) {
        this.deviceTemperature = deviceTemperature;
    }

    public String getBackupBatteryVoltage() {
        return backupBatteryVoltage==null ? "0":backupBatteryVoltage;
    }

    public void setBackupBatteryVoltage(String backupBatteryVoltage) {
        this.backupBatteryVoltage = backupBatteryVoltage;
    }

    public String getCoolantTemperature() {
        return coolantTemperature==null ? "0":coolantTemperature;
    }

    public void setCoolantTemperature(String coolantTemperature) {
        this.coolantTemperature = coolantTemperature;
    }
}
