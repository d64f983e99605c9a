/*
 * Checks the weekly summary and the screens reached from it. Tests sign in, tap the map's track
 * button and wait on text in the tile grid, because the figures arrive after the screen opens.
 * pickVan() switches to the second device and waits for its own figure. tapTile() opens a tile's
 * screen, map() gets each screen's map through its async callback, and pins() turns the markers
 * into one string for a single comparison.
 */
package belbetor.rockvilletech.com.kidstracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import belbetor.rockvilletech.com.kidstracker.models.DeviceModel;
import belbetor.rockvilletech.com.kidstracker.util.AppSharedPref;

/** Weekly summary and frequent locations, on a tall phone so that every tile and row is on screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class WeeklySummaryTest {

    /** Opens the weekly summary from the map's track button and waits for its tiles. */
    private static WeeklySummaryActivity summary() {
        MapActivitiy map = AppRun.signIn();
        map.findViewById(R.id.map_setTrack_car_ImageVw).performClick();
        WeeklySummaryActivity summary = AppRun.next(WeeklySummaryActivity.class);
        // The first device's fuel figure marks the tiles as loaded.
        waitForText(summary, "This Week:\n2.52\nL");
        return summary;
    }

    private static void waitForText(WeeklySummaryActivity summary, String text) {
        // Matches a substring of all texts in the tile grid, so other tiles may come before or
        // after it.
        AppRun.waitUntil(text, () -> AppRun.screenTexts(summary.findViewById(R.id.recyclerViewId)).contains(text));
    }

    /** Picks the Work Van in the summary's device spinner. */
    private static void pickVan(WeeklySummaryActivity summary) {
        Spinner spinner = summary.findViewById(R.id.spinnerDevices);
        spinner.setSelection(1, false);
        assertEquals("Work Van", ((DeviceModel) spinner.getSelectedItem()).getAlias());
        // The van's own fuel figure proves the tiles reloaded, not just the spinner.
        waitForText(summary, "This Week:\n0.72\nL");
    }

    private static void tapTile(WeeklySummaryActivity summary, int position) {
        RecyclerView grid = summary.findViewById(R.id.recyclerViewId);
        // The view holder is null for a tile that isn't laid out; the tall screen set on the class
        // keeps every tile laid out.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The map the screen's map fragment shows. */
    private static GoogleMap map(AppCompatActivity activity) {
        // An array cell lets the callback hand the map out of the lambda.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mapBottom)).getMapAsync(m -> map[0] = m);
        AppRun.waitUntil("the map", () -> map[0] != null);
        return map[0];
    }

    /** Each pin's title and place. */
    private static String pins(GoogleMap map) {
        List<String> pins = new ArrayList<>();
        for (Marker m : map.getMarkers()) {
            // Joins the title and coordinates so that order, text and place are all compared at
            // once.
            pins.add(m.getTitle() + " @" + m.getPosition().latitude + "," + m.getPosition().longitude);
        }
        return pins.toString();
    }

    @Test
    public void weeklySummaryShowsTheDevicesWeek() {
        WeeklySummaryActivity summary = summary();
        String tiles = AppRun.screenTexts(summary.findViewById(R.id.recyclerViewId));
        assertTrue(tiles, tiles.contains("Top speed:\n58\nkm/h\nOver speeding:\n4\nkm/h\nSharp turns:\n1\nkm/h"));
        assertTrue(tiles, tiles.contains("Mileage\nAverage:\n8.03\nkm/L"));
        assertTrue(tiles, tiles.contains("Overall:\n75\nSafety:\n60\nEfficiency:\n90"));
        assertTrue(tiles, tiles.contains("Harsh\nBreaks\nThis Week:\n2\n"));
        // Waited on separately, as this tile may fill after the others; 1843 MB used plus 3277 MB
        // remaining gives the 5120 MB total.
        waitForText(summary, "Used data:\n1843 MB\nRemaining data:\n3277 MB\nTotal Data:\n5120 MB");
        pickVan(summary);
        waitForText(summary, "Top speed:\n57\nkm/h");
        // The report button passes the currently selected device, here the van, under
        // "param_device_model".
        summary.findViewById(R.id.layoutBottomReport).performClick();
        Intent reports = AppRun.nextStarted();
        assertEquals(ReportsActivity.class.getName(), reports.getComponent().getClassName());
        assertEquals("Work Van", ((DeviceModel) reports.getSerializableExtra("param_device_model")).getAlias());
        summary.findViewById(R.id.imHome).performClick();
        assertEquals(MapActivitiy.class.getName(), AppRun.nextStarted().getComponent().getClassName());
    }

    @Test
    public void lowerCaseBundleFillsTheDataTile() {
        // A different account whose data bundle comes in lower-case units: 250 + 750 = 1000 mb.
        AppRun.signIn("trips@example.com", AppRun.PASSWORD).findViewById(R.id.map_setTrack_car_ImageVw).performClick();
        WeeklySummaryActivity summary = AppRun.next(WeeklySummaryActivity.class);
        waitForText(summary, "Used data:\n250 mb\nRemaining data:\n750 mb\nTotal Data:\n1000 mb");
    }

    @Test
    public void fractionalBundleFillsTheDataTile() {
        // Fractional sizes are kept as given: 1.5 + 1.5 = 3 GB.
        AppRun.signIn("live@example.com", AppRun.PASSWORD).findViewById(R.id.map_setTrack_car_ImageVw).performClick();
        WeeklySummaryActivity summary = AppRun.next(WeeklySummaryActivity.class);
        waitForText(summary, "Used data:\n1.5 GB\nRemaining data:\n1.5 GB\nTotal Data:\n3 GB");
    }

    @Test
    public void summaryResumedWithoutDevicesStaysOpen() {
        AppRun.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeeklySummaryActivity.class);
        // the account's last device was removed elsewhere, so the stored list is empty
        AppSharedPref.getInstance().setDevices(new ArrayList<>());
        WeeklySummaryActivity summary = AppRun.show(WeeklySummaryActivity.class, intent);
        // An empty spinner with the activity created shows that the summary copes with no devices.
        assertEquals(0, ((Spinner) summary.findViewById(R.id.spinnerDevices)).getCount());
    }

    @Test
    public void frequentLocationsListAndPinTheVisitsByCount() {
        WeeklySummaryActivity summary = summary();
        pickVan(summary);
        tapTile(summary, 0);
        FrequentLocationActivity places = AppRun.next(FrequentLocationActivity.class);
        ListView rows = places.findViewById(R.id.recyclerViewId);
        AppRun.waitUntil("the places", () -> rows.getChildCount() == 3);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.locationName)).getText() + " "
                    + ((TextView) rows.getChildAt(i).findViewById(R.id.tvVisitCountCircle)).getText());
        }
        // Rows are ordered by visit count, highest first, each name followed by its count.
        assertEquals("[Warehouse, Industrial Area 2, Office, Plot 3, Blue Area 1, NA 1]", names.toString());
        assertTrue(AppRun.screenTexts(places.findViewById(R.id.linearLayoutItems))
                .startsWith("29.3\nkm/hr\nAvg speed\n0.36\nltrs\nAvg. Fuel\n5.86\nkms\nAvg. Distance"));
        // The list screen's pins pad the count to two digits and say only "location".
        assertEquals("[Visit 02 location @33.67,73.09, Visit 01 location @33.72,73.07, Visit 01 location @33.69,73.03]",
                pins(map(places)));
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        FrequentLocationMapActivity place = AppRun.next(FrequentLocationMapActivity.class);
        GoogleMap map = map(place);
        AppRun.waitUntil("the pin", () -> !map.getMarkers().isEmpty());
        // A single place's map shows just that place, with an unpadded count and its full name.
        assertEquals("[Visit 2 Warehouse, Industrial Area @33.67,73.09]", pins(map));
    }

    @Test
    public void trackHistoryTileOpensTheDevicesTripsByDay() {
        WeeklySummaryActivity summary = summary();
        tapTile(summary, 1);
        Intent intent = AppRun.nextStarted();
        assertEquals("Family Car", ((DeviceModel) intent.getSerializableExtra("param_device_model")).getAlias());
        TrackDataActivity trips = AppRun.show(TrackDataActivity.class, intent);
        // Yesterday is taken as now minus 24 hours (86,400,000 ms), formatted like a trip list day
        // header.
        long yesterday = System.currentTimeMillis() - 86_400_000L;
        String day = new SimpleDateFormat("dd\nEEE\nMMM yyyy").format(yesterday);
        AppRun.waitUntil("yesterday's trips", () -> AppRun.screenTexts(trips.getWindow().getDecorView()).contains(day));
    }

    @Test
    public void trackMapScreensPinTheVisitsWithTheAverages() {
        MapActivitiy home = AppRun.signIn();
        // Opens the track map directly with the first stored device, bypassing the summary.
        Intent intent = new Intent().putExtra("param_device_model", home.alreadyAddUserList.get(0));
        TrackMapActivity trackMap = AppRun.show(TrackMapActivity.class, intent);
        GoogleMap map = map(trackMap);
        AppRun.waitUntil("the pins", () -> map.getMarkers().size() == 3);
        assertEquals("[Visit 04 this week @33.7,73.05, Visit 04 this week @33.72,73.07, Visit 02 this week @33.69,73.03]", pins(map));
        assertTrue(AppRun.screenTexts(trackMap.findViewById(R.id.linearLayoutItems))
                .startsWith("14.45\nkm/hr\nAvg speed\n0.32\nltrs\nAvg. Fuel\n2.56\nkms\nAvg. Distance"));
        FrequentLocationActivityBackup backup = AppRun.show(FrequentLocationActivityBackup.class, intent);
        GoogleMap backupMap = map(backup);
        AppRun.waitUntil("the pins", () -> backupMap.getMarkers().size() == 3);
        // The backup screen pins the same three places with their names and unpadded counts, and
        // shows the same averages.
        assertEquals("[Visit 4 Home, Street 5, Sector F-7 @33.7,73.05, Visit 4 Office, Plot 3, Blue Area @33.72,73.07,"
                + " Visit 2 NA @33.69,73.03]", pins(backupMap));
        assertTrue(AppRun.screenTexts(backup.findViewById(R.id.linearLayoutItems)).startsWith("14.45\nkm/hr"));
    }
}
