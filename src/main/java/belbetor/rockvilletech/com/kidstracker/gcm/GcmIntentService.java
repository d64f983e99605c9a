/*
 * Turns an incoming push message into a notification that opens the map screen. onHandleIntent
 * logs the extras and, only while the stored login status is true, builds a MapActivitiy intent
 * for showNotification. That method parses the extras into a GcmDeviceModel, attaches both the
 * model and the raw extras to the intent, and posts a notification showing the parsed message.
 */
package belbetor.rockvilletech.com.kidstracker.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import belbetor.rockvilletech.com.kidstracker.MapActivitiy;
import belbetor.rockvilletech.com.kidstracker.R;
import belbetor.rockvilletech.com.kidstracker.models.GcmDeviceModel;
import belbetor.rockvilletech.com.kidstracker.util.AppSharedPref;
import belbetor.rockvilletech.com.kidstracker.util.GcmParserUtil;

/**
 * Intent Service class for gcm notifications.
 */
public class GcmIntentService extends IntentService {
    private static final String GROUP_KEY_IDS = "group_ids";
    private static final String TAG = "GcmIntentService";

    public GcmIntentService(final String name) {
        super(name);
    }

    /**
     * Constructor the Android system uses to create the service; the string only names the worker
     * thread.
     */
    public GcmIntentService() {
        super("Name");
    }

    /**
     * Runs on the IntentService worker thread. While the user is logged out, the push is only
     * logged and then dropped.
     */
    @Override
    protected void onHandleIntent(final Intent intent) {
        Log.d(TAG, "onHandleIntent: ");
        final AppSharedPref appSharedPref = AppSharedPref.getInstance();
        final Bundle extras = intent.getExtras();
        Log.d("Gcm", "Message :" + extras.toString());
        for (final String key : extras.keySet()) {
            Log.d("Bundle Debug", key + " = \"" + extras.get(key) + "\"");
        }
        if (appSharedPref.getLoginStatus()) {
            final Intent n_intent = new Intent(this, MapActivitiy.class);
            n_intent.putExtra("gcm_device_push", true);
            showNotification(this, intent.getExtras(), n_intent);
        }
    }

    public void showNotification(final Context context, final Bundle extras, Intent intent) {
        try {
            Log.d(TAG, "showNotification: extras: " + extras.toString());
            final GcmDeviceModel model = GcmParserUtil.parse(extras);
            intent.putExtra("gcm_device_model", model);
            // The channel id comes from the package name, so a package x.y gives
            // x.y_default_channel_id. On Android O and later, the channel created below must carry
            // this same id.
            final String channelId = context.getPackageName() + "_default_channel_id";
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
            builder.setSmallIcon(R.drawable.ic_notification);
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(model.getMessage()));
            builder.setContentTitle(getString(R.string.app_name));
            builder.setContentText(model.getMessage());
            builder.setDefaults(Notification.DEFAULT_ALL);
            builder.setAutoCancel(true);
            final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            intent.putExtras(extras);
            // NEW_TASK is needed to start an activity from outside an activity. CLEAR_TASK makes
            // the map screen the root of a fresh task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Casting the millisecond time to int keeps only the low 32 bits, so the id may be
            // negative. It is reused as both the request code and the notification id, which gives
            // each push its own notification and PendingIntent instead of replacing the previous
            // one.
            int notifyId = (int) System.currentTimeMillis();
            final PendingIntent pIntent = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setGroup(GROUP_KEY_IDS);
            builder.setGroupSummary(true);

            builder.setContentIntent(pIntent);

            if (notificationManager != null) {
                Log.v(TAG, "showNotification: notificationManager != null");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    final NotificationChannel notificationChannel = new NotificationChannel(
                            channelId,
                            getString(R.string.app_name),
                            NotificationManager.IMPORTANCE_DEFAULT);
                    notificationManager.createNotificationChannel(notificationChannel);
                }
                Log.v(TAG, "showNotification: notificationManager.notify");
                notificationManager.notify(notifyId, builder.build());
            }
        } catch (Exception e) {
            System.out.println("GcmIntentService:" + e.toString());
        }
    }
}
