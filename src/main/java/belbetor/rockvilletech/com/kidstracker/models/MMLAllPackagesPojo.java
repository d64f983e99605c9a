/*
 * Reply listing purchasable packages: each payload entry has a promotion id, a name and a price
 * kept as a string. The list is returned as held, not copied, and stays null until filled.
 */
package belbetor.rockvilletech.com.kidstracker.models;

import java.util.List;

public class MMLAllPackagesPojo extends BaseResponceModel {
    private List<PayloadModel> payload;

    public List<PayloadModel> getPayload() {
        return payload;
    }

    public static class PayloadModel {
        private String promotionId;
        private String promotionName;
        private String price;

        public String getPromotionId() {
            return promotionId;
        }

        public String getPromotionName() {
            return promotionName;
        }

        public String getPrice() {
            return price;
        }
    }
}
