/*
 * Stores the current oil change setting for a device, with plain accessors and no checks;
 * OilChangePojo carries one of these beside the change history.
 */
package belbetor.rockvilletech.com.kidstracker.models;

public class OilChangeModel extends BaseResponceModel {
    private long dated;
    private double lastMileage;
    /**
     * alarmValue is a long here, while MeterLimitModel uses an int and OilChangeHistoryModel a
     * double for the same name.
     */
    private long alarmValue;
    private String _id;
    private String title;
    private String setAlarmField;
    private String deviceId;
    /**
     * The field is named isSent but its accessors are isSent and setSent. setSent assigns without
     * this, because its parameter is named sent.
     */
    private boolean isSent;
    /**
     * notification stays false until set; it is independent of isSent.
     */
    private boolean notification;

    public long getDated() {
        return dated;
    }

    public void setDated(long dated) {
        this.dated = dated;
    }

    public double getLastMileage() {
        return lastMileage;
    }

    public void setLastMileage(double lastMileage) {
        this.lastMileage = lastMileage;
    }

    public long getAlarmValue() {
        return alarmValue;
    }

    public void setAlarmValue(long alarmValue) {
        this.alarmValue = alarmValue;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSetAlarmField() {
        return setAlarmField;
    }

    public void setSetAlarmField(String setAlarmField) {
        this.setAlarmField = setAlarmField;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isSent() {
        return isSent;
    }

    public void setSent(boolean sent) {
        isSent = sent;
    }

    public boolean isNotification() {
        return notification;
    }

    public void setNotification(boolean notification) {
        this.notification = notification;
    }
}
