/*
 * Wraps a list of VehicleReportModel entries under data, next to the shared response fields; data
 * is null until set.
 */
package belbetor.rockvilletech.com.kidstracker.models;

import java.util.ArrayList;

public class VehicleReportPojo extends BaseResponceModel {

    ArrayList<VehicleReportModel> data;

    public ArrayList<VehicleReportModel> getData() {
        return data;
    }

    public void setData(ArrayList<VehicleReportModel> data) {
        this.data = data;
    }
}
