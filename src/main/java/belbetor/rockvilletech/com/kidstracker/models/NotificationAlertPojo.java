/*
 * Reply whose data list holds the notifications; getData returns that list itself.
 */
package belbetor.rockvilletech.com.kidstracker.models;

import java.util.ArrayList;

public class NotificationAlertPojo extends BaseResponceModel {
    private ArrayList<NotificationModel> data;

    public ArrayList<NotificationModel> getData() {
        return data;
    }
}
