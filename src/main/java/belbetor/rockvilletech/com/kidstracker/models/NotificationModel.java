/*
 * One notification with its message text, an event string and a long time, all read-only.
 */
package belbetor.rockvilletech.com.kidstracker.models;

public class NotificationModel {
    private String messaged;
    private long dated;
    private String event;

    public String getMessaged() {
        return messaged;
    }

    public long getDated() {
        return dated;
    }

    public String getEvent() {
        return event;
    }
}
