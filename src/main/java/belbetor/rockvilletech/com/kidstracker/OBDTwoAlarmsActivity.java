/*
 * Shows the OBD alarm notifications of one tracked device as a list that loads more rows as you
 * scroll. Choosing a device in the spinner clears the list and requests page 1 behind a blocking
 * progress dialog. Scrolling to the last row requests the next page behind a small inline progress
 * bar. Both kinds of request go through apiCallForOBDNotifications, and the answers arrive
 * asynchronously in onResponseReceive or onError. Those callbacks append rows, toggle the empty
 * view and re-arm the loading flag, which, with the page counter and the shared notification list,
 * ties the scroll listener to the network callbacks.
 */
package belbetor.rockvilletech.com.kidstracker;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import belbetor.rockvilletech.com.kidstracker.GeoFence.GeoFenceActivity;
import belbetor.rockvilletech.com.kidstracker.adapter.OBDTwoAlarmAdapter;
import belbetor.rockvilletech.com.kidstracker.enums.HttpRequestType;
import belbetor.rockvilletech.com.kidstracker.interfaces.INetworkListener;
import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;
import belbetor.rockvilletech.com.kidstracker.models.DeviceModel;
import belbetor.rockvilletech.com.kidstracker.models.ErrorModel;
import belbetor.rockvilletech.com.kidstracker.models.NotificationAlertPojo;
import belbetor.rockvilletech.com.kidstracker.models.NotificationModel;
import belbetor.rockvilletech.com.kidstracker.util.AppSharedPref;
import belbetor.rockvilletech.com.kidstracker.util.ProjectUtil;
import belbetor.rockvilletech.com.kidstracker.volley.NetworkHandler;

public class OBDTwoAlarmsActivity extends AppCompatActivity implements INetworkListener {
    /**
     * Tag sent with each notification request and matched in onResponseReceive to recognise its
     * answer.
     */
    private static final String TAG_GET_OBD_NOTIFICATIONS = "geofence_notifications";

    /**
     * Page size sent to the server; also used to tell whether the last page came back full, which
     * is the only case that allows another scroll-triggered request.
     */
    private static int  perPage = 15;
    private Spinner     spinnerDevices;

    private AppSharedPref pref          = AppSharedPref.getInstance();
    private DeviceModel   deviceModel   = null;

    private RecyclerView                recyclerView;
    /**
     * Rows shown by the adapter; each page is appended here, and the list is cleared when another
     * device is chosen.
     */
    private ArrayList<NotificationModel> notificationList   = new ArrayList<>();
    OBDTwoAlarmAdapter adapterNotification  = null;

    private ProgressBar progressBarLoadMore;
    private ProgressDialog progressDialog = null;

    /**
     * Page number of the next request, recomputed from the list size rather than incremented.
     */
    private int     pageCount   = 1;
    /**
     * True while no scroll-triggered request is in flight; the scroll listener sets it false
     * before requesting and both network callbacks set it back to true, so fast scrolling fires at
     * most one page request at a time.
     */
    private boolean loading     = true;

    LinearLayoutManager linearLayoutManager;

    private static final int REQUEST_CODE_ADD_GEOFENCE = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_eobdtwo_alarm);


        ProjectUtil.addToolbar(OBDTwoAlarmsActivity.this);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        progressDialog  = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.alert_dialog_loading_text));
        progressBarLoadMore = (ProgressBar) findViewById(R.id.progressBarLoadMore);


        deviceModel     = (DeviceModel) getIntent().getSerializableExtra("param_device_model");


        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewId);

        linearLayoutManager = new LinearLayoutManager(OBDTwoAlarmsActivity.this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // Item clicks do nothing; the adapter only displays rows.
        adapterNotification  = new OBDTwoAlarmAdapter(OBDTwoAlarmsActivity.this, notificationList, new OBDTwoAlarmAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(NotificationModel item, int position) {
            }
        });

        recyclerView.setAdapter(adapterNotification);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can reach the end of the list and trigger the next page.
                if (dy > 0) //check for scroll down
                {
                    int visibleItemCount    = linearLayoutManager.getChildCount();
                    int totalItemCount      = linearLayoutManager.getItemCount();
                    int pastVisiblesItems   = linearLayoutManager.findFirstVisibleItemPosition();

                    // Continue only if no page is in flight and the list holds whole pages: with
                    // 30 rows, 30 % 15 is 0 so page 3 may exist, while with 22 rows the last page
                    // was short and nothing more is requested.
                    if (loading && notificationList.size() % perPage == 0)
                    {
                        // The first visible position plus the visible count reaches the item count
                        // once the last row is on screen, e.g. 10 + 5 >= 15.
                        if ( (visibleItemCount + pastVisiblesItems) >= totalItemCount)
                        {
                            loading = false;

                            // Next page from the rows already held: 30 / 15 + 1 = page 3.
                            pageCount = (notificationList.size() / perPage) + 1;
                            progressBarLoadMore.setVisibility(View.VISIBLE);
                            // isClearList false keeps the blocking dialog hidden so only the
                            // inline bar shows; the device is read from the spinner so the page
                            // matches the list on screen.
                            apiCallForOBDNotifications((DeviceModel) spinnerDevices.getSelectedItem(), pageCount, perPage, false);
                        }
                    }
                }
            }
        });


        spinnerDevices = findViewById(R.id.spinnerDevices);
        ArrayList<DeviceModel> list = pref.getDevices();
        if(list != null){
            ProjectUtil.setDevicesAdapter(OBDTwoAlarmsActivity.this, spinnerDevices, list);
        }

        spinnerDevices.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DeviceModel deviceModel = (DeviceModel) parent.getItemAtPosition(position);

                // Start over for the new device: reset the page, empty the list and refresh the
                // adapter before page 1 arrives, so rows of the previous device don't stay on
                // screen.
                pageCount = 1;
                notificationList.clear();
                if (adapterNotification != null)
                    adapterNotification.notifyDataSetChanged();

                deviceModel         = (DeviceModel) parent.getItemAtPosition(position);
                // isClearList true shows the blocking progress dialog for this first page.
                apiCallForOBDNotifications(deviceModel, pageCount, perPage, true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    //Api call for OBD Notifications List
    private void apiCallForOBDNotifications(DeviceModel deviceModel, int pageNo, int perPage, boolean isClearList){
        // Sends a GET for one page of OBD-type notifications of the given device, identified by
        // the stored session and user ids. The answer is parsed as NotificationAlertPojo and
        // delivered to onResponseReceive or onError under TAG_GET_OBD_NOTIFICATIONS.
        String url = "https://tracker.example/notifications";
        Map<String, String> params = new HashMap<>();
        params.put("deviceId" , deviceModel.get_id());
        params.put("sessionId" , pref.getSessionId());
        params.put("type" , "obd");
        params.put("userId" , pref.get_id());
        if(isClearList){
            progressDialog.show();
        }
        params.put("page", String.valueOf(pageNo));
        params.put("per_page", String.valueOf(perPage));

        NetworkHandler networkHandler = new NetworkHandler(this, OBDTwoAlarmsActivity.this, NotificationAlertPojo.class);
        networkHandler.generalApiCall(url, params, null, TAG_GET_OBD_NOTIFICATIONS, HttpRequestType.GET);
    }

    @Override
    public void onResponseReceive(BaseResponceModel responseModel, Object tag) {
        try {
            if (tag.equals(TAG_GET_OBD_NOTIFICATIONS)) {
                NotificationAlertPojo obj = (NotificationAlertPojo) responseModel;

                // A non-empty page is appended after the rows already held; an empty page shows
                // the empty view only if nothing was loaded before, so an empty later page leaves
                // the existing rows visible.
                if (obj.getData() != null && obj.getData().size() > 0) {
                    findViewById(R.id.empty_view).setVisibility(View.GONE);
                    notificationList.addAll(obj.getData());
                    adapterNotification.notifyDataSetChanged();
                } else if (notificationList.isEmpty()) {
                    findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                }
            }
            // Runs for any tag: re-arms paging and clears both progress indicators, whichever way
            // the request was started.
            loading = true;
            progressBarLoadMore.setVisibility(View.GONE);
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
            // Mirrors the success path so a failed page can be requested again by scrolling, and
            // reports the server message.
            progressBarLoadMore.setVisibility(View.GONE);
            loading = true;
            Toast.makeText(this, errorModel.getMessage(), Toast.LENGTH_SHORT).show();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void onClickAddGeoFence(View view) {
        // Opens GeoFenceActivity with the extras this activity was started with, device model
        // among them; its result comes back under REQUEST_CODE_ADD_GEOFENCE.
        Intent intent = new Intent(OBDTwoAlarmsActivity.this, GeoFenceActivity.class);
        intent.putExtras(getIntent().getExtras());
        startActivityForResult(intent, REQUEST_CODE_ADD_GEOFENCE);
    }
}
