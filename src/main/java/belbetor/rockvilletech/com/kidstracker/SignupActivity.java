/*
 * Registers a new account from a seven-field form. Tapping the create image reads the fields and
 * chooses at most one error message. If there is no error, it posts the fields to the signup
 * endpoint through NetworkHandler, with the device id in a header. Any response that reaches
 * onResponseReceive shows the server message and restarts SigninActivity in a new, cleared task.
 * onError only dismisses the progress dialog and shows the message.
 */
package belbetor.rockvilletech.com.kidstracker;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.kbeanie.imagechooser.api.ImageChooserManager;

import java.util.HashMap;
import java.util.Map;

import belbetor.rockvilletech.com.kidstracker.fontCustomWidgets.CustomFontUtil;
import belbetor.rockvilletech.com.kidstracker.interfaces.INetworkListener;
import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;
import belbetor.rockvilletech.com.kidstracker.models.ErrorModel;
import belbetor.rockvilletech.com.kidstracker.models.SignupResponceModel;
import belbetor.rockvilletech.com.kidstracker.util.AppSharedPref;
import belbetor.rockvilletech.com.kidstracker.volley.NetworkHandler;

public class SignupActivity extends AppCompatActivity implements View.OnClickListener, INetworkListener {

    private static final String TAG = "Signupactivity";
    EditText mEtusername, mEtpassword, mEtemail, mEtphonenumber, mEtcountryname, mEtcityname, mEtaddress;
    String username, password, email, phonenumber, countryname, cityname, address;
    private ImageChooserManager imageChooserManager;
    private int chooserType;
    private String filePath;
    private ProgressDialog progressDialog;
    ImageView createBtnImageView;
    private AppSharedPref pref;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        pref = AppSharedPref.getInstance();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.alert_dialog_loading_text));
        initialize();
        setTitle("Sign Up");
    }


    /**
     * Runs before setTitle in onCreate, so the action bar title comes from the title in effect
     * before "Sign Up" is set.
     */
    public void initialize() {
        CustomFontUtil.setActionBarTitle(getSupportActionBar(), getTitle().toString(), this);

        createBtnImageView = (ImageView) findViewById(R.id.activity_signup_createBtn);
        createBtnImageView.setOnClickListener(this);
        mEtusername = (EditText) findViewById(R.id.signup_usernameEditText);
        mEtpassword = (EditText) findViewById(R.id.singup_passwordEdittext);
        mEtemail = (EditText) findViewById(R.id.signup_emailEdittext);
        mEtphonenumber = (EditText) findViewById(R.id.signup_numberEdittext);
        mEtcountryname = (EditText) findViewById(R.id.signup_countrynameEditext);
        mEtcityname = (EditText) findViewById(R.id.signup_citynameEditext);
        mEtaddress = (EditText) findViewById(R.id.signup_addressEdittext);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_signup_createBtn:
                String errorField = "";
                // Only the username and password are trimmed; the other fields are checked and
                // sent as typed.
                username = mEtusername.getText().toString().trim();
                password = mEtpassword.getText().toString().trim();
                email = mEtemail.getText().toString();
                phonenumber = mEtphonenumber.getText().toString();
                countryname = mEtcountryname.getText().toString();
                cityname = mEtcityname.getText().toString();
                address = mEtaddress.getText().toString();
                // Each check requires all earlier fields to be non-empty, so errorField names the
                // first empty field in the order username, password, email, phone number, country,
                // city, address.
                if (username.isEmpty()) {
                    errorField = "username";
                }

                if (password.isEmpty() && !username.isEmpty()) {
                    errorField = "password";
                }

                if (email.isEmpty() && !password.isEmpty() && !username.isEmpty()) {
                    errorField = "email";
                }

                if (phonenumber.isEmpty() && !email.isEmpty() && !password.isEmpty() && !username.isEmpty()) {
                    errorField = "phone number";
                }
                if (countryname.isEmpty() && !phonenumber.isEmpty() && !email.isEmpty() && !password.isEmpty() && !username.isEmpty()) {
                    errorField = "country name";
                }
                if (cityname.isEmpty() && !countryname.isEmpty() && !phonenumber.isEmpty() && !email.isEmpty() && !password.isEmpty() && !username.isEmpty()) {
                    errorField = "city name";
                }
                if (address.isEmpty() && !cityname.isEmpty() && !countryname.isEmpty() && !phonenumber.isEmpty() && !email.isEmpty() && !password.isEmpty() && !username.isEmpty()) {
                    errorField = "address";
                }
                // This check runs last and overrides the others. For example, an empty username
                // with a malformed email gives "valid email address", and an empty email also
                // fails here.
                if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    errorField = "valid email address";
                }
                if (!errorField.isEmpty()) {
                    Toast.makeText(this, "Please provide " + errorField, Toast.LENGTH_SHORT).show();
                } else {
                    apicall(email, password, address, cityname, phonenumber, countryname, username);
                }
                break;
        }

    }

    /**
     * The email is lowercased and sent as "username", and the name field is sent as "name". The
     * signup response is parsed as SignupResponceModel.
     */
    private void apicall(String email, String password, String address, String cityname, String phonenumber, String countryname, String username) {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("deviceId", pref.getDeviceId(this));
        Map<String, String> params = new HashMap<>();
        params.put("name", username);
        params.put("username", email.toLowerCase());
        params.put("password", password);
        params.put("address", address);
        params.put("city", cityname);
        params.put("phone_number", phonenumber);
        params.put("country", countryname);
        NetworkHandler signUpRequestHandler = new NetworkHandler(this, this, SignupResponceModel.class);
        signUpRequestHandler.postApiCall("https://tracker-api.example/signup", params, headers, TAG);


    }

    @Override
    public void onResponseReceive(BaseResponceModel basemodel, Object requestTag) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Every response that reaches here counts as finished, whatever its message. CLEAR_TASK
        // with NEW_TASK removes this screen and any earlier ones, so Back cannot return to the
        // form.
        SignupResponceModel model = (SignupResponceModel) basemodel;
        Toast.makeText(this, model.getMessage(), Toast.LENGTH_LONG).show();
        SignupActivity.this.finish();
        Intent intent = new Intent(SignupActivity.this, SigninActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(new Intent(intent));
    }

    /**
     * Keeps the form filled so the user can correct the fields and tap create again.
     */
    @Override
    public void onError(ErrorModel model, Object requestTag) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Toast.makeText(this, model.getMessage(), Toast.LENGTH_LONG).show();
    }

}
