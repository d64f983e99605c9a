/*
 * Holds a subscriber's remaining call minutes, SMS count and GPS data, plus a return code, on top
 * of the shared response fields inherited from BaseResponceModel. The constructor starts every
 * instance with status true, and the description accessors forward to the parent without changing
 * the value.
 */
package belbetor.rockvilletech.com.kidstracker.models.BillingModels;

import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;

public class AvailableResources extends BaseResponceModel {
    private String msisdn;
    private String returnCode;
    private int callsMinutes;
    private int smsRemaining;
    private double gpsData;

    /**
     * Status is set to true at construction, so an object nobody updates afterwards still reports
     * success; the counts read 0 and the strings null until their setters run.
     */
    public AvailableResources() {
        super.setStatus(true);
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    @Override
    public void setDescription(String description) {
        super.setDescription(description);
    }

    @Override
    public String getDescription() {
        return super.getDescription();
    }

    public int getCallsMinutes() {
        return callsMinutes;
    }

    public void setCallsMinutes(int callsMinutes) {
        this.callsMinutes = callsMinutes;
    }

    public int getSmsRemaining() {
        return smsRemaining;
    }

    public void setSmsRemaining(int smsRemaining) {
        this.smsRemaining = smsRemaining;
    }

    /**
     * GPS data is a double here, so fractional amounts are kept, unlike the int field of the same
     * name in WatchPackagesModelPojo.
     */
    public double getGpsData() {
        return gpsData;
    }

    public void setGpsData(double gpsData) {
        this.gpsData = gpsData;
    }
}
