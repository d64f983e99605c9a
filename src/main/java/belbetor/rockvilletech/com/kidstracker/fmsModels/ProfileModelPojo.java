/*
 * Response wrapper that adds a user profile to the BaseResponceModel fields; getUser returns null
 * when no profile was set.
 */
package belbetor.rockvilletech.com.kidstracker.fmsModels;

import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;

public class ProfileModelPojo extends BaseResponceModel {
    private ProfileModel user;

    public ProfileModel getUser() {
        return user;
    }
}
