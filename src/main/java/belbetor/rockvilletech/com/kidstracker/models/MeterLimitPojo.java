/*
 * Wraps a list of MeterLimitModel entries under data. It is null until set, and the getter returns
 * the stored list itself.
 */
package belbetor.rockvilletech.com.kidstracker.models;

import java.util.ArrayList;

public class MeterLimitPojo extends BaseResponceModel {
    ArrayList<MeterLimitModel> data;

    public ArrayList<MeterLimitModel> getData() {
        return data;
    }

    public void setData(ArrayList<MeterLimitModel> data) {
        this.data = data;
    }
}
