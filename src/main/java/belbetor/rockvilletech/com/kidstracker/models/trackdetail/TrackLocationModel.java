/*
 * Adds nothing to LocationModel; it only gives that type a name in this package.
 */
package belbetor.rockvilletech.com.kidstracker.models.trackdetail;

import belbetor.rockvilletech.com.kidstracker.eobdModels.Routes.Routes.LocationModel;

public class TrackLocationModel extends LocationModel {
}
