/*
 * One vehicle report entry with an id, a dated value, a category, a device id and an int image
 * resource. The message and status accessors are declared again here but only forward to
 * BaseResponceModel, so values pass through unchanged.
 */
package belbetor.rockvilletech.com.kidstracker.models;

public class VehicleReportModel extends BaseResponceModel {
    private String _id;
    private long dated;
    private String category;
    private String deviceId;
    /**
     * Set explicitly to 0, the same as the int default, so a report reads 0 here until
     * setImageResource is called.
     */
    private int imageResource = 0;

    /**
     * Forwards straight to the parent, so the inherited message storage is the only place this
     * value lives.
     */
    public String getMessage() {
        return super.getMessage();
    }

    public void setMessage(String message) {
        super.setMessage(message);
    }

    public void setStatus(boolean status) {
        super.setStatus(status);
    }

    public boolean isStatus() {
        return super.isStatus();
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getDated() {
        return dated;
    }

    public void setDated(long dated) {
        this.dated = dated;
    }

    public int getImageResource() {
        return imageResource;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }
}
