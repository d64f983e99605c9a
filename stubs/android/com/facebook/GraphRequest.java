// Stand-in for the Facebook SDK's GraphRequest (a sign-in service): a "me" request answers the fields asked for
// that the signed-in account has (id, name, email).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Answers on the main thread; without a "fields" parameter it gives id and name. */
    public void executeAsync() {
        Map<String, String> account = new HashMap<>();
        account.put("id", accessToken.getUserId());
        account.put("name", accessToken.name);
        account.put("email", accessToken.email);
        Map<String, String> fields = new HashMap<>();
        for (String field : parameters.getString("fields", "id,name").split(",")) {
            if (account.get(field) != null) {
                fields.put(field, account.get(field));
            }
        }
        final JSONObject object = new JSONObject(fields);
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(object, new GraphResponse(object)));
    }
}
