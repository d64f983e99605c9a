/*
 * Signs a user in with email and password, Facebook or Google, and every path ends in one POST to
 * the login endpoint built by apicall. onCreate sets up the Facebook and Google clients, reads
 * stored values from AppSharedPref, and starts a background GCM registration when no token is
 * stored. If a login is already stored, it skips the form and opens the map screen or the
 * no-device screen, chosen by the stored device count. Email login needs isValid and the
 * READ_PHONE_STATE permission. Social logins come back through onActivityResult and call apicall
 * with isSocialNetwork true. onResponseReceive stores the session in AppSharedPref and opens the
 * map screen; onError only shows a toast.
 */
package belbetor.rockvilletech.com.kidstracker;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import belbetor.rockvilletech.com.kidstracker.fontCustomWidgets.CustomFontUtil;
import belbetor.rockvilletech.com.kidstracker.interfaces.INetworkListener;
import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;
import belbetor.rockvilletech.com.kidstracker.models.ErrorModel;
import belbetor.rockvilletech.com.kidstracker.models.LoginResponceModel;
import belbetor.rockvilletech.com.kidstracker.models.facebook.FacebookModel;
import belbetor.rockvilletech.com.kidstracker.util.AppSharedPref;
import belbetor.rockvilletech.com.kidstracker.util.ProjectUtil;
import belbetor.rockvilletech.com.kidstracker.volley.NetworkHandler;

import org.json.JSONObject;

public class SigninActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener, View.OnClickListener,
        INetworkListener, CompoundButton.OnCheckedChangeListener, TextView.OnEditorActionListener {
    /**
     * Used as the log tag and passed to NetworkHandler with each login request.
     */
    public static final String TAG = "SignIn";
    public static final Pattern EMAIL_ADDRESS_PATTERN = Pattern
            .compile("[a-z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                    "\\@" +
                    "[a-z0-9][a-z0-9\\-]{0,64}" +
                    "(" +
                    "\\." +
                    "[a-z0-9][a-z0-9\\-]{0,25}" +
                    ")+");
    /**
     * Request code for the READ_PHONE_STATE prompt; onRequestPermissionsResult reacts only to this
     * value.
     */
    private static final int REQUEST_READ_PHONE_STATE_PERMISSION = 124584;
    /**
     * Request code for the Google sign-in intent; onActivityResult passes only this code to
     * handleSignInResult.
     */
    private static final int RC_SIGN_IN = 110;
    Button btnLogin;
    LinearLayout createaccountLinearLayout;
    EditText mEtemail;
    EditText mEtpassword;
    LinearLayout forgotLinearLayout;
    /**
     * Overwritten by isValid, onClick and onEditorAction from the text boxes, and saved to prefs
     * by onResponseReceive after a successful login.
     */
    String email;
    String password;
    LinearLayout loginLinearLayout;
    AppCompatCheckBox rememberCheckBox;
    CallbackManager callbackManager;
    private String phNum;
    private ProgressDialog progressDialog;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Reloaded from prefs after GCM registration and after the phone-state permission is granted;
     * this class only logs it.
     */
    private String uuid = "";
    private AppSharedPref pref;
    /**
     * Stored device count, read once in onCreate to choose the landing screen for an
     * already-logged-in user. onResponseReceive uses its own local of the same name and does not
     * update this field.
     */
    private int deviceCount;
    /**
     * Only a successful Facebook login continues, by fetching the profile. Cancel and error do
     * nothing, and no progress dialog is shown until apicall runs.
     */
    FacebookCallback facebookCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            getFacbookUserDetails(loginResult.getAccessToken());
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(FacebookException error) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Facebook SDK is initialised before the layout and before initializeOnCreate creates
        // the CallbackManager.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_signin);
        // Both helpers look up views, so they must run after setContentView.
        initializeGPlus();
        initializeOnCreate();
        pref = AppSharedPref.getInstance();
        CustomFontUtil.setActionBarTitle(getSupportActionBar(), getTitle().toString(), this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.alert_dialog_loading_text));
        phNum = pref.getGsmNumber();
        uuid = pref.getDeviceId(this);
        Log.e(TAG, "onCreate: uuid: " + uuid);
        deviceCount = pref.getDeviceCount();
        Log.e(TAG, "onCreate: Prefs Device count: " + deviceCount);
        pref.getGcmToken();
        // If getGcmToken returns null, isEmpty throws NullPointerException; it is caught here and
        // registration is skipped.
        try {
            if (pref.getGcmToken().isEmpty()) {
                registerGCM();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A stored login skips the form. A device count above 0 opens MapActivitiy; 0 or less
        // opens NoDeviceAddedActivity with the FromLoginActivity extra. finish() only marks this
        // activity to close, so the following startActivity still runs.
        if (pref.getLoginStatus()) {
            if (deviceCount > 0) {
                finish();
                Intent intent = new Intent(SigninActivity.this, MapActivitiy.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            } else {
                finish();
                Intent intent = new Intent(SigninActivity.this, NoDeviceAddedActivity.class);
                intent.putExtra("FromLoginActivity", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
        }
        // Runs even when the activity is already finishing, so the view listeners are always
        // bound.
        initialize();

    }

    /**
     * Runs only when ProjectUtil.checkPlayServices passes. The blocking gcm.register call runs on
     * the thread-pool executor, with strings[0] as the sender id. An IOException leaves regId
     * empty, and onPostExecute then stores nothing. A non-empty id is saved as the token, and
     * phNum and uuid are reloaded from prefs.
     */
    private void registerGCM() {
        if (ProjectUtil.checkPlayServices(this)) {
            new AsyncTask<String, Long, String>() {

                @Override
                protected String doInBackground(String... strings) {
                    Log.d(TAG, "in login register doin ");
                    String regId = "";
                    try {
                        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(SigninActivity.this);
                        regId = gcm.register(strings[0]);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e(TAG, e.toString());
                    }
                    return regId;
                }

                @Override
                protected void onPostExecute(String msg) {
                    super.onPostExecute(msg);
                    if (!msg.isEmpty()) {
                        pref.setGcmToken(msg);
                        phNum = pref.getGsmNumber();
                        uuid = pref.getDeviceId(SigninActivity.this);
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    new String[]{"YOUR_GCM_SENDER_ID"});
        }

    }

    /**
     * The login button and the login layout both go to the same onClick case. The password box's
     * editor listener lets the keyboard's Done key start a login.
     */
    public void initialize() {
        mEtemail = (EditText) findViewById(R.id.signin_emailEditext);
        mEtpassword = (EditText) findViewById(R.id.signin_paswordEdittext);
        mEtpassword.setOnEditorActionListener(this);
        rememberCheckBox = (AppCompatCheckBox) findViewById(R.id.signin_rememberCheckBox);
        rememberCheckBox.setOnCheckedChangeListener(this);
        loginLinearLayout = (LinearLayout) findViewById(R.id.signin_loginLayout);
        loginLinearLayout.setOnClickListener(this);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(this);
        createaccountLinearLayout = (LinearLayout) findViewById(R.id.signin_createaccountLayout);
        createaccountLinearLayout.setOnClickListener(this);
        forgotLinearLayout = (LinearLayout) findViewById(R.id.signin_forgotLayout);
        forgotLinearLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
            case R.id.signin_loginLayout:
                // Login order is: validate, check permission, clear the status icons, check Play
                // services, then call apicall. Without the permission, Android M and later ask for
                // it; on any version the method then returns. onRequestPermissionsResult does not
                // resume the login, so the user must tap again.
                if (isValid()) {
                    int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
                    if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                        Log.v(TAG, "onClick.btnLogin: READ_PHONE_STATE Permission is Granted");
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Log.e(TAG, "onClick.btnLogin: READ_PHONE_STATE Permission is NOT Granted, Asking for READ_PHONE_STATE permission");
                            this.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE_PERMISSION);
                        }
                        return;
                    }
                    mEtemail.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mEtpassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    email = mEtemail.getText().toString();
                    password = mEtpassword.getText().toString();
                    if (ProjectUtil.checkPlayServices(this)) {
                        apicall(email, password, false, "", "");

                    } else {
                        // isValid runs a second time here, which re-reads both boxes and sets the
                        // status icons again before the toast.
                        if (isValid()) {
                            Toast.makeText(this, "Google play services not available", Toast.LENGTH_SHORT).show(); //shown only when email address and password are both valid

                        }
                    }
                }
                break;
            case R.id.signin_createaccountLayout:
                // Opening sign-up also requires Play services.
                if (!ProjectUtil.checkPlayServices(this)) {
                    return;
                }
                startActivity(new Intent(this, SignupActivity.class));
                break;
            case R.id.signin_forgotLayout:
                startActivity(new Intent(this, ForgotPasswordActivity.class));
                break;
        }
    }

    /**
     * Builds the login form. The username is lowercased and trimmed. The password is sent only for
     * email logins. socialNetwork is "1" or "0". The token falls back to "abc" when no GCM token
     * is stored. An email login sends empty socialType and socialNetworkId. Because the handler is
     * built with LoginResponceModel.class, onResponseReceive can cast the response to that type.
     */
    private void apicall(String email, String password, boolean isSocialNetwork, String socialType, String socialNetworkId) {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("deviceId", pref.getDeviceId(this));
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", pref.getDeviceId(this));
        params.put("username", email.toLowerCase().trim());
        if (!isSocialNetwork)
            params.put("password", password.trim());
        params.put("socialNetwork", isSocialNetwork ? "1" : "0");
        params.put("token", pref.getGcmToken().isEmpty() ? "abc" : pref.getGcmToken());
        params.put("protocol", "gcm");
        params.put("socialType", socialType);
        params.put("socialNetworkId", socialNetworkId);
        NetworkHandler loginNetworkHandler = new NetworkHandler(this, this, LoginResponceModel.class);
        loginNetworkHandler.postApiCall("https://tracker-api.example/login", params, headers, TAG);
    }

    @Override
    public void onResponseReceive(BaseResponceModel basemodel, Object requestTag) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        LoginResponceModel loginmodel = (LoginResponceModel) basemodel;
        // Success requires an exact match with "Login Successfully"; any other message is shown as
        // a toast and nothing is stored.
        if (loginmodel.getMessage().compareTo("Login Successfully") == 0) {
            ProjectUtil.hideKeyboard(this, this);
            pref.setSessionId(loginmodel.getSessionId());
            pref.setUid(loginmodel.getUid());
            pref.setUserName(email);
            // The cast requires getDeviceCount to return a Double; for example, 2.0 becomes 2 and
            // is saved to prefs.
            int deviceCount = ((Double) loginmodel.getDeviceCount()).intValue();
            pref.setDeviceCount(deviceCount);
            pref.set_Id(loginmodel.get_id());
            pref.setPassword(password);
            pref.setLoginStatus(true);
            // The session is saved before finishing, so on the next launch onCreate sees the login
            // status and skips the form.
            finish();
            Intent intent = new Intent(SigninActivity.this, MapActivitiy.class);
            startActivity(intent);
        } else {
            Toast.makeText(this, loginmodel.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Converts a count given as a String or an Integer. For example, "3.0" is parsed to 3.0 and
     * truncated to 3. Any other type is cast and unboxed to int.
     */
    public int getDeviceCountInt(Object loginmodel) {
        if (loginmodel instanceof String)
            return ((Double)(Double.parseDouble((String) loginmodel))).intValue();
        else
            return (int) loginmodel;
    }

    /**
     * Network failures dismiss the dialog and show the error model's message; no state changes.
     */
    @Override
    public void onError(ErrorModel model, Object requestTag) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Toast.makeText(this, model.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.signin_rememberCheckBox) {
            rememberCheckBox.isChecked();
        }
    }

    /**
     * Only IME_ACTION_DONE is consumed. It clicks btnLogin, so validation runs again in onClick.
     * Other actions return false and keep their default handling.
     */
    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        final boolean handled;
        if (i == EditorInfo.IME_ACTION_DONE) {
            handled = true;
            email = mEtemail.getText().toString();
            password = mEtpassword.getText().toString();
            btnLogin.performClick();
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * All checks run, so each box gets an ok or error icon. errorField keeps the last failure, so
     * password overrides email: with both empty, the toast reads "Please provide password". A
     * non-empty email must match both Patterns.EMAIL_ADDRESS and EMAIL_ADDRESS_PATTERN on its
     * lowercased form.
     */
    private boolean isValid() {
        email = mEtemail.getText().toString();
        password = mEtpassword.getText().toString();
        boolean valid = true;
        String errorField = "";

        if (email.isEmpty()) {
            valid = valid && false;
            mEtemail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.registration_error_icon, 0);
            errorField = "email";
        } else if (Patterns.EMAIL_ADDRESS.matcher(email).matches() && EMAIL_ADDRESS_PATTERN.matcher(email.toLowerCase()).matches()) {
            mEtemail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.registration_ok_icon, 0);
        } else {
            errorField = "correct email";
            valid = valid && false;
            mEtemail.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.registration_error_icon, 0);
        }

        if (password.isEmpty()) {
            valid = valid && false;
            mEtpassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.registration_error_icon, 0);
            errorField = "password";
        } else {
            mEtpassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.registration_ok_icon, 0);
        }

        if (!valid) {
            Toast.makeText(this, "Please provide " + errorField, Toast.LENGTH_SHORT).show(); //shown when email address or password is not valid

        }
        return valid;
    }


    /**
     * The CallbackManager made here receives Facebook results through onActivityResult. The
     * callback is registered on each tap, after the login request starts.
     */
    private void initializeOnCreate() {
        callbackManager = CallbackManager.Factory.create();
        findViewById(R.id.login_fb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ProjectUtil.checkPlayServices(SigninActivity.this)) {
                    LoginManager.getInstance().logInWithReadPermissions(SigninActivity.this, Arrays.asList("public_profile", "email"));
                    // Callback registration
                    LoginManager.getInstance().registerCallback(callbackManager, facebookCallback);
                }
            }
        });
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Asks the Graph API for id, name, gender, birthday and email. Gson maps the JSON onto
     * FacebookModel, and its email and id go to apicall with social type "facebook".
     */
    private void getFacbookUserDetails(AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        FacebookModel model = new Gson().fromJson(object.toString(), FacebookModel.class);
                        apicall(model.getEmail(), "", true, "facebook", model.getId());
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,gender,birthday,email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is first passed to the Facebook CallbackManager; only RC_SIGN_IN is then
        // handled as a Google sign-in.
        if (callbackManager != null)
            callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    private void initializeGPlus() {
        // requestEmail makes the account's email available to handleSignInResult. enableAutoManage
        // ties the client to this activity and reports failures to onConnectionFailed.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        ((ImageView) findViewById(R.id.login_gPlus)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
    }

    private void signIn() {
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int code = api.isGooglePlayServicesAvailable(this);
        // When Play services are unavailable, the status code is turned into the platform's error
        // dialog, using request code -1.
        if (code == ConnectionResult.SUCCESS) {
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
            startActivityForResult(signInIntent, RC_SIGN_IN);
        }else {
            api.getErrorDialog(this, code, -1).show();
        }
    }

    private void handleSignInResult(GoogleSignInResult result) {
        // A failed Google sign-in does nothing; a successful one sends the account email and id
        // with social type "google".
        if (result.isSuccess()) {
            // Signed in successfully
            GoogleSignInAccount acct = result.getSignInAccount();
            acct.getDisplayName();
            apicall(acct.getEmail(), "", true, "google", acct.getId());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult: ");
        // A grant only reloads uuid from prefs; the login itself is not retried.
        if (requestCode == REQUEST_READ_PHONE_STATE_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "onRequestPermissionsResult: READ_PHONE_STATE Permission is now granted by the user, get device's current location");

                uuid = pref.getDeviceId(this);

                Log.d(TAG, "onRequestPermissionsResult: uuid: " + uuid);
            }
        }
    }
}
