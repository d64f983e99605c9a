/*
 * Describes a subscriber's plan and bundle: identifiers, customer type, remaining calls, SMS and
 * GPS data, balance, four validity flags and a list of AddOnsPackage entries. The constructor sets
 * the inherited status to true before any field is filled. Four string getters (planName, planID,
 * msisdn, customerType) return an empty string in place of null. The returnCode and hyBridBundleId
 * getters, and the add-on list getter, can still return null.
 */
package belbetor.rockvilletech.com.kidstracker.models.BillingModels;

import java.util.ArrayList;

import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;

public class PackageDetailsPojo extends BaseResponceModel {
    private String msisdn;
    private String customerType;
    private String planID;
    private String planName;
    private String returnCode;
    private int callsMinutes;
    private int smsRemaining;
    private double gpsData;
    private double userBalance;
    /**
     * Each boolean is read through an isIs getter and written through a setIs setter, so under
     * JavaBeans naming both sides resolve to a property spelled exactly like the field, for
     * example isHybridBundle.
     */
    private boolean isHybridBundle;
    private boolean isFreeResourceAvailable;
    private boolean isValidPlan;
    private boolean isValidBundle;
    private String hyBridBundleId;
    /**
     * Stays null until setMessagesPriceHolder is called, because nothing in this class creates the
     * list.
     */
    private ArrayList<AddOnsPackage> messagesPriceHolder;

    /**
     * Status becomes true before any plan data exists, so a true status alone does not show that
     * the fields were filled.
     */
    public PackageDetailsPojo() {
        super.setStatus(true);
    }

    public String getHyBridBundleId() {
        return hyBridBundleId;
    }

    public void setHyBridBundleId(String hyBridBundleId) {
        this.hyBridBundleId = hyBridBundleId;
    }

    public boolean isIsHybridBundle() {
        return isHybridBundle;
    }

    public void setIsHybridBundle(boolean isHybridBundle) {
        this.isHybridBundle = isHybridBundle;
    }

    public String getPlanName() {
        // A missing plan name comes back as an empty string, so callers can compare or show it
        // without a null check; the same holds for planID, msisdn and customerType.
        if (planName == null) {
            return "";
        }
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public boolean isIsFreeResourceAvailable() {
        return isFreeResourceAvailable;
    }

    public void setIsFreeResourceAvailable(boolean isFreeResourceAvailable) {
        this.isFreeResourceAvailable = isFreeResourceAvailable;
    }

    public boolean isIsValidPlan() {
        return isValidPlan;
    }

    public void setIsValidPlan(boolean isValidPlan) {
        this.isValidPlan = isValidPlan;
    }

    public String getPlanID() {
        if (planID == null) {
            return "";
        }
        return planID;
    }

    public void setPlanID(String planID) {
        this.planID = planID;
    }

    public boolean isIsValidBundle() {
        return isValidBundle;
    }

    public void setIsValidBundle(boolean isValidBundle) {
        this.isValidBundle = isValidBundle;
    }

    /**
     * Unlike the guarded string getters, this returns null when no return code was set.
     */
    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    @Override
    public String getDescription() {
        return super.getDescription();
    }

    @Override
    public void setDescription(String description) {
        super.setDescription(description);
    }

    public String getMsisdn() {
        if (msisdn == null) {
            return "";
        }
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getCustomerType() {
        if (customerType == null) {
            return "";
        }
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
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

    public double getGpsData() {
        return gpsData;
    }

    public void setGpsData(double gpsData) {
        this.gpsData = gpsData;
    }

    public double getUserBalance() {
        return userBalance;
    }

    public void setUserBalance(double userBalance) {
        this.userBalance = userBalance;
    }

    /**
     * The stored list itself is returned, not a copy, so changes a caller makes to it show up in
     * this object.
     */
    public ArrayList<AddOnsPackage> getMessagesPriceHolder() {
        return messagesPriceHolder;
    }

    public void setMessagesPriceHolder(ArrayList<AddOnsPackage> messagesPriceHolder) {
        this.messagesPriceHolder = messagesPriceHolder;
    }
}
