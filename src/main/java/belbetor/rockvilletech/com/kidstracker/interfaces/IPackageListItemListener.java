/*
 * Callback that hands a DeviceModel to the listener when a button is clicked.
 */
package belbetor.rockvilletech.com.kidstracker.interfaces;

import belbetor.rockvilletech.com.kidstracker.models.DeviceModel;

public interface IPackageListItemListener {
    void onButtonClicked(DeviceModel model);
}
