/*
 * Holds one tracked device as read from the server: its id and labels, contact and alarm settings,
 * last position and readings, trip totals, and the inherited reply status fields. Many values that
 * are numbers, such as latitude, longitude, fuel and battery, are stored as strings, so callers
 * must parse them. A transient gauge cache sits beside the server data, and getCacheModel creates
 * it on demand.
 */
package belbetor.rockvilletech.com.kidstracker.models;

import java.io.Serializable;
import java.util.ArrayList;

import belbetor.rockvilletech.com.kidstracker.enums.DeviceCategory;

/**
 * One device of the user. toString() gives the alias, which spinners show.
 */
public class DeviceModel extends BaseResponceModel implements Serializable {
    /**
     * Server id; it has a getter only, so code here never changes it.
     */
    private String _id;
    private String alias;
    private String title;
    private String phone_number;
    private String image;
    private String model;
    private String year;
    private ArrayList<String> sos;
    private String alarm;
    private String interval;
    private DeviceCategory category;
    /**
     * Coordinates are strings, so callers parse them, and a missing value stays null.
     */
    private String latitude;
    private String longitude;
    private int speed;
    /**
     * fuel, battery and deviceData have setters but no getters in this class.
     */
    private String fuel;
    private String battery;
    private DeviceDataModel deviceData;
    /**
     * Trip totals as doubles, read-only here; they stay 0.0 when never filled.
     */
    private double meterReading;
    private double fuelUtilized;
    private double averageSpeed;
    /**
     * Local gauge values, not from JSON; created on first use.
     */
    private transient DeviceGaugeCacheModel cacheModel;

    public String get_id() {
        return _id;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getModel() {
        return model;
    }

    public String getYear() {
        return year;
    }

    public ArrayList<String> getSos() {
        return sos;
    }

    public void setSos(ArrayList<String> sos) {
        this.sos = sos;
    }

    public String getAlarm() {
        return alarm;
    }

    public void setAlarm(String alarm) {
        this.alarm = alarm;
    }

    public String getInterval() {
        return interval;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public DeviceCategory getCategory() {
        return category;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setFuel(String fuel) {
        this.fuel = fuel;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public void setDeviceData(DeviceDataModel deviceData) {
        this.deviceData = deviceData;
    }

    public double getMeterReading() {
        return meterReading;
    }

    public double getFuelUtilized() {
        return fuelUtilized;
    }

    public double getAverageSpeed() {
        return averageSpeed;
    }

    /**
     * Never returns null: a device rebuilt from serialized form gets a fresh all-zero cache here,
     * because the transient field comes back null.
     */
    public DeviceGaugeCacheModel getCacheModel() {
        if (cacheModel == null) {
            cacheModel = new DeviceGaugeCacheModel();
        }
        return cacheModel;
    }

    /**
     * Passing null is allowed; the next getCacheModel call then makes a new empty cache.
     */
    public void setCacheModel(DeviceGaugeCacheModel cacheModel) {
        this.cacheModel = cacheModel;
    }

    @Override
    public String toString() {
        // Returns the raw alias, null included, with no fallback to the title.
        return alias;
    }
}
