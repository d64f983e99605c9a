/*
 * Shows a paged list of geofence notifications for the device chosen in a spinner, and lets the
 * user open the geofence editor. Choosing a device clears the list and fetches page 1 behind a
 * modal dialog. Scrolling down to the end fetches the next page with a small progress bar instead.
 * Both paths send requests under one tag, and the replies and errors come back in
 * onResponseReceive or onError, which append rows, toggle the empty view and re-arm the loading
 * flag. The list, the page counter and that flag are shared between the scroll listener and these
 * callbacks.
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
import belbetor.rockvilletech.com.kidstracker.adapter.NotificationAdpater;
import belbetor.rockvilletech.com.kidstracker.enums.HttpRequestType;
import belbetor.rockvilletech.com.kidstracker.interfaces.INetworkListener;
import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;
import belbetor.rockvilletech.com.kidstracker.models.DeviceModel;
import belbetor.rockvilletech.com.kidstracker.models.ErrorModel;
import belbetor.rockvilletech.com.kidstracker.models.NotificationAlertPojo;
import belbetor.rockvilletech.com.kidstracker.models.NotificationModel;
import belbetor.rockvilletech.com.kidstracker.util.AppSharedPref;
import belbetor.rockvilletech.com.kidstracker.util.ApplicationController;
import belbetor.rockvilletech.com.kidstracker.util.ProjectUtil;
import belbetor.rockvilletech.com.kidstracker.volley.NetworkHandler;

public class GeofenceNotificationsActivity extends AppCompatActivity implements INetworkListener {
    private RecyclerView recyclerView;
    private AppSharedPref pref = AppSharedPref.getInstance();
    /**
     * Tag that matches each notification request to its reply in onResponseReceive, and lets a
     * device change cancel the request still pending.
     */
    private static final String TAG_GET_GEOFENCE_NOTIFICATIONS = "geofence_notifications";
    private static final int REQUEST_CODE_ADD_GEOFENCE = 20;
    private DeviceModel deviceModel = null;
    private Spinner spinnerDevices;
    private ProgressBar progressBarLoadMore;
    /**
     * Page size sent to the server; it also tells a full page from a short last one. Being static,
     * it is shared by every instance of this activity.
     */
    private static int perPage = 15;
    /**
     * Page to request next. It is reset to 1 on a device change and recomputed from the list size
     * when scrolling.
     */
    private int pageCount = 1;
    private ArrayList<NotificationModel> notificationList = new ArrayList<>();
    private NotificationAdpater adapterNotification;
    /**
     * True while another page may be requested. It is cleared as a scroll request goes out and set
     * again by either network callback.
     */
    private boolean loading = true;
    private LinearLayoutManager linearLayoutManager;
    private ProgressDialog progressDialog = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geofence_notifications);
        ProjectUtil.addToolbar(this);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.alert_dialog_loading_text));
        progressBarLoadMore = findViewById(R.id.progressBarLoadMore);
        deviceModel = (DeviceModel) getIntent().getSerializableExtra("param_device_model");
        recyclerView = findViewById(R.id.recyclerViewId);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        spinnerDevices = findViewById(R.id.spinnerDevices);
        // Devices stored in shared preferences fill the spinner; when none are stored, the spinner
        // is left without an adapter.
        ArrayList<DeviceModel> devices = pref.getDevices();
        if (devices != null) {
            ProjectUtil.setDevicesAdapter(this, spinnerDevices, devices);
        }
        spinnerDevices.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DeviceModel deviceModel = (DeviceModel) parent.getItemAtPosition(position);
                // Restart from page 1 with an empty list so rows from the previously selected
                // device are not mixed with the new one; its request still on the way is dropped.
                ApplicationController.getApplication().cancelPendingRequests(TAG_GET_GEOFENCE_NOTIFICATIONS);
                pageCount = 1;
                notificationList.clear();
                if(adapterNotification!=null){
                    adapterNotification.notifyDataSetChanged();
                }
                DeviceModel selectedDeviceModel = (DeviceModel) parent.getItemAtPosition(position);
                // Passing true shows the modal dialog, because the list was just emptied and
                // nothing else on screen signals loading.
                apiCallForGeofenceNotifications(selectedDeviceModel, pageCount, perPage, true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        adapterNotification = new NotificationAdpater(this, notificationList, new NotificationAdpater.OnItemClickListener() {
            @Override
            public void onItemClick(NotificationModel item, int position) {
            }
        });
        recyclerView.setAdapter(adapterNotification);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only a downward scroll can bring the end of the list into view, so upward
                // movement is ignored.
                if (dy > 0) {
                    int visibleItemCount = linearLayoutManager.getChildCount();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    int pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();
                    // Stops the same page being requested again while the list stays at the bottom
                    // and no response has come back yet, or once a short last page has come.
                    if (loading && notificationList.size() % perPage == 0) {
                        // True once the last visible row reaches the final item, e.g. 5 visible
                        // rows starting at position 25 with 30 items gives 30 >= 30.
                        if ( (visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            loading = false;
                            // Derived from the rows held rather than from the previous counter: 30
                            // rows at 15 per page gives page 3.
                            pageCount = (notificationList.size() / perPage) + 1;
                            progressBarLoadMore.setVisibility(View.VISIBLE);
                            // Uses the spinner's current item, so the new page belongs to the
                            // device whose rows are on screen.
                            apiCallForGeofenceNotifications((DeviceModel) spinnerDevices.getSelectedItem(), pageCount, perPage, false);
                        }
                    }
                }
            }
        });
    }

    private void apiCallForGeofenceNotifications(DeviceModel deviceModel, int pageCount, int perPage, boolean showDialog) {
        Map<String, String> params = new HashMap<>();
        // deviceModel must not be null, or get_id throws before any request is made or any dialog
        // is shown.
        params.put("deviceId", deviceModel.get_id());
        params.put("sessionId", pref.getSessionId());
        params.put("type", "geofence");
        params.put("userId", pref.get_id());
        params.put("page", String.valueOf(pageCount));
        params.put("per_page", String.valueOf(perPage));
        if(showDialog){
            progressDialog.show();
        }
        // The reply is parsed as NotificationAlertPojo and handed back to this activity's listener
        // methods together with the tag, which routes it there.
        new NetworkHandler(this, this, NotificationAlertPojo.class).generalApiCall("https://api.tracker.example/notifications", params, null, TAG_GET_GEOFENCE_NOTIFICATIONS, HttpRequestType.GET);
    }

    @Override
    public void onResponseReceive(BaseResponceModel responceModel, Object reqId) {
        try {
            if (reqId.equals(TAG_GET_GEOFENCE_NOTIFICATIONS)) {
                NotificationAlertPojo baseResponceModel = (NotificationAlertPojo) responceModel;
                // Rows are appended, never replaced, so each page extends the list built so far.
                // An empty page keeps the existing rows and shows the empty view only when there
                // are none.
                if (baseResponceModel.getData() != null && baseResponceModel.getData().size() > 0) {
                    findViewById(R.id.empty_view).setVisibility(View.GONE);
                    notificationList.addAll(baseResponceModel.getData());
                    adapterNotification.notifyDataSetChanged();
                }else if (notificationList.isEmpty()){
                    findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                }
                // Re-arms scroll paging so that the next time the list reaches the bottom, another
                // page can be requested.
                loading = true;
            }
            // Both indicators are cleared whatever the tag, since either one may have been turned
            // on for this request.
            progressBarLoadMore.setVisibility(View.GONE);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(ErrorModel errorModel, Object reqId) {
        try {
            Toast.makeText(this, errorModel.getMessage(), Toast.LENGTH_SHORT).show();
            // Resetting the flag lets the user retry the same page by scrolling to the bottom
            // again, because pageCount is recomputed from the unchanged list size.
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
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Closes the screen when the toolbar up arrow is tapped; the item is still passed to
            // the superclass afterwards.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    public void onClickAddGeoFence(View view) {
        Intent intentGeoFence = new Intent(GeofenceNotificationsActivity.this, GeoFenceActivity.class);
        // Forwards every extra this screen was started with, including the device model, so the
        // geofence editor works on the same device.
        intentGeoFence.putExtras(getIntent().getExtras());
        // The request code identifies this launch when the editor returns a result.
        startActivityForResult(intentGeoFence,REQUEST_CODE_ADD_GEOFENCE);
    }
}
