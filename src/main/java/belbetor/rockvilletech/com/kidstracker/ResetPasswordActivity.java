/*
 * Completes a password reset from a new password, its confirmation and a verification code, with
 * the account email taken from the launching intent. resetPassword validates the input and posts
 * it with the device id as a header. A success shows the server's message, closes this screen and
 * opens sign-in. An error shows its message and leaves the user here to try again. Pressing Done
 * on the code field takes the same path as the button.
 */
package belbetor.rockvilletech.com.kidstracker;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import belbetor.rockvilletech.com.kidstracker.fontCustomWidgets.CustomFontUtil;
import belbetor.rockvilletech.com.kidstracker.interfaces.INetworkListener;
import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;
import belbetor.rockvilletech.com.kidstracker.models.ChangePasswordModel;
import belbetor.rockvilletech.com.kidstracker.models.ErrorModel;
import belbetor.rockvilletech.com.kidstracker.util.AppSharedPref;
import belbetor.rockvilletech.com.kidstracker.volley.NetworkHandler;

public class ResetPasswordActivity extends AppCompatActivity implements View.OnClickListener, INetworkListener, TextView.OnEditorActionListener {

    /**
     * Passed as the request tag. Neither callback checks it.
     */
    private static final String TAG = "ChangePasswordActivity";
    EditText mEtpassword;
    EditText mEtconfirmpassword;
    EditText mEtconfirmcode;
    String confirmpassword, confirmcode, password;
    Button  confirmButton;
    private AppSharedPref pref;
    private ProgressDialog progressDialog;
    /**
     * Stays null if the intent carries no "email" extra, and is still sent as a parameter.
     */
    String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        Intent intent = getIntent();
        if (intent.hasExtra("email")) {
            email = intent.getStringExtra("email");
        }

        pref = AppSharedPref.getInstance();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.alert_dialog_loading_text));
        initialize();
    }

    public void initialize() {
        CustomFontUtil.setActionBarTitle(getSupportActionBar(),this.getTitle().toString(),this);
        mEtpassword = (EditText) findViewById(R.id.activity_reset_pass_passEdittext);
        mEtconfirmpassword = (EditText) findViewById(R.id.activity_reset_pass_confirmpassEdittext);
        mEtconfirmcode = (EditText) findViewById(R.id.activity_reset_pass_confirmCodeEdittext);
        mEtconfirmcode.setOnEditorActionListener(this);
        confirmButton = (Button) findViewById(R.id.activity_reset_pass_confirmImagevi);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.activity_reset_pass_confirmImagevi:
                  resetPassword();
                break;

        }
    }


    private void resetPassword() {
        // Each later check overwrites this, but its conditions require the earlier fields to be
        // filled, so only the first problem is reported. For example, a password "abc" with an
        // empty confirmation and code gives "confirm password". The mismatch check runs only when
        // all three are filled, and compareTo treats any difference, including letter case, as a
        // mismatch. An empty value means every check passed.
        String validateParams = "";
        password = mEtpassword.getText().toString();
        confirmpassword = mEtconfirmpassword.getText().toString();
        confirmcode = mEtconfirmcode.getText().toString();

        if (password.isEmpty()) {
            validateParams = "password";
        }
        if (confirmpassword.isEmpty() && !password.isEmpty()) {
            validateParams = "confirm password";
        }
        if (confirmcode.isEmpty() && !password.isEmpty() && !confirmpassword.isEmpty()) {
            validateParams = "confirm code";
        }
        if (!confirmcode.isEmpty() && !password.isEmpty() && !confirmpassword.isEmpty() && password.compareTo(confirmpassword) != 0) {
            validateParams = "correct password";
        }
        if (!validateParams.isEmpty()) {
            Toast.makeText(this, "Please enter your " + validateParams, Toast.LENGTH_SHORT).show();
        } else {
            apicall(email, password, confirmcode);
        }

    }

    private void apicall(String email, String password, String verificationKey) {
        // Shows the dialog only if it is not already up.
        if (progressDialog != null && !progressDialog.isShowing())
            progressDialog.show();

        // Sends the stored device id as a header, and the code as verificationKey alongside the
        // password and email.
        Map<String, String> headers = new HashMap<>();
        headers.put("deviceId", pref.getDeviceId(this));
        Map<String, String> params = new HashMap<>();
        params.put("password", password);
        params.put("verificationKey", verificationKey);
        params.put("email", email);
        NetworkHandler networkHandler = new NetworkHandler(this, this, ChangePasswordModel.class);
        networkHandler.postApiCall("https://tracker-server.example/changePassword", params, headers, TAG);
    }

    @Override
    public void onResponseReceive(BaseResponceModel result, Object tag_json_obj) {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        ChangePasswordModel token = (ChangePasswordModel) result;

        Toast.makeText(this, result.getMessage(), Toast.LENGTH_LONG).show();
        // Finishing first takes this screen off the back stack, so going back from sign-in does
        // not return here.
        finish();
        startActivity(new Intent(this, SigninActivity.class));
    }

    @Override
    public void onError(ErrorModel error, Object tag_json_obj) {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        Toast.makeText(this, error.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only Done on the code field submits, and returning true consumes the action. Other
        // actions return false so the keyboard handles them as usual.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            resetPassword();
            return true;
        }

        return false;
    }
}
