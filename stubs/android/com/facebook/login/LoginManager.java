// Stand-in for the Facebook SDK's LoginManager (a sign-in service): opens the stand-in FacebookActivity and hands its
// result to the callback registered on the app's CallbackManager.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public class LoginManager {
    /** Request code of the login screen. */
    private static final int REQUEST_CODE = 64206;
    private static final LoginManager INSTANCE = new LoginManager();

    private final Map<CallbackManager, FacebookCallback<LoginResult>> callbacks = new WeakHashMap<>();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbacks.put(callbackManager, callback);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class), REQUEST_CODE);
    }

    /**
     * Called by CallbackManager: for the login screen's result, signs in the "id,name,email" account it returned
     * with a new token, or reports a cancel.
     */
    public boolean onActivityResult(CallbackManager callbackManager, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        FacebookCallback<LoginResult> callback = callbacks.get(callbackManager);
        if (callback != null) {
            if (resultCode == Activity.RESULT_OK) {
                String[] account = data.getStringExtra("account").split(",", 3);
                callback.onSuccess(new LoginResult(new AccessToken(UUID.randomUUID().toString(), account[0], account[1], account[2])));
            } else {
                callback.onCancel();
            }
        }
        return true;
    }
}
