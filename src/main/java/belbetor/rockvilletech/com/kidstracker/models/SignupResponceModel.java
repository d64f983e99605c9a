/*
 * Adds no fields, so it carries only the base reply's status data.
 */
package belbetor.rockvilletech.com.kidstracker.models;

public class SignupResponceModel extends BaseResponceModel {
}
