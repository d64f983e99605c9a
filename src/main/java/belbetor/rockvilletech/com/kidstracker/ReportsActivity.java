/*
 * Shows a two-column grid of four report categories and a spinner of stored devices, and opens the
 * report screen for the tapped category with the selected device. The list order in
 * initializeGridView is the position that startActivity switches on, so the two must be kept in
 * step. It also sets up the shared toolbar, marks the reports tab in the bottom bar and hands the
 * screen to ProjectUtil.redirectToMapScreen.
 */
package belbetor.rockvilletech.com.kidstracker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Spinner;

import java.util.ArrayList;

import belbetor.rockvilletech.com.kidstracker.adapter.SettingAndReportGridAdapter;
import belbetor.rockvilletech.com.kidstracker.models.DeviceModel;
import belbetor.rockvilletech.com.kidstracker.models.GeneralGridModel;
import belbetor.rockvilletech.com.kidstracker.util.AppSharedPref;
import belbetor.rockvilletech.com.kidstracker.util.GridSpacingItemDecoration;
import belbetor.rockvilletech.com.kidstracker.util.ProjectUtil;

public class ReportsActivity extends AppCompatActivity{
    AppSharedPref pref = AppSharedPref.getInstance();
    private Spinner spinnerDevices;
    private RecyclerView recyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);
        ProjectUtil.addToolbar(this);
        if (getSupportActionBar() != null)
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        spinnerDevices=(Spinner)findViewById(R.id.spinnerDevices);
        // The spinner is filled only when devices are stored. Otherwise it stays empty,
        // getSelectedItem returns null, and that null is what gets forwarded.
        ArrayList<DeviceModel> devicesList=pref.getDevices();
        if(devicesList !=null){
            ProjectUtil.setDevicesAdapter(ReportsActivity.this,spinnerDevices,devicesList);
        }
        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewId);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        // The decoration's column count of 2 matches the GridLayoutManager span.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 15, true));
        ProjectUtil.bottomBarSelectedItem(ReportsActivity.this,R.id.layoutBottomReport,true);
        initializeGridView();
        ProjectUtil.redirectToMapScreen(ReportsActivity.this,this);

    }

    /**
     * Positions are 0 for OBD II, 1 for driving behavior, 2 for vehicle condition and 3 for
     * graphs. Graphs has an empty second label.
     */
    private void initializeGridView() {
        ArrayList<GeneralGridModel> list =new ArrayList<>();

        GeneralGridModel obdReports=new GeneralGridModel("OBD II", "Reports", R.drawable.obd_report);
        list.add(obdReports);
        GeneralGridModel drivingBehavior=new GeneralGridModel("Driving", "Behavior", R.drawable.driving_behavior_report);
        list.add(drivingBehavior);

        GeneralGridModel vehicleCondition=new GeneralGridModel("Vehicle", "Condition", R.drawable.vehicle_condition);
        list.add(vehicleCondition);

        GeneralGridModel graphs=new GeneralGridModel("Graphs", "", R.drawable.graph_report);
        list.add(graphs);

        SettingAndReportGridAdapter settingAndReportGridAdapter = new SettingAndReportGridAdapter(this, list, new SettingAndReportGridAdapter.OnItemClickListener() {
            @Override public void onItemClick(GeneralGridModel item, int position) {
                startActivity(position);
            }
        });
        recyclerView.setAdapter(settingAndReportGridAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Passes this screen's tab id, the tapped tab view and the selected device to ProjectUtil,
     * which handles the tab switch.
     */
    public void onClickBottomLayoutTab(View tabView){
        ProjectUtil.onBottomBarClicked(R.id.layoutBottomReport,tabView,this,(DeviceModel)spinnerDevices.getSelectedItem());

    }

    /**
     * Copies this screen's incoming extras so they carry forward, then sets the selected device
     * under "param_device_model", the key that ProfileActivity also reads. A position outside 0 to
     * 3 opens nothing.
     */
    private void startActivity(int position) {
        Bundle bundle=getIntent().getExtras();
        if(bundle==null)
            bundle=new Bundle();
        bundle.putSerializable("param_device_model",(DeviceModel) spinnerDevices.getSelectedItem());

        Intent intent = null;

        switch (position) {
            case 0: {
                intent = new Intent(ReportsActivity.this, OBDReportActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            break;
            case 1: {
                intent = new Intent(ReportsActivity.this, DrivingDataActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            break;
            case 2: {
                intent = new Intent(ReportsActivity.this, VehicleConditionReportActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            break;
            case 3:{
                intent = new Intent(ReportsActivity.this, GraphsReportActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            break;

        }
    }

}
