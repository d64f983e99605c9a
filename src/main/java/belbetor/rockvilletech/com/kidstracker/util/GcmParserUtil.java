/*
 * Builds a GcmDeviceModel from a push-message Bundle, always copying message but copying deviceId
 * and timeStamp only when they are present.
 */
package belbetor.rockvilletech.com.kidstracker.util;

import android.os.Bundle;

import belbetor.rockvilletech.com.kidstracker.models.GcmDeviceModel;

public class GcmParserUtil {
    public static GcmDeviceModel parse(Bundle extras) {
        GcmDeviceModel deviceModel = new GcmDeviceModel();
        deviceModel.setMessage(extras.getString("message"));
        if (extras.getString("deviceId") != null)
            deviceModel.setDeviceId(extras.getString("deviceId"));
        // timeStamp must be decimal long text; otherwise Long.parseLong throws to the caller.
        if (extras.getString("timeStamp") != null)
            deviceModel.setTimeStamp(Long.parseLong(extras.getString("timeStamp")));
        return deviceModel;
    }
}
