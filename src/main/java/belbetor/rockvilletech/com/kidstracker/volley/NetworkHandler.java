/*
 * Sends HTTP requests through Volley for a single listener and a single Gson response class.
 * jsonRequestApiCall sends a JSON body, while generalApiCall, and the postApiCall and getApiCall
 * shortcuts, send form parameters or a query string; every request is tagged and queued through
 * ApplicationController. A successful body is parsed into mResponseModel and cast to
 * BaseResponceModel, then either delivered through onResponseReceive or turned into an ErrorModel
 * for onError. Transport failures go through onVolleyError, which picks a timeout or "no
 * internet." message.
 */
package belbetor.rockvilletech.com.kidstracker.volley;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.util.Map;

import belbetor.rockvilletech.com.kidstracker.R;
import belbetor.rockvilletech.com.kidstracker.enums.HttpRequestType;
import belbetor.rockvilletech.com.kidstracker.interfaces.INetworkListener;
import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;
import belbetor.rockvilletech.com.kidstracker.models.ErrorModel;
import belbetor.rockvilletech.com.kidstracker.util.ApplicationController;

import org.json.JSONObject;

public class NetworkHandler {

    private INetworkListener listener;
    /**
     * Must be a BaseResponceModel subclass, otherwise the casts in the success handlers throw
     * ClassCastException, which is caught and reported as error code 300.
     */
    private Class mResponseModel;
    private String TAG = "http Response";
    private Context mContext;
    private RequestQueue mRequestQueue;
    public NetworkHandler(Context context, INetworkListener listener, Class responseModel) {

        this.listener = listener;
        this.mResponseModel = responseModel;
        this.mContext = context;
    }

    /**
     * With POST, param is sent as the form body through getParams rather than in the URL.
     */
    public void postApiCall(String url, final Map<String, String> param, final Map<String, String> header, final String tag) {

        generalApiCall(url, param, header, tag, HttpRequestType.POST);
    }

    public void jsonRequestApiCall(String url, final JSONObject param, final Map<String, String> header, final String tag, HttpRequestType type) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(getRequestType(type), url, param, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                BaseResponceModel responseModel = (BaseResponceModel) new Gson().fromJson(response.toString(), mResponseModel);
                // Status is compared as a string, so both "200" and "00" count as success. A null
                // status code throws NullPointerException, which is caught and becomes the generic
                // error with code 300.
                if (responseModel.getStatusCode().equalsIgnoreCase("200") || responseModel.getStatusCode().equalsIgnoreCase("00")) {

                    listener.onResponseReceive(responseModel, tag);
                } else {
                    // The status code must be numeric. For example, "ERR" makes parseInt throw,
                    // and the catch block replaces this error with ("Error connection with server
                    // try again", 300, -1.0).
                    listener.onError(errorModel(responseModel.getResponseMessage() != null && !responseModel.getResponseMessage().isEmpty() ? responseModel.getResponseMessage() : "Error connection with server try again", Integer.parseInt(responseModel.getStatusCode()), responseModel.getDeviceCount()), tag);

                }
            } catch (Exception e) {
                e.printStackTrace();
                listener.onError(errorModel("Error connection with server try again", 300, -1.0), tag);
            }}
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse errorResponse = error.networkResponse;
                // A 401 is reported as a token error only when the response has a body; a 401
                // without data falls through to onVolleyError.
                if (errorResponse != null && errorResponse.data != null && errorResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED){

                    listener.onError(errorModel("Malformed/Expired Token", errorResponse.statusCode, -1.0), tag);
                }else {

                    onVolleyError(error, tag);
                }


            }  }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A non-null header map replaces Volley's default headers rather than being merged
                // with them.
                if (header != null) {
                    return header;
                }
                return super.getHeaders();
            }

        };

        jsonObjectRequest.setTag(tag);
        // 75 000 ms timeout, zero retries, backoff multiplier 1.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(75000, 0, 1));
        // Adding request to request queue
        ApplicationController.getApplication().addToRequestedQueue(jsonObjectRequest, tag);

    }

    public void generalApiCall(String url, final Map<String, String> param, final Map<String, String> header, final String tag, HttpRequestType type) {

        int method = getRequestType(type);

        String nwUrl = url;
        // Only GET requests put parameters in the URL. For example, url "/items" with {page=2}
        // becomes "/items?page=2", because a Uri.Builder holding only a query prints as "?page=2".
        if (method == Request.Method.GET && param != null) {

            Uri.Builder builder = new Uri.Builder();
            for (Map.Entry<String, String> entry : param.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            nwUrl = url + builder.toString();
        }

        // A copy of nwUrl for the anonymous listener to capture, since nwUrl is reassigned above.
        String finalNwUrl = nwUrl;
        StringRequest stringRequest = new StringRequest(method, nwUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        onVolleySuccess(tag, response, finalNwUrl);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onVolleyError(error, tag);
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                if (param != null) {
                    return param;
                }
                return super.getParams();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                if (header != null) {
                    return header;
                }
                return super.getHeaders();
            }
        };

        stringRequest.setTag(tag);

        // For a URL ending in "limit=20", every pending request with the same tag is cancelled
        // before this one is queued, so only the newest such request delivers a response.
        if (url.endsWith("limit=20")) {
            ApplicationController.getApplication().getRequestQueue().cancelAll(tag);
        }
        if (tag.equals("get_devices_count_splash")) {

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(1000, 0, 1));
        }

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(75000, 0, 1));
        // Adding request to request queue
        ApplicationController.getApplication().addToRequestedQueue(stringRequest, tag);
    }

    /**
     * Defaults to GET; a null type throws NullPointerException from the switch.
     */
    private int getRequestType(HttpRequestType type) {
        int method = Request.Method.GET;
        switch (type) {

            case GET:
                method = Request.Method.GET;
                break;
            case POST:
                method = Request.Method.POST;
                break;
            case PUT:
                method = Request.Method.PUT;
                break;

            case DELETE:
                method = Request.Method.DELETE;
                break;
        }

        return method;
    }

    /**
     * Any exception thrown while building or queueing the request is printed and swallowed, and in
     * that case the listener receives no callback at all.
     */
    public void getApiCall(final String url, final Map<String, String> header, final String tag) {

        try {
            generalApiCall(url, null, header, tag, HttpRequestType.GET);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void onVolleySuccess(final String tag, final String response, String urlNw) {

        try {
            BaseResponceModel responseModel = (BaseResponceModel) new Gson().fromJson(response,mResponseModel);
            // Unlike the JSON path, success here depends on the boolean isStatus, and errors use
            // getMessage and getResCode.
            if (responseModel.isStatus()) {

                listener.onResponseReceive(responseModel, tag);
            } else {
                listener.onError(errorModel(responseModel.getMessage()!= null && !responseModel.getMessage().isEmpty()? responseModel.getMessage():"Error connection with server try again",responseModel.getResCode(),responseModel.getDeviceCount()), tag);

            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(errorModel("Error connection with server try again", 300, -1.0), tag);
        }
    }

    private void onVolleyError(final VolleyError error, final String tag) {


        String errorMessage = "";
        // Every failure starts with the timeout text, whether it is a TimeoutError or not. It is
        // replaced only when no network is connected.
        errorMessage = mContext.getString(R.string.toast_request_timeout_excetion);
        if (error instanceof TimeoutError) {
            errorMessage = mContext.getString(R.string.toast_request_timeout_excetion);
        }
        if (mContext != null && !isConnectingToInternet(mContext)) {
            //Connection Error
            errorMessage = "no internet.";
        }

        // The error code is always 403 here, whatever status the server returned.
        ErrorModel errorModel = errorModel(errorMessage.isEmpty() ? error.getMessage() : errorMessage, HttpURLConnection.HTTP_FORBIDDEN, -1.0);

        // A last fallback so the listener never receives an empty or null message.
        if (errorModel.getMessage()==null||errorModel.getMessage().isEmpty()){
            errorModel.setMessage(mContext.getString(R.string.toast_request_timeout_excetion));
            errorModel.setError(mContext.getString(R.string.toast_request_timeout_excetion));
        }
        listener.onError(errorModel, tag.toString());
    }

    /**
     * Fills message and error with the same text. Locally generated errors pass -1.0 as the device
     * count.
     */
    private ErrorModel errorModel(String error, int resCode,Object deviceCount) {
        ErrorModel errorModel = new ErrorModel();
        errorModel.setMessage(error);
        errorModel.setError(error);
        errorModel.setResCode(resCode);
        if (deviceCount == null) {
            errorModel.setDeviceCount(-2.0);
        }
        errorModel.setDeviceCount(deviceCount);
        return errorModel;
    }

    /**
     * Returns true as soon as any network reports CONNECTED. Lollipop and later go through
     * getAllNetworks, while older versions use getAllNetworkInfo. It returns false when no
     * ConnectivityManager is available.
     */
    private boolean isConnectingToInternet(Context context) {

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                Network[] networks = connectivity.getAllNetworks();
                if (networks != null) {

                    for (Network network : networks) {

                        NetworkInfo networkInfo = connectivity.getNetworkInfo(network);

                        if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                            return true;
                        }
                    }
                }
            } else {

                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null) {

                    for (NetworkInfo networkInfo : info) {
                        if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }

            }
        }

        return false;

    }

}
