/*
 * Wraps one PayLoadModel under payload; it is null until set.
 */
package belbetor.rockvilletech.com.kidstracker.models;

public class PrepaidBalancePojo extends BaseResponceModel {

    private PayLoadModel payload;

    public PayLoadModel getPayload() {
        return payload;
    }

    public void setPayload(PayLoadModel payload) {
        this.payload = payload;
    }


    /**
     * A non-static inner class, so each instance needs an enclosing PrepaidBalancePojo and cannot
     * be created with a plain new from outside without one. Its fields are public and have no
     * accessors.
     */
    public class PayLoadModel extends BaseResponceModel {
        public double userBalance;
        public String msisdn;
        public String expiryDate;

        public int requestProcessedTimeInMilliSec;
        public String mmlResponseCode;
        public String requestFrom;
        public String mmlResponseDesc;
        public String commandType;
        public int mmlCommandResponseTimeInMilliSec;
    }
}
