/*
 * Android application object that stores itself in a static field during onCreate, so other code
 * can reach it through getApplication. It opens the app's private preferences on each call and
 * builds one Volley queue lazily. Each request is tagged so that a group can be cancelled later.
 */
package belbetor.rockvilletech.com.kidstracker.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Application class: holds the shared preferences and the Volley request queue.
 */
public class ApplicationController extends MultiDexApplication {
    public static final String TAG = ApplicationController.class.getSimpleName();
    private static ApplicationController mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // getApplication returns null if it is called before this line runs.
        mInstance = this;
    }

    public static ApplicationController getApplication() {
        return mInstance;
    }

    public SharedPreferences getPreferences() {
        return getSharedPreferences(AppSharedPref.APP_PREFS, Context.MODE_PRIVATE);
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestedQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to the class name, so untagged requests can still be
        // cancelled with TAG.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // Skipped when no queue exists yet, since in that case nothing was ever queued.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }
}
