/*
 * Carries a GeofenceModel list named data on top of BaseResponceModel; the field is
 * package-private, so code in the same package can bypass the accessors.
 */
package belbetor.rockvilletech.com.kidstracker.models.geofence;

import java.util.ArrayList;

import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;

public class GeofencePojo extends BaseResponceModel {

    ArrayList<GeofenceModel> data;


    public ArrayList<GeofenceModel> getData() {
        return data;
    }

    public void setData(ArrayList<GeofenceModel> data) {
        this.data = data;
    }
}
