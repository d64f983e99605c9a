/*
 * Holds one device's latest reading: its time, fuel, coordinates, meter reading and status. Each
 * value is a plain field with a getter and setter and no checks.
 */
package belbetor.rockvilletech.com.kidstracker.eobdModels.GoogleMap;

import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;

public class CurrentDeviceModel extends BaseResponceModel {
    /**
     * Kept as a raw long; nothing here converts it to a date or changes its unit.
     */
    private long dated;
    private long fuel;
    private double latitude;
    private double longitude;
    /**
     * Meter reading and status are strings, so they stay null until set, and the getters return
     * them unchanged.
     */
    private String meterReading;
    private String deviceStatus;

    public long getDated() {
        return dated;
    }

    public void setDated(long dated) {
        this.dated = dated;
    }

    public long getFuel() {
        return fuel;
    }

    public void setFuel(long fuel) {
        this.fuel = fuel;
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

    public String getMeterReading() {
        return meterReading;
    }

    public void setMeterReading(String meterReading) {
        this.meterReading = meterReading;
    }

    public String getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

}
