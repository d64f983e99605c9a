/*
 * Lets the user pick one of the stored devices, shows that device's current speed alert, and sends
 * an edited alert back to the server. Choosing a device in spDevices fetches its alerts, and the
 * first returned alert fills the switch, the arc and spLimit through updateUi. The arc listener
 * keeps mProgress in step with the dial, and the save button posts that value with the chosen
 * criterion and the switch state. Both requests report back to this activity as the
 * INetworkListener and are told apart by their tag, and one progress dialog covers whichever
 * request is in flight.
 */
package belbetor.rockvilletech.com.kidstracker;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import belbetor.rockvilletech.com.kidstracker.enums.HttpRequestType;
import belbetor.rockvilletech.com.kidstracker.fontCustomWidgets.SwitchNormal;
import belbetor.rockvilletech.com.kidstracker.interfaces.INetworkListener;
import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;
import belbetor.rockvilletech.com.kidstracker.models.DeviceModel;
import belbetor.rockvilletech.com.kidstracker.models.ErrorModel;
import belbetor.rockvilletech.com.kidstracker.models.MeterLimitModel;
import belbetor.rockvilletech.com.kidstracker.models.MeterLimitPojo;
import belbetor.rockvilletech.com.kidstracker.util.AppSharedPref;
import belbetor.rockvilletech.com.kidstracker.util.ProjectUtil;
import belbetor.rockvilletech.com.kidstracker.util.SeekArc;
import belbetor.rockvilletech.com.kidstracker.volley.NetworkHandler;

public class SpeedLimitActivity extends AppCompatActivity implements
        INetworkListener {

    private SeekArc mSeekArc;
    private Spinner spLimit;
    /**
     * Tags sent with each request and compared in onResponseReceive to tell the fetch reply from
     * the save reply.
     */
    private static final String TAG_GET_SPEED_LIMIT = "getSpeedLimit";
    private static final String TAG_POST_SPEED_LIMIT = "postSpeedLimit";
    /**
     * Prefix for tvTitle; the chosen spLimit entry is appended after a space.
     */
    private String title = "Send notifications of your vehicle if speed";
    private AppSharedPref pref = AppSharedPref.getInstance();
    private SwitchNormal mSwitch = null;
    /**
     * Last value reported by the arc listener; this is the number posted as alarmValue on save.
     */
    private int mProgress = 0;
    private ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_limit);
        // One dialog is built here and reused by both requests; each callback dismisses it only if
        // it is still showing.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.alert_dialog_loading_text));
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mSwitch = ((SwitchNormal) findViewById(R.id.switchId));
        final TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        final Spinner spDevices = (Spinner) findViewById(R.id.spDevices);
        toolbar.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click to save data
                if (spDevices.getSelectedItem() instanceof DeviceModel) {
                    apiCallForUpdateLimit((DeviceModel) spDevices.getSelectedItem(), mProgress);
                }
            }
        });
        ProjectUtil.setDevicesAdapter(this, spDevices, pref.getDevices());
        spDevices.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                final Object selectedItem = adapterView.getSelectedItem();
                if (selectedItem instanceof DeviceModel) {
                    // Every selection triggers a fresh fetch, and the reply is applied in
                    // onResponseReceive.
                    apiCallForGetData((DeviceModel) selectedItem);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        spLimit = ((Spinner) findViewById(R.id.spLimit));
        spLimit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Rebuilt from the fixed prefix on each pick rather than appended to, so switching
                // entries never stacks text.
                tvTitle.setText(title + " " + adapterView.getItemAtPosition(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        mSeekArc = ((SeekArc) findViewById(R.id.seekArc));
        final TextView seekArcValue = (TextView) findViewById(R.id.seekArcValue);
        // Caps the dial at 270, which bounds the speed value that can be saved.
        mSeekArc.setMax(270);
        mSeekArc.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
            @Override
            public void onProgressChanged(SeekArc seekArc, int i, boolean b) {
                // Stored on each change so the save handler can read it later without querying the
                // arc.
                mProgress = i;
                seekArcValue.setText(String.valueOf(i));
            }

            @Override
            public void onStartTrackingTouch(SeekArc seekArc) {

            }

            @Override
            public void onStopTrackingTouch(SeekArc seekArc) {

            }
        });
    }

    /**
     * GET of the device's alerts; the device id and session id go in the query string, and
     * MeterLimitPojo is the type NetworkHandler is given for the reply.
     */
    private void apiCallForGetData(DeviceModel deviceModel) {
        String url = "https://tracker-api.example/showdevicealerts?deviceId=" + deviceModel.get_id()
                + "&sessionId=" + pref.getSessionId();
        progressDialog.show();
        NetworkHandler networkHandler = new NetworkHandler(this, this, MeterLimitPojo.class);
        networkHandler.generalApiCall(url, null, null, TAG_GET_SPEED_LIMIT, HttpRequestType.GET);
    }

    /**
     * Posts the alert as form fields: criteria is the spLimit entry text, alarmValue is mProgress,
     * notification is the switch state as "true" or "false", and setAlarmField is fixed to speed.
     */
    public void apiCallForUpdateLimit(DeviceModel deviceModel, int speedValue) {
        String url = "https://tracker-api.example/addspeedalert?deviceId=" + deviceModel.get_id() +
                "&sessionId=" + pref.getSessionId();
        progressDialog.show();
        NetworkHandler networkHandler = new NetworkHandler(this, this, MeterLimitPojo.class);
        Map<String, String> postData = new HashMap<>();
        postData.put("criteria", "" + spLimit.getSelectedItem());
        postData.put("alarmValue", "" + mProgress);
        postData.put("setAlarmField", "speed");
        postData.put("notification", "" + mSwitch.isChecked());
        postData.put("deviceId", deviceModel.get_id());
        networkHandler.generalApiCall(url, postData, null, TAG_POST_SPEED_LIMIT, HttpRequestType.POST);
    }

    @Override
    public void onResponseReceive(BaseResponceModel baseResponceModel, Object tag) {
        try {
            // Only the first alert in the list is shown; a null or empty list leaves the controls
            // unchanged.
            if (tag.equals(TAG_GET_SPEED_LIMIT)) {
                MeterLimitPojo meterLimitPojo = (MeterLimitPojo) baseResponceModel;
                if (meterLimitPojo.getData() != null && meterLimitPojo.getData().size() > 0) {
                    MeterLimitModel meterLimitModel = meterLimitPojo.getData().get(0);
                    updateUi(meterLimitModel.getAlarmValue(), meterLimitModel.isNotification(), meterLimitModel.getCriteria());
                }
            }
            if (tag.equals(TAG_POST_SPEED_LIMIT)) {
                // The server message is toasted only when it is non-empty.
                if (!baseResponceModel.getMessage().isEmpty()) {
                    Toast.makeText(this, baseResponceModel.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            // Dismissed after either reply is handled, so fetch and save share one closing path.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(ErrorModel errorModel, Object tag) {
        try {
            // Errors from both requests are shown the same way; the tag is not consulted.
            Toast.makeText(this, errorModel.getMessage(), Toast.LENGTH_SHORT).show();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateUi(int progress, boolean isNotificationSet, String criteria) {
        mSwitch.setChecked(isNotificationSet);
        mSeekArc.setProgress(progress);
        // Case-insensitive match: a criterion containing "greater", such as "Greater than",
        // selects entry 0 and anything else selects entry 1, so spLimit must keep that entry
        // first.
        if (criteria.toLowerCase().contains("greater")) {
            spLimit.setSelection(0);
        } else {
            spLimit.setSelection(1);
        }
    }
}
