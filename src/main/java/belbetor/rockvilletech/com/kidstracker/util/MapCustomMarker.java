package belbetor.rockvilletech.com.kidstracker.util;

/**
 * Holds the latest meter reading, second value and speed shown by the map's custom marker.
 */
public class MapCustomMarker {

    private float meterReading;
    private double second;
    private int speed;

    public void update(float meterReading, double second, int speed) {
        this.meterReading = meterReading;
        this.second = second;
        this.speed = speed;
    }
}
