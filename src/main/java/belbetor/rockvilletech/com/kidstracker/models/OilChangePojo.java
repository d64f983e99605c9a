/*
 * Pairs the current OilChangeModel under data with a list of OilChangeHistoryModel entries under
 * history. Both stay null until set, and the getters return the stored references.
 */
package belbetor.rockvilletech.com.kidstracker.models;

import java.util.ArrayList;

public class OilChangePojo extends BaseResponceModel {
    private OilChangeModel data;
    private ArrayList<OilChangeHistoryModel> history;

    public OilChangeModel getData() {
        return data;
    }

    public void setData(OilChangeModel data) {
        this.data = data;
    }

    public ArrayList<OilChangeHistoryModel> getHistory() {
        return history;
    }

    public void setHistory(ArrayList<OilChangeHistoryModel> history) {
        this.history = history;
    }
}
