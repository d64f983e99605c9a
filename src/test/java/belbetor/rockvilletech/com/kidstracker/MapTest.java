/*
 * Drives the main map screen under Robolectric. Each test signs in through the sign-in screen or
 * AppRun.signIn, waits for the device list, and then checks several things: markers, polylines and
 * map type on the GoogleMap taken from the MapFragment, the device spinner and side list, the
 * header and gauge labels, and the screens that buttons start. Server answers arrive
 * asynchronously, so the tests poll with AppRun.waitUntil. Several also wait for the loading
 * dialog to close before reading labels, since values are set only once a load finishes. Each test
 * builds its own activity, and the helpers at the end keep no state.
 */
package belbetor.rockvilletech.com.kidstracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.test.platform.app.InstrumentationRegistry;

import com.github.mikephil.charting.charts.BarChart;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import belbetor.rockvilletech.com.kidstracker.GeoFence.GeoFenceListActivity;
import belbetor.rockvilletech.com.kidstracker.fragments.Graph_fragment;
import belbetor.rockvilletech.com.kidstracker.gcm.GcmIntentService;
import belbetor.rockvilletech.com.kidstracker.models.DeviceModel;

/** Issue 8: the main map, from sign-in, against the stand-in server and the stand-in map. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {
    /**
     * Id of the second device, Work Van. It is matched against get_id() of the device model passed
     * in intents, and sent as deviceId in the push payload.
     */
    private static final String WORK_VAN = "5b2c7d1e9f3a4b5c6d7e8f90";
    private static final String TEST_CAR = "5d4e9f3a1b6c7d8e9f012345";

    /**
     * Builds the activity only up to resume, without visible(). The markers, spinner and side list
     * can then be checked after the device answer arrives but before any device is picked. Making
     * the activity visible then picks the first device and draws its track.
     */
    @Test
    public void devicesShowOnMapSpinnerAndSideList() {
        // the map before its first frame: the devices' answer in, no device picked yet
        ActivityController<MapActivitiy> opened = Robolectric.buildActivity(MapActivitiy.class, signIn(AppRun.EMAIL))
                .create().start().resume();
        MapActivitiy map = opened.get();
        // alreadyAddUserList becomes non-null once the devices' answer has been handled, so it
        // marks when the markers and adapters can be read.
        AppRun.waitUntil("the devices", () -> map.alreadyAddUserList != null);
        List<String> titles = new ArrayList<>();
        // The titles are compared as an ordered list, so the marker order must match the device
        // order, not only the set of names.
        for (Marker m : googleMap(map).getMarkers()) {
            titles.add(m.getTitle());
        }
        assertEquals(List.of("Family Car", "Work Van", "Ali's Watch"), titles);
        Spinner spinner = map.findViewById(R.id.devicesSpinner);
        ListView side = map.findViewById(R.id.mapscreen_adduserlistView);
        // The spinner and the side list each hold one entry per device, three here.
        assertEquals(3, spinner.getCount());
        assertEquals(3, side.getCount());
        // Only after visible() is the first device picked, and a single polyline is the sign that
        // its active track has been drawn.
        opened.visible();
        AppRun.waitUntil("the first device", () -> googleMap(map).getPolylines().size() == 1);
        assertEquals("Family Car", map.getTitle().toString());
        assertEquals("Family Car", ((DeviceModel) spinner.getSelectedItem()).getAlias());
        // screenTexts joins the visible texts with newlines, so the three aliases must appear in
        // this order.
        String shown = AppRun.screenTexts(side);
        assertTrue(shown, shown.contains("Family Car\nWork Van\nAli's Watch"));
        // The car icon flips the side list between GONE and VISIBLE on each click, starting from
        // visible.
        View toggle = map.findViewById(R.id.map_adduser_car_ImageVw);
        toggle.performClick();
        assertEquals(View.GONE, side.getVisibility());
        toggle.performClick();
        assertEquals(View.VISIBLE, side.getVisibility());
    }

    /**
     * Signs in with an account that has no devices. The map shows a toast, and buttons that need a
     * device answer with a prompt instead of opening a screen.
     */
    @Test
    public void userWithoutDevicesIsToldSoAndButtonsAskForADevice() {
        MapActivitiy map = AppRun.show(MapActivitiy.class, signIn("nodevice@example.com"));
        AppRun.waitUntil("the no-device message", () -> "No device found".equals(ShadowToast.getTextOfLatestToast()));
        Application app = RuntimeEnvironment.getApplication();
        for (int id : new int[] {R.id.map_setGeofence_car_ImageVw, R.id.map_setcar_fuel_ImageVw, R.id.layoutBottomSetting}) {
            // Reset before each click so the assertion reads this click's toast, not one left by
            // the previous button or the no-device message.
            ShadowToast.reset();
            map.findViewById(id).performClick();
            assertEquals("Please select a device first", ShadowToast.getTextOfLatestToast());
        }
        // Track and Report open nothing without a device, which the null next-started activity
        // checks after both clicks.
        map.findViewById(R.id.layoutBottomTrack).performClick();
        map.findViewById(R.id.layoutBottomReport).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * AppRun.signIn lands on the map with Family Car selected. The test checks its header values,
     * last-location marker and three-point active track, then the van through the spinner, then
     * the car again through the side list.
     */
    @Test
    public void pickingADeviceShowsItsValuesLastLocationAndActiveTrack() {
        MapActivitiy map = AppRun.signIn();
        GoogleMap g = googleMap(map);
        AppRun.waitUntil("the active track", () -> g.getPolylines().size() == 1);
        assertEquals("48250", AppRun.text(map, R.id.tvHeaderMeterReading));
        assertEquals("0.3", AppRun.text(map, R.id.tvHeaderAvgFuelConsumed));
        assertEquals("14", AppRun.text(map, R.id.tvHeaderAvgSpeed));
        assertMarkerAt(g, 33.71, 73.06);
        List<LatLng> track = g.getPolylines().get(0).getPoints();
        assertEquals(3, track.size());
        // The middle point of the track, compared within 1e-9 because latitudes are doubles.
        assertEquals(33.715, track.get(1).latitude, 1e-9);

        // as the drop-down does on a phone (Robolectric's setSelection(int) would call the listener twice)
        ((Spinner) map.findViewById(R.id.devicesSpinner)).setSelection(1, false);
        // Polls until the map holds one marker at the van's latitude 33.67, meaning the car's
        // marker was cleared and the van's last location drawn.
        AppRun.waitUntil("the van", () -> g.getMarkers().size() == 1 && g.getMarkers().get(0).getPosition().latitude == 33.67);
        // The header values are read only after the loading dialog closes, since they are set when
        // the load finishes.
        waitLoaded();
        assertMarkerAt(g, 33.67, 73.09);
        // The van has no active track, so no polyline is left over from the car.
        assertTrue(g.getPolylines().isEmpty());
        assertEquals("Work Van", map.getTitle().toString());
        assertEquals("91320", AppRun.text(map, R.id.tvHeaderMeterReading));
        assertEquals("30", AppRun.text(map, R.id.tvHeaderAvgSpeed));

        ListView side = map.findViewById(R.id.mapscreen_adduserlistView);
        // performItemClick on row 0 runs the list's item-click listener as a tap would, picking
        // Family Car again.
        side.performItemClick(side.getChildAt(0), 0, 0);
        AppRun.waitUntil("the car again", () -> g.getPolylines().size() == 1);
        assertMarkerAt(g, 33.71, 73.06);
        assertEquals("Family Car", map.getTitle().toString());
    }

    @Test
    public void deviceReportMovesMarkerExtendsPathAndSetsGauges() throws Exception {
        MapActivitiy map = AppRun.signIn("live@example.com", AppRun.PASSWORD);
        waitLoaded();
        // the user leaves and comes back: the map opens its own socket again on resume
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(map);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(map);
        GoogleMap g = googleMap(map);
        AppRun.waitUntil("the active track", () -> !g.getPolylines().isEmpty());
        // Point count of the active track before the report. The report must add exactly one point
        // to it.
        int before = g.getPolylines().isEmpty() ? 0 : g.getPolylines().get(0).getPoints().size();

        // The JSON is left without its closing brace, so the same body is sent once closed as is
        // and once with "closed":true appended.
        String report = "{\"deviceId\":\"" + TEST_CAR + "\",\"latitude\":33.62,\"longitude\":73.02,\"speed\":40,"
                + "\"meterReading\":1234.5,\"fuel\":18.5,\"rpm\":2500,\"brakesCount\":3,\"coolantTemperature\":90";
        // Posts the report again while the answer contains "pushed":0. The socket reopened on
        // resume may not be listening on the first try.
        AppRun.waitUntil("the report pushed", () -> !AppRun.report(report + "}").contains("\"pushed\":0"));
        AppRun.waitUntil("the marker moved", () -> g.getMarkers().size() == 1
                && "Test Car ( Moving )".equals(g.getMarkers().get(0).getTitle()));
        assertMarkerAt(g, 33.62, 73.02);
        List<LatLng> path = g.getPolylines().get(0).getPoints();
        assertEquals(before + 1, path.size());
        assertEquals(new LatLng(33.62, 73.02).toString(), path.get(path.size() - 1).toString());
        // Each gauge shows its field. Speed and brake count show as integers, rpm and coolant as
        // floats (2500 becomes "2500.0"), fuel gets " ltr" and temperature the degree Celsius
        // sign.
        assertEquals("40", AppRun.text(map, R.id.labelSpeed));
        assertEquals("1234.5", AppRun.text(map, R.id.labelMileageCount));
        assertEquals("3", AppRun.text(map, R.id.labelHarshBreakCount));
        assertEquals("18.5 ltr", AppRun.text(map, R.id.labelfuel));
        assertEquals("2500.0", AppRun.text(map, R.id.labelRPMCount));
        assertEquals("90.0 \u2103", AppRun.text(map, R.id.labelEngineTempCount));

        AppRun.waitUntil("the closing report pushed", () -> !AppRun.report(report + ",\"closed\":true}").contains("\"pushed\":0"));
        // A closed track leaves one marker without a title; after loading, the speed and rpm
        // return to zero and the polyline is removed.
        AppRun.waitUntil("the track closed", () -> g.getMarkers().size() == 1 && g.getMarkers().get(0).getTitle() == null);
        waitLoaded();
        assertEquals("0", AppRun.text(map, R.id.labelSpeed));
        assertEquals("0.0", AppRun.text(map, R.id.labelRPMCount));
        assertTrue(g.getPolylines().isEmpty());
    }

    /**
     * Asks for a fresh location from the toolbar menu, then expects the confirmation toast and a
     * redraw of the last location.
     */
    @Test
    public void forceLocationAsksTheDeviceAndReloadsItsLastLocation() {
        MapActivitiy map = AppRun.signIn();
        GoogleMap g = googleMap(map);
        AppRun.waitUntil("the last location", () -> g.getMarkers().size() == 1);
        Marker old = g.getMarkers().get(0);
        Toolbar toolbar = map.findViewById(R.id.toolbar);
        map.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.menu_devices_force_start));
        AppRun.waitUntil("the answer", () -> "Location request sent to Family Car".equals(ShadowToast.getTextOfLatestToast()));
        // Compares by reference: the same coordinates come back, so only a different Marker
        // instance proves the marker was drawn again.
        AppRun.waitUntil("the last location again", () -> g.getMarkers().size() == 1 && g.getMarkers().get(0) != old);
        assertMarkerAt(g, 33.71, 73.06);
    }

    @Test
    public void satelliteTrafficAndGaugeSheetToggles() {
        MapActivitiy map = AppRun.signIn();
        GoogleMap g = googleMap(map);
        // Each click on the satellite switch flips the map type between satellite and normal, and
        // each click on the traffic icon flips traffic.
        View satellite = map.findViewById(R.id.scSatellite);
        satellite.performClick();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, g.getMapType());
        satellite.performClick();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, g.getMapType());
        map.findViewById(R.id.ivTraffic).performClick();
        assertTrue(g.isTrafficEnabled());
        map.findViewById(R.id.ivTraffic).performClick();
        assertFalse(g.isTrafficEnabled());
        View sheet = map.findViewById(R.id.sheetLayout);
        ViewGroup parent = (ViewGroup) sheet.getParent();
        // The gauge toggle is found as the view just before the sheet in the same parent, not by
        // id.
        View gauges = parent.getChildAt(parent.indexOfChild(sheet) - 1);
        // After two clicks the sheet is GONE and a third shows it, so each click flips its
        // visibility.
        gauges.performClick();
        gauges.performClick();
        assertEquals(View.GONE, sheet.getVisibility());
        gauges.performClick();
        assertEquals(View.VISIBLE, sheet.getVisibility());
    }

    @Test
    public void gaugeOpensItsGraphForAChosenDateRange() {
        MapActivitiy map = AppRun.signIn();
        waitLoaded();
        // Each gauge carries its name as a view tag, which is how the Speed gauge is found in the
        // window.
        map.getWindow().getDecorView().findViewWithTag("Speed").performClick();
        AppRun.waitUntil("the graph", () -> graph(map) != null && graph(map).getView() != null);
        View view = graph(map).getView();
        assertEquals("Speed", AppRun.text(map, R.id.showTopBackBarLabel));
        waitLoaded();
        // Dates count back from today: To becomes yesterday and From the day before, so the range
        // covers the last two days before today.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        pickDate(view.findViewById(R.id.tvDateTo), day);
        day.add(Calendar.DAY_OF_MONTH, -1);
        pickDate(view.findViewById(R.id.tvDateFrom), day);
        waitLoaded();
        BarChart chart = view.findViewById(R.id.chart1);
        List<Float> bars = new ArrayList<>();
        for (int i = 0; i < chart.getData().getDataSetByIndex(0).getEntryCount(); i++) {
            bars.add(chart.getData().getDataSetByIndex(0).getEntryForIndex(i).getY());
        }
        // The car has four bars in that range, compared in order.
        assertEquals(List.of(58f, 50f, 55f, 49f), bars);
        // another device picked on the map: the sheet's next date reloads that device
        AppRun.select(map.findViewById(R.id.devicesSpinner), "Work Van");
        // For the van the current range has no data, so the chart's data turns null.
        AppRun.waitUntil("the van's empty days", () -> chart.getData() == null);
        // Moving From one more day back, three days before today, brings in a single van trip with
        // one bar of 53.
        day.add(Calendar.DAY_OF_MONTH, -1);
        pickDate(view.findViewById(R.id.tvDateFrom), day);
        AppRun.waitUntil("the van's trip", () -> chart.getData() != null && chart.getData().getDataSetByIndex(0).getEntryCount() == 1
                && chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY() == 53f);
        // The back bar removes the graph fragment from sheetLayout.
        view.findViewById(R.id.onBackHomeScreenTopLayout).performClick();
        AppRun.waitUntil("the graph closed", () -> graph(map) == null);
    }

    @Test
    public void pushOpensTheMapOnItsDevice() throws Exception {
        AppRun.signIn();
        Application app = RuntimeEnvironment.getApplication();
        // A broadcast with the C2DM receive action and the app's package as category, carrying the
        // message text and the van's id as extras.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("message", "Work Van left Office").putExtra("deviceId", WORK_VAN));
        // Idling the main looper lets the receiver run and start the service before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        // Resolving through the package manager checks which declared service the started intent
        // reaches.
        String service = app.getPackageManager().resolveService(started, 0).serviceInfo.name;
        assertEquals(GcmIntentService.class.getName(), service);
        // Robolectric records started services but does not run them, so the service is created
        // and started here.
        Robolectric.buildService(GcmIntentService.class, started).create().startCommand(0, 1);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        AppRun.waitUntil("the notification", () -> shadowOf(manager).size() == 1);
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Work Van left Office", shadowOf(n).getContentText().toString());
        // Sending the notification's content intent starts the map that AppRun.next then takes.
        n.contentIntent.send();
        MapActivitiy map = AppRun.next(MapActivitiy.class);
        GoogleMap g = googleMap(map);
        // the push selects the van and the spinner selects it again: each draws its last location
        AppRun.waitUntil("the van", () -> !g.getMarkers().isEmpty() && g.getMarkers().stream()
                .allMatch(m -> m.getPosition().latitude == 33.67 && m.getPosition().longitude == 73.09));
        assertEquals("Work Van", map.getTitle().toString());
        assertEquals("Work Van", ((DeviceModel) ((Spinner) map.findViewById(R.id.devicesSpinner)).getSelectedItem()).getAlias());
    }

    @Test
    public void buttonsOpenTheDeviceScreens() {
        MapActivitiy map = AppRun.signIn();
        ((Spinner) map.findViewById(R.id.devicesSpinner)).setSelection(1, false);
        AppRun.waitUntil("the van", () -> "Work Van".equals(map.getTitle().toString()));
        // Pairs each button id with the activity class it must open for the selected van.
        Object[][] buttons = {{R.id.map_setGeofence_car_ImageVw, GeoFenceListActivity.class},
            {R.id.layoutBottomGeoFence, GeoFenceListActivity.class}, {R.id.map_setTrack_car_ImageVw, WeeklySummaryActivity.class},
            {R.id.layoutBottomTrack, WeeklySummaryActivity.class}, {R.id.map_setcar_fuel_ImageVw, FuelConsumptionActivity.class},
            {R.id.map_setGraph_ImageVw, ReportsActivity.class}, {R.id.layoutBottomReport, ReportsActivity.class},
            {R.id.layoutBottomSetting, SettingNewActivity.class}};
        for (Object[] b : buttons) {
            map.findViewById((Integer) b[0]).performClick();
            Intent intent = AppRun.nextStarted();
            assertEquals(((Class<?>) b[1]).getName(), intent.getComponent().getClassName());
            assertEquals(WORK_VAN, ((DeviceModel) intent.getSerializableExtra("param_device_model")).get_id());
            // Only some screens receive the whole device list. Those also get position 1, the van,
            // and all three devices.
            if (intent.hasExtra("param_devices_list")) {
                assertEquals(1, intent.getIntExtra("param_devices_position", -1));
                assertEquals(3, ((ArrayList<?>) intent.getSerializableExtra("param_devices_list")).size());
            }
        }
    }

    /** Signs in on the sign-in screen and returns the intent that opens the map. */
    private static Intent signIn(String email) {
        AppRun.grant();
        SigninActivity signin = AppRun.show(SigninActivity.class, new Intent());
        AppRun.type(signin, R.id.signin_emailEditext, email);
        AppRun.type(signin, R.id.signin_paswordEdittext, AppRun.PASSWORD);
        signin.findViewById(R.id.btnLogin).performClick();
        // The login click only records the map intent, so the caller chooses how far to drive the
        // map's lifecycle.
        Intent intent = AppRun.nextStarted();
        assertEquals(MapActivitiy.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Uses the platform fragment manager because the map sits in a framework MapFragment, unlike
     * the graph sheet below.
     */
    private static GoogleMap googleMap(MapActivitiy map) {
        return ((MapFragment) map.getFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    /**
     * Returns null while no graph fragment sits in sheetLayout, which the tests use to tell
     * whether the graph is open.
     */
    private static Graph_fragment graph(MapActivitiy map) {
        return (Graph_fragment) map.getSupportFragmentManager().findFragmentById(R.id.sheetLayout);
    }

    /** Waits until the loading dialog last shown is gone. */
    private static void waitLoaded() {
        // Reads whichever dialog was shown last on each poll, so it is called after an action that
        // shows the loading dialog.
        AppRun.waitUntil("loading to end", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static void assertMarkerAt(GoogleMap g, double lat, double lng) {
        // Also requires exactly one marker, and compares the coordinates within 1e-9.
        assertEquals(1, g.getMarkers().size());
        assertEquals(lat, g.getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(lng, g.getMarkers().get(0).getPosition().longitude, 1e-9);
    }

    private static void pickDate(View field, Calendar day) {
        // Clicking the field opens a DatePickerDialog. Setting the date and pressing the positive
        // button runs the field's date callback.
        field.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
