/*
 * Reply for the current data bundle. Its payload is itself a full reply object, with public string
 * fields for the bundle totals and the provider code.
 */
package belbetor.rockvilletech.com.kidstracker.models;

public class SubscribedDataBundlePojo extends BaseResponceModel {
    private PayloadModel payload;

    public PayloadModel getPayload() {
        return payload;
    }

    /**
     * Data amounts are "<int> <GB|MB|KB>"; mmlResponseCode "0000" means success.
     */
    public static class PayloadModel extends BaseResponceModel {
        public String mmlResponseCode;
        public String totalData;
        public String remainingData;
        public String usedData;
    }
}
