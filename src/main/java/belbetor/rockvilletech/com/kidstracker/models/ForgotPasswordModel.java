/*
 * Carries a single email string on top of BaseResponceModel; it is null until set.
 */
package belbetor.rockvilletech.com.kidstracker.models;

public class ForgotPasswordModel extends BaseResponceModel {
    String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

}
