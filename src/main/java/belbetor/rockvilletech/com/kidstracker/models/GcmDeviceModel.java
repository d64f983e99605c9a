package belbetor.rockvilletech.com.kidstracker.models;

import java.io.Serializable;

/**
 * Values of a push message: its text, the device it is about and when it was sent.
 */
public class GcmDeviceModel implements Serializable {
    private String message;
    private String deviceId;
    private long timeStamp;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
