/*
 * Shows a splash screen for two seconds, then goes to the map screen when a user name and a device
 * id are stored, and to sign-in otherwise. While it waits, it requests a GCM registration token in
 * the background if none is stored yet, and saves the token to AppSharedPref when one arrives. The
 * stored values are read on the main thread and the async result is applied in onPostExecute, also
 * on the main thread, so routing sees whatever had been stored by then.
 */
package belbetor.rockvilletech.com.kidstracker;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import belbetor.rockvilletech.com.kidstracker.util.AppSharedPref;
import belbetor.rockvilletech.com.kidstracker.util.ProjectUtil;

public class SplashActivity extends Activity {

    public final static String TAG_GET_DEVICES_COUNT = "get_devices_count_splash";
    private AppSharedPref pref;
    private String email,uuid;
    Intent myintent;
    private String TAG = "Gcm";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Installed before super.onCreate so multidex classes are available for the rest of
        // startup.
        MultiDex.install(getApplication());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        myintent= new Intent(this,SigninActivity.class);
        pref = AppSharedPref.getInstance();
        email = pref.getUserName();
        uuid=pref.getDeviceId(this);

        try {
            // Registration is attempted only while no token has been saved.
            if (pref.getGcmToken().isEmpty()) {
                registerGCM();
            }
            uuid = pref.getDeviceId(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Handler handler = new Handler();
        // Routing waits 2000 ms, which keeps the splash layout on screen for that time.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity();
            }
        }, 2000);

    }

    private void startActivity() {
        // Both values must be non-empty to skip sign-in.
        if (email.length() > 0 && uuid.length() > 0) {
            // finish keeps the splash off the back stack, so pressing Back on the next screen does
            // not return here.
            finish();
            startActivity(new Intent(this, MapActivitiy.class));
        } else {
            finish();
            startActivity(new Intent(this, SigninActivity.class));
        }
    }

    private void registerGCM() {
        if (ProjectUtil.checkPlayServices(this)) {
            new AsyncTask<String, Long, String>() {
                @Override
                protected String doInBackground(String... params) {

                    Log.d(TAG, "in login register doin ");
                    String msg = "";

                    try {
                        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(SplashActivity.this);
                        // On IOException msg stays empty, and onPostExecute treats that as no
                        // token.
                        msg = gcm.register(params[0]);

                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e(TAG, e.toString());

                    }
                    return msg;
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    // Only a non-empty token is saved, and the device id is read again after
                    // saving.
                    if (!result.isEmpty()) {

                        pref.setGcmToken(result);
                        pref.getGsmNumber();

                        uuid = pref.getDeviceId(SplashActivity.this);

                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "YOUR_GCM_SENDER_ID");
        }
    }
}
