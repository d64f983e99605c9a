/*
 * Names nine vehicle categories as plain constants, with no fields or behavior.
 */
package belbetor.rockvilletech.com.kidstracker.enums;

public enum VehicleTypeImage
{
    TEMPERATURE,
    GEAR,
    CHASES,
    BODY,
    BATTERY,
    DYNAMICS,
    WATERTANK,
    CANBUS,
    ACCIDENT

}
