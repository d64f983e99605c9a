package belbetor.rockvilletech.com.kidstracker.adapter;

import android.content.Context;

import java.util.List;

import belbetor.rockvilletech.com.kidstracker.models.NotificationModel;

/**
 * Driving alarm list; rows and listener are those of NotificationAdpater.
 */
public class DrivingAlarmAdapter extends NotificationAdpater {

    public DrivingAlarmAdapter(Context context, List<NotificationModel> items, OnItemClickListener listener) {
        super(context, items, listener);
    }
}
