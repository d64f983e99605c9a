/*
 * Asks the server how many devices the account has: on creation, and again each time the refresh
 * menu item is tapped. The count is stored in preferences, and once it is above zero this screen
 * closes and opens MapActivitiy. The logout item hands off to ProjectUtil.logout. One progress
 * dialog is shown before each request and dismissed by whichever callback answers.
 */
package belbetor.rockvilletech.com.kidstracker;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import belbetor.rockvilletech.com.kidstracker.fontCustomWidgets.CustomFontUtil;
import belbetor.rockvilletech.com.kidstracker.interfaces.INetworkListener;
import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;
import belbetor.rockvilletech.com.kidstracker.models.ErrorModel;
import belbetor.rockvilletech.com.kidstracker.models.noDevicesModels.DeviceCountModel;
import belbetor.rockvilletech.com.kidstracker.util.AppSharedPref;
import belbetor.rockvilletech.com.kidstracker.util.ProjectUtil;
import belbetor.rockvilletech.com.kidstracker.volley.NetworkHandler;

/**
 * Shown while no device is added; refreshes the device count and opens the map once one exists.
 */

public class NoDeviceAddedActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;
    private AppSharedPref pref;
    /**
     * This tag is passed with the request, but neither callback reads it.
     */
    private String TAG_GET_DEVICES_COUNT = "device_count";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_device_added);
        String titleMsg = getTitle().toString();
        // The action bar title comes from the activity's own title, drawn through CustomFontUtil.
        CustomFontUtil.setActionBarTitle(getSupportActionBar(), titleMsg, this);

       pref = AppSharedPref.getInstance();

        progressDialog = new ProgressDialog(NoDeviceAddedActivity.this);
        progressDialog.setMessage(getString(R.string.alert_dialog_loading_text));
        apiCallToGetDevicesCount(pref);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Supplies the refresh and logout items handled below; returning true makes the menu show.
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.refreshId) {
            apiCallToGetDevicesCount(pref);
            return true;
        }

        if (item.getItemId() == R.id.logout) {
            ProjectUtil.logout(pref, this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Call api to get updated devices count
     */

    private void apiCallToGetDevicesCount(final AppSharedPref pref) {
        // With a null pref, no dialog is shown and no request is sent.
        if (pref == null) return;

        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }

        NetworkHandler handler = new NetworkHandler(this,
                new INetworkListener() {
                    @Override
                    public void onResponseReceive(BaseResponceModel model, Object tag) {
                        try {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            if (model instanceof DeviceCountModel) {
                                DeviceCountModel countModel = (DeviceCountModel) model;
                                // The count is cast to Double, so the parsed number must be a
                                // Double; any other type or null throws and is swallowed by the
                                // catch below. For example, 2.0 gives counted 2 and opens the map,
                                // while 0.9 truncates to 0 and keeps this screen.
                                Double count = (Double) countModel.getDeviceCount();

                                int counted = count.intValue();

                                // The count is saved even when it is zero.
                                if (pref != null)
                                    pref.setDeviceCount(counted);
                                if (counted > 0) {
                                    // finish runs before startActivity, but the map still opens,
                                    // and this screen is not left behind on the back stack.
                                    finish();
                                    startActivity(new Intent(NoDeviceAddedActivity.this, MapActivitiy
                                            .class));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ErrorModel errorModel, Object tag) {
                        try {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // The toast shows getError as its text.
                            Toast.makeText(NoDeviceAddedActivity.this, errorModel.getError(), Toast
                                    .LENGTH_SHORT)
                                    .show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, DeviceCountModel.class);

        Map<String, String> param = new HashMap<>();
        // The device id from preferences goes in the parameter map, while the session id is
        // appended to the URL.
        param.put("deviceId", pref.getDeviceId(this));

        handler.getApiCall("https://api.example/deviceCount?sessionId=" + pref.getSessionId(), param, TAG_GET_DEVICES_COUNT);

    }
}
