/*
 * Walks the settings screens reached from the map's Setting tab: the hub's eight tiles, the alarms
 * hub's four tiles, the paged driving alarms, the OBD and geofence lists and the alert switches.
 * openHub and openAlarms chain through these screens. tap scrolls a RecyclerView to a position and
 * clicks the item once its view holder exists. rows and title poll until the adapter count and the
 * load-more indicator settle, so rows are read only after a page has finished loading.
 */
package belbetor.rockvilletech.com.kidstracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import belbetor.rockvilletech.com.kidstracker.GeoFence.GeoFenceActivity;
import belbetor.rockvilletech.com.kidstracker.models.DeviceModel;
import belbetor.rockvilletech.com.kidstracker.util.AppSharedPref;

/** Issue 13: the settings hub from the map's Setting tab, the alarms hub, its three lists and the alert switches. */
@RunWith(RobolectricTestRunner.class)
public class SettingsHubTest {

    @Test
    public void hubTilesOpenTheirScreensForTheSpinnersDevice() {
        SettingNewActivity hub = openHub();
        // The Setting tab is marked selected on the hub it opens.
        assertTrue(hub.findViewById(R.id.layoutBottomSetting).isSelected());
        Spinner devices = hub.findViewById(R.id.spinnerDevices);
        // Picking the second device makes every tile pass its id and the device list to the screen
        // it opens.
        devices.setSelection(1, false);
        String van = ((DeviceModel) devices.getSelectedItem()).get_id();
        Class<?>[] screens = {AlarmsActivity.class, SpeedLimitActivity.class, OilChangeActivity.class,
                VehicleInformationActivity.class, DataConsumedActivity.class, FuelConsumedActivity.class,
                ProfileActivity.class, ChatViewActivity.class};
        String[] tiles = {"Alarms", "Speed\nLimit", "Oil\nChange", "Vehicle\nInformation", "Data\nConsumed",
                "Fuel\nConsumed", "Profile", "Chat"};
        // Each tile's text is checked before its click, which keeps tile order and target screens
        // lined up.
        for (int i = 0; i < screens.length; i++) {
            assertEquals(tiles[i] + "\n", AppRun.screenTexts(tap(hub, i)));
            Intent opened = AppRun.nextStarted();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            assertEquals(van, ((DeviceModel) opened.getSerializableExtra("param_device_model")).get_id());
            assertTrue(opened.hasExtra("param_devices_list"));
        }
    }

    @Test
    public void alarmsHubOpensEachListForTheDevice() {
        AlarmsActivity alarms = openAlarms();
        String car = ((DeviceModel) ((Spinner) alarms.findViewById(R.id.spinnerDevices)).getSelectedItem()).get_id();
        Class<?>[] lists = {OBDTwoAlarmsActivity.class, GeofenceNotificationsActivity.class, DrivingAlarmsActivity.class,
                ConfigurationNotificationActivity.class};
        String[] tiles = {"OBD II\nAlarms\n", "Geofence\nNotifications\n", "Driving\nAlarms\n", "Configure\nNotifications\n"};
        for (int i = 0; i < lists.length; i++) {
            assertEquals(tiles[i], AppRun.screenTexts(tap(alarms, i)));
            Intent opened = AppRun.nextStarted();
            assertEquals(lists[i].getName(), opened.getComponent().getClassName());
            assertEquals(car, ((DeviceModel) opened.getSerializableExtra("param_device_model")).get_id());
        }
    }

    @Test
    public void drivingAlarmsComeFifteenAPageWithoutRepeats() {
        // Pages hold 15 rows. The test checks that a failed next page is asked for again and that
        // no page is added twice.
        AlarmsActivity alarms = openAlarms();
        tap(alarms, 2);
        DrivingAlarmsActivity list = AppRun.next(DrivingAlarmsActivity.class);
        RecyclerView rows = rows(list, 15);
        assertEquals("Harsh braking at 50 km/h", title(rows, 0));
        // a next page that fails is asked for again on the next scroll to the end
        AppSharedPref pref = AppSharedPref.getInstance();
        String session = pref.getSessionId();
        // Swapping in another session id makes the next page request fail; the real id is restored
        // once the failure toast appears.
        pref.setSessionId("lapsed");
        ShadowToast.reset();
        rows.scrollBy(0, 100000);
        AppRun.waitUntil("the failure", () -> ShadowToast.getTextOfLatestToast() != null);
        pref.setSessionId(session);
        // Scrolling up and down again triggers the retry. Afterwards 18 rows exist (15 plus 3),
        // and a further scroll to the end adds none.
        rows.scrollBy(0, -100000);
        rows.scrollBy(0, 100000);
        rows(list, 18);
        rows.scrollBy(0, 100000);
        rows(list, 18);
        assertEquals("Long drive without a break", title(rows, 17));
    }

    @Test
    public void obdAlarmsListTheDevicesCodesOrTheEmptyView() {
        AlarmsActivity alarms = openAlarms();
        tap(alarms, 0);
        OBDTwoAlarmsActivity list = AppRun.next(OBDTwoAlarmsActivity.class);
        RecyclerView rows = rows(list, 3);
        assertEquals("Cylinder 1 misfire detected\nCatalyst efficiency below threshold\nFuel system too lean (bank 1)",
                title(rows, 0) + "\n" + title(rows, 1) + "\n" + title(rows, 2));
        // The empty view stays hidden while rows exist.
        assertFalse(list.findViewById(R.id.empty_view).isShown());
        ((Spinner) list.findViewById(R.id.spinnerDevices)).setSelection(2, false);
        // The third device has no codes, so the empty view appears and the adapter holds no items.
        AppRun.waitUntil("the empty view", () -> list.findViewById(R.id.empty_view).isShown());
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void geofenceNotificationsListOnceAndAddAGeofence() {
        AlarmsActivity alarms = openAlarms();
        tap(alarms, 1);
        GeofenceNotificationsActivity list = AppRun.next(GeofenceNotificationsActivity.class);
        // Four notifications, with Home entered first and Home left last.
        RecyclerView rows = rows(list, 4);
        assertEquals("Family Car entered Home", title(rows, 0));
        assertEquals("Family Car left Home", title(rows, 3));

        ViewGroup screen = (ViewGroup) list.findViewById(R.id.spinnerDevices).getParent();
        // The add button has no id here; it is the last child of the spinner's parent and opens
        // the geofence screen for the selected car.
        TextView add = (TextView) screen.getChildAt(screen.getChildCount() - 1);
        assertEquals("Add geofence", add.getText().toString());
        add.performClick();
        Intent opened = AppRun.nextStarted();
        assertEquals(GeoFenceActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Family Car", ((DeviceModel) opened.getSerializableExtra("param_device_model")).getAlias());
    }

    @Test
    public void alertSwitchesPostAllValuesAndReopenStored() {
        AlarmsActivity alarms = openAlarms();
        tap(alarms, 3);
        // Kept so the same intent can reopen the screen and show the stored values.
        Intent started = AppRun.nextStarted();
        ConfigurationNotificationActivity config = AppRun.show(ConfigurationNotificationActivity.class, started);
        assertEquals("Harsh breaks on\nLong idle off\nRough terrain off\nFatigue driving on\nNo Warm up off\n"
                + "Acceleration on\nHigh RPM on\nEngine on\n", switches(config));
        // Flipping the second switch, Long idle, saves the car's alerts; the reopened screen then
        // shows it on.
        switchOf(config, 1).performClick();
        AppRun.waitUntil("the answer", () -> "Alerts of Family Car saved".equals(ShadowToast.getTextOfLatestToast()));

        ConfigurationNotificationActivity again = AppRun.show(ConfigurationNotificationActivity.class, started);
        assertEquals("Harsh breaks on\nLong idle on\nRough terrain off\nFatigue driving on\nNo Warm up off\n"
                + "Acceleration on\nHigh RPM on\nEngine on\n", switches(again));
        ShadowToast.reset();
        // Flipping it back off also answers with a toast, whose text is not checked.
        switchOf(again, 1).performClick();
        AppRun.waitUntil("the seeded value back", () -> ShadowToast.getTextOfLatestToast() != null);
    }

    private static SettingNewActivity openHub() {
        MapActivitiy map = AppRun.signIn();
        map.findViewById(R.id.layoutBottomSetting).performClick();
        return AppRun.next(SettingNewActivity.class);
    }

    private static AlarmsActivity openAlarms() {
        tap(openHub(), 0);
        return AppRun.next(AlarmsActivity.class);
    }

    /** Taps the tile or row at this position and returns it. */
    private static View tap(Activity screen, int position) {
        RecyclerView grid = screen.findViewById(R.id.recyclerViewId);
        grid.scrollToPosition(position);
        // A view holder exists only once the item is laid out after the scroll, so the wait comes
        // before reading itemView.
        AppRun.waitUntil("tile " + position, () -> grid.findViewHolderForAdapterPosition(position) != null);
        View tile = grid.findViewHolderForAdapterPosition(position).itemView;
        tile.performClick();
        return tile;
    }

    private static RecyclerView rows(Activity list, int count) {
        RecyclerView rows = list.findViewById(R.id.recyclerViewId);
        // Ready when the adapter holds exactly count items, some are laid out and the load-more
        // indicator is hidden. The last check stops a page still loading from passing.
        AppRun.waitUntil(count + " rows", () -> rows.getAdapter().getItemCount() == count && rows.getChildCount() > 0
                && !list.findViewById(R.id.progressBarLoadMore).isShown());
        return rows;
    }

    private static String title(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        AppRun.waitUntil("row " + position, () -> rows.findViewHolderForAdapterPosition(position) != null);
        // The row's title is read from its tvTitle view after scrolling it into view.
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvTitle)).getText().toString();
    }

    private static String switches(ConfigurationNotificationActivity config) {
        RecyclerView rows = config.findViewById(R.id.recyclerView);
        AppRun.waitUntil("the alerts", () -> rows.getAdapter() != null);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            // The title is read from the switch's parent view, so each line reads as the alert
            // name followed by on or off.
            View row = switchOf(config, i);
            shown.append(((TextView) ((View) row.getParent()).findViewById(R.id.tvTitle)).getText())
                    .append(((SwitchCompat) row).isChecked() ? " on\n" : " off\n");
        }
        return shown.toString();
    }

    private static View switchOf(ConfigurationNotificationActivity config, int position) {
        RecyclerView rows = config.findViewById(R.id.recyclerView);
        rows.scrollToPosition(position);
        AppRun.waitUntil("alert " + position, () -> rows.findViewHolderForAdapterPosition(position) != null);
        // Scrolls the row into view first, since only laid-out rows have a view holder to take the
        // switch from.
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.switchStatus);
    }
}
