/*
 * Adds an error message string to BaseResponceModel. Each override below only calls the super
 * version, so result code, status and device count behave exactly as in the base class.
 */
package belbetor.rockvilletech.com.kidstracker.models;

/**
 * Json based error model class
 */
public class ErrorModel extends BaseResponceModel {

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    private String error;

    @Override
    public int getResCode() {
        return super.getResCode();
    }

    @Override
    public void setResCode(int resCode) {
        super.setResCode(resCode);
    }

    @Override
    public boolean isStatus() {
        return super.isStatus();
    }

    @Override
    public Object getDeviceCount() {
        return super.getDeviceCount();
    }

    @Override
    public void setDeviceCount(Object deviceCount) {
        super.setDeviceCount(deviceCount);
    }
}
