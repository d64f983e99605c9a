/*
 * Lists OBD reports for one device picked from a spinner, which is filled from the devices stored
 * in preferences. Each selection fires a GET request, including the one the spinner reports after
 * its adapter is first set. A non-empty answer is shown in a vertical list through
 * OBDReportAdpater, while an empty one clears the list and toasts the server message. The progress
 * dialog is created on the first request and reused after that.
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

import belbetor.rockvilletech.com.kidstracker.adapter.OBDReportAdpater;
import belbetor.rockvilletech.com.kidstracker.enums.HttpRequestType;
import belbetor.rockvilletech.com.kidstracker.interfaces.INetworkListener;
import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;
import belbetor.rockvilletech.com.kidstracker.models.DeviceModel;
import belbetor.rockvilletech.com.kidstracker.models.ErrorModel;
import belbetor.rockvilletech.com.kidstracker.models.OBDReportModel;
import belbetor.rockvilletech.com.kidstracker.models.OBDReportPojo;
import belbetor.rockvilletech.com.kidstracker.models.VehicleReportModel;
import belbetor.rockvilletech.com.kidstracker.util.AppSharedPref;
import belbetor.rockvilletech.com.kidstracker.util.ProjectUtil;
import belbetor.rockvilletech.com.kidstracker.volley.NetworkHandler;

public class OBDReportActivity extends AppCompatActivity {

    private RecyclerView recyclerView = null;
    /**
     * Read when the field is initialized, before onCreate runs, so AppSharedPref.getInstance must
     * already work when the activity is constructed.
     */
    private AppSharedPref pref = AppSharedPref.getInstance();
    private Spinner spinnerDevices = null;
    private static final String TAG_OBD_REPORT = "obdReport";
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_obdreport);

        ProjectUtil.addToolbar(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        spinnerDevices = (Spinner) findViewById(R.id.spinnerDevices);
        ArrayList<DeviceModel> list = pref.getDevices();

        // With no stored devices the spinner gets no adapter, so no selection and no request ever
        // happen.
        if (list != null) {
            ProjectUtil.setDevicesAdapter(this, spinnerDevices, list);
        }


        spinnerDevices.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long
                    l) {
                // Items are cast to DeviceModel, so the adapter from setDevicesAdapter must hold
                // DeviceModel items.
                DeviceModel model = (DeviceModel) adapterView.getItemAtPosition(position);
                apiCallGetOBDData(OBDReportActivity.this, model, pref);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewId);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager
                .VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void updateUI(ArrayList<OBDReportModel> obdReportModels) {
        // A null list leaves the current adapter in place. The click listener is empty, so tapping
        // a row does nothing.
        if (obdReportModels != null) {
            OBDReportAdpater adpater = new OBDReportAdpater(this, obdReportModels, new OBDReportAdpater
                    .OnItemClickListener() {
                @Override
                public void onItemClick(VehicleReportModel item, int position) {

                }
            }, false);
            recyclerView.setAdapter(adpater);

        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    /*********************************** API CALL *****************************************/


    private void apiCallGetOBDData(final Context context, DeviceModel model, AppSharedPref pref) {

        // The dialog is built on the first request only; later requests reuse it and show it only
        // if it is hidden.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(getString(R.string.alert_dialog_loading_text));
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        NetworkHandler handler = new NetworkHandler(context, new INetworkListener() {
            @Override
            public void onResponseReceive(BaseResponceModel response, Object tag) {
                try {
                    // The dialog is dismissed first, so it closes even if the cast or the update
                    // below throws.
                    progressDialog.dismiss();
                    // The cast relies on the handler having parsed into OBDReportPojo, as set in
                    // its constructor. Any exception in this block is only printed.
                    OBDReportPojo pojo = (OBDReportPojo) response;

                    if (pojo.getData() != null && pojo.getData().size() > 0) {
                        updateUI(pojo.getData());
                    } else {
                        // Clearing the adapter removes the reports of the previously selected
                        // device. The toast is skipped when the message is empty.
                        recyclerView.setAdapter(null);
                        if (!response.getMessage().isEmpty())
                            Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ErrorModel errorModel, Object tag) {
                // Dismissed before the toast, so the dialog closes whatever the message text is.
                progressDialog.dismiss();
                Toast.makeText(context, errorModel.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, OBDReportPojo.class);

        // Here the session id travels in the parameter map rather than the URL, next to the
        // selected device's id and a fixed type of "1".
        Map<String, String> param = new HashMap<>();
        param.put("deviceId", model.get_id());
        param.put("sessionId", pref.getSessionId());
        param.put("type", "1");

        handler.generalApiCall("https://api.example/getobdreports", param, null, TAG_OBD_REPORT, HttpRequestType.GET);
    }


}
