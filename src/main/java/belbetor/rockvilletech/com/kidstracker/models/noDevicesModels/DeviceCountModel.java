/*
 * Overrides both device count accessors of BaseResponceModel only to delegate to super, so it
 * behaves exactly like the base class and the count stays typed as Object.
 */
package belbetor.rockvilletech.com.kidstracker.models.noDevicesModels;

import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;

public class DeviceCountModel extends BaseResponceModel {


    @Override
    public Object getDeviceCount() {
        return super.getDeviceCount();
    }

    @Override
    public void setDeviceCount(Object deviceCount) {
        super.setDeviceCount(deviceCount);
    }
}
