/*
 * Plain holder of the fields a server reply carries: a boolean status, message texts, a numeric
 * and a string code, and a device count. Subclasses add their own payload fields on top of these.
 * Being Serializable, a reply can be passed whole between components.
 */
package belbetor.rockvilletech.com.kidstracker.models;

import java.io.Serializable;

/**
 * Common reply envelope that every server model extends.
 */
public class BaseResponceModel implements Serializable {
    private boolean status;
    private String message;
    private int resCode;
    /**
     * Typed as Object, so callers must check what it holds before casting it.
     */
    private Object deviceCount;
    /**
     * statusCode and responseMessage have getters only, and nothing in this class assigns them.
     */
    private String statusCode;
    private String responseMessage;
    private String description;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getResCode() {
        return resCode;
    }

    public void setResCode(int resCode) {
        this.resCode = resCode;
    }

    public Object getDeviceCount() {
        return deviceCount;
    }

    public void setDeviceCount(Object deviceCount) {
        this.deviceCount = deviceCount;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
