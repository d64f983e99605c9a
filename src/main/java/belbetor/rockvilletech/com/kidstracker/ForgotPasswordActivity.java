/*
 * Lets a user ask for a password reset by email. The email field must be non-empty and is marked
 * with an error or ok icon. A POST then sends the email as "username", with the device id header,
 * through NetworkHandler, and this activity is the listener. On success the server message is
 * shown, the screen closes and ResetPasswordActivity opens with the email; on failure the error
 * message is shown. The request is tagged with the class's simple name so that onStop can cancel
 * it by the same tag.
 */
package belbetor.rockvilletech.com.kidstracker;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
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
import belbetor.rockvilletech.com.kidstracker.models.ErrorModel;
import belbetor.rockvilletech.com.kidstracker.models.ForgotPasswordModel;
import belbetor.rockvilletech.com.kidstracker.util.AppSharedPref;
import belbetor.rockvilletech.com.kidstracker.util.ApplicationController;
import belbetor.rockvilletech.com.kidstracker.util.ProjectUtil;
import belbetor.rockvilletech.com.kidstracker.volley.NetworkHandler;

public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener, INetworkListener, TextView.OnEditorActionListener {

    private static final String TAG = ForgotPasswordActivity.class.getSimpleName();
    EditText mEtemail, mEtconfirmEmail;
    Button confirmButton;
    private ProgressDialog progressDialog;
    /**
     * email keeps the text read at submit time, and onResponseReceive puts that value into the
     * next screen's extra rather than the field's current text.
     */
    String email, confirmemail;
    private AppSharedPref pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        pref = AppSharedPref.getInstance();
        // One dialog is created per activity and reused for every request, shown in apicall and
        // dismissed in either callback.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.alert_dialog_loading_text));
        ProjectUtil.addToolbar(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        initialize();
    }

    /**
     * It must run after setContentView, since every findViewById here depends on the inflated
     * layout.
     */
    public void initialize() {
        CustomFontUtil.setActionBarTitle(getSupportActionBar(), getTitle().toString(), this);
        mEtemail = findViewById(R.id.activity_forgot_pass_emailEdittext);
        mEtconfirmEmail = findViewById(R.id.activity_forgot_pass_confirmemailEdittext);
        // Only the second field gets the editor listener, so pressing the keyboard's done action
        // there submits just like the button.
        mEtconfirmEmail.setOnEditorActionListener(this);
        confirmButton = findViewById(R.id.activity_forgot_pass_imageView);
        confirmButton.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.activity_forgot_pass_imageView:
                forgorPassword();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The icon is cleared, then set to error or ok, so a retry never keeps a stale mark. An empty
     * cantBeEmptyString means the input passed; for example an empty email sets it to "email",
     * shows "Please enter your email" and sends nothing. Text of only spaces is not empty and
     * passes.
     */
    private void forgorPassword() {
        mEtemail.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        String cantBeEmptyString = "";
        email = mEtemail.getText().toString();
        confirmemail = mEtconfirmEmail.getText().toString();

        if (email.isEmpty()) {
            cantBeEmptyString = "email";
            mEtemail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.registration_error_icon, 0);
        } else mEtemail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.registration_ok_icon, 0);


        if (!cantBeEmptyString.isEmpty())
            Toast.makeText(this, "Please enter your " + cantBeEmptyString, Toast.LENGTH_SHORT).show();
        else {

            apicall(email, confirmemail);

        }

    }


    @Override
    protected void onStop() {
        super.onStop();
        // The tag here must match the one passed to postApiCall in apicall, or leaving the screen
        // would not cancel the reset request.
        ApplicationController.getApplication().cancelPendingRequests(ForgotPasswordActivity.class.getSimpleName());
    }


    private void apicall(String email, String confirmemail) {

        // The isShowing check stops show() being called again while a request from an earlier tap
        // is still pending.
        if (progressDialog != null && !progressDialog.isShowing()) progressDialog.show();


        String uri = "https://tracker-api.example/forgotPassword";


        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("deviceId", pref.getDeviceId(this));

        Map<String, String> responceParams = new HashMap<>();
        // The server receives the email under the key "username"; no other body parameter is sent.
        responceParams.put("username", email);

        // ForgotPasswordModel.class tells NetworkHandler what type to parse the reply into, which
        // is what makes the cast in onResponseReceive hold.
        NetworkHandler networkHandler = new NetworkHandler(this, this, ForgotPasswordModel.class);
        networkHandler.postApiCall(uri, responceParams, headerParams, ForgotPasswordActivity.class.getSimpleName());

    }


    @Override
    public void onResponseReceive(BaseResponceModel baseResponceModel, Object tag) {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();

        ForgotPasswordModel forgotPasswordModel = (ForgotPasswordModel) baseResponceModel;
        Toast.makeText(this, forgotPasswordModel.getMessage(), Toast.LENGTH_LONG).show();
        // finish() does not end this method, so the reset screen is still started and takes this
        // screen's place in the back stack.
        finish();

        Intent in = new Intent(ForgotPasswordActivity.this, ResetPasswordActivity.class);
        in.putExtra("email", email);
        startActivity(in);
    }

    @Override
    public void onError(ErrorModel errorModel, Object tag) {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        // The screen stays open after an error, so the user can edit the email and submit again.
        Toast.makeText(this, errorModel.getMessage(), Toast.LENGTH_LONG).show();

    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {

        // Returning true consumes the done action; any other action returns false and keeps its
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            forgorPassword();
            return true;
        }

        return false;

    }
}
