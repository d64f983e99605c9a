/*
 * Carries one GeofenceModel on top of BaseResponceModel through a plain getter and setter; it
 * stays null until setGeofence runs.
 */
package belbetor.rockvilletech.com.kidstracker.models.geofence;

import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;

public class AddGeoFencePojo extends BaseResponceModel {

    private GeofenceModel geofence;

    public GeofenceModel getGeofence() {
        return geofence;
    }

    public void setGeofence(GeofenceModel geofence) {
        this.geofence = geofence;
    }
}
