/*
 * Lets the user view and change per-device driving alert flags, loading them from and saving them
 * to a remote API through NetworkHandler. Selecting a device calls onItemSelected, which sends a
 * GET tagged get_configuration. onResponseReceive routes replies by tag, and a successful load
 * hands the DeviceConfigurationModel to initialize, which stores it and rebuilds the list. A
 * change to one flag goes through apiCallForStatusChange to apiCallForUpdateConfiguration, which
 * edits the stored model in place and POSTs every flag. Because of this, an update needs a prior
 * successful load.
 */
package belbetor.rockvilletech.com.kidstracker;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import belbetor.rockvilletech.com.kidstracker.adapter.ConfigurationAdpater;
import belbetor.rockvilletech.com.kidstracker.enums.HttpRequestType;
import belbetor.rockvilletech.com.kidstracker.interfaces.INetworkListener;
import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;
import belbetor.rockvilletech.com.kidstracker.models.DeviceConfigurationModel;
import belbetor.rockvilletech.com.kidstracker.models.DeviceConfigurationPojo;
import belbetor.rockvilletech.com.kidstracker.models.DeviceModel;
import belbetor.rockvilletech.com.kidstracker.models.ErrorModel;
import belbetor.rockvilletech.com.kidstracker.models.GeneralGridModel;
import belbetor.rockvilletech.com.kidstracker.util.AppSharedPref;
import belbetor.rockvilletech.com.kidstracker.util.ProjectUtil;
import belbetor.rockvilletech.com.kidstracker.volley.NetworkHandler;

public class ConfigurationNotificationActivity extends AppCompatActivity implements INetworkListener, AdapterView.OnItemSelectedListener {
    private RecyclerView recyclerView;
    private AppSharedPref pref = AppSharedPref.getInstance();
    /**
     * Starts as the device passed in under param_device_model and is replaced on each spinner
     * selection. Updates take their deviceId from this field.
     */
    private DeviceModel mDeviceModel = null;
    private ProgressDialog progressDialog = null;
    private Spinner spinnerDevices = null;

    /**
     * NetworkHandler returns these tags in the callbacks, where equals tells a load response from
     * a save response.
     */
    private static final String TAG_GET_CONFIGURATION = "get_configuration";
    private static final String TAG_POST_CONFIGURATION = "post_configuration";

    /**
     * Null until the first successful load. After that it holds the loaded flags plus any local
     * changes made since.
     */
    private DeviceConfigurationModel deviceConfigurationModel = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuration_notification);
        ProjectUtil.addToolbar(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mDeviceModel = (DeviceModel) getIntent().getSerializableExtra("param_device_model");
        // One dialog serves every request, and its cancelable flag is set again before each show.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.alert_dialog_loading_text));

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        spinnerDevices = (Spinner) findViewById(R.id.spinnerDevices);
        ArrayList<DeviceModel> arrayList = pref.getDevices();
        if (arrayList != null) {
            ProjectUtil.setDevicesAdapter(this, spinnerDevices, arrayList);
        }
        // Spinner reports its first selection once it is laid out, so the first device's
        // configuration loads without a tap. With no stored devices there is no adapter and
        // nothing loads.
        spinnerDevices.setOnItemSelectedListener(this);

    }

    /**
     * Closes the screen when the toolbar's home button is clicked.
     */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Rebuilds the whole list each time a configuration arrives. The last constructor arguments 0,
     * 1 and 3 to 8 match cases in apiCallForUpdateConfiguration's switch, and no row uses 2.
     */
    private void initialize(DeviceConfigurationModel deviceConfigurationModel) {
        this.deviceConfigurationModel = deviceConfigurationModel;
        ArrayList<GeneralGridModel> arrayList = new ArrayList<>();

        arrayList.add(new GeneralGridModel("Harsh breaks", deviceConfigurationModel.isHarsh_course(), R.drawable.harsh_breaking_notification, 0));
        arrayList.add(new GeneralGridModel("Long idle", deviceConfigurationModel.isLong_idle(), R.drawable.long_idle_notification, 1));
        arrayList.add(new GeneralGridModel("Rough terrain", deviceConfigurationModel.isRough_terrain(), R.drawable.rough_terrain_noification, 3));
        arrayList.add(new GeneralGridModel("Fatigue driving", deviceConfigurationModel.isFatigue_driving(), R.drawable.fatigue_driving_notification, 4));
        arrayList.add(new GeneralGridModel("No Warm up", deviceConfigurationModel.isNo_warm_up(), R.drawable.no_warmup, 5));
        arrayList.add(new GeneralGridModel("Acceleration", deviceConfigurationModel.isAcceleration(), R.drawable.acceleration_notification, 6));
        arrayList.add(new GeneralGridModel("High RPM", deviceConfigurationModel.isHigh_RPM(), R.drawable.high_rpm_notification, 7));
        arrayList.add(new GeneralGridModel("Engine", deviceConfigurationModel.isEngine(), R.drawable.chasis_condition, 8));


        // Row clicks have no effect on this screen.
        ConfigurationAdpater configurationAdpater = new ConfigurationAdpater(this, arrayList, new ConfigurationAdpater.OnItemClickListener() {
            @Override
            public void onItemClick(GeneralGridModel model, int position) {

            }
        });
        recyclerView.setAdapter(configurationAdpater);
    }

    /**
     * Public entry for changing one flag of the current device; value is the new state of the row
     * given by model.
     */
    public void apiCallForStatusChange(boolean value, GeneralGridModel model) {
        apiCallForUpdateConfiguration(mDeviceModel, value, model);
    }

    /**
     * The session id goes in the request data here, but in the URL query for updates.
     */
    private void apiCallForGetConfiguration(DeviceModel deviceModel, String sessionId) {
        Map<String, String> data = new HashMap<>();
        data.put("deviceId", deviceModel.get_id());
        data.put("sessionId", sessionId);
        progressDialog.show();
        progressDialog.setCancelable(true);
        new NetworkHandler(this, this, DeviceConfigurationPojo.class).generalApiCall("https://api.fleet.example/deviceAlerts", data, null, TAG_GET_CONFIGURATION, HttpRequestType.GET);
    }

    private void apiCallForUpdateConfiguration(DeviceModel deviceModel, boolean status, GeneralGridModel model) {

        Map<String, String> data = new HashMap<>();
        // Only the changed flag is applied before the payload is built, yet all eight flags are
        // sent. Example: with every flag loaded as true, turning off the row with id 1 sets
        // long_idle false, so the request sends long_idle "false" and the other seven "true".
        switch (model.getId()) {
            case 0:
                deviceConfigurationModel.setHarsh_course(status);
                break;
            case 1:
                deviceConfigurationModel.setLong_idle(status);
                break;
            case 2:
                deviceConfigurationModel.setOil(status);
                break;
            case 3:
                deviceConfigurationModel.setRough_terrain(status);
                break;
            case 4:
                deviceConfigurationModel.setFatigue_driving(status);
                break;
            case 5:
                deviceConfigurationModel.setNo_warm_up(status);
                break;
            case 6:
                deviceConfigurationModel.setAcceleration(status);
                break;
            case 7:
                deviceConfigurationModel.setHigh_RPM(status);
                break;
            case 8:
                deviceConfigurationModel.setEngine(status);
                break;
        }
        String url = "https://api.fleet.example/addDeviceAlert?sessionId=" + pref.getSessionId();
        data.put("deviceId", "" + mDeviceModel.get_id());
        // Concatenating with an empty string turns each boolean into the text true or false.
        data.put("harsh_course", "" + deviceConfigurationModel.isHarsh_course());
        data.put("long_idle", "" + deviceConfigurationModel.isLong_idle());
        data.put("rough_terrain", "" + deviceConfigurationModel.isRough_terrain());
        data.put("fatigue_driving", "" + deviceConfigurationModel.isFatigue_driving());
        data.put("no_warm_up", "" + deviceConfigurationModel.isNo_warm_up());
        data.put("acceleration", "" + deviceConfigurationModel.isAcceleration());
        data.put("High_RPM", "" + deviceConfigurationModel.isHigh_RPM());
        data.put("engine", "" + deviceConfigurationModel.isEngine());

        progressDialog.show();
        // Not cancelable, so the screen stays blocked until the save reports back.
        progressDialog.setCancelable(false);
        new NetworkHandler(this, this, BaseResponceModel.class).generalApiCall(url, data, null, TAG_POST_CONFIGURATION, HttpRequestType.POST);

    }

    @Override
    public void onResponseReceive(BaseResponceModel baseResponceModel, Object tag) {
        try {
            if (tag.equals(TAG_GET_CONFIGURATION)) {
                // The cast matches the DeviceConfigurationPojo class given for the GET. When no
                // deviceAlerts come back, the list keeps its previous contents.
                DeviceConfigurationPojo pojo = (DeviceConfigurationPojo) baseResponceModel;
                if (pojo.getDeviceAlerts() != null) {
                    initialize(pojo.getDeviceAlerts());
                }
            }
            if (tag.equals(TAG_POST_CONFIGURATION)) {
                Toast.makeText(ConfigurationNotificationActivity.this, baseResponceModel.getMessage(), Toast.LENGTH_SHORT).show();
            }

            // Dismisses for either tag, because both requests show the same dialog.
            if (progressDialog != null)
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onError(ErrorModel error, Object tag) {
        try {
            // If a save fails, the changed flag remains set in deviceConfigurationModel and goes
            // out with the next update.
            Toast.makeText(ConfigurationNotificationActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            if (progressDialog != null)
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Replaces the device that later updates use, then loads its flags; the reply rebuilds the
        // list through initialize.
        mDeviceModel = (DeviceModel) parent.getItemAtPosition(position);
        apiCallForGetConfiguration(mDeviceModel, pref.getSessionId());
    }

    /**
     * Keeps the previous device and list when the selection is cleared.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


}
