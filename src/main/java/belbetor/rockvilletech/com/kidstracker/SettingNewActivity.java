/*
 * Builds the settings hub. It loads the stored devices into a spinner and fills a two-column grid
 * with eight fixed tiles. On a tap it starts the screen at the same index in SCREENS and passes
 * the selected device in the extras. Tiles and SCREENS are matched only by position, so adding,
 * removing or reordering a tile means changing both lists in step. The bottom bar marks the
 * settings tab and forwards its taps together with the spinner's current device.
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

/**
 * Settings hub: a grid of tiles, each opening a settings screen for the device chosen in the
 * spinner.
 */
public class SettingNewActivity extends AppCompatActivity {

    /**
     * Screens opened by the tiles, in tile order.
     */
    private static final Class<?>[] SCREENS = {AlarmsActivity.class, SpeedLimitActivity.class, OilChangeActivity.class,
            VehicleInformationActivity.class, DataConsumedActivity.class, FuelConsumedActivity.class,
            ProfileActivity.class, ChatViewActivity.class};
    /**
     * Shared preference store; here it is read once, for the device list.
     */
    private AppSharedPref pref = AppSharedPref.getInstance();
    private Spinner spinnerDevices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_new);
        ProjectUtil.addToolbar(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        spinnerDevices = (Spinner) findViewById(R.id.spinnerDevices);
        ArrayList<DeviceModel> devices = pref.getDevices();
        // With no stored devices the spinner gets no adapter, so getSelectedItem returns null and
        // both the tile handler and the bottom bar pass a null device on.
        if (devices != null) {
            ProjectUtil.setDevicesAdapter(this, spinnerDevices, devices);
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerViewId);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // The column count of 2 here matches the GridLayoutManager span above, so both must change
        // together.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 15, true));
        ArrayList<GeneralGridModel> list = new ArrayList<>();
        // Order must mirror SCREENS: tile 0 ("Alarms") opens AlarmsActivity, and tile 7 ("Chat")
        // opens ChatViewActivity.
        list.add(new GeneralGridModel("Alarms", "", R.drawable.setting_alarms));
        list.add(new GeneralGridModel("Speed", "Limit", R.drawable.setting_speed_limit));
        list.add(new GeneralGridModel("Oil", "Change", R.drawable.setting_oil_change));
        list.add(new GeneralGridModel("Vehicle", "Information", R.drawable.setting_vehicle_info));
        list.add(new GeneralGridModel("Data", "Consumed", R.drawable.setting_data_consumed));
        list.add(new GeneralGridModel("Fuel", "Consumed", R.drawable.setting_fuel_consumed));
        list.add(new GeneralGridModel("Profile", "", R.drawable.setting_profile));
        list.add(new GeneralGridModel("Chat", "", R.drawable.setting_chat));
        recyclerView.setAdapter(new SettingAndReportGridAdapter(this, list, new SettingAndReportGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(GeneralGridModel item, int position) {
                // Starts from this screen's own extras, so whatever it was launched with passes
                // through to the next screen; a fresh Bundle is used when there were none. The
                // device goes under param_device_model and replaces any incoming value with that
                // key.
                Bundle bundle = getIntent().getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putSerializable("param_device_model", (DeviceModel) spinnerDevices.getSelectedItem());
                // The position indexes SCREENS directly, so a tile beyond its eight entries would
                // throw ArrayIndexOutOfBoundsException.
                startActivity(new Intent(SettingNewActivity.this, SCREENS[position]).putExtras(bundle));
            }
        }));
        ProjectUtil.bottomBarSelectedItem(this, R.id.layoutBottomSetting, true);
        ProjectUtil.redirectToMapScreen(this, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the hub; other items fall through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Passes the tapped tab view and the spinner's current device to ProjectUtil, naming the
     * settings tab as this screen's own.
     */
    public void onClickBottomLayoutTab(View v) {
        ProjectUtil.onBottomBarClicked(R.id.layoutBottomSetting, v, this, (DeviceModel) spinnerDevices.getSelectedItem());
    }
}
