/*
 * Serializable coordinate pair with getters only, so it can travel in an intent or a bundle; both
 * values read 0.0 until they are assigned.
 */
package belbetor.rockvilletech.com.kidstracker.eobdModels.Routes.Routes;

import java.io.Serializable;

public class LocationModel implements Serializable {
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
