/*
 * Carries the same plan data as PackageDetailsPojo (identifiers, customer type, remaining calls,
 * SMS and GPS data, balance and four validity flags) without a return code, a hybrid bundle id or
 * an add-on list. There is no constructor, so status stays at whatever the parent leaves it. The
 * string getters return null for unset fields, and GPS data is held as an int.
 */
package belbetor.rockvilletech.com.kidstracker.models.BillingModels;

import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;

public class WatchPackagesModelPojo extends BaseResponceModel {
    /**
     * The fields have package access, so other classes in this package can read or write them
     * directly without going through the setters.
     */
    String msisdn;
    String customerType;
    String planID;
    String planName;
    int callsMinutes;
    int smsRemaining;
    int gpsData;
    double userBalance;
    boolean isValidPlan;
    boolean isValidBundle;
    boolean isHybridBundle;
    boolean isFreeResourceAvailable;

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public String getPlanID() {
        return planID;
    }

    public void setPlanID(String planID) {
        this.planID = planID;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    /**
     * The boolean getters drop the second Is that their setters carry, for example isValidPlan
     * paired with setIsValidPlan, which differs from the isIs pairs in PackageDetailsPojo.
     */
    public boolean isValidPlan() {
        return isValidPlan;
    }

    public void setIsValidPlan(boolean isValidPlan) {
        this.isValidPlan = isValidPlan;
    }

    public boolean isValidBundle() {
        return isValidBundle;
    }

    public void setIsValidBundle(boolean isValidBundle) {
        this.isValidBundle = isValidBundle;
    }

    public boolean isHybridBundle() {
        return isHybridBundle;
    }

    public void setIsHybridBundle(boolean isHybridBundle) {
        this.isHybridBundle = isHybridBundle;
    }

    public boolean isFreeResourceAvailable() {
        return isFreeResourceAvailable;
    }

    public void setIsFreeResourceAvailable(boolean isFreeResourceAvailable) {
        this.isFreeResourceAvailable = isFreeResourceAvailable;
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
     * As an int this holds only whole amounts; a fractional value has to be converted before it
     * can be passed to setGpsData.
     */
    public int getGpsData() {
        return gpsData;
    }

    public void setGpsData(int gpsData) {
        this.gpsData = gpsData;
    }

    public double getUserBalance() {
        return userBalance;
    }

    public void setUserBalance(double userBalance) {
        this.userBalance = userBalance;
    }
}
