/*
 * Shows one device's driving data as a line chart, one metric at a time, over a date range. The
 * device spinner, the metric selector row and the two date fields each trigger
 * apiCallGetDrivingData, which reads typeSelected, cFrom and cTo. The response is filtered and
 * handed to setDateLineChartNew, which builds a single data set. It uses the metric's color and
 * unit and refills mGraphList, the list the chart marker was built with.
 */
package belbetor.rockvilletech.com.kidstracker;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import belbetor.rockvilletech.com.kidstracker.enums.HttpRequestType;
import belbetor.rockvilletech.com.kidstracker.fmsModels.DrivingDataModel;
import belbetor.rockvilletech.com.kidstracker.fmsModels.DrivingDataPojo;
import belbetor.rockvilletech.com.kidstracker.interfaces.INetworkListener;
import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;
import belbetor.rockvilletech.com.kidstracker.models.DeviceModel;
import belbetor.rockvilletech.com.kidstracker.models.ErrorModel;
import belbetor.rockvilletech.com.kidstracker.util.AppSharedPref;
import belbetor.rockvilletech.com.kidstracker.util.CustomMarkerView;
import belbetor.rockvilletech.com.kidstracker.util.ProjectUtil;
import belbetor.rockvilletech.com.kidstracker.volley.NetworkHandler;

public class GraphsReportActivity extends AppCompatActivity implements View.OnClickListener, OnChartValueSelectedListener {
    private LineChart lineChart = null;
    /**
     * Colors loaded from R.array.color_graph; setDateLineChartNew reads indices 0 to 4, so the
     * array needs at least five entries.
     */
    private int[] graphSelectedColorArray;
    private String TAG_REPORTS = "reports";
    private DeviceModel mDeviceModel = null;
    private Spinner spinner;
    private AppSharedPref pref = AppSharedPref.getInstance();
    /**
     * Metric name, taken from a selector child's tag and compared case-insensitively with the
     * meter_* strings in setDateLineChartNew and showUnits.
     */
    String typeSelected = "Speed";
    //Calendar and dates
    private Calendar cFrom, cTo;
    private TextView tvFrom, tvTo;
    private TextView tvUnit;
    private boolean isRequest = false;

    /**
     * Records behind the plotted points, in x order. The marker view gets this same instance, so
     * it is cleared and refilled in place, never reassigned.
     */
    ArrayList<DrivingDataModel> mGraphList =new ArrayList<>();
    private ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graphs_report);
        //Adding toolbar to the activity
        ProjectUtil.addToolbar(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        //Initialize calendar and dates
        graphSelectedColorArray=getResources().getIntArray(R.array.color_graph); //graph colors assign to array

        cFrom = Calendar.getInstance();
        cTo = Calendar.getInstance();
        // Calendar is lenient by default, so a day below 1 rolls back into the previous month. On
        // the 3rd, day -3 becomes a date in the prior month, giving a seven-day range that ends
        // today.
        cFrom.set(Calendar.DAY_OF_MONTH, cTo.get(Calendar.DAY_OF_MONTH) - 6);
        tvFrom = (TextView) findViewById(R.id.tvFrom);
        tvFrom.setOnClickListener(this);
        tvTo = (TextView) findViewById(R.id.tvTo);
        tvTo.setOnClickListener(this);
        tvUnit= (TextView) findViewById(R.id.tvUnit);
        initializeTvDates(tvFrom, cFrom);
        initializeTvDates(tvTo, cTo);

        //get the selected device from the intent
        mDeviceModel = (DeviceModel) getIntent().getSerializableExtra("param_device_model");

        spinner = (Spinner) findViewById(R.id.spinner);
        ArrayList<DeviceModel> deviceModels = pref.getDevices();
        if (deviceModels != null) {
            ProjectUtil.setDevicesAdapter(this, spinner, deviceModels);
            // Each spinner selection resets the unit text, takes the chosen device and the
            // currently selected metric, then reloads the current range.
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    //reset units on tvUnit
                    tvUnit.setText("");
                    mDeviceModel = (DeviceModel) parent.getItemAtPosition(pos);

                    typeSelected = getSelectedOption();

                    // Dates go through ProjectUtil's API formatter here, not the yyyy/MM/dd text
                    // shown on screen.
                    String url_parameters = "&startDate=" + ProjectUtil.getFormattedDateForApi(cFrom.getTimeInMillis()) + "&endDate=" + ProjectUtil.getFormattedDateForApi(cTo.getTimeInMillis());
                    apiCallGetDrivingData(GraphsReportActivity.this, mDeviceModel, pref, url_parameters);
                }

                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        }
        lineChart = (LineChart) findViewById(R.id.chart);
        lineChart.setOnChartValueSelectedListener(this);
        initializeChart();

        // Marks the view with id selectedItem as selected at start, so getSelectedOption has a
        // selected child to find on the first load when that view sits in the selector row.
        findViewById(R.id.selectedItem).setSelected(true);
    }

    private void initializeTvDates(TextView tvView, Calendar cCalendar) {
        // Shows the date as yyyy/MM/dd with the device's default locale.
        tvView.setText(new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(cCalendar.getTime()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void apiCallGetDrivingData(final Context context, DeviceModel deviceModel, AppSharedPref pref, String params) {
        // Clears the old chart first, so stale data isn't shown while loading or when the new
        // response has nothing to plot.
        if(lineChart!=null)
            lineChart.clear();

        // One progress dialog is created lazily and reused. It is shown only when not already
        // visible, so back-to-back requests don't stack dialogs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(getString(R.string.alert_dialog_loading_text));
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        new NetworkHandler(context, new INetworkListener() {
            @Override
            public void onResponseReceive(BaseResponceModel model, Object operationTag) {
                progressDialog.dismiss();
                DrivingDataPojo reportsPojo = (DrivingDataPojo) model;
                try {
                    ArrayList<DrivingDataModel> filterresult = new ArrayList<>();
                    for (DrivingDataModel drivingDataModel : reportsPojo.getDrivingdata()) {
                        // Keeps only records whose fuel and klm are both above zero; the others
                        // are dropped before plotting.
                        if (drivingDataModel.getFuel() > 0 && drivingDataModel.getKlm() > 0) {
                            filterresult.add(drivingDataModel);
                        }
                    }
                    // If no record passes the filter, nothing is drawn and the chart stays
                    // cleared.
                    if (filterresult.size() > 0) {
                        setDateLineChartNew(filterresult, typeSelected);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ErrorModel errorModel, Object operationTag) {
                progressDialog.dismiss();
                // On error the dialog closes and the server's message is shown as a toast; the
                // chart stays cleared.
                Toast.makeText(context, errorModel.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, DrivingDataPojo.class).generalApiCall("https://smartcar.example/drivingdata?deviceId=" + deviceModel.get_id() + "&sessionId=" + pref.getSessionId() + params, null, null, TAG_REPORTS, HttpRequestType.GET);
    }

    private void initializeChart() {
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setDrawGridBackground(false);
        lineChart.setHighlightPerDragEnabled(false);
        // no description text
        lineChart.getDescription().setEnabled(false);
        // if disabled, scaling can be done on x- and y-axis separately
        lineChart.setPinchZoom(true);
        // set an alternative background color
        lineChart.setBackgroundColor(Color.WHITE);
        lineChart.getLegend().setEnabled(false); //hide legend

        // Rescales the y axis to the visible points while panning or zooming, with the minimum
        // held at zero below.
        lineChart.setAutoScaleMinMaxEnabled(true); //automatically scale the y axis to the visible data
        Legend l = lineChart.getLegend();
        // modify the legend ...
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        l.setForm(Legend.LegendForm.LINE); // set what type of form/shape should be used
        l.setTextSize(13f);
        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTextSize(11f);
        xAxis.setTextColor(Color.GRAY);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(true);
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextColor(Color.GRAY);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);

        // The marker gets mGraphList by reference, so later refills of that list reach it without
        // a new marker.
        CustomMarkerView mv = new CustomMarkerView(this, null, mGraphList);
        mv.setChartView(lineChart); // For bounds control
        lineChart.setMarker(mv);
    }

    /**
     * Turns each record into a point at x = its index, with y taken from the field that param
     * names and the entry's data set to the index as a string. param is the same for every record,
     * so either every record adds a point or none does. That keeps listValues.get(i) aligned with
     * the counter i. If param matches no meter string, the data set is empty.
     */
    private  void setDateLineChartNew(ArrayList<DrivingDataModel> results, String param)throws Exception {
        ArrayList<Entry> values = new ArrayList<>();
        if (results != null && results.size() > 0) {
            List<Float> listValues = new ArrayList<>();
            List<Float> values1 = new ArrayList<>();
            List<String> xValues = new ArrayList<>();

            // Cleared before refilling, so the list holds only this response's records in point
            // order.
            mGraphList.clear();
            int i = 0, colorSelect=0;
            for (DrivingDataModel model : results) {
                if (param.equalsIgnoreCase(getString(R.string.meter_active_time))) {
                    colorSelect=0;
                    // Duration is converted to hours by ProjectUtil, matching the Time(hrs) unit
                    // from showUnits.
                    listValues.add(ProjectUtil.getDurationHours(model.getTotalDuration()));
                    values1.add((float)i);
                    xValues.add(String.valueOf(i));
                    values.add(new Entry((float) i, listValues.get(i),""+i));
                    mGraphList.add(model);
                } else if (param.equalsIgnoreCase(getString(R.string.meter_mileage))) {
                    colorSelect=1;
                    // klm is divided by 1000 to show kilometres: 12500 becomes 12.5 KM.
                    listValues.add((float) (model.getKlm() / 1000.0));
                    values1.add((float) i);
                    xValues.add(String.valueOf(i));
                    values.add(new Entry((float) i, listValues.get(i),""+i));
                    mGraphList.add(model);

                } else if (param.equalsIgnoreCase(getString(R.string.meter_speed))) {
                    colorSelect=2;
                    listValues.add((float) model.getMaxSpeed());
                    values1.add((float) i);
                    xValues.add(String.valueOf(i));
                    values.add(new Entry((float) i, listValues.get(i),""+i));
                    mGraphList.add(model);

                } else if (param.equalsIgnoreCase(getString(R.string.meter_rpm))) {
                    colorSelect=0;
                    listValues.add((float) model.getMaxRpm());
                    values1.add((float) i);
                    xValues.add(String.valueOf(i));
                    values.add(new Entry((float) i, listValues.get(i),""+i));
                    mGraphList.add(model);

                } else if (param.equalsIgnoreCase(getString(R.string.meter_harsh_break))) {
                    colorSelect=0;
                    listValues.add((float) model.getBehaviour().getBrk());
                    values1.add((float) i);
                    xValues.add(String.valueOf(i));
                    values.add(new Entry((float) i, listValues.get(i),""+i));
                    mGraphList.add(model);

                } else if (param.equalsIgnoreCase(getString(R.string.meter_fuel))) {
                    colorSelect=3;
                    listValues.add((float) model.getFuel());
                    values1.add((float) i);
                    xValues.add(String.valueOf(i));
                    values.add(new Entry((float) i, listValues.get(i),""+i));
                    mGraphList.add(model);

                } else if (param.equalsIgnoreCase(getString(R.string.meter_engine_temp))) {
                    colorSelect=4;
                    listValues.add((float) model.getMaxEngTemp());
                    values1.add((float) i);
                    xValues.add(String.valueOf(i));
                    values.add(new Entry((float) i, listValues.get(i),""+i));
                    mGraphList.add(model);
                }
                // Increments for every record, matched or not; a single param keeps it in step
                // with listValues.
                i++;
            }
            String[] mValues = new String[xValues.size()];
            i = 0;
            for (String xvalue : xValues) {
                mValues[i++] = xvalue;
            }
            // Sets the unit label for the same metric that was just plotted.
            showUnits(param);

            LineDataSet set1;
            // create a dataset and give it a type
            set1 = new LineDataSet(values, null);
            set1.setDrawValues(false);
            set1.setColor(graphSelectedColorArray[colorSelect]);

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the datasets

            // create a data object with the datasets
            LineData data = new LineData(dataSets);
            // set data
            lineChart.setData(data);

            // The styling below changes set1 after setData; it takes effect because the chart
            // holds this same object and invalidate() redraws.
            set1.setDrawFilled(true);
            set1.setCircleColor(graphSelectedColorArray[colorSelect]);
            set1.setDrawCircleHole(false);
            set1.setValueTextColor(graphSelectedColorArray[colorSelect]);
            set1.setFillColor(graphSelectedColorArray[colorSelect]);

            lineChart.setEnabled(true);
            lineChart.getLegend().setEnabled(false); //hide legend
            lineChart.setDrawGridBackground(false);
            // Points rise from zero over two seconds each time new data is set.
            lineChart.animateY(2000);
            lineChart.invalidate(); // refresh
        } else {
            // No records: empty the chart and redraw.
            lineChart.clear();
            lineChart.invalidate(); // refresh
        }
    }

    /**
     * The tapped view's tag becomes the new metric; setSelected clears the other choices and
     * reloads.
     */
    public void onClickSelectGraphType(View view) {
        view.setSelected(true);
        setSelected(view.getTag().toString());
    }

    private void setSelected(String strType) {
        typeSelected = strType;
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayoutSelector);
        // Deselects every child whose tag differs from the chosen one, so at most the chosen type
        // stays highlighted.
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View subChild = linearLayout.getChildAt(i);
            if (!subChild.getTag().equals(strType))
                subChild.setSelected(false);
        }

        // Reloads the current device and range with the new metric.
        String url_parameters = "&startDate=" + ProjectUtil.getFormattedDateForApi(cFrom.getTimeInMillis()) + "&endDate=" + ProjectUtil.getFormattedDateForApi(cTo.getTimeInMillis());
        apiCallGetDrivingData(GraphsReportActivity.this, mDeviceModel, pref, url_parameters);
    }

    /**
     * Returns the tag of the first selected child of the selector row, or an empty string if none
     * is selected. With an empty string no metric branch matches, so no points are plotted and
     * showUnits keeps its Time(hrs) default.
     */
    private String getSelectedOption() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayoutSelector);
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View subChild = linearLayout.getChildAt(i);
            if (subChild.isSelected()) {
                return subChild.getTag().toString();
            }
        }
        return "";
    }

    /**
     * Opens a picker at the calendar's current date and writes the choice into that same calendar
     * and label, so c and tv must belong together: cFrom with tvFrom, cTo with tvTo.
     */
    private void showDatePicker(final Calendar c, final TextView tv) {
        DatePickerDialog datePicker = new DatePickerDialog(this, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                Log.e("date is", (dayOfMonth) + "/" + (monthOfYear) + "/" + year);
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, monthOfYear);
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // monthOfYear is zero-based, so 1 is added for display; index 2 on day 5 is shown
                // as year/3/5, without zero padding.
                tv.setText(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);

                // Reloads only when the range is in order. A start after the end updates the label
                // but fetches nothing.
                if (cFrom.getTimeInMillis() <= cTo.getTimeInMillis()) {
                    // This path sends the two labels' text as the dates, not the
                    // ProjectUtil-formatted values used by the spinner and selector paths.
                    String url_parameters = "&startDate=" + tvFrom.getText().toString() + "&endDate=" + tvTo.getText().toString();
                    apiCallGetDrivingData(GraphsReportActivity.this, mDeviceModel, pref, url_parameters);
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePicker.show();

    }

    @Override
    public void onClick(View view) {

        // Only the two date labels are wired to this listener; each opens a picker bound to its
        // own calendar.
        switch (view.getId()) {
            case R.id.tvFrom:
                showDatePicker(cFrom, tvFrom);
                break;
            case R.id.tvTo:
                showDatePicker(cTo, tvTo);
                break;
        }
    }

    private void showUnits(String param){
        // Time(hrs) is the default, kept when param matches no meter string.
        String Unit="Time(hrs)";
            if (param.equalsIgnoreCase(getString(R.string.meter_active_time))) {
                Unit="Time(hrs)";
            } else if (param.equalsIgnoreCase(getString(R.string.meter_mileage))) {
                Unit="KM";
            } else if (param.equalsIgnoreCase(getString(R.string.meter_speed))) {
                Unit="KM/H";
            } else if (param.equalsIgnoreCase(getString(R.string.meter_rpm))) {
                Unit="RPM";
            } else if (param.equalsIgnoreCase(getString(R.string.meter_harsh_break))) {
                Unit="COUNT";
            } else if (param.equalsIgnoreCase(getString(R.string.meter_fuel))) {
                Unit="LTR";
            } else if (param.equalsIgnoreCase(getString(R.string.meter_engine_temp))) {
                Unit="Celsius";
            }
            tvUnit.setText(Unit);
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // The entry's data is the index string set in setDateLineChartNew, so the log shows the
        // point's position.
        Log.e("on value selected", e.toString() + "="+ e.getData().toString());
    }

    @Override
    public void onNothingSelected() {

    }
}
