/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package belbetor.rockvilletech.com.kidstracker.models.BillingModels;

public class AddOnsPackage {
}
