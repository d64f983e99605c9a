/*
 * Logs the user back in after an expired session, using the credentials and push token kept in
 * AppSharedPref. apiCall stores the activity and posts to the login endpoint; the listener
 * callbacks then use that activity. On success the new session is saved and the map screen reloads
 * its devices, while any other screen is restarted. A failure other than HTTP 403 ends in
 * ProjectUtil.logout.
 */
package belbetor.rockvilletech.com.kidstracker.util;

import android.app.Activity;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import belbetor.rockvilletech.com.kidstracker.MapActivitiy;
import belbetor.rockvilletech.com.kidstracker.interfaces.INetworkListener;
import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;
import belbetor.rockvilletech.com.kidstracker.models.ErrorModel;
import belbetor.rockvilletech.com.kidstracker.models.LoginResponceModel;
import belbetor.rockvilletech.com.kidstracker.volley.NetworkHandler;

/**
 * Customer Handler for re-login
 */

public class ReLoginHandler implements INetworkListener {
    private static final String API_TAG = "ProjectUtil";
    /**
     * Set by apiCall and read by both callbacks, so apiCall must run before any response arrives.
     */
    private Activity activity;
    private static int count;

    /**
     * Method to call relogin api
     *
     * @param activity : Activity
     */
    public void apiCall(Activity activity) {
        this.activity = activity;
        String url = "https://tracker-api.example/login";
        AppSharedPref appSharedPref = AppSharedPref.getInstance();
        Map<String, String> params = new HashMap<String, String>();
        // The device id is sent both as a request parameter and in the body.
        params.put("deviceId", appSharedPref.getDeviceId(activity));
        Map<String, String> body = new HashMap<String, String>();
        body.put("deviceId", appSharedPref.getDeviceId(activity));
        body.put("username", appSharedPref.getUserName());
        body.put("password", appSharedPref.getPassword());
        body.put("token", appSharedPref.getGcmToken());
        body.put("protocol", "gcm");
        body.put("socialType", "");
        body.put("socialNetworkId", "");
        NetworkHandler networkHandler = new NetworkHandler(activity, this, LoginResponceModel.class);
        networkHandler.postApiCall(url, body, params, API_TAG);
    }

    @Override
    public void onResponseReceive(BaseResponceModel baseResponceModel, Object tag) {
      if (baseResponceModel instanceof LoginResponceModel){
          LoginResponceModel responceModel = (LoginResponceModel) baseResponceModel;
          AppSharedPref appSharedPref = AppSharedPref.getInstance();
          appSharedPref.setSessionId(responceModel.getSessionId());
          appSharedPref.setUid(responceModel.getUid());
          appSharedPref.setLoginStatus(true);
          // The map screen refetches its devices with the new session id; any other screen
          // finishes and restarts with its original intent, so it reloads under the new session.
          if (this.activity instanceof MapActivitiy){
           ((MapActivitiy)activity).apicalltoGetallDevice(appSharedPref.getSessionId());
          }else if(activity!=null) {
              activity.finish();
              activity.startActivity(activity.getIntent());
          }

      }
    }

    @Override
    public void onError(ErrorModel errorModel, Object tag) {
        AppSharedPref appSharedPref = AppSharedPref.getInstance();
        // Only a failed status logs the user out, and a 403 response is excluded, leaving the user
        // on the current screen.
        if (!errorModel.isStatus()) {
            if (errorModel.getResCode() != HttpURLConnection.HTTP_FORBIDDEN) {
                ProjectUtil.logout(appSharedPref, activity);
            }
        }
    }
}
