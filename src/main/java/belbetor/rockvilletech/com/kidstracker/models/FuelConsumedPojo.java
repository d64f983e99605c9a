/*
 * Groups a total fuel figure, a list of per-entry fuel values and averaged track data in one
 * response. totalFuel defaults to 0.0, while the list and the track data default to null.
 */
package belbetor.rockvilletech.com.kidstracker.models;

import java.util.ArrayList;

public class FuelConsumedPojo extends BaseResponceModel {
    private double totalFuel;
    private ArrayList<Double> fuelData;
    private FuelTrackDataModel trackData;

    public FuelTrackDataModel getTrackData() {
        return trackData;
    }

    public void setTrackData(FuelTrackDataModel trackData) {
        this.trackData = trackData;
    }

    public double getTotalFuel() {
        return totalFuel;
    }

    public void setTotalFuel(double totalFuel) {
        this.totalFuel = totalFuel;
    }

    public ArrayList<Double> getFuelData() {
        return fuelData;
    }

    public void setFuelData(ArrayList<Double> fuelData) {
        this.fuelData = fuelData;
    }
}
