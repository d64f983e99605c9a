// Stand-in for Google sign-in's Auth (a sign-in service): the sign-in intent opens the stand-in GoogleSignInActivity,
// which answers with the account the system property stub.google.account names.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

public final class Auth {
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>();

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {
        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent(client.getContext(), GoogleSignInActivity.class);
        }

        /** Reads the "email,id,display name" the activity returned; without one the sign-in was cancelled. */
        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            String account = data == null ? null : data.getStringExtra("account");
            if (account == null) {
                return new GoogleSignInResult(null, new Status(12501));
            }
            String[] fields = account.split(",", 3);
            return new GoogleSignInResult(new GoogleSignInAccount(fields[0], fields[1], fields[2]), Status.RESULT_SUCCESS);
        }
    };

    private Auth() {
    }
}
