package belbetor.rockvilletech.com.kidstracker.models;

import java.io.Serializable;

/**
 * One logged watch position; date is "yyyy-MM-dd", deviceDate is epoch ms.
 */
public class DeviceLogModel implements Serializable {
    private double latitude;
    private double longitude;
    private String date;
    private long deviceDate;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getDate() {
        return date;
    }

    public long getDeviceDate() {
        return deviceDate;
    }
}
