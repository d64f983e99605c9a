/*
 * Login reply that adds a session id, a uid and a server _id, all read-only, to the base status
 * fields.
 */
package belbetor.rockvilletech.com.kidstracker.models;

public class LoginResponceModel extends BaseResponceModel {
    private String sessionId;
    private String uid;
    private String _id;

    public String getSessionId() {
        return sessionId;
    }

    public String getUid() {
        return uid;
    }

    public String get_id() {
        return _id;
    }
}
