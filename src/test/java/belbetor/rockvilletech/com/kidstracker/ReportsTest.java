/*
 * Covers the reports hub opened from the map, the four report screens its tiles start, and the
 * graph type list. The four screens are OBD codes, driving behaviour counts, vehicle condition
 * parts and graphs. tile() signs in, opens the hub from the map's Report tab and returns the
 * intent a tile starts, which each report test then shows with AppRun.show. Dates come from
 * date(), relative to today, and expected texts format them the same way. Results load
 * asynchronously, so each check polls with AppRun.waitUntil.
 */
package belbetor.rockvilletech.com.kidstracker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import com.github.mikephil.charting.charts.LineChart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import belbetor.rockvilletech.com.kidstracker.models.DeviceModel;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    @Test
    public void reportsHub() {
        // The hub shows four tiles, and choosing the second spinner entry makes every tile pass
        // Work Van to its screen.
        MapActivitiy map = AppRun.signIn();
        map.findViewById(R.id.map_setGraph_ImageVw).performClick();
        ReportsActivity reports = AppRun.next(ReportsActivity.class);
        RecyclerView grid = reports.findViewById(R.id.recyclerViewId);
        AppRun.waitUntil("the tiles", () -> grid.getChildCount() == 4);
        // screenTexts joins every text in the grid with newlines, so tile labels split over lines
        // show their breaks.
        assertEquals("OBD II\nReports\nDriving\nBehavior\nVehicle\nCondition\nGraphs\n", AppRun.screenTexts(grid));
        Spinner devices = reports.findViewById(R.id.spinnerDevices);
        assertEquals("Family Car", devices.getSelectedItem().toString());
        devices.setSelection(1);
        Class<?>[] screens = {OBDReportActivity.class, DrivingDataActivity.class, VehicleConditionReportActivity.class,
                GraphsReportActivity.class};
        for (int i = 0; i < 4; i++) {
            grid.getChildAt(i).performClick();
            Intent intent = AppRun.nextStarted();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals("Work Van", ((DeviceModel) intent.getSerializableExtra("param_device_model")).getAlias());
        }
    }

    @Test
    public void obdCodes() {
        OBDReportActivity obd = AppRun.show(OBDReportActivity.class, tile(0));
        RecyclerView rows = obd.findViewById(R.id.recyclerViewId);
        AppRun.waitUntil("the codes", () -> rows.getChildCount() == 3);
        String texts = AppRun.screenTexts(rows);
        // The first code's line must carry a 12-hour time and the date three days ago as
        // day/month/year. The other rows' time lines match any text.
        assertTrue(texts, texts.matches("P0301\n\\d\\d:\\d\\d [AP]M " + String.format("%td/%<tm/%<tY", date(-3))
                + "\nCylinder 1 misfire detected\nP0420\n.*\nCatalyst system efficiency below threshold\nP0171\n.*\nSystem too lean \\(bank 1\\)\n"));
        ((Spinner) obd.findViewById(R.id.spinnerDevices)).setSelection(2);
        // The third device has no reports, so picking it shows a toast and clears the car's rows.
        AppRun.waitUntil("the answer", () -> "No reports for Ali's Watch".equals(ShadowToast.getTextOfLatestToast()));
        AppRun.waitUntil("the car's codes gone", () -> rows.getChildCount() == 0);
    }

    @Test
    public void drivingBehaviour() {
        DrivingDataActivity driving = AppRun.show(DrivingDataActivity.class, tile(1));
        RecyclerView tiles = driving.findViewById(R.id.recyclerViewId);
        // One title and one count per tile for the default range.
        String week = "Over speeding\n0\nFatigue driving\n0\nSharp turning\n0\nHarsh Acceleration\n1\nHarsh Braking\n1\n"
                + "Acceleration\n1\nBreaking\n2\nHigh RPM\n1\nLong idle\n1\nRough Terrain\n0\nNo Warm-up\n0\n";
        AppRun.waitUntil("the counts", () -> week.equals(AppRun.screenTexts(tiles)));
        pickDate(driving, R.id.tvFrom, date(-15));
        // The From field shows year/month/day without leading zeros. replace("/0", "/") drops
        // them, so a month 03 becomes 3.
        assertEquals(String.format("%tY/%<tm/%<te", date(-15)).replace("/0", "/"), AppRun.text(driving, R.id.tvFrom));
        // Widening the range to 15 days back raises High RPM to 2 and No Warm-up to 1, and leaves
        // the other counts alone.
        String more = week.replace("High RPM\n1", "High RPM\n2").replace("No Warm-up\n0", "No Warm-up\n1");
        AppRun.waitUntil("the counts of the range", () -> more.equals(AppRun.screenTexts(tiles)));
        MenuItem refresh = ((Toolbar) driving.findViewById(R.id.toolbar)).getMenu().findItem(R.id.refreshId);
        assertTrue(refresh.isVisible());
        driving.onOptionsItemSelected(refresh);
        // Refresh hides the tiles while loading, then shows them again with the same counts.
        assertEquals(View.INVISIBLE, tiles.getVisibility());
        AppRun.waitUntil("the counts again", () -> tiles.getVisibility() == View.VISIBLE && more.equals(AppRun.screenTexts(tiles)));
    }

    @Test
    public void vehicleCondition() {
        VehicleConditionReportActivity condition = AppRun.show(VehicleConditionReportActivity.class, tile(2));
        RecyclerView rows = condition.findViewById(R.id.recyclerViewId);
        AppRun.waitUntil("the parts", () -> rows.getChildCount() > 0);
        View ok = rows.getChildAt(0);
        // The first part is fine: no warning icon and the ok drawable.
        assertEquals(View.INVISIBLE, ok.findViewById(R.id.ivWarningInfoIcon).getVisibility());
        assertEquals(R.drawable.ok_condition, icon(ok, R.id.ivConditionOkIcon));
        // Scrolling to position 7 brings the last part, watertank, into view; it carries the
        // warning and water icons.
        rows.scrollToPosition(7);
        AppRun.waitUntil("the last part", () -> AppRun.screenTexts(rows).endsWith("watertank\n"));
        View warning = rows.getChildAt(rows.getChildCount() - 1);
        assertEquals(View.VISIBLE, warning.findViewById(R.id.ivWarningInfoIcon).getVisibility());
        assertEquals(R.drawable.warning_condition, icon(warning, R.id.ivConditionOkIcon));
        assertEquals(R.drawable.water_condition, icon(warning, R.id.ivWarningConditionIcon));
        // Reset so the later wait sees only the toast caused by the new selection.
        ShadowToast.reset();
        ((Spinner) condition.findViewById(R.id.spinnerDevices)).setSelection(2, false);
        AppRun.waitUntil("the answer", () -> "No reports for Ali's Watch".equals(ShadowToast.getTextOfLatestToast()));
        AppRun.waitUntil("the car's parts gone", () -> rows.getChildCount() == 0);
    }

    @Test
    public void graphs() {
        GraphsReportActivity graphs = AppRun.show(GraphsReportActivity.class, tile(3));
        LineChart chart = graphs.findViewById(R.id.chart);
        AppRun.waitUntil("the chart", () -> chart.getData() != null);
        // Setting To to yesterday reloads the chart with six daily speed values.
        pickDate(graphs, R.id.tvTo, date(-1));
        AppRun.waitUntil("the week's speeds", () -> Arrays.asList(46f, 51f, 58f, 50f, 55f, 49f).equals(values(chart)));
        assertEquals("KM/H", AppRun.text(graphs, R.id.tvUnit));
        View fuel = graphs.findViewById(R.id.linearLayoutSelector).findViewWithTag("Fuel");
        // Called directly with the Fuel selector view, as the layout's click handler would be,
        // switching the values and the unit.
        graphs.onClickSelectGraphType(fuel);
        AppRun.waitUntil("the week's fuel", () -> Arrays.asList(0.36f, 0.36f, 0.27f, 0.27f, 0.36f, 0.36f).equals(values(chart)));
        assertEquals("LTR", AppRun.text(graphs, R.id.tvUnit));
        // Highlighting x=2 of data set 0 fills the marker view with the date two days ago as
        // dd-MM-yy, the short weekday and trip number 3.
        chart.highlightValue(2, 0);
        assertEquals(String.format(" Date: %td-%<tm-%<ty\n\n Day: %<ta\nTrip Number: 3\n", date(-2)), AppRun.screenTexts((View) chart.getMarker()));
    }

    @Test
    public void graphsList() {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), GraphsListActivity.class.getName());
        // A non-null resolve shows the activity is declared in the manifest before it is shown.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        GraphsListActivity list = AppRun.show(GraphsListActivity.class, intent);
        assertEquals("Speed\nMileage\nRPM\nHarsh Break\nFuel\nEngine Temp\n", AppRun.screenTexts(list.findViewById(android.R.id.content)));
    }

    /** From the map's bottom bar "Report", taps the hub's tile for the selected car; returns what it starts. */
    private static Intent tile(int position) {
        MapActivitiy map = AppRun.signIn();
        map.findViewById(R.id.layoutBottomReport).performClick();
        RecyclerView grid = AppRun.next(ReportsActivity.class).findViewById(R.id.recyclerViewId);
        // The grid fills asynchronously, so four children must exist before a tile is tapped.
        AppRun.waitUntil("the tiles", () -> grid.getChildCount() == 4);
        grid.getChildAt(position).performClick();
        return AppRun.nextStarted();
    }

    private static void pickDate(Activity activity, int field, Calendar date) {
        activity.findViewById(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the date callback before the caller
        // checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<Float> values(LineChart chart) {
        List<Float> out = new ArrayList<>();
        // An empty list while the chart has no data keeps the polled comparisons from failing on
        // null.
        if (chart.getData() == null) return out;
        for (int i = 0; i < chart.getData().getDataSetByIndex(0).getEntryCount(); i++) {
            out.add(chart.getData().getDataSetByIndex(0).getEntryForIndex(i).getY());
        }
        return out;
    }

    private static int icon(View row, int id) {
        // Reads from the drawable's shadow the resource it was created from, so icons are compared
        // by resource id.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Today shifted by the given number of days; negative values go back.
     */
    private static Calendar date(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return c;
    }
}
