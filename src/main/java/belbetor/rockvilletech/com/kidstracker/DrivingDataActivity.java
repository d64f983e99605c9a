/*
 * Shows driving-behaviour counts for a chosen device over a date range as a four-column grid of
 * labelled tiles. Selecting a device in the spinner, picking a date or tapping refresh starts a
 * GET request built from the session, the device id and the two date labels. While the request
 * runs, the refresh item and the grid are hidden and a progress bar is shown. The response is
 * routed by its tag. A behaviour response rebuilds the grid through showData. A trip-history
 * response with API_TAG is filtered and written as table rows through pagenation. The two Calendar
 * fields hold the range, and the two TextViews show the same range in the form that is sent to the
 * server.
 */
package belbetor.rockvilletech.com.kidstracker;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import belbetor.rockvilletech.com.kidstracker.adapter.DrivingBehaviorGridAdapter;
import belbetor.rockvilletech.com.kidstracker.eobdModels.newtrack.DrivingModel;
import belbetor.rockvilletech.com.kidstracker.eobdModels.newtrack.TrackPojo;
import belbetor.rockvilletech.com.kidstracker.interfaces.INetworkListener;
import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;
import belbetor.rockvilletech.com.kidstracker.models.DeviceModel;
import belbetor.rockvilletech.com.kidstracker.models.DrivingBehaviorNewModel;
import belbetor.rockvilletech.com.kidstracker.models.DrivingBehaviorPojo;
import belbetor.rockvilletech.com.kidstracker.models.ErrorModel;
import belbetor.rockvilletech.com.kidstracker.models.GeneralGridModel;
import belbetor.rockvilletech.com.kidstracker.util.AppSharedPref;
import belbetor.rockvilletech.com.kidstracker.util.DateFormateUtil;
import belbetor.rockvilletech.com.kidstracker.util.ProjectUtil;
import belbetor.rockvilletech.com.kidstracker.volley.NetworkHandler;

public class DrivingDataActivity extends AppCompatActivity implements INetworkListener, View.OnClickListener {
    public static final String TAG = "Refuel";
    public static final String API_TAG = "RefuelApiCall";
    private WebView webView = null;
    private View emptyView = null;
    private RecyclerView recyclerView = null;
    ArrayList<DrivingModel> list = null;
    /**
     * Formats trip start and end times in the table rows and in the HTML list. The kk pattern
     * gives a 1–24 hour.
     */
    final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy kk:mm:ss", Locale.getDefault());
    MenuItem menuItem = null;
    private ProgressBar mProgressBar = null;
    /**
     * Hold the selected range. The date picker updates them, and they are compared so that a
     * reload only happens when the start is not after the end.
     */
    private Calendar cFrom, cTo;
    private TextView tvFrom, tvTo,tvUnit;
    private DeviceModel mDeviceModel = null;
    private AppSharedPref pref=null;
    private Spinner spinnerDevices = null;

    LayoutInflater inflater=null;


    private static final String TAG_API_DRIVING_BEHAVIOR = "";
private NestedScrollView scrollView=null;
private TableLayout tableLayout=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driving_data);
        ProjectUtil.addToolbar(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }


        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewId);
        recyclerView.setHasFixedSize(true);
        // Four tiles per row for the behaviour counters set by showData.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));

        //default date range: from six days ago until today
        cFrom = Calendar.getInstance();
        // Calendar is lenient, so a day number below one rolls into the month before. For example,
        // on the 3rd of a month that follows a 28-day month, the day becomes -3 and normalizes to
        // the 25th of that earlier month.
        cFrom.set(Calendar.DATE,cFrom.get(Calendar.DATE)-6);
        cFrom.set(Calendar.YEAR,cFrom.get(Calendar.YEAR));
        cTo = Calendar.getInstance();
        tvFrom = (TextView) findViewById(R.id.tvFrom);
        tvFrom.setOnClickListener(this);
        tvTo = (TextView) findViewById(R.id.tvTo);
        tvTo.setOnClickListener(this);

        // The labels start zero-padded. Both these and the picker's later text are sent to the
        // server as they appear on screen.
        initializeTvDates(tvFrom, cFrom);
        initializeTvDates(tvTo, cTo);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        pref = AppSharedPref.getInstance();
         inflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);


        mDeviceModel = (DeviceModel) getIntent().getSerializableExtra("param_device_model");
        spinnerDevices = (Spinner) findViewById(R.id.spinnerDevices);

        ArrayList<DeviceModel> deviceList = pref.getDevices();
        if (deviceList != null) {
            ProjectUtil.setDevicesAdapter(this, spinnerDevices, deviceList);
        }
        spinnerDevices.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                // Puts up a freshly built model at once, so the previous device's counts are not
                // shown while the new request is running.
                showData(new DrivingBehaviorNewModel());

                mDeviceModel= (DeviceModel) adapterView.getItemAtPosition(position);
                apiCallForDrivingData(mDeviceModel.get_id());

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {


            }
        });

    }

    //initialize textviews for from date and to date
    private void initializeTvDates(TextView tv, Calendar c) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        tv.setText(sdf.format(c.getTime()));
    }

    //api call for get all driving data
    private void apiCallForDrivingData(String devId) {
        // The menu may not be created yet, so menuItem can still be null. Hiding it stops a second
        // refresh while this request is pending.
        if (menuItem != null) {
            menuItem.setVisible(false);
        }

        if (recyclerView != null) {
            recyclerView.setVisibility(View.INVISIBLE);
        }
        mProgressBar.setVisibility(View.VISIBLE);

        // The dates are read from the labels and not the calendars, so the server receives the
        // exact displayed text.
        String selectedDates = "&startDate=" + tvFrom.getText().toString() + "&endDate=" + tvTo.getText().toString();

        String url = "https://tracker-api.example/drivingBehaviorData?sessionId=" + pref.getSessionId() + "&deviceId=" + devId + selectedDates;
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", pref.getDeviceId(this));


        NetworkHandler handler = new NetworkHandler(this, this, DrivingBehaviorPojo.class);
        handler.getApiCall(url, params, TAG_API_DRIVING_BEHAVIOR);
    }

    //on response receive
    @Override
    public void onResponseReceive(BaseResponceModel response, Object tag) {
        try {

            // Undoes what apiCallForDrivingData hid, for every response tag.
            if (menuItem != null) {
                menuItem.setVisible(true);
            }
            if (recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
            }

            if (tag.equals(TAG_API_DRIVING_BEHAVIOR)){
                DrivingBehaviorPojo pojo= (DrivingBehaviorPojo) response;
                showData(pojo.getDrivingBehavior());
            }

            //check tag
            if (tag.equals(API_TAG) && response instanceof TrackPojo) {
                TrackPojo pojo = (TrackPojo) response;
                ArrayList<DrivingModel> drivingData = pojo.getDrivingdata();

                //if driving data is empty then hide progress and show the response message
                if (drivingData.size() == 0) {

                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                    if (!response.getMessage().isEmpty()) {
                        Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    return;
                }


                list = new ArrayList<>();

                // Keeps only trips with a positive distance and a positive fuel value.
                for (DrivingModel item : drivingData) {
                    if (item.getKlm() > 0  && item.getFuel() > 0) {
                        list.add(item);
                    }
                }


                if (list.size()>0){

                    Log.e("on table" , "on table"+list.size());
                    View headerLayout =(View) inflater.inflate(R.layout.table_header_row, null);

                    tableLayout.addView(headerLayout);
                    int countPage;
                    // Caps the first batch at 30 rows. For example, 45 kept trips give rows 0 to
                    // 29, and 12 give all 12.
                    if (list.size()<=30){
                        countPage=list.size();
                    }else {
                        countPage=30;
                    }

                         pagenation(list, 0, countPage, inflater);

                }


            }
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Inflates one table row per index from start up to max, but not including max. Indices past
     * the end of history are skipped, so max may exceed the list size.
     */
    private void pagenation(final ArrayList<DrivingModel> history,int start, final int max,final LayoutInflater inflater){

        for (int i=start; i<max; i++){

            Log.e("pageData" , start+", count :"+i+", max :"+max);
            if (i<history.size()){
                final DrivingModel model=history.get(i);

                final View row = inflater.inflate(R.layout.table_row_layout, tableLayout, false);
                TextView tvStartDate = (TextView) row.findViewById(R.id.tvStartDate);

                TextView tvEndDate = (TextView) row.findViewById(R.id.tvEndDate);
                TextView tvKm = (TextView) row.findViewById(R.id.tvKm);
                TextView tvMaxSpeed = (TextView) row.findViewById(R.id.tvMaxSpeed);
                TextView tvFuel = (TextView) row.findViewById(R.id.tvFuel);
                DecimalFormat decimalFormat = new DecimalFormat("#0.00");


                // The distance is divided by 1000 before formatting and shown with two decimal
                // places.
                tvKm.setText(decimalFormat.format((model.getKlm()/1000))+" km ");
                tvMaxSpeed.setText(model.getMaxSpeed()+"");
                tvFuel.setText(decimalFormat.format(model.getFuel())+" ltr");
                // A start or end time that cannot be parsed as a millisecond long is only logged.
                // The row is still added with its date cells untouched.
                try {
                    tvStartDate.setText(DateFormateUtil.getFormatDate(Long.parseLong(model.getStartTime()), sdf));
                    tvEndDate.setText(DateFormateUtil.getFormatDate(Long.parseLong(model.getEndTime()), sdf));



                } catch (Exception e) {
                    e.printStackTrace();
                }


                TableRow tr = (TableRow) row.findViewById(R.id.tr);


                // Odd indices get the medium blue background, so rows alternate in colour starting
                // with the second row.
                if (i % 2 != 0) {
                    tr.setBackgroundColor(getResources().getColor(R.color.colorBlueMedium));
                }

                tableLayout.addView(row);
            }


        }


    }

    //on error
    @Override
    public void onError(ErrorModel model, Object tag) {

        if (menuItem != null) {
            menuItem.setVisible(true);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }

        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }

        if (model.getMessage() != null) {
            Toast.makeText(this, model.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    //oncreate options menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_only_refresh, menu);
        // Kept so that the API call and its callbacks can hide and show refresh while a request
        // runs.
        menuItem = menu.findItem(R.id.refreshId);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId()==android.R.id.home){
            finish();
        }

        if (item.getItemId() == R.id.refreshId) {
            // Refresh reloads the device from the launching intent, or the one from the last
            // spinner selection. Nothing happens while both are null.
            if (mDeviceModel != null) {
                apiCallForDrivingData(mDeviceModel.get_id());
            }
        }
        return super.onOptionsItemSelected(item);
    }

    //onclick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvFrom:
                showDatePicker(cFrom, tvFrom);
                break;
            case R.id.tvTo:
                showDatePicker(cTo, tvTo);
                break;
        }
    }

    //show date picker dialog
    private void showDatePicker(final Calendar c, final TextView tv) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DialogTheme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        Log.e("date is", day + "/" + month + "/" + year);
                        c.set(Calendar.YEAR, year);
                        c.set(Calendar.MONTH, month);
                        c.set(Calendar.DAY_OF_MONTH, day);
                        //picker months are zero based, so the shown month is incremented
                        tv.setText(year + "/" + (month + 1) + "/" + day);
                        // Reloads only for a valid range with a device selected. A start picked
                        // after the end updates its label but sends no request.
                        if (cFrom.getTimeInMillis() <= cTo.getTimeInMillis() && spinnerDevices.getSelectedItem() != null) {
                            String selectedDates = "&startDate=" + tvFrom.getText().toString() + "&endDate=" + tvTo.getText().toString();

                            apiCallForDrivingData(((DeviceModel)spinnerDevices.getSelectedItem()).get_id());

                        }

                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Builds an HTML list with one entry per trip, alternating the dr_even and dr_odd classes, and
     * loads it into the WebView.
     */
    public void showHtml(ArrayList<DrivingModel> list) {

        String html = "";
        html = "<!DOCTYPE html><html><head><link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/sss.css\"></head><body><div id = \"container\"><div id = \"header\"><div class = \"item h\">Mileage</div> <div class = \"item h\">Max Speed</div> <div class = \"item h\">Fuel</div> <div class = \"item h\">Start</div> <div class = \"item h\">End</div></div><div id = \"content\"><ul>";
        int i = 0;
        // The index i only drives the alternating row class. A time that fails to parse stays an
        // empty string in its cell.
        for (DrivingModel d : list) {

            String backgroundColor = "dr_even";
            if ((i % 2) != 0) {
                backgroundColor = "dr_odd";

            }

            String startTime = "";
            String endTime = "";
            try {
                startTime = DateFormateUtil.getFormatDate(Long.parseLong(d.getStartTime()), sdf);
                endTime = DateFormateUtil.getFormatDate(Long.parseLong(d.getEndTime()), sdf);
            } catch (Exception e) {
                e.printStackTrace();
            }

            html += "<li class = \"dr\"><div class = \"" + backgroundColor + "\">" + (d.getKlm() / 1000) + " km </div>" +
                    "<div class = \"" + backgroundColor + "\">" + d.getMaxSpeed() + "</div>" +
                    "<div class = \"" + backgroundColor + "\">" + d.getFuel() + " ltr </div>" +
                    "<div class = \"" + backgroundColor + "\">" + startTime + " ltr </div>" +
                    "<div class = \"" + backgroundColor + "\">" + endTime + " ltr </div></li>";
            i++;

        }
        html += "</ul></div></div></body></html>";
        Log.e("test", html);


        webView.loadDataWithBaseURL("file:///android_asset/.", "<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/sss.css\">", "text/html", "UTF-8", null);

        webView.loadData(html, "text/html", "utf-8");

    }

    /**
     * Replaces the grid with one tile per behaviour counter, using the palette from the
     * colors_list resource. Each call installs a new adapter, so it also serves to reset the grid.
     */
    private void showData(DrivingBehaviorNewModel item){
        int[] colors = getResources().getIntArray(R.array.colors_list);


        ArrayList<GeneralGridModel> gridModels=new ArrayList<>();
        gridModels.add(new GeneralGridModel("Over speeding","",0,R.drawable.over_speed));
        gridModels.add(new GeneralGridModel("Fatigue driving","",item.getFatigueDriving(),R.drawable.fatigue_driving));
        gridModels.add(new GeneralGridModel("Sharp turning","",0,R.drawable.sharp_turning));
        gridModels.add(new GeneralGridModel("Harsh Acceleration","",item.getAccelerator(),R.drawable.harsh_acceleration));
        gridModels.add(new GeneralGridModel("Harsh Braking","",item.getHarshcourse(),R.drawable.harsh_breaks));
        gridModels.add(new GeneralGridModel("Acceleration","",item.getAccelerator(),R.drawable.acceleration));
        gridModels.add(new GeneralGridModel("Breaking","",item.getBrake(),R.drawable.breaking));
        gridModels.add(new GeneralGridModel("High RPM","",item.getHighRPM(),R.drawable.high_rpm));
        gridModels.add(new GeneralGridModel("Long idle","",item.getLongIdle(),R.drawable.long_idle));
        gridModels.add(new GeneralGridModel("Rough Terrain","",item.getRoughterrain(),R.drawable.rough_terrain));
        gridModels.add(new GeneralGridModel("No Warm-up","",item.getNoWarmUp(),R.drawable.warm_up));


        DrivingBehaviorGridAdapter adapter=new DrivingBehaviorGridAdapter(this, colors, gridModels, new DrivingBehaviorGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(GeneralGridModel item, int pos) {

            }
        });

        recyclerView.setAdapter(adapter);


    }
}
