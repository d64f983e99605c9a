/*
 * Adds nothing to the base reply, so it holds only status, messages and codes.
 */
package belbetor.rockvilletech.com.kidstracker.models;

public class ChangePasswordModel extends BaseResponceModel {
}
