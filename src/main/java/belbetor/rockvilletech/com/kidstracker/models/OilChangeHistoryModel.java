/*
 * Records one past oil change. A long oilChangeDate and a String dated sit side by side, so
 * callers must choose which date form to read; alarmValue is a double.
 */
package belbetor.rockvilletech.com.kidstracker.models;

public class OilChangeHistoryModel extends BaseResponceModel {
    private long oilChangeDate;
    private String dated;
    private double alarmValue;

    public String getDated() {
        return dated;
    }

    public void setDated(String dated) {
        this.dated = dated;
    }

    public double getAlarmValue() {
        return alarmValue;
    }

    public void setAlarmValue(double alarmValue) {
        this.alarmValue = alarmValue;
    }

    public long getOilChangeDate() {
        return oilChangeDate;
    }

    public void setOilChangeDate(long oilChangeDate) {
        this.oilChangeDate = oilChangeDate;
    }
}
