/*
 * Shows a paged list of alarm notifications for one tracked device, which the user picks from a
 * spinner filled with the devices saved in shared preferences. Picking a device clears the list
 * and fetches page one behind a blocking progress dialog. Scrolling to the bottom fetches the next
 * page behind a small progress bar. Each response, or error, comes back through the
 * INetworkListener callbacks, which re-arm the `loading` flag so that only one page request is
 * open at a time. The add-geofence button opens GeoFenceActivity with this screen's own intent
 * extras.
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
import belbetor.rockvilletech.com.kidstracker.adapter.DrivingAlarmAdapter;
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

public class DrivingAlarmsActivity extends AppCompatActivity implements INetworkListener {
    /**
     * Filled from the saved device list. Its selection decides which device's alarms are loaded,
     * both on first selection and on every later page.
     */
    private Spinner spinnerDevices = null;
    private AppSharedPref pref = AppSharedPref.getInstance();

    /**
     * Starts as the device passed in the launching intent. A spinner selection replaces it.
     */
    private DeviceModel deviceModel = null;
    private static final String TAG_GET_DRIVING_ALARMS = "geofence_notifications";
    /**
     * Page size for each request. The scroll listener also uses it to tell whether the last page
     * came back full.
     */
    private static int perPage = 15;
    private int pageCount = 1;

    private ArrayList<NotificationModel> notificationList = new ArrayList<>();
    DrivingAlarmAdapter adapterNotification;
    LinearLayoutManager linearLayoutManager = null;

    private RecyclerView recyclerView;
    /**
     * True when another page may be requested. The scroll listener clears it before a request, and
     * both network callbacks set it again.
     */
    private boolean loading = true;
    private ProgressBar progressBarLoadMore;
    private static final int REQUEST_CODE_ADD_GEOFENCE=20;


    private ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driving_alarms);
        ProjectUtil.addToolbar(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        spinnerDevices = (Spinner) findViewById(R.id.spinnerDevices);
        ArrayList<DeviceModel> deviceList = pref.getDevices();
        if (deviceList != null) {
            ProjectUtil.setDevicesAdapter(this, spinnerDevices, deviceList);
        }

        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.alert_dialog_loading_text));


        progressBarLoadMore= (ProgressBar) findViewById(R.id.progressBarLoadMore);
        deviceModel = (DeviceModel) getIntent().getSerializableExtra("param_device_model");


        // get recycler view
        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewId);
        //set layout manager
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);


        spinnerDevices.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // A new device means the list starts over, so paging restarts at page one and the
                // old rows are dropped.
                pageCount=1;
                notificationList.clear();
                // This listener is attached before the adapter is created, so the adapter may
                // still be null here.
                if (adapterNotification!=null){
                    adapterNotification.notifyDataSetChanged();

                }
                deviceModel= (DeviceModel) adapterView.getItemAtPosition(position);
                // Only this first-page load shows the blocking dialog. Later pages use the small
                // bar at the bottom.
                apiCallForDrivingAlarms(deviceModel,pageCount,perPage,true);


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {


            }
        });


        adapterNotification = new
                DrivingAlarmAdapter(this, notificationList, new DrivingAlarmAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(NotificationModel item, int pos) {

            }
        });

        recyclerView.setAdapter(adapterNotification);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can reach the end of the list, so upward scrolls are
                // ignored.
                if (dy > 0) //check for scroll down
                {
                    int visibleItemCount = linearLayoutManager.getChildCount();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    int pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();

                    // A list whose size is a multiple of perPage means every page so far came back
                    // full, so more may exist. For example, 30 items give page 30/15 + 1 = 3. With
                    // 20 items, the last page was partial and no further request is made. The
                    // visible-plus-first-position check fires once the last row is on screen.
                    if (loading && notificationList.size() % perPage == 0 && (visibleItemCount + pastVisiblesItems >= totalItemCount)) {
                        loading = false;
                        pageCount=(notificationList.size() /perPage) + 1;
                       progressBarLoadMore.setVisibility(View.VISIBLE);
                        apiCallForDrivingAlarms((DeviceModel) spinnerDevices.getSelectedItem(),pageCount,perPage,false);

                    }
                }
            }
        });


    }


    /* api call for get notifications according to selected device*/
    private void apiCallForDrivingAlarms(DeviceModel model,int currentPage,int perPage,boolean showlLoading) {
        // The server gets the device, the session and user from preferences, and the page window.
        // The type is fixed to alarms.
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", model.get_id());
        params.put("sessionId", pref.getSessionId());
        params.put("type", "alarm");
        params.put("userId", pref.get_id());
        params.put("page", String.valueOf(currentPage));
        params.put("per_page", String.valueOf(perPage));

        if (showlLoading){
            progressDialog.show();
        }

        NetworkHandler handler = new NetworkHandler(this, this, NotificationAlertPojo.class);
        handler.generalApiCall("https://tracker-api.example/notifications", params, null, TAG_GET_DRIVING_ALARMS, HttpRequestType.GET);
    }



    @Override
    public void onResponseReceive(BaseResponceModel model, Object tag) {
        try {

            // New rows are appended, so later pages extend the list instead of replacing it. The
            // empty view appears only when a response is empty and nothing was loaded before. An
            // empty later page keeps the rows already shown.
            if (tag.equals(TAG_GET_DRIVING_ALARMS)) {
                NotificationAlertPojo pojo = (NotificationAlertPojo) model;
                if (pojo.getData() != null && pojo.getData().size() > 0) {
                    findViewById(R.id.empty_view).setVisibility(View.GONE);
                    notificationList.addAll(pojo.getData());
                    adapterNotification.notifyDataSetChanged();
                }else if (notificationList.isEmpty()){
                    findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                }
                // Re-arms paging even when the page was empty. The size check in the scroll
                // listener keeps a partial page from triggering another request.
                loading=true;

            }
            // Both loading indicators are hidden whatever the tag, so neither one is left showing
            // after a response.
            progressBarLoadMore.setVisibility(View.GONE);
            if (progressDialog!=null&&progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(ErrorModel model, Object tag) {
        try {
            // A failed request re-arms paging, so scrolling to the bottom again retries the same
            // page number.
            Toast.makeText(this, model.getMessage(), Toast.LENGTH_SHORT).show();
            loading=true;
            progressBarLoadMore.setVisibility(View.GONE);
            if (progressDialog!=null&&progressDialog.isShowing()){
                progressDialog.dismiss();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    public void onClickAddGeoFence(View v) {
        Intent intent = new Intent(this, GeoFenceActivity.class);
        // Copies every extra of this activity's launching intent, including the device model, into
        // the geofence screen's intent.
        intent.putExtras(getIntent().getExtras());
        startActivityForResult(intent,REQUEST_CODE_ADD_GEOFENCE);
    }
}
