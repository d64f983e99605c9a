/*
 * Server reply whose payload wraps a single token string; getPayload is null until a payload is
 * filled in.
 */
package belbetor.rockvilletech.com.kidstracker.models;

public class GenerateTokenPojo extends BaseResponceModel {
    private PayloadModel payload;

    public PayloadModel getPayload() {
        return payload;
    }

    public static class PayloadModel {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
