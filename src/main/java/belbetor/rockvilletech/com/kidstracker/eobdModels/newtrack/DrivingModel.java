/*
 * Adds no members to DrivingDataModel; it gives that type a name in this package.
 */
package belbetor.rockvilletech.com.kidstracker.eobdModels.newtrack;

import belbetor.rockvilletech.com.kidstracker.fmsModels.DrivingDataModel;

public class DrivingModel extends DrivingDataModel {
}
