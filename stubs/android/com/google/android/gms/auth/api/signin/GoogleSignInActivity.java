// Stand-in for Google's sign-in screen (a sign-in service): returns at once the account the system property
// stub.google.account names ("email,id,display name"), or a cancelled result when it is unset.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class GoogleSignInActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String account = System.getProperty("stub.google.account");
        if (account == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("account", account));
        }
        finish();
    }
}
