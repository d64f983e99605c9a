/*
 * One chat message: its text, a long time value, and the ids of the device and user it belongs to.
 * Each field has a getter and a setter, and none of them checks its input.
 */
package belbetor.rockvilletech.com.kidstracker.models.ChatModels;

public class ChatModel {
    private String messaged;
    private long dated;
    private String deviceId;
    private String userId;

    public String getMessaged() {
        return messaged;
    }

    public void setMessaged(String messaged) {
        this.messaged = messaged;
    }

    public long getDated() {
        return dated;
    }

    public void setDated(long dated) {
        this.dated = dated;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
