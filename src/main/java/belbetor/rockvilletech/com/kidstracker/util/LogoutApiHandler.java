package belbetor.rockvilletech.com.kidstracker.util;

import android.content.Context;

import belbetor.rockvilletech.com.kidstracker.interfaces.INetworkListener;
import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;
import belbetor.rockvilletech.com.kidstracker.models.ErrorModel;
import belbetor.rockvilletech.com.kidstracker.volley.NetworkHandler;

public class LogoutApiHandler implements INetworkListener {

    //region private object of class
    private static final LogoutApiHandler instance = new LogoutApiHandler();
    private static final String TAG_LOGOUT = "logout_user";
    //endregion

    //region private constructor
    private LogoutApiHandler() {

    }
    //endregion

    //region public getter for instance
    public static LogoutApiHandler getInstance() {
        return instance;
    }
    //endregion

    //region public method for api call for logout
    public void apiCallForLogout(Context context, String deviceId, String sessionId) {

        String url = "https://smartcar.example/userLogout?deviceId="
                + deviceId + "&sessionId=" + sessionId;
        NetworkHandler handler = new NetworkHandler(context, this, BaseResponceModel.class);
        handler.getApiCall(url, null, TAG_LOGOUT);

    }
    //endregion

    //region overrides methods of network listener
    @Override
    public void onResponseReceive(BaseResponceModel model, Object tag) {
    }

    @Override
    public void onError(ErrorModel model, Object tag) {
    }
    //endregion
}
