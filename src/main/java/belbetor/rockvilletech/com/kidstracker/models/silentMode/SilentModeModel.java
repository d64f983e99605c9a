/*
 * Read-only silent period with a title, start and end time strings, and a list of day strings; the
 * list is returned as held.
 */
package belbetor.rockvilletech.com.kidstracker.models.silentMode;

import java.util.List;

public class SilentModeModel {
    private String title;
    private String startTime;
    private String endTime;
    private List<String> days;

    public String getTitle() {
        return title;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public List<String> getDays() {
        return days;
    }
}
