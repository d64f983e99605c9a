/*
 * Holds ten on/off alert switches for one device, one boolean field each with a matching is/set
 * pair. It adds no logic, and any switch that is never set stays false, the Java default for
 * boolean fields.
 */
package belbetor.rockvilletech.com.kidstracker.models;

public class DeviceConfigurationModel extends BaseResponceModel {
    private boolean engine;
    private boolean harsh_course;
    private boolean long_idle;
    /**
     * The only field named with capitals. Its setter takes high_RPM and assigns without this,
     * because the lowercase parameter does not shadow the field.
     */
    private boolean High_RPM;
    private boolean rough_braking;
    private boolean acceleration;
    private boolean no_warm_up;
    private boolean fatigue_driving;
    private boolean oil;
    private boolean rough_terrain;

    /**
     * The accessors keep the underscored field names, so isRough_terrain, not isRoughTerrain,
     * reads this switch.
     */
    public boolean isRough_terrain() {
        return rough_terrain;
    }

    public void setRough_terrain(boolean rough_terrain) {
        this.rough_terrain = rough_terrain;
    }

    public boolean isOil() {
        return oil;
    }

    public void setOil(boolean oil) {
        this.oil = oil;
    }

    public boolean isFatigue_driving() {
        return fatigue_driving;
    }

    public void setFatigue_driving(boolean fatigue_driving) {
        this.fatigue_driving = fatigue_driving;
    }

    public boolean isNo_warm_up() {
        return no_warm_up;
    }

    public void setNo_warm_up(boolean no_warm_up) {
        this.no_warm_up = no_warm_up;
    }

    public boolean isAcceleration() {
        return acceleration;
    }

    public void setAcceleration(boolean acceleration) {
        this.acceleration = acceleration;
    }

    public boolean isRough_braking() {
        return rough_braking;
    }

    public void setRough_braking(boolean rough_braking) {
        this.rough_braking = rough_braking;
    }

    public boolean isHigh_RPM() {
        return High_RPM;
    }

    public void setHigh_RPM(boolean high_RPM) {
        High_RPM = high_RPM;
    }

    public boolean isLong_idle() {
        return long_idle;
    }

    public void setLong_idle(boolean long_idle) {
        this.long_idle = long_idle;
    }

    public boolean isHarsh_course() {
        return harsh_course;
    }

    public void setHarsh_course(boolean harsh_course) {
        this.harsh_course = harsh_course;
    }

    public boolean isEngine() {
        return engine;
    }

    public void setEngine(boolean engine) {
        this.engine = engine;
    }
}
