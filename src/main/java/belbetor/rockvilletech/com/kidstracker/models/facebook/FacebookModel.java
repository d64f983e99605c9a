package belbetor.rockvilletech.com.kidstracker.models.facebook;

/**
 * The Facebook /me reply; only id and email are read.
 */
public class FacebookModel {
    private String id;
    private String email;

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }
}
