/*
 * Draws a bar chart of one selected metric from a device's driving data over a chosen date range.
 * Arguments give the metric label, the device, and optionally a date that seeds both ends of the
 * range. The dd/MM/yyyy text in the two date TextViews is the source of the startDate and endDate
 * query values. A load starts on creation, on a DeviceModel posted through EventBus while started,
 * or after a date pick that keeps from ≤ to; each one goes through apiCallGetDrivingData. Its
 * listener filters the records and hands them to setData, which turns the chosen metric into bars.
 * cFrom and cTo are shared by the pickers and the range checks.
 */
package belbetor.rockvilletech.com.kidstracker.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import belbetor.rockvilletech.com.kidstracker.MapActivitiy;
import belbetor.rockvilletech.com.kidstracker.MapForTrackActivitiy;
import belbetor.rockvilletech.com.kidstracker.R;
import belbetor.rockvilletech.com.kidstracker.enums.HttpRequestType;
import belbetor.rockvilletech.com.kidstracker.fmsModels.DrivingDataModel;
import belbetor.rockvilletech.com.kidstracker.fmsModels.DrivingDataPojo;
import belbetor.rockvilletech.com.kidstracker.interfaces.INetworkListener;
import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;
import belbetor.rockvilletech.com.kidstracker.models.DeviceModel;
import belbetor.rockvilletech.com.kidstracker.models.ErrorModel;
import belbetor.rockvilletech.com.kidstracker.util.AppSharedPref;
import belbetor.rockvilletech.com.kidstracker.util.DateFormateUtil;
import belbetor.rockvilletech.com.kidstracker.util.LabelValueFormatter;
import belbetor.rockvilletech.com.kidstracker.util.PopupWindowUtil;
import belbetor.rockvilletech.com.kidstracker.util.ProjectUtil;
import belbetor.rockvilletech.com.kidstracker.volley.NetworkHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Graph_fragment extends Fragment implements OnChartValueSelectedListener, View.OnClickListener

{
    /**
     * cFrom and cTo are set to midnight by setTime during creation. The date picker later changes
     * only year, month and day, so their time fields stay zero and days compare cleanly.
     */
    Calendar cFrom, cTo;
    private static final String TAG_GET_DRIVING_DATA = "driving_data";
    private AppSharedPref pref = null;
    /**
     * label selects the metric: setData compares it, ignoring case, with the metric string
     * resources. It is also shown as the top bar title.
     */
    String label = "";
    String labelText = "";
    Activity activity = null;
    DeviceModel mDeviceModel = null;
    /**
     * When non-empty, this date is applied to both calendars, so the first range covers a single
     * day.
     */
    String startDateToGetDrivingData = "";
    private ProgressDialog progressDialog = null;
    private BarChart mChart;
    private TextView tvDateFrom;
    private TextView tvDateTo;

    public Graph_fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_graph_fragment, container, false);
        // The chart is set up first because setData, called below, draws into mChart.
        initializeChart(view);
        activity = getActivity();
        pref = AppSharedPref.getInstance();

        cFrom = Calendar.getInstance();
        cTo = Calendar.getInstance();

        tvDateFrom = (TextView) view.findViewById(R.id.tvDateFrom);
        tvDateTo = (TextView) view.findViewById(R.id.tvDateTo);

        ImageView backbtn = (ImageView) view.findViewById(R.id.onBackHomeScreenTopLayout);
        View linearBack = view.findViewById(R.id.topLayoutBack);
        linearBack.setOnClickListener(this);
        backbtn.setOnClickListener(this);

        if (getArguments() != null) {
            label = getArguments().getString("meter_type");
            labelText = getArguments().getString("meter_type_text");
            mDeviceModel = (DeviceModel) getArguments().getSerializable("param_device_model");
            startDateToGetDrivingData = getArguments().getString("get_driving_data", "");

            if (!startDateToGetDrivingData.isEmpty()) {
                DateFormateUtil.setDrivingDataFromDate(startDateToGetDrivingData, cFrom);
                DateFormateUtil.setDrivingDataFromDate(startDateToGetDrivingData, cTo);
            }
        }

        // setTime zeroes the time and writes dd/MM/yyyy text. That text, not the calendar, is
        // later turned into the API dates.
        setTime(cFrom, tvDateFrom);
        setTime(cTo, tvDateTo);
        tvDateFrom.setOnClickListener(this);
        tvDateTo.setOnClickListener(this);

        TextView tvBarMeterTypeLabel = (TextView) view.findViewById(R.id.showTopBackBarLabel);
        tvBarMeterTypeLabel.setText(label);

        TextView tvLebelText = (TextView) view.findViewById(R.id.tvLable);
        tvLebelText.setText(labelText);

        List<Float> speed = Arrays.asList(30f, 80f, 90f, 20f, 40f, 10f, 50f);
        List<Float> dummy = Arrays.asList(0f, 1f, 2f, 3f, 4f, 5f, 6f);

        // Passing null takes setData's empty branch, which clears the chart until data arrives.
        try {
            setData(null, label);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mDeviceModel != null) {
            // Both TextView texts go through ProjectUtil.getAPIFormat and are appended as
            // &startDate and &endDate to the device request.
            String dateStringFrom = "&startDate=" + ProjectUtil.getAPIFormat(tvDateFrom.getText().toString());
            String dateStringTo = "&endDate=" + ProjectUtil.getAPIFormat(tvDateTo.getText().toString());
            String param = dateStringFrom + dateStringTo;

            apiCallGetDrivingData(activity, mDeviceModel, pref, param);
        }
        return view;
    }

    /**
     * Changes the passed calendar in place as well as the TextView.
     */
    private void setTime(Calendar calendar, TextView textView) {
        clearMilisAndTime(calendar);
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());

        textView.setText(sdf.format(calendar.getTime()));
    }

    private void setTime(Calendar calendar, String mFormat) {
        clearMilisAndTime(calendar);
        String myFormat = "yyyy/MM/dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());

        String strDate = sdf.format(calendar.getTime());
    }

    /**
     * Resets the calendar to the start of its day in its own time zone, so equal days give equal
     * millis in the from ≤ to checks.
     */
    private void clearMilisAndTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop, so events are received only while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so views can be read directly. The event replaces the current
     * device and reloads it with the range currently shown. activity is null until onCreateView
     * has run, which stops early events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeviceModel mDeviceModel) {
        try {
            if (activity == null)
                return;
            this.mDeviceModel = mDeviceModel;
            String dateStringFrom = "&startDate=" + ProjectUtil.getAPIFormat(tvDateFrom.getText().toString());
            String dateStringTo = "&endDate=" + ProjectUtil.getAPIFormat(tvDateTo.getText().toString());
            String param = dateStringFrom + dateStringTo;

            apiCallGetDrivingData(activity, mDeviceModel, pref, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void apiCallGetDrivingData(final Context context, DeviceModel deviceModel, AppSharedPref pref, String dateParam) {
        // Requires an attached activity, because getString and the dialog need one.
        if (getActivity() == null)
            return;
        // A new dialog is created for each request; both listener callbacks dismiss the one held
        // in the field.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.alert_dialog_loading_text));
        progressDialog.show();
        NetworkHandler handler = new NetworkHandler(context, new INetworkListener() {
            @Override
            public void onResponseReceive(BaseResponceModel response, Object tag) {
                progressDialog.dismiss();
                DrivingDataPojo drivingDataPojo = (DrivingDataPojo) response;

                try {
                    ArrayList<DrivingDataModel> list = new ArrayList<>();
                    // Only records with both fuel and klm above zero are kept. For example, a
                    // record with fuel 0 is dropped. Any exception here, such as a null list, is
                    // printed and the chart stays as it was.
                    for (int i = 0; i < drivingDataPojo.getDrivingdata().size(); i++) {
                        DrivingDataModel drivingDataModel = drivingDataPojo.getDrivingdata().get(i);
                        if (drivingDataModel.getFuel() > 0 && drivingDataModel.getKlm() > 0) {
                            list.add(drivingDataModel);
                        }
                    }
                    // Bar positions in setData are indexes into this filtered list, not into the
                    // raw response.
                    setData(list, label);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ErrorModel error, Object tag) {
                progressDialog.dismiss();
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, DrivingDataPojo.class);

        // dateParam already starts with "&", so it is appended right after the session id.
        String url = "https://api.example/drivingdata?"
                + "deviceId=" + deviceModel.get_id()
                + "&"
                + "sessionId="
                + pref.getSessionId() + dateParam;

        // A plain GET with no body or headers; the tag only labels the call.
        handler.generalApiCall(url, null, null, TAG_GET_DRIVING_DATA, HttpRequestType.GET);
    }

    private void initializeChart(View view) {
        mChart = (BarChart) view.findViewById(R.id.chart1);
        mChart.setOnChartValueSelectedListener(this);

        mChart.getDescription().setEnabled(false);

        // enable touch gestures
        mChart.setTouchEnabled(true);

        // enable scaling and dragging
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);

        XAxis xAxis = mChart.getXAxis();
        // The x axis starts at 0 to match the bar indexes, and a granularity of 1 keeps labels on
        // whole indexes.
        xAxis.setAxisMinimum(0f);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(12f);
        xAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.bar_text_color));
        xAxis.setGranularity(1f);
        xAxis.setGranularityEnabled(true);

        YAxis leftAxis = mChart.getAxisLeft();
        // The left axis starts at 1 rather than 0.
        leftAxis.setAxisMinimum(1f);
        leftAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.bar_text_color));

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        mChart.getRendererLeftYAxis();

        Legend l = mChart.getLegend();
        l.setEnabled(false);
        l.setTextSize(16f);
        l.setTextColor(ContextCompat.getColor(getActivity(), R.color.white_color));
    }

    /**
     * For each record, one value is chosen by type: max speed, klm/1000 (e.g. 2500 becomes 2.5),
     * max rpm, harsh brakes from behaviour, fuel, or max engine temperature. The bar's x value and
     * its label are both the record's index. If type matches none of these, all three lists stay
     * empty, yet the data branch still runs with zero bars.
     */
    private void setData(ArrayList<DrivingDataModel> drivingDataModels, String type) throws Exception {
        if (drivingDataModels != null && drivingDataModels.size() > 0) {
            List<Float> yValues = new ArrayList<>();
            List<Float> xValues = new ArrayList<>();
            List<String> xLabels = new ArrayList<>();
            int index = 0;
            for (DrivingDataModel drivingDataModel : drivingDataModels) {
                if (type.equalsIgnoreCase(getString(R.string.meter_speed))) {
                    yValues.add((float) drivingDataModel.getMaxSpeed());
                    xValues.add((float) index);
                    xLabels.add(String.valueOf(index));
                } else if (type.equalsIgnoreCase(getString(R.string.meter_mileage))) {
                    yValues.add((float) (drivingDataModel.getKlm() / 1000.0));
                    xValues.add((float) index);
                    xLabels.add(String.valueOf(index));

                } else if (type.equalsIgnoreCase(getString(R.string.meter_rpm))) {
                    yValues.add((float) drivingDataModel.getMaxRpm());
                    xValues.add((float) index);
                    xLabels.add(String.valueOf(index));

                } else if (type.equalsIgnoreCase(getString(R.string.meter_harsh_break))) {
                    yValues.add((float) drivingDataModel.getBehaviour().getBrk());
                    xValues.add((float) index);
                    xLabels.add(String.valueOf(index));

                } else if (type.equalsIgnoreCase(getString(R.string.meter_fuel))) {
                    yValues.add((float) (drivingDataModel.getFuel()));
                    xValues.add((float) index);
                    xLabels.add(String.valueOf(index));

                } else if (type.equalsIgnoreCase(getString(R.string.meter_engine_temp))) {
                    yValues.add((float) drivingDataModel.getMaxEngTemp());
                    xValues.add((float) index);
                    xLabels.add(String.valueOf(index));
                }
                index++;
            }

            // Copies the labels into the array form that LabelValueFormatter takes.
            String[] labels = new String[xLabels.size()];
            int labelIndex = 0;
            for (String s : xLabels) {
                labels[labelIndex] = s;
                labelIndex++;
            }
            // Every branch adds to both lists, so their sizes agree. A mismatch throws, and the
            // callers catch it.
            if (xValues.size() != yValues.size()) {
                throw new Exception("xValues & yValues should be same.");
            }

            // Each y value is paired with the x value at the same position.
            ArrayList<BarEntry> values = new ArrayList<>();
            int xValueIndex = 0;
            for (float value : yValues) {
                values.add(new BarEntry(xValues.get(xValueIndex), value));
                xValueIndex++;
            }
            BarDataSet set1 = new BarDataSet(values, "");
            set1.setValueTextColor(ContextCompat.getColor(getActivity(), R.color.white_color));
            set1.setColor(ContextCompat.getColor(getActivity(), R.color.general_color));
            set1.setDrawValues(true);
            set1.setValueTextSize(9f);
            set1.setForm(Legend.LegendForm.SQUARE);

            BarData data = new BarData(set1);

            // Bar width depends on the bar count: 2 bars give 0.2, 4 give 0.3, 7 give 0.5.
            if (values.size() < 3)
                data.setBarWidth(0.2f);
            else if (values.size() < 5)
                data.setBarWidth(0.3f);
            else
                data.setBarWidth(0.5f);

            mChart.setFitsSystemWindows(false);
            mChart.setData(data);

            // The index labels are installed only when there is one label per bar.
            if (labels.length > 0 && yValues.size() == labels.length) {
                LabelValueFormatter labelValueFormatter = new LabelValueFormatter(labels);
                mChart.getXAxis().setValueFormatter(labelValueFormatter);
            }
            mChart.setHorizontalScrollBarEnabled(true);
            mChart.setBorderColor(ContextCompat.getColor(getActivity(), R.color.general_color));
            mChart.animateY(1000);
            // At most 8 x units show at once. Wider data is reached by dragging, which
            // initializeChart enables.
            mChart.setVisibleXRangeMaximum(8f);
            mChart.invalidate();
        } else {
            // A null or empty list clears the chart completely.
            mChart.clear();
            mChart.invalidate();
        }
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
    }

    @Override
    public void onNothingSelected() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topLayoutBack:
            case R.id.onBackHomeScreenTopLayout:
                // Asks whichever of the two known host activities is present to remove this
                // fragment; any other host does nothing.
                if (activity instanceof MapActivitiy) {
                    MapActivitiy mMapActivitiy = (MapActivitiy) activity;
                    mMapActivitiy.removeFragment();
                }
                if (activity instanceof MapForTrackActivitiy) {
                    MapForTrackActivitiy mapForTrackActivitiy = (MapForTrackActivitiy) activity;
                    mapForTrackActivitiy.removeFragment();
                }
                break;
            // Each date label opens a picker bound to its own calendar and TextView.
            case R.id.tvDateFrom:
                showDatePicker(cFrom, tvDateFrom);
                break;
            case R.id.tvDateTo:
                showDatePicker(cTo, tvDateTo);
                break;
        }
    }

    private void showDatePicker(boolean flag, View view) {
        PopupWindowUtil.showPopUpWindow(flag, view, activity, tvDateFrom, tvDateTo, cFrom, cTo, new PopupWindowUtil.IPopupWindow() {
            @Override
            public void onPopupButton() {
                if (cFrom.getTimeInMillis() <= cTo.getTimeInMillis() && mDeviceModel != null) {
                    String dateStringFrom = "&startDate=" + ProjectUtil.getAPIFormat(tvDateFrom.getText().toString());
                    String dateStringTo = "&endDate=" + ProjectUtil.getAPIFormat(tvDateTo.getText().toString());
                    String param = dateStringFrom + dateStringTo;

                    apiCallGetDrivingData(activity, mDeviceModel, pref, param);
                }
            }
        });
    }

    /**
     * The picker opens on the calendar's current date. On a pick, the calendar is updated first.
     * The label is then written as d/M/yyyy without zero padding, with the month shifted by one
     * because DatePicker months start at 0 (monthOfYear 2 shows as 3).
     */
    private void showDatePicker(Calendar calendar, TextView textView) {

        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                Log.e("date is", dayOfMonth + "/" + monthOfYear + "/" + year);
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                textView.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);

                // A reload happens only when from ≤ to. Otherwise the calendar and label change,
                // but the chart keeps its old data.
                if (cFrom.getTimeInMillis() <= cTo.getTimeInMillis() && mDeviceModel != null) {
                    String dateStringFrom = "&startDate=" + ProjectUtil.getAPIFormat(tvDateFrom.getText().toString());
                    String dateStringTo = "&endDate=" + ProjectUtil.getAPIFormat(tvDateTo.getText().toString());
                    String param = dateStringFrom + dateStringTo;

                    apiCallGetDrivingData(activity, mDeviceModel, pref, param);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

}
