/*
 * Six gauge readings of one device, two ints and four floats, held as plain fields with no checks
 * on their ranges. DeviceModel creates one lazily and keeps it in a transient field, so these
 * values are not written out when the device is serialized.
 */
package belbetor.rockvilletech.com.kidstracker.models;

import java.io.Serializable;

/**
 * Last gauge values of a device, kept locally while the map screen runs.
 */
public class DeviceGaugeCacheModel implements Serializable {
    /**
     * Every field starts at 0 until a setter runs, so a fresh cache reads as all zeros.
     */
    private int speed;
    private float mileage;
    private int harshBreaking;
    private float fuel;
    private float rpm;
    private float engineTemperature;

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public float getMileage() {
        return mileage;
    }

    public void setMileage(float mileage) {
        this.mileage = mileage;
    }

    public int getHarshBreaking() {
        return harshBreaking;
    }

    public void setHarshBreaking(int harshBreaking) {
        this.harshBreaking = harshBreaking;
    }

    public float getFuel() {
        return fuel;
    }

    public void setFuel(float fuel) {
        this.fuel = fuel;
    }

    public float getRpm() {
        return rpm;
    }

    public void setRpm(float rpm) {
        this.rpm = rpm;
    }

    public float getEngineTemperature() {
        return engineTemperature;
    }

    public void setEngineTemperature(float engineTemperature) {
        this.engineTemperature = engineTemperature;
    }
}
