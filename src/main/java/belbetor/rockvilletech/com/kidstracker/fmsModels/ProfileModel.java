/*
 * User profile data exposed through getters. Apart from the image, each getter returns its field
 * unchanged, so a field that was never assigned comes back as null, and callers must check before
 * using it.
 */
package belbetor.rockvilletech.com.kidstracker.fmsModels;

public class ProfileModel {
    private String image;
    private String name;
    private String username;
    private String phone_number;
    private String address;
    private String officeAddress;

    /**
     * Path relative to the host; a missing image reads as "".
     */
    public String getImage() {
        return image == null ? "" : image;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getAddress() {
        return address;
    }

    public String getOfficeAddress() {
        return officeAddress;
    }
}
