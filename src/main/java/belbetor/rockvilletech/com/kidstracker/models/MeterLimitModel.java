/*
 * Stores one alarm limit entry with plain accessors and no checks; MeterLimitPojo carries a list
 * of these.
 */
package belbetor.rockvilletech.com.kidstracker.models;

public class MeterLimitModel extends BaseResponceModel {
    /**
     * The leading underscore is kept in the accessor names get_id and set_id.
     */
    private String _id;
    private String criteria;
    private String setAlarmField;
    private String deviceId;
    private String title;
    /**
     * dated is a long here, the same type as OilChangeModel's dated but unlike the String dated in
     * OilChangeHistoryModel.
     */
    private long dated;
    /**
     * alarmValue is an int here, a long in OilChangeModel and a double in OilChangeHistoryModel.
     * Moving a value between them therefore needs a cast and can truncate it.
     */
    private int alarmValue;
    private boolean notification;

    public boolean isNotification() {
        return notification;
    }

    public void setNotification(boolean notification) {
        this.notification = notification;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getCriteria() {
        return criteria;
    }

    public void setCriteria(String criteria) {
        this.criteria = criteria;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getDated() {
        return dated;
    }

    public void setDated(long dated) {
        this.dated = dated;
    }

    public int getAlarmValue() {
        return alarmValue;
    }

    public void setAlarmValue(int alarmValue) {
        this.alarmValue = alarmValue;
    }
}
