/*
 * Shows a condition report for one of the user's stored devices. The devices come from shared
 * preferences and fill a spinner. Each selection sends a GET request with the device id, the
 * session id and a fixed type, through a listener created per request. A non-empty list of report
 * entries gets its icons and is bound to a vertical RecyclerView. An empty list clears the view
 * and toasts the server's message. A single progress dialog is created lazily and shared by every
 * request.
 */
package belbetor.rockvilletech.com.kidstracker;

import android.app.ProgressDialog;
import android.content.Context;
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

import belbetor.rockvilletech.com.kidstracker.adapter.VehicleConditionAdpater;
import belbetor.rockvilletech.com.kidstracker.enums.HttpRequestType;
import belbetor.rockvilletech.com.kidstracker.interfaces.INetworkListener;
import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;
import belbetor.rockvilletech.com.kidstracker.models.DeviceModel;
import belbetor.rockvilletech.com.kidstracker.models.ErrorModel;
import belbetor.rockvilletech.com.kidstracker.models.VehicleReportModel;
import belbetor.rockvilletech.com.kidstracker.models.VehicleReportPojo;
import belbetor.rockvilletech.com.kidstracker.util.AppSharedPref;
import belbetor.rockvilletech.com.kidstracker.util.ProjectUtil;
import belbetor.rockvilletech.com.kidstracker.volley.NetworkHandler;

public class VehicleConditionReportActivity extends AppCompatActivity {

    /**
     * Passed with the request as its tag; the anonymous listener below ignores the tag, so nothing
     * depends on its value.
     */
    private static final String TAG_OBD_REPORT = "obdReport";
    private RecyclerView recyclerView = null;
    /**
     * Shared singleton read at construction; it supplies both the device list for the spinner and
     * the session id sent with each request.
     */
    private AppSharedPref pref = AppSharedPref.getInstance();
    private Spinner spinnerDevices = null;
    private ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vehicle_condition_report);

        ProjectUtil.addToolbar(this);

        // Show the Up button in the action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        spinnerDevices = (Spinner) findViewById(R.id.spinnerDevices);
        ArrayList<DeviceModel> deviceModels = pref.getDevices();
        // With no stored devices the spinner gets no adapter, so no selection event fires and no
        // request is ever made.
        if (deviceModels != null) {
            ProjectUtil.setDevicesAdapter(this, spinnerDevices, deviceModels);
        }

        // The spinner also reports its first selection once the adapter is set, so the first
        // device's report loads without a tap; each later change sends a new request.
        spinnerDevices.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The cast relies on the spinner's adapter holding DeviceModel items.
                DeviceModel deviceModel = (DeviceModel) adapterView.getItemAtPosition(position);
                apiCallGetOBDData(VehicleConditionReportActivity.this, deviceModel, pref);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewId);
        // Fixed size suits this list because its contents change only by swapping in a whole new
        // adapter.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Builds a fresh adapter on every call, replacing the previous device's entries.
     * setDrawableImage runs on the models before binding so each row has its image when first
     * drawn. A null list leaves the current adapter in place.
     */
    private void updateUI(ArrayList<VehicleReportModel> vehicleReportModels) {
        if (vehicleReportModels != null) {
            ProjectUtil.setDrawableImage(vehicleReportModels);
            VehicleConditionAdpater vehicleConditionAdpater = new VehicleConditionAdpater(this, vehicleReportModels, new VehicleConditionAdpater.OnItemClickListener() {
                @Override
                public void onItemClick(VehicleReportModel vehicleReportModel, int position) {
                }
            }, true);
            recyclerView.setAdapter(vehicleConditionAdpater);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void apiCallGetOBDData(final Context context, DeviceModel deviceModel, AppSharedPref pref) {
        // Created on the first request and reused; the isShowing check keeps a quick second
        // selection from calling show on a dialog that is already up.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(getString(R.string.alert_dialog_loading_text));
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        NetworkHandler networkHandler = new NetworkHandler(context, new INetworkListener() {
            @Override
            public void onResponseReceive(BaseResponceModel baseResponceModel, Object tag) {
                // The cast and the message lookup sit inside the try, so a response of another
                // type or a null message is logged rather than crashing the activity.
                try {
                    progressDialog.dismiss();
                    VehicleReportPojo vehicleReportPojo = (VehicleReportPojo) baseResponceModel;
                    if (vehicleReportPojo.getData() != null && vehicleReportPojo.getData().size() > 0) {

                        updateUI(vehicleReportPojo.getData());

                    } else {
                        // Removing the adapter stops the previous device's entries from appearing
                        // under a device that has no report.
                        recyclerView.setAdapter(null);
                        // The toast is skipped when the server sends an empty message, so an empty
                        // result with no text just shows an empty list.
                        if (!baseResponceModel.getMessage().isEmpty()) {
                            Toast.makeText(context, baseResponceModel.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(ErrorModel errorModel, Object o) {
                progressDialog.dismiss();
                Toast.makeText(context, errorModel.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, VehicleReportPojo.class);

        Map<String, String> paramMap = new HashMap<>();
        final String url = "https://tracker-api.example/getobdreports";
        paramMap.put("deviceId", deviceModel.get_id());
        paramMap.put("sessionId", pref.getSessionId());
        paramMap.put("type", "2");

        // No body is sent; the device, session and type values travel only in paramMap.
        networkHandler.generalApiCall(url, paramMap, null, TAG_OBD_REPORT, HttpRequestType.GET);
    }
}
