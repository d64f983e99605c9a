/*
 * Three averages stored as doubles with plain accessors, 0.0 by default; TracksVisitPojo holds one
 * under trackData. It matches FuelTrackDataModel without avgEngTemp, yet the two types are
 * unrelated.
 */
package belbetor.rockvilletech.com.kidstracker.models;

public class TrackVisitDataModel extends BaseResponceModel {
    private double avgSpeed;
    private double avgDistance;
    private double avgFuel;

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

    public double getAvgFuel() {
        return avgFuel;
    }

    public void setAvgFuel(double avgFuel) {
        this.avgFuel = avgFuel;
    }
}
