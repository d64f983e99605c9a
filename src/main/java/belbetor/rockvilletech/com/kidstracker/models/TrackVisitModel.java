package belbetor.rockvilletech.com.kidstracker.models;

import java.io.Serializable;

/**
 * An often visited place; address is "NA" when none is known.
 */
public class TrackVisitModel implements Serializable {
    private double lat;
    private double lng;
    private int visits;
    private String address;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getVisits() {
        return visits;
    }

    public String getAddress() {
        return address;
    }
}
