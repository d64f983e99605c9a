/*
 * Shows fuel statistics for one device over a period labelled as the past 30 days: a two-column
 * grid of average distance, speed and fuel, a total-fuel label, and a line chart of per-entry fuel
 * values. onCreate builds the views and the chart styling, then the device spinner drives
 * everything. Each selection calls apiCallForFuel, which zeroes the grid, chart and total, shows a
 * progress dialog and sends a GET tagged TAG_FUEL. The response handler fills the grid through
 * updateUI and initialize, draws the chart with setDateLineChartNew, sets the total and dismisses
 * the dialog; an error shows a toast instead.
 */
package belbetor.rockvilletech.com.kidstracker;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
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
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.DecimalFormat;
import java.util.ArrayList;

import belbetor.rockvilletech.com.kidstracker.adapter.TrackDetailGridAdapter;
import belbetor.rockvilletech.com.kidstracker.interfaces.INetworkListener;
import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;
import belbetor.rockvilletech.com.kidstracker.models.DeviceModel;
import belbetor.rockvilletech.com.kidstracker.models.ErrorModel;
import belbetor.rockvilletech.com.kidstracker.models.FuelConsumedPojo;
import belbetor.rockvilletech.com.kidstracker.models.FuelTrackDataModel;
import belbetor.rockvilletech.com.kidstracker.models.TrackDetailGridModel;
import belbetor.rockvilletech.com.kidstracker.util.AppSharedPref;
import belbetor.rockvilletech.com.kidstracker.util.ProjectUtil;
import belbetor.rockvilletech.com.kidstracker.volley.NetworkHandler;

public class FuelConsumedActivity extends AppCompatActivity
{

    /**
     * Two-column grid of TrackDetailGridModel tiles; its adapter is replaced on every call to
     * initialize.
     */
    private RecyclerView recyclerView = null;
    private DeviceModel deviceModel;
    private LineChart lineChart = null;
    private Spinner spinnerDevices;
    private AppSharedPref pref = null;
    /**
     * Shared between apiCallForFuel, which creates and shows a new dialog for each request, and
     * both network callbacks, which dismiss it.
     */
    ProgressDialog progressDialog = null;

    private TextView tvFuel;

    /**
     * Tags the fuel request and is checked in the response handler, so only responses carrying
     * this tag update the screen.
     */
    private String TAG_FUEL = "fuel_consumed";
    /**
     * Formats average fuel to at most two decimals and drops trailing zeros, e.g. 0.12345 gives
     * "0.12" and 3.0 gives "3".
     */
    DecimalFormat decimalFormat = new DecimalFormat("#.##");

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuel_consumed);
        pref = AppSharedPref.getInstance();
        deviceModel = (DeviceModel) getIntent().getSerializableExtra("param_device_model");
        ProjectUtil.addToolbar(this);

        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        ((TextView)findViewById(R.id.tvPeriod)).setText(getString(R.string.past_30_days));
        recyclerView = (RecyclerView) findViewById(R.id.listView);
        tvFuel = (TextView) findViewById(R.id.tvFuel);
        lineChart = (LineChart) findViewById(R.id.chart);
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));


        // Chart styling is applied once here; later loads only replace the chart's data.
        initializeChart();

        spinnerDevices = (Spinner) findViewById(R.id.spinnerDevices);
        // Devices come from shared preferences; if none are stored, the spinner gets no adapter
        // and nothing can be selected, so no fetch happens.
        ArrayList<DeviceModel> devices = pref.getDevices();
        if (devices != null)
        {
            ProjectUtil.setDevicesAdapter(this, spinnerDevices, devices);
        }
        // Fetching starts only from this callback, so the first load depends on the spinner
        // reporting its initial selection, and later loads on the user changing it.
        spinnerDevices.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id)
            {
                apiCallForFuel((DeviceModel) adapter.getItemAtPosition(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
    }

    private void apiCallForFuel(DeviceModel item)
    {
        if (lineChart != null)
        {
            // Clears the chart and zeroes the grid and total first, so the previous device's
            // values are not shown while the new request is pending.
            lineChart.clear();
            initialize(0.0,0.0,0.0);
            tvFuel.setText("0");
        }
        // A new dialog is created for each request and stored in the shared field for the
        // callbacks to dismiss.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("please wait");
        progressDialog.show();

        NetworkHandler networkHandler = new NetworkHandler(this, new INetworkListener()
        {
            @Override
            public void onResponseReceive(BaseResponceModel baseResponceModel, Object tagName)
            {
                try
                {

                    // Responses with other tags are ignored but still reach the dialog dismissal
                    // below.
                    if (tagName.equals(TAG_FUEL))
                    {
                        FuelConsumedPojo fuelConsumedPojo = (FuelConsumedPojo) baseResponceModel;
                        // Grid and chart are filled independently: a missing track block leaves
                        // the zeroed grid, and an empty or missing fuel list leaves the cleared
                        // chart.
                        if (fuelConsumedPojo.getTrackData() != null)
                        {
                            updateUI(fuelConsumedPojo.getTrackData());
                        }
                        if (fuelConsumedPojo.getFuelData() !=null && fuelConsumedPojo.getFuelData().size() >0)
                        {
                            setDateLineChartNew(fuelConsumedPojo.getFuelData());
                        }
                        // %.2f always prints two decimals in the default locale, e.g. 12.3456
                        // becomes "12.35".
                        tvFuel.setText(String.format("%.2f", fuelConsumedPojo.getTotalFuel()));
                    }
                    if (progressDialog !=null && progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }catch (Exception e)
                {
                    // Any exception while casting or updating is only printed to the log.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(ErrorModel errorModel, Object tagName)
            {
                try
                {
                    // Error responses show the server's message as a short toast.
                    Toast.makeText(FuelConsumedActivity.this, errorModel.getMessage(), Toast.LENGTH_SHORT).show();
                    if (progressDialog !=null && progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        }, FuelConsumedPojo.class);

        // The query carries the stored session id and the id of the device picked in the spinner.
        String url = "https://smartcar.example/tracksFuelDetail" + "?sessionId=" + pref.getSessionId() + "&deviceId=" + item.get_id();
        networkHandler.getApiCall(url, null, TAG_FUEL);
    }

    private void updateUI(FuelTrackDataModel trackData)
    {
        // The argument order matches initialize(distance, fuel, speed), not the tile order in the
        // grid.
        initialize(trackData.getAvgDistance() ,trackData.getAvgFuel(),trackData.getAvgSpeed());
    }

    private void initialize(double distance, double fuel, double speed)
    {

        ArrayList<TrackDetailGridModel> list = new ArrayList<>();
        // Distance and speed use plain double-to-string conversion, e.g. 12.5 shows "12.5" and the
        // reset value shows "0.0", while fuel goes through decimalFormat.
        list.add(new TrackDetailGridModel(  "Distance", distance+"","km",R.drawable.distance_icon));
        list.add(new TrackDetailGridModel(  "Average speed", speed+"","km/hr",R.drawable.avg_speed_icon));
        list.add(new TrackDetailGridModel(  "Average fuel",  decimalFormat.format(fuel), "ltr/km",R.drawable.avg_fuel_icon));
        // A fresh adapter is set each time, so the grid shows exactly these three tiles.
        recyclerView.setAdapter(new TrackDetailGridAdapter(this, list, null));
    }

    private void initializeChart()
    {
        XAxis xAxis;
        {   // X-AXIS SETTING
            xAxis = lineChart.getXAxis();
            xAxis.setTextSize(11f);
            xAxis.setTextColor(Color.GRAY);
            xAxis.setDrawGridLines(false);
            xAxis.setDrawAxisLine(false);
            xAxis.setEnabled(true);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            // Keeps the first and last x labels inside the chart bounds.
            xAxis.setAvoidFirstLastClipping(true);

        }



        // Y-AXIS SETTING
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextColor(ContextCompat.getColor(this, R.color.graph_label_color));
        leftAxis.setDrawGridLines(false);
        // The y axis starts at zero, so fuel values are drawn from a zero baseline.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawAxisLine(false);
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);

        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setDrawGridBackground(false);
        lineChart.setHighlightPerDragEnabled(false);
        lineChart.getDescription().setEnabled(false);
        lineChart.setPinchZoom(true);
        lineChart.setBackgroundColor(Color.WHITE);
        lineChart.getLegend().setEnabled(false);
        // The y range is recomputed from the visible entries while the user pans or zooms.
        lineChart.setAutoScaleMinMaxEnabled(true);


        // The legend was disabled above; here the later setPosition call overrides the earlier
        // one.
        Legend l = lineChart.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        l.setForm(Legend.LegendForm.LINE);
        l.setTextSize(13f);
        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);

    }

    /**
     * Plots each value at its list index as x, e.g. [1.5, 2.0, 0.8] becomes points (0,1.5),
     * (1,2.0), (2,0.8), with values narrowed to float. A null element throws during unboxing, and
     * the response handler catches that.
     */
    private void setDateLineChartNew(ArrayList<Double> response) throws Exception {
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        int count = 0;
        for (Double item : response) {

            float val = (float) item.doubleValue();

            yVals1.add(new Entry(count, val));

            count++;

        }

        LineDataSet set1;

        // The label is null because the legend is hidden.
        set1 = new LineDataSet(yVals1, null);
        set1.setColor(ContextCompat.getColor(this, R.color.graph_line_color));

        set1.setDrawValues(false);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        // The styling below is applied after setData; it still takes effect because the chart
        // holds this same data set and is redrawn by invalidate.
        lineChart.setData(new LineData(dataSets));
        set1.setDrawFilled(true);
        set1.setCircleColor(ContextCompat.getColor(this, R.color.graph_line_color));
        set1.setFillColor(ContextCompat.getColor(this, R.color.graph_line_fill_color));
        set1.setDrawCircleHole(false);

        set1.setValueTextColor(ContextCompat.getColor(this, R.color.graph_line_color));

        lineChart.setEnabled(true);
        lineChart.getLegend().setEnabled(false);
        lineChart.setDrawGridBackground(false);
        // The animation and invalidate redraw the chart with the new data.
        lineChart.animateY(2000);
        lineChart.invalidate();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The Up arrow closes the screen, and the call still passes on to super.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
