/*
 * Read-only holder for one device's last position and readings. Every field has a getter and none
 * has a setter, so the values come from whatever fills the object. Coordinates and battery are
 * strings, while speed, meter reading, fuel, rpm and brake count are numbers.
 */
package belbetor.rockvilletech.com.kidstracker.models;

/**
 * Last known position of a device, from the lastLocation reply or a socket line.
 */
public class LastLocationModel {
    private String latitude;
    private String longitude;
    private String deviceId;
    private int speed;
    private float meterReading;
    private float fuel;
    private float rpm;
    private int brakesCount;
    private String battery;
    private DeviceDataModel deviceData;
    private boolean closed;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getSpeed() {
        return speed;
    }

    public float getMeterReading() {
        return meterReading;
    }

    public float getFuel() {
        return fuel;
    }

    public float getRpm() {
        return rpm;
    }

    public int getBrakesCount() {
        return brakesCount;
    }

    public String getBattery() {
        return battery;
    }

    public DeviceDataModel getDeviceData() {
        return deviceData;
    }

    /**
     * Read from deviceData, so only call it when that is set.
     */
    public String getCoolantTemperature() {
        // There is no null check here, so a missing deviceData raises a NullPointerException at
        // this line.
        return deviceData.getCoolantTemperature();
    }

    public boolean isClosed() {
        return closed;
    }
}
