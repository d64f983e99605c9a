/*
 * Shows fuel use per driving record for a device over a chosen date range, as a list and a bar
 * chart. onCreate sets the range from one month ago to today, both at midnight, and wires the date
 * labels to pickers. It then reads the device or device list from the intent and sets up the
 * spinner and chart. A spinner selection, or a picked date that keeps start on or before end,
 * calls apiCallGetDrivingData. Its response keeps records with nonzero fuel and distance, rebuilds
 * the list adapter and passes the same list to setData.
 */
package belbetor.rockvilletech.com.kidstracker;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import belbetor.rockvilletech.com.kidstracker.adapter.FuelConsumptionAdapter;
import belbetor.rockvilletech.com.kidstracker.enums.HttpRequestType;
import belbetor.rockvilletech.com.kidstracker.fmsModels.DrivingDataModel;
import belbetor.rockvilletech.com.kidstracker.fmsModels.DrivingDataPojo;
import belbetor.rockvilletech.com.kidstracker.interfaces.INetworkListener;
import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;
import belbetor.rockvilletech.com.kidstracker.models.DeviceModel;
import belbetor.rockvilletech.com.kidstracker.models.ErrorModel;
import belbetor.rockvilletech.com.kidstracker.util.AppSharedPref;
import belbetor.rockvilletech.com.kidstracker.util.LabelValueFormatter;
import belbetor.rockvilletech.com.kidstracker.util.ProjectUtil;
import belbetor.rockvilletech.com.kidstracker.volley.NetworkHandler;

public class FuelConsumptionActivity extends AppCompatActivity implements OnChartValueSelectedListener, View.OnClickListener {
    /**
     * Tag passed with the driving-data request.
     */
    private static final String TAG_GET_DRIVING_DATA = "driving_data";
    DeviceModel deviceModel = null;
    ListView listView;
    /**
     * cFrom and cTo hold the selected range; the date pickers change them in place, and onDateSet
     * compares them before fetching.
     */
    Calendar cFrom;
    Calendar cTo;
    /**
     * Kept as the context for the date picker dialog and for the requests it starts.
     */
    Activity activity = null;
    private TextView tvDateFrom;
    private TextView tvDateTo;
    private AppSharedPref pref;
    private BarChart mChart;
    private View listViewHeader;
    /**
     * Index into devicesList of the device to preselect, taken from the intent.
     */
    int poistion = 0;
    private ArrayList<DeviceModel> devicesList = null;
    private ProgressDialog progressDialog = null;
    /**
     * Replaced on each successful response and kept so the next request can empty the list first.
     */
    FuelConsumptionAdapter adapter = null;
    private ProgressBar progressBar;
    DecimalFormat decimalFormat = new DecimalFormat("#0.00");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuel_consumption);
        activity = this;
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        cFrom = Calendar.getInstance();


        // Moves the start back one month, e.g. 15 March becomes 15 February; the calendar is
        // lenient by default, so in January month -1 rolls to December of the previous year.
        cFrom.set(Calendar.MONTH, cFrom.get(Calendar.MONTH) - 1);
        cFrom.set(Calendar.DAY_OF_MONTH, cFrom.get(Calendar.DAY_OF_MONTH));
        cFrom.set(Calendar.YEAR, cFrom.get(Calendar.YEAR));


        cTo = Calendar.getInstance();

        tvDateFrom = (TextView) findViewById(R.id.tvDateFrom);
        tvDateTo = (TextView) findViewById(R.id.tvDateTo);

        // setTime also zeroes the time fields, so both bounds sit at midnight and the comparison
        // in onDateSet works on whole days.
        setTime(cFrom, tvDateFrom);
        setTime(cTo, tvDateTo);

        tvDateFrom.setOnClickListener(this);
        tvDateTo.setOnClickListener(this);
        // initialize reads the device extras and sets up the spinner; initializeChart finds and
        // styles the chart that setData later fills.
        initialize();
        initializeChart();

    }

    private void initialize()
    {
        listView = (ListView) findViewById(R.id.listView);
        tvDateFrom = (TextView) findViewById(R.id.tvDateFrom);
        tvDateTo = (TextView) findViewById(R.id.tvDateTo);

        listViewHeader = findViewById(R.id.listViewHeader);
        pref = AppSharedPref.getInstance();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // If both extras are present, the entry at param_devices_position in the list replaces
        // this device.
        if (getIntent().hasExtra("param_device_model")) {
            deviceModel = (DeviceModel) getIntent().getSerializableExtra("param_device_model");
        }
        if (getIntent().hasExtra("param_devices_list")) {

            devicesList = (ArrayList<DeviceModel>) getIntent().getSerializableExtra("param_devices_list");
            poistion = getIntent().getIntExtra("param_devices_position", 0);
            // The position is not range-checked, so it must be a valid index into the list.
            deviceModel = devicesList.get(poistion);
        }
        Spinner devicesSpinner = (Spinner) findViewById(R.id.devicesSpinner);

        // Without a devices list the spinner gets no adapter or listener, so data is fetched only
        // after a date is picked.
        if (devicesList != null) {
            ArrayAdapter adapter = new ArrayAdapter<DeviceModel>(this, R.layout.devices_spinner_item_layout, android.R.id.text1, devicesList);
            adapter.setDropDownViewResource(R.layout.devices_spinner_item_drop_down_layout);
            devicesSpinner.setAdapter(adapter);
            // The first request comes from the selection callback below once the spinner reports
            // this selected item.
            devicesSpinner.setSelection(poistion);

            devicesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                    DeviceModel item = (DeviceModel) adapter.getItemAtPosition(position);
                    deviceModel = item;
                    // Builds the range parameters from the date labels' text, each converted by
                    // ProjectUtil.getAPIFormat; they start with '&' so they append to the query.
                    String date = "&startDate=" + ProjectUtil.getAPIFormat(tvDateFrom.getText().toString()) + "&endDate=" + ProjectUtil.getAPIFormat(tvDateTo.getText().toString());
                    apiCallGetDrivingData(FuelConsumptionActivity.this, item, pref, date);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }


    }


    private void setTime(Calendar c, TextView tvDateChanger) {
        // Only the time-of-day fields are cleared; the date is then shown as day/month/year with a
        // two-digit day and month.
        clearMilisAndTime(c);
        tvDateChanger.setText(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(c.getTime()));
    }

    private void clearMilisAndTime(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Empties the list and shows the progress bar, then sends a GET whose callbacks update the
     * list, header and chart. strDate must begin with '&' because it is appended directly after
     * the session id.
     */
    private void apiCallGetDrivingData(Context context, DeviceModel deviceModel, AppSharedPref pref, String strDate) {

        // A fresh dialog is stored in the field so both callbacks can dismiss it; the progress bar
        // is the indicator made visible here.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.alert_dialog_loading_text));

        // Empties the previous results so old rows are not shown while the new range loads.
        if (adapter !=null)
        {
            adapter.clearList();
            adapter.notifyDataSetChanged();
        }
        progressBar.setVisibility(View.VISIBLE);
        NetworkHandler networkHandler = new NetworkHandler(context, new INetworkListener() {

            @Override
            public void onResponseReceive(BaseResponceModel response, Object tag) {
                FuelConsumptionActivity.this.progressDialog.dismiss();
                DrivingDataPojo resData = (DrivingDataPojo) response;
                try {

                    ArrayList<DrivingDataModel> listFuel = new ArrayList<>();
                    for (DrivingDataModel model : resData.getDrivingdata())
                    {
                        // Keeps only records with both nonzero fuel and nonzero klm, e.g. fuel 0
                        // with klm 12 is dropped; the list and the chart get the same filtered
                        // records.
                        if (model.getFuel() !=0 && model.getKlm() !=0)
                        {
                            listFuel.add(model);
                        }
                    }

                    // The column header is shown only when there is at least one row.
                    if (listFuel.size() > 0) {
                        listViewHeader.setVisibility(View.VISIBLE);
                    } else {
                        listViewHeader.setVisibility(View.GONE);
                    }
                    adapter = new FuelConsumptionAdapter(FuelConsumptionActivity.this, listFuel);
                    listView.setAdapter(adapter);


                    // An empty filtered list makes setData clear the chart.
                    setData(listFuel, getString(R.string.meter_fuel));
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    // Exceptions from building the list or the chart are only printed to the log.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ErrorModel error, Object tag) {
                // On error, hides the loading indicators and shows the message as a short toast;
                // the list was already emptied when the request started.
                FuelConsumptionActivity.this.progressDialog.dismiss();
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();

            }
        }, DrivingDataPojo.class);

        // The query carries the device id, the stored session id and the date-range suffix.
        String url = "https://smartcar.example/drivingdata?deviceId=" + deviceModel.get_id() + "&sessionId=" + pref.getSessionId() + strDate;
        networkHandler.generalApiCall(url, null, null, TAG_GET_DRIVING_DATA, HttpRequestType.GET);
    }

    private void initializeChart() {
        mChart = (BarChart) findViewById(R.id.chart1);
        mChart.setOnChartValueSelectedListener(this);

        mChart.getDescription().setEnabled(false);

        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);

        XAxis xAxis = mChart.getXAxis();
        // x starts at 0 to match the first bar's index, and granularity 1 keeps labels on whole
        // indices.
        xAxis.setAxisMinimum(0f);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(12f);
        xAxis.setTextColor(ContextCompat.getColor(this, R.color.bar_text_color));
        xAxis.setGranularity(1.0f);
        xAxis.setGranularityEnabled(true);

        YAxis leftAxis = mChart.getAxisLeft();
        // Bars grow from a zero baseline.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setTextColor(ContextCompat.getColor(this, R.color.bar_text_color));

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        mChart.getRendererLeftYAxis();


        Legend l = mChart.getLegend();
        l.setEnabled(false);
        l.setTextColor(ContextCompat.getColor(this, R.color.white_color));

    }

    /**
     * Draws one bar per record, with its index as x and its fuel value as height, e.g. fuels [2.5,
     * 4.0] give bars at x=0 and x=1 labelled "0" and "1". A null or empty list clears the chart
     * and returns.
     */
    private void setData(ArrayList<DrivingDataModel> listModel, String label) throws Exception {

        if (listModel == null || listModel.size() <=0)
        {
            mChart.clear();
            return;
        }



        List<Float> yValues = new ArrayList<Float>();
        List<Float> xValues = new ArrayList<Float>();
        List<String> xLabelValues = new ArrayList<String>();
        int count = 0;
        // The x values and labels are the running index, so all three lists have the same length.
        for (DrivingDataModel model : listModel) {
            yValues.add((float) model.getFuel());
            xValues.add((float) count);
            xLabelValues.add(String.valueOf(count));
            count++;
        }
        // Copies the labels into an array for LabelValueFormatter.
        String[] array = new String[xLabelValues.size()];
        int i = 0;


        for (String mydata : xLabelValues) {
            array[i] = mydata;
            i++;
        }

        if (xValues.size() != yValues.size()) throw new Exception("xValues & yValues should be same.");
        BarData data;
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

        int index = 0;
        for (float yVal : yValues) {
            yVals1.add(new BarEntry(xValues.get(index), yVal));
            index++;
        }
        String lable = "";
        BarDataSet set1;

        set1 = new BarDataSet(yVals1, lable);
        set1.setValueTextColor(ContextCompat.getColor(this, R.color.white_color));
        set1.setColor(ContextCompat.getColor(this, R.color.general_color));


        set1.setDrawValues(true);
        set1.setForm(Legend.LegendForm.SQUARE);

        data = new BarData(set1);

        // narrower bars when there are only a few entries
        if (yVals1.size() <= 3) {
            data.setBarWidth(0.2f);

        } else if (yVals1.size() < 5) {
            // This branch matches only exactly 4 bars, since 3 or fewer were handled above and use
            // 0.2; 5 or more use 0.5.
            data.setBarWidth(0.3f);
        } else {
            data.setBarWidth(0.5f);

        }
        mChart.setFitsSystemWindows(false);
        mChart.setData(data);
        // Labels are applied only when there is one per bar, which holds for any non-empty list
        // reaching this point.
        if (array.length > 0 && yValues.size() == array.length) {
            mChart.getXAxis().setValueFormatter(new LabelValueFormatter(array));
        }
        mChart.setHorizontalScrollBarEnabled(true);
        mChart.setBorderColor(ContextCompat.getColor(this, R.color.general_color));
        // At most 8 x units are visible at once, so with more bars the user drags to scroll. This
        // is called after setData because the visible range is computed against the loaded data.
        mChart.setVisibleXRangeMaximum(8);

        mChart.animateY(1000);
        mChart.invalidate();
    }

    /**
     * Chart selection events are received but not acted on.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }


    /**
     * Opens a picker preset to the calendar's date. On confirm, it writes the picked day into that
     * calendar and its label, then refetches only if the range is still in order.
     */
    private void showDatePicker(final Calendar c, final TextView tvDatePicker) {


        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {


                Log.e("date is", dayOfMonth + "/" + monthOfYear + "/" + (year));
                c.set(Calendar.YEAR, year);
                // monthOfYear is zero-based like Calendar.MONTH, so it is stored as is and shown
                // with 1 added, e.g. 0 shows as 1 for January.
                c.set(Calendar.MONTH, monthOfYear);
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                tvDatePicker.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                // A start after the end keeps the new label but sends no request; equal days pass
                // because both calendars keep midnight times.
                if (cFrom.getTimeInMillis() <= cTo.getTimeInMillis()) {
                    String date = "&startDate=" + ProjectUtil.getAPIFormat(tvDateFrom.getText().toString()) + "&endDate=" + ProjectUtil.getAPIFormat(tvDateTo.getText().toString());
                    apiCallGetDrivingData(activity, deviceModel, pref, date);
                }


            }

        };

        // Uses the activity as the context and the app's dialog style.
        new DatePickerDialog(activity, R.style.DialogTheme, date, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onClick(View v) {
        // Both date labels share this handler; each opens a picker bound to its own calendar and
        // label.
        switch (v.getId()) {
            case R.id.tvDateFrom:
                showDatePicker(cFrom, tvDateFrom);
                break;
            case R.id.tvDateTo:
                showDatePicker(cTo, tvDateTo);
                break;

        }
    }
}
