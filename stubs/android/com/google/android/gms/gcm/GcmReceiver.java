// Stand-in for Play services' GcmReceiver: hands a received push to the app's own service for the GCM receive action.
package com.google.android.gms.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GcmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            context.startService(new Intent(intent).setPackage(context.getPackageName()).setComponent(null));
        }
    }
}
