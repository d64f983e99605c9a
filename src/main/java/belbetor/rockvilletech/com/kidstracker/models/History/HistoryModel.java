/*
 * Read-only history entry with a title, a type string and a long time value; it has getters only.
 */
package belbetor.rockvilletech.com.kidstracker.models.History;

public class HistoryModel {
    private String title;
    private long dated;
    private String type;

    public String getTitle() {
        return title;
    }

    public long getDated() {
        return dated;
    }

    public String getType() {
        return type;
    }
}
