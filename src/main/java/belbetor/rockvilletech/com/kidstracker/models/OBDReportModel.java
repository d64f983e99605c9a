/*
 * Holds one OBD error code with a long timeStamp. The description it exposes lives in
 * BaseResponceModel, and the overrides here only call the super accessors.
 */
package belbetor.rockvilletech.com.kidstracker.models;

public class OBDReportModel extends BaseResponceModel {
    private String obdErrorCode;
    private long timeStamp;

    @Override
    public String getDescription() {
        return super.getDescription();
    }

    @Override
    public void setDescription(String description) {
        super.setDescription(description);
    }

    public String getObdErrorCode() {
        return obdErrorCode;
    }

    public void setObdErrorCode(String obdErrorCode) {
        this.obdErrorCode = obdErrorCode;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
