/*
 * Four averages stored as doubles, each with a plain getter and setter and 0.0 by default;
 * FuelConsumedPojo holds one under trackData. Compared with TrackVisitDataModel, it adds only
 * avgEngTemp.
 */
package belbetor.rockvilletech.com.kidstracker.models;

public class FuelTrackDataModel extends BaseResponceModel {
    private double avgSpeed;
    private double avgDistance;
    private double avgFuel;
    private double avgEngTemp;

    public double getAvgFuel() {
        return avgFuel;
    }

    public void setAvgFuel(double avgFuel) {
        this.avgFuel = avgFuel;
    }

    public double getAvgEngTemp() {
        return avgEngTemp;
    }

    public void setAvgEngTemp(double avgEngTemp) {
        this.avgEngTemp = avgEngTemp;
    }

    public double getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(double avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public double getAvgDistance() {
        return avgDistance;
    }

    public void setAvgDistance(double avgDistance) {
        this.avgDistance = avgDistance;
    }
}
