/*
 * Holds one vehicle telemetry sample: position, time, speed, heading, a warning flag and reason,
 * meter reading, fuel, brake count, rpm and coolant temperature, plus nested OBD data and
 * DeviceData. The outer getters and setters read and write fields with no checks. The DeviceData
 * getters are the exception: they turn a null or empty string into "0". The outer class is
 * Serializable.
 */
package belbetor.rockvilletech.com.kidstracker.eobdModels.GoogleMap;

import java.io.Serializable;

import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;

public class FeedsModel extends BaseResponceModel implements Serializable {
    /**
     * Set explicitly to 0, which is also Java's default for an int field, so an unset coolant
     * temperature reads as 0.
     */
    private int coolantTemperature = 0;

    /**
     * As a non-static inner class, each DeviceData instance is tied to an enclosing FeedsModel
     * instance.
     */
    public class DeviceData extends BaseResponceModel {
        private String externalPower;
        private String deviceTemperature;
        private String backupBatteryVoltage;

        /**
         * Returns "0" when the value is null or empty, so callers always get a non-null string.
         * For example, an unset field or "" both give "0", while "12.4" is returned as is.
         */
        public String getExternalPower() {
            if(externalPower ==null){
                return "0";
            }
            else if (externalPower.isEmpty()) {
                return "0";
            }
            return externalPower;
        }

        public void setExternalPower(String externalPower) {
            this.externalPower = externalPower;
        }

        /**
         * Uses the same null-or-empty fallback to "0" as getExternalPower.
         */
        public String getDeviceTemperature() {
            if(deviceTemperature ==null){
                return "0";
            }
            else if (deviceTemperature.isEmpty())
            {  return "0";}
            return deviceTemperature;
        }

        public void setDeviceTemperature(String deviceTemperature) {
            this.deviceTemperature = deviceTemperature;
        }

        /**
         * Uses the same null-or-empty fallback to "0" as the other DeviceData getters.
         */
        public String getBackupBatteryVoltage() {
            if(backupBatteryVoltage ==null){
                return "0";
            }
            else if (backupBatteryVoltage.isEmpty()) {
                return "0";
            }
            return backupBatteryVoltage;
        }

        public void setBackupBatteryVoltage(String backupBatteryVoltage) {
            this.backupBatteryVoltage = backupBatteryVoltage;
        }

    }

    /**
     * Nested OBD data; null until setOBDData is called, and returned as is.
     */
    private OBDData OBDData;
    /**
     * These fields have package access, so code in this package can read or write them without
     * going through the getters and setters.
     */
    double latitude;
    double longitude;
    long dated;
    int speed;
    int direction;
    boolean warning;
    float meterReading;
    double Fuel;
    String warningReason;
    int brakesCount;
    /**
     * Null until set; getDeviceData does not create one, so callers check for null before calling
     * its getters.
     */
    DeviceData deviceData;
    private double rpm;

    public OBDData getOBDData() {
        return OBDData;
    }
    public void setOBDData(OBDData OBDData) {
        this.OBDData = OBDData;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public long getDated() {
        return dated;
    }

    public void setDated(long dated) {
        this.dated = dated;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public boolean isWarning() {
        return warning;
    }

    public void setWarning(boolean warning) {
        this.warning = warning;
    }

    public float getMeterReading() {
        return meterReading;
    }

    public void setMeterReading(float meterReading) {
        this.meterReading = meterReading;
    }

    public double getFuel() {
        return Fuel;
    }

    /**
     * Writes the capitalised Fuel field that getFuel reads.
     */
    public void setFuel(double fuel) {
        Fuel = fuel;
    }

    public String getWarningReason() {
        return warningReason;
    }

    public void setWarningReason(String warningReason) {
        this.warningReason = warningReason;
    }

    public int getBrakesCount() {
        return brakesCount;
    }

    public void setBrakesCount(int brakesCount) {
        this.brakesCount = brakesCount;
    }

    public DeviceData getDeviceData() {
        return deviceData;
    }

    public void setDeviceData(DeviceData deviceData) {
        this.deviceData = deviceData;
    }

    public double getRpm() {
        return rpm;
    }

    public void setRpm(double rpm) {
        this.rpm = rpm;
    }

    public int getCoolantTemperature() {
        return coolantTemperature;
    }

    public void setCoolantTemperature(int coolantTemperature) {
        this.coolantTemperature = coolantTemperature;
    }
}
