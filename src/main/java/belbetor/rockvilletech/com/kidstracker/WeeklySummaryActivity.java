/*
 * Shows a two-column grid of weekly driving summary tiles for the device chosen in a spinner, plus
 * a tile of mobile data usage fetched from a separate gateway. Each spinner selection requests the
 * weekly history, and populateGrids rebuilds every tile from that response. onResume also starts
 * the data-bundle call, first generating a gateway token when the stored one is too short. The
 * data strings are kept in fields, so the data tile shows the latest values whichever response
 * arrives first. Tapping the first tile opens the frequent-location screen; any other tile opens
 * the track data screen.
 */
package belbetor.rockvilletech.com.kidstracker;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import belbetor.rockvilletech.com.kidstracker.adapter.SettingExpandableAdapter;
import belbetor.rockvilletech.com.kidstracker.adapter.WeeklySummaryGridAdapter;
import belbetor.rockvilletech.com.kidstracker.enums.HttpRequestType;
import belbetor.rockvilletech.com.kidstracker.interfaces.INetworkListener;
import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;
import belbetor.rockvilletech.com.kidstracker.models.DeviceModel;
import belbetor.rockvilletech.com.kidstracker.models.ErrorModel;
import belbetor.rockvilletech.com.kidstracker.models.GenerateTokenPojo;
import belbetor.rockvilletech.com.kidstracker.models.SubscribedDataBundlePojo;
import belbetor.rockvilletech.com.kidstracker.models.WeeklySummaryModel;
import belbetor.rockvilletech.com.kidstracker.models.WeeklySummaryPOJO;
import belbetor.rockvilletech.com.kidstracker.models.setting.SettingModel;
import belbetor.rockvilletech.com.kidstracker.util.AppSharedPref;
import belbetor.rockvilletech.com.kidstracker.util.GridSpacingItemDecoration;
import belbetor.rockvilletech.com.kidstracker.util.ProjectUtil;
import belbetor.rockvilletech.com.kidstracker.volley.NetworkHandler;

public class WeeklySummaryActivity extends AppCompatActivity implements INetworkListener {


    Context context;
    ArrayList<SettingModel> mList = null;
    SettingExpandableAdapter mAdapter = null;
    private RecyclerView recyclerView = null;
    private AppSharedPref pref = AppSharedPref.getInstance();
    /**
     * Tiles in display order. The data-consumption tile is always added last, which
     * updateDataConsumedGrid relies on when it replaces index size-1.
     */
    ArrayList<WeeklySummaryModel> gridItemList;
    ArrayList<WeeklySummaryModel.GeneralCategories> cusListDataConsumed;
    WeeklySummaryGridAdapter settingGridAdapter;
    /**
     * The last weekly payload shown, passed to whichever screen a tile tap opens.
     */
    WeeklySummaryPOJO.WeeklyModel weeklyModel;
    public static final String TAG = "WeeklySummaryActivity";
    private ProgressDialog mProgressDialog;
    private Spinner spinnerDevices;
    private DeviceModel mDeviceModel;
    /**
     * Devices read from shared preferences; the selection listener indexes this list directly with
     * the spinner position.
     */
    ArrayList<DeviceModel> list = new ArrayList<>();



    private static final String TAG_API_DATA_BUNDLE= "api_data_bundle";
    private static final String TAG_API_GENERATE_TOKEN= "api_generate_token";
    private static final String TAG_API_PREPAID_BALANCE= "api_prepaid_balance";
    /**
     * Formatted data values such as "2.5 GB". They stay empty until the bundle response arrives,
     * so a grid built earlier shows blank data rows.
     */
    String usedDataVal = "";
    String remainingDataVal = "";
    String totalDataVal = "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_new);
        context = WeeklySummaryActivity.this;
        ProjectUtil.addToolbar(this);
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        pref = AppSharedPref.getInstance();

        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage(getString(R.string.alert_dialog_loading_text));
        spinnerDevices = (Spinner) findViewById(R.id.spinnerDevices);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewId);
        recyclerView.setHasFixedSize(true);
        // Tiles lay out two per row.
        recyclerView.setLayoutManager(new GridLayoutManager(WeeklySummaryActivity.this,2));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 15, true));

        ProjectUtil.bottomBarSelectedItem(WeeklySummaryActivity.this,R.id.layoutBottomTrack,true);
        ProjectUtil.redirectToMapScreen(WeeklySummaryActivity.this,WeeklySummaryActivity.this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Devices are reread on each resume, so the spinner is rebuilt from whatever preferences
        // hold at that moment.
        list = pref.getDevices();
        if(list != null ) {
            ProjectUtil.setDevicesAdapter(this, spinnerDevices, list);
            // Seeds mDeviceModel from the current spinner selection, so the data-bundle call below
            // has a device before any selection event.
            mDeviceModel = (DeviceModel) spinnerDevices.getSelectedItem();

        }
        // The weekly history is requested only from this listener, once per selection. The call is
        // skipped when the device list is null or empty.
        spinnerDevices.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos,
                                       long arg3) {
                if(list != null && list.size() >0){
                    mDeviceModel = list.get(pos);
                    apiCallToGetWeeklyHistory(pref.getSessionId(),mDeviceModel.get_id());
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Without a device (no stored list or no selection), neither gateway call is made.
        if(mDeviceModel == null){
            return;
        }
        // A stored token longer than 7 characters is used directly. A shorter or empty one
        // triggers token generation, and its success then makes the bundle call.
        if(pref.getMMLToken().length() > 7){
            apiCallGeBundleDataConsumed(mDeviceModel);
        }else {
            apiCallForDataGenerateToken(mDeviceModel);
        }

    }

    /**
     * Rebuilds all eight tiles from scratch and installs a new adapter, so each history response
     * fully replaces the grid.
     */
    private void populateGrids(WeeklySummaryPOJO.WeeklyModel weeklyModel){
        this.weeklyModel = weeklyModel;
        gridItemList = new ArrayList<>();
        // The two navigation tiles occupy positions 0 and 1, and the click handler below tells
        // them apart by position.
        gridItemList.add(new WeeklySummaryModel("Frequent","Locations",R.drawable.frequent_location,true,0));
        gridItemList.add(new WeeklySummaryModel("Track","History",R.drawable.track_history,true,0));

        ArrayList<WeeklySummaryModel.GeneralCategories> cusListFuelConsumed = new ArrayList<>();
        // Every numeric value goes through round, so the tiles show at most two decimals.
        cusListFuelConsumed.add(new WeeklySummaryModel.GeneralCategories("This Week:",round(weeklyModel.fuel.totalFuelConsumed),"L"));
        cusListFuelConsumed.add(new WeeklySummaryModel.GeneralCategories("Today:",round(weeklyModel.fuel.fuleConsumedToday),"L"));
        gridItemList.add(new WeeklySummaryModel("Fuel","Consumed",R.drawable.track_fuel,false,cusListFuelConsumed));

        ArrayList<WeeklySummaryModel.GeneralCategories> cusListSpeed = new ArrayList<>();
        cusListSpeed.add(new WeeklySummaryModel.GeneralCategories("Weekly Average:", round(weeklyModel.speed.weeklyAvg),"km/h"));
        cusListSpeed.add(new WeeklySummaryModel.GeneralCategories("Top speed:",round(weeklyModel.speed.topSpeed),"km/h"));
        cusListSpeed.add(new WeeklySummaryModel.GeneralCategories("Over speeding:",round(weeklyModel.speed.OverSpeeding),"km/h"));
        cusListSpeed.add(new WeeklySummaryModel.GeneralCategories("Sharp turns:",round(weeklyModel.speed.SharpTurns),"km/h"));
        gridItemList.add(new WeeklySummaryModel("Speed","",R.drawable.track_speed,false,cusListSpeed));

        ArrayList<WeeklySummaryModel.GeneralCategories> cusListMileage = new ArrayList<>();
        cusListMileage.add(new WeeklySummaryModel.GeneralCategories("Average:",round(weeklyModel.mileage.Average),"km/L"));
        gridItemList.add(new WeeklySummaryModel("Mileage","",R.drawable.track_mileage,false,cusListMileage));

        ArrayList<WeeklySummaryModel.GeneralCategories> cusListDrivingScore = new ArrayList<>();
        cusListDrivingScore.add(new WeeklySummaryModel.GeneralCategories("Overall:", round(weeklyModel.driverScore.overAll),""));

        cusListDrivingScore.add(new WeeklySummaryModel.GeneralCategories("Safety:",round(weeklyModel.driverScore.safety),""));
        cusListDrivingScore.add(new WeeklySummaryModel.GeneralCategories("Efficiency:",round(weeklyModel.driverScore.eficiency),""));
        gridItemList.add(new WeeklySummaryModel("Driving","Score",R.drawable.track_driver_score,false,cusListDrivingScore));

        ArrayList<WeeklySummaryModel.GeneralCategories> cusListHarshBreaks = new ArrayList<>();
        cusListHarshBreaks.add(new WeeklySummaryModel.GeneralCategories("This Week:",round(weeklyModel.harshBrakes.weeklyBrakes),""));
        cusListHarshBreaks.add(new WeeklySummaryModel.GeneralCategories("Today:",round(weeklyModel.harshBrakes.today),""));
        gridItemList.add(new WeeklySummaryModel("Harsh","Breaks",R.drawable.track_harsh_break,false,cusListHarshBreaks));

        cusListDataConsumed = new ArrayList<>();
        // Uses whatever data values the bundle call has stored so far, which are blank if it has
        // not answered yet.
        cusListDataConsumed.add(new WeeklySummaryModel.GeneralCategories("Used data:",usedDataVal,""));
        cusListDataConsumed.add(new WeeklySummaryModel.GeneralCategories("Remaining data:",remainingDataVal,""));
        cusListDataConsumed.add(new WeeklySummaryModel.GeneralCategories("Total Data:",totalDataVal,""));
        gridItemList.add(new WeeklySummaryModel("Data","Consumed",R.drawable.track_data_consumed,false,cusListDataConsumed));

        settingGridAdapter = new WeeklySummaryGridAdapter(this, gridItemList, new WeeklySummaryGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(WeeklySummaryModel item, int pos) {

                Intent intent;
                // Position 0 opens FrequentLocationActivity. Every other position, value tiles
                // included, opens TrackDataActivity with the same weekly payload and the current
                // spinner device.
                if(pos == 0){
                    intent = new Intent(WeeklySummaryActivity.this,FrequentLocationActivity.class);
                }else {
                    intent = new Intent(WeeklySummaryActivity.this,TrackDataActivity.class);
                }
                intent.putExtra("param_summary_model",WeeklySummaryActivity.this.weeklyModel);
                intent.putExtra("param_device_model",(DeviceModel)spinnerDevices.getSelectedItem());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(settingGridAdapter);
    }

    /**
     * Truncates toward negative infinity to at most two decimals and drops trailing zeros: 3.456
     * gives "3.45", 2.0 gives "2", and -1.234 gives "-1.24".
     */
    String round(double value){
        DecimalFormat df2 = new DecimalFormat("#.##");
        df2.setRoundingMode(RoundingMode.FLOOR);
        return  df2.format((value));
    }


    /** Bottom Bar Click Listener **/
    public void onClickBottomLayoutTab(View view){
        ProjectUtil.onBottomBarClicked(R.id.layoutBottomTrack,view,this,
                (DeviceModel)spinnerDevices.getSelectedItem());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id =  item.getItemId();
        // The home arrow closes the screen; the event still passes to the superclass.
        if(id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Shows the progress dialog before the request; onResponseReceive and onError dismiss it.
     */
    public void apiCallToGetWeeklyHistory(String sessionId,String deviceId) {
        if(mProgressDialog != null && !mProgressDialog.isShowing()){
            mProgressDialog.show();
        }
        NetworkHandler networkHandler = new NetworkHandler(context,this,WeeklySummaryPOJO.class);
        Log.e("url week history","https://tracker-api.example/getHistory");
        // The response is parsed as WeeklySummaryPOJO and tagged with TAG. onResponseReceive
        // checks only the response type, not the tag.
        networkHandler.getApiCall("https://tracker-api.example/getHistory?deviceId="+deviceId +"&sessionId="+sessionId,null,TAG);
    }

    @Override
    public void onResponseReceive(BaseResponceModel baseResponceModel, Object tag) {
        try {
            // A response with null data leaves the grid unchanged; the dialog is dismissed after
            // the grid is built.
            if(baseResponceModel instanceof WeeklySummaryPOJO) {
                WeeklySummaryPOJO weeklySummaryPOJO = (WeeklySummaryPOJO) baseResponceModel;
                if(weeklySummaryPOJO.getData() != null){
                    populateGrids(weeklySummaryPOJO.getData());
                }
            }
            if(mProgressDialog != null && mProgressDialog.isShowing()){
                mProgressDialog.dismiss();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onError(ErrorModel errorModel, Object tag) {
        if(mProgressDialog != null && mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }
        // The message toast appears only when validateSessionExpiry returns true for the response
        // code.
        if (ProjectUtil.validateSessionExpiry(WeeklySummaryActivity.this, errorModel.getResCode()))
            Toast.makeText(this, errorModel.getMessage(), Toast.LENGTH_LONG).show();
    }


    /**
     * Posts to the gateway's token endpoint with a body and headers that ProjectUtil builds from
     * the device phone number and preferences. On success, the token is stored in preferences and
     * the bundle request follows with the same device.
     */
    private void apiCallForDataGenerateToken(final DeviceModel deviceModel){
        Log.e("on generateToken","API call for generate Token");

        String controllerUrl = "https://mml-gateway.example/smartCarWS/generateToken";
        NetworkHandler nwHandler = new NetworkHandler(this, new INetworkListener() {
            @Override
            public void onResponseReceive(BaseResponceModel baseResponceModel, Object tag) {
                if (baseResponceModel instanceof GenerateTokenPojo) {
                    GenerateTokenPojo model = (GenerateTokenPojo) baseResponceModel;
                    if(model.getPayload() != null){
                        AppSharedPref.getInstance().setMMLToken(model.getPayload().getToken());
                        apiCallGeBundleDataConsumed(deviceModel);
                    }
                }
            }

            @Override
            public void onError(ErrorModel errorModel, Object tag) {
                // A 401 retries token generation only when the error's tag differs from this
                // request's own tag. Otherwise a non-empty message is shown as a short toast.
                if(errorModel.getResCode() == HttpURLConnection.HTTP_UNAUTHORIZED && !TAG_API_GENERATE_TOKEN.equals(tag)){
                    apiCallForDataGenerateToken(deviceModel);
                }else {
                    if (!errorModel.getMessage().isEmpty()) {
                        Toast.makeText(context, "Data Consumption: " + errorModel.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, GenerateTokenPojo.class);
        nwHandler.jsonRequestApiCall(controllerUrl,
                ProjectUtil.getMMLPostObjectAndHeader(null,deviceModel.getPhone_number(),pref),
                null, TAG_API_GENERATE_TOKEN, HttpRequestType.POST);
    }


    /**
     * Requests the device's subscribed data bundle. The same postParams map is given both to
     * getMMLPostObjectAndHeader and to the request.
     */
    private void apiCallGeBundleDataConsumed(final DeviceModel deviceModel){
        NetworkHandler nwHandler = new NetworkHandler(this, new INetworkListener() {
            @Override
            public void onResponseReceive(BaseResponceModel baseResponceModel, Object tag) {
                if (baseResponceModel instanceof SubscribedDataBundlePojo) {
                    SubscribedDataBundlePojo model = (SubscribedDataBundlePojo) baseResponceModel;
                    updateDataConsumedGrid(model.getPayload());
                }
            }

            @Override
            public void onError(ErrorModel errorModel, Object tag) {

                // A 401 from the bundle call generates a fresh token, and that token's success
                // repeats this call.
                if(errorModel.getResCode() == HttpURLConnection.HTTP_UNAUTHORIZED){
                    apiCallForDataGenerateToken(deviceModel);
                }else {
                      if (!errorModel.getMessage().isEmpty()) {
                            Toast.makeText(context, "Data Consumption: " + errorModel.getMessage(), Toast.LENGTH_SHORT).show();

                       }
                }
            }
        }, SubscribedDataBundlePojo.class);
        String controllerUrl = "https://mml-gateway.example/smartCarWS/api/getDataBundle";
        HashMap<String, String> postParams = new HashMap<>();
        nwHandler.jsonRequestApiCall(controllerUrl, ProjectUtil.getMMLPostObjectAndHeader(postParams,deviceModel.getPhone_number(),pref),
                    postParams, TAG_API_DATA_BUNDLE, HttpRequestType.POST);
    }
    /**
     * Splits each payload string at its first space, keeps the number and appends the unit from
     * getUnit, so "512 MB" stays "512 MB" and "1024" becomes "1024 GB". All three splits run
     * before any field is assigned, so a null payload or field reaches the NullPointerException
     * handler and leaves every stored value unchanged.
     */
    void updateDataConsumedGrid(SubscribedDataBundlePojo.PayloadModel payloadModel) {

        try {
            String remaining = payloadModel.remainingData.split(" ")[0];
            String total = payloadModel.totalData.split(" ")[0];
            String used = payloadModel.usedData.split(" ")[0];

            remainingDataVal = remaining + " " + getUnit(payloadModel.remainingData);
            totalDataVal = total + " " + getUnit(payloadModel.totalData);
            usedDataVal = used + " " + getUnit(payloadModel.usedData);

            Log.e("MML_DATA", " Remaining Data:" + remainingDataVal + "\n Used Data: " + usedDataVal + "\n Total Data: " + totalDataVal);
            // Before populateGrids has run, only the fields change, and the grid picks them up
            // when it is built.
            if(gridItemList != null && gridItemList.size() > 0){
                cusListDataConsumed = new ArrayList<>();
                cusListDataConsumed.add(new WeeklySummaryModel.GeneralCategories("Used data:",usedDataVal,""));
                cusListDataConsumed.add(new WeeklySummaryModel.GeneralCategories("Remaining data:",remainingDataVal,""));
                cusListDataConsumed.add(new WeeklySummaryModel.GeneralCategories("Total Data:",totalDataVal,""));
                // Replaces the last tile, the data tile, with a fresh one rather than editing its
                // rows.
                gridItemList.set(gridItemList.size()-1, new WeeklySummaryModel("Data", "Consumed", R.drawable.track_data_consumed, false, cusListDataConsumed));
                if(settingGridAdapter != null ){
                    settingGridAdapter.notifyDataSetChanged();
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Defaults to "GB". A value ending in mb or kb, in any case, returns the text from that suffix
     * onward as written: "300 kb" gives "kb" and "1.2 MB" gives "MB".
     */
    private String getUnit(String data) {
        String unit = "GB";
        unit = data.toLowerCase().trim().endsWith("mb") ? data.substring(data.toUpperCase().indexOf("MB"), data.length()) : unit;
        unit = data.toLowerCase().trim().endsWith("kb") ? data.substring(data.toUpperCase().indexOf("KB"), data.length()) : unit;


        return unit;
    }
}
