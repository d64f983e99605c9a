/*
 * Shows a two-column grid of four alarm categories under a device spinner, and opens the matching
 * alarm screen when a tile is tapped. onCreate fills the spinner from the devices stored in
 * AppSharedPref, then initializeGridView builds the tiles. Each tile's click listener passes its
 * position to startActivity(int). That method forwards this screen's intent extras plus the
 * selected DeviceModel under param_device_model, which ConfigurationNotificationActivity reads
 * when it is created.
 */
package belbetor.rockvilletech.com.kidstracker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.Spinner;

import java.util.ArrayList;

import belbetor.rockvilletech.com.kidstracker.adapter.SettingAndReportGridAdapter;
import belbetor.rockvilletech.com.kidstracker.models.DeviceModel;
import belbetor.rockvilletech.com.kidstracker.models.GeneralGridModel;
import belbetor.rockvilletech.com.kidstracker.util.AppSharedPref;
import belbetor.rockvilletech.com.kidstracker.util.GridSpacingItemDecoration;
import belbetor.rockvilletech.com.kidstracker.util.ProjectUtil;

public class AlarmsActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private AppSharedPref pref = AppSharedPref.getInstance();
    private Spinner spinnerDevices = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarms);
        ProjectUtil.addToolbar(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        spinnerDevices = (Spinner) findViewById(R.id.spinnerDevices);
        ArrayList<DeviceModel> arrayList = pref.getDevices();
        // With no stored devices the spinner gets no adapter here, so the device later passed on
        // to other screens may be null.
        if (arrayList != null) {
            ProjectUtil.setDevicesAdapter(AlarmsActivity.this, spinnerDevices, arrayList);
        }
        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewId);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 15, true));
        initializeGridView();
    }

    /**
     * Closes the screen when the toolbar's home button is clicked.
     */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Falling through to the superclass keeps the default handling for every other menu item.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The order of the tiles sets the positions that startActivity(int) switches on: OBD II is 0,
     * Geofence 1, Driving 2 and Configure 3. Reordering or inserting tiles needs the same change
     * in that switch.
     */
    private void initializeGridView() {
        ArrayList<GeneralGridModel> modelArrayList = new ArrayList<>();
        modelArrayList.add(new GeneralGridModel("OBD II", "Alarms", R.drawable.obd_alarms));
        modelArrayList.add(new GeneralGridModel("Geofence", "Notifications", R.drawable.geofence_notifications));
        modelArrayList.add(new GeneralGridModel("Driving", "Alarms", R.drawable.driving_alarm));
        modelArrayList.add(new GeneralGridModel("Configure", "Notifications", R.drawable.configure_notifications));

        SettingAndReportGridAdapter settingAndReportGridAdapter = new SettingAndReportGridAdapter(AlarmsActivity.this, modelArrayList, new SettingAndReportGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(GeneralGridModel model, int position) {
                startActivity(position);
            }
        });
        recyclerView.setAdapter(settingAndReportGridAdapter);

    }

    /**
     * Overloads the framework startActivity(Intent) by tile position, and each case ends by
     * calling that framework overload. A position outside 0 to 3 matches no case and opens
     * nothing.
     */
    private void startActivity(int position) {
        // Starts from this screen's own extras so whatever it was launched with is passed on. A
        // new Bundle is used when there were none.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        // The device is read when the tile is tapped, so a change made in the spinner is included.
        // The cast relies on the spinner holding DeviceModel items.
        bundle.putSerializable("param_device_model", (DeviceModel) spinnerDevices.getSelectedItem());
        Intent intent;
        switch (position) {
            case 0:
                intent = new Intent(AlarmsActivity.this, OBDTwoAlarmsActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case 1:
                intent = new Intent(AlarmsActivity.this, GeofenceNotificationsActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case 2:
                intent = new Intent(AlarmsActivity.this, DrivingAlarmsActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case 3:
                intent = new Intent(this, ConfigurationNotificationActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }


    }


}
