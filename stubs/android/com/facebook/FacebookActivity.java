// Stand-in for the Facebook SDK's login screen (a sign-in service): returns at once the account the system
// property stub.facebook.account names ("id,name,email"), or a cancelled result when it is unset.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FacebookActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String account = System.getProperty("stub.facebook.account");
        if (account == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("account", account));
        }
        finish();
    }
}
