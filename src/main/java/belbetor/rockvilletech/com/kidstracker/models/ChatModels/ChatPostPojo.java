/*
 * Carries a single chat message as one string, together with its dated value, a device id and a
 * record id, on top of the shared response fields.
 */
package belbetor.rockvilletech.com.kidstracker.models.ChatModels;

import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;

public class ChatPostPojo extends BaseResponceModel {

    /**
     * Despite the plural name, this holds one String, unlike the list that ChatPojo stores under
     * the same name.
     */
    private String messages;
    /**
     * Reads 0 until setDated is called.
     */
    private long dated;
    private String deviceId;
    private String _id;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getMessages() {
        return messages;
    }

    public void setMessages(String messages) {
        this.messages = messages;
    }

    public long getDated() {
        return dated;
    }

    public void setDated(long dated) {
        this.dated = dated;
    }
}
