/*
 * Wraps a list of OBDReportModel entries under data. It is null until set, and the getter returns
 * the stored list itself.
 */
package belbetor.rockvilletech.com.kidstracker.models;

import java.util.ArrayList;

public class OBDReportPojo extends BaseResponceModel {
    ArrayList<OBDReportModel> data;

    public ArrayList<OBDReportModel> getData() {
        return data;
    }

    public void setData(ArrayList<OBDReportModel> data) {
        this.data = data;
    }
}
