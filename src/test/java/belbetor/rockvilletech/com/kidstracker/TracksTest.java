/*
 * Drives the trip history screens end to end under Robolectric. Each test signs in, posts a report
 * for a device so its live marker appears, taps the marker's info window and follows the started
 * intent into the trip list, the replay map, the day detail or the watch log. trips() and
 * tapInfoWindow() reach the list, openDay() expands a day and row() finds a trip row by its title.
 * Every intent a click starts goes through marshal() before show() opens it. Playback timing is
 * driven by idle() on the main looper, and day headers are computed from the current date, so the
 * expected texts hold on any day the test runs.
 */
package belbetor.rockvilletech.com.kidstracker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import belbetor.rockvilletech.com.kidstracker.fragments.TrackDataFragment;
import belbetor.rockvilletech.com.kidstracker.util.AppSharedPref;
import belbetor.rockvilletech.com.kidstracker.util.SocketHandler;

@RunWith(RobolectricTestRunner.class)
public class TracksTest {
    /**
     * Device ids posted as deviceId in reports; tapInfoWindow() pairs CAR with "Test Car", WATCH
     * with "Test Watch" and FLEET with "Fleet Car".
     */
    private static final String CAR = "5d4e9f3a1b2c3d4e5f6a7b01";
    private static final String WATCH = "5d4e9f3a1b2c3d4e5f6a7b02";
    private static final String FLEET = "5d4e9f3a1b2c3d4e5f6a7b03";

    @Test
    public void tripsByDay() {
        ExpandableListView list = trips();
        String texts = AppRun.screenTexts(list);
        // Days run newest first: today's header is followed by 0.00 km and yesterday's by 4.34 km,
        // the sum of its two trips below (1.446 + 2.893 = 4.339).
        assertTrue(texts, texts.startsWith(header(0) + "0.00\nkm\n" + header(-1) + "4.34\nkm\n" + header(-2)));
        openDay(list, 1);
        texts = AppRun.screenTexts(list);
        // Within a day the later trip is listed above the earlier one.
        assertTrue(texts, texts.indexOf("Trip 2\n") < texts.indexOf("Trip 1\n"));
        // Each row reads duration, distance and one more figure; Trip 2 takes 10 minutes and Trip
        // 1 takes 12.
        assertTrue(texts, texts.contains("00 : 10 hrs\n1.446\n km\n0.60\n") && texts.contains("00 : 12 hrs\n2.893\n km\n0.80\n"));
    }

    @Test
    public void replayTrip() {
        ExpandableListView list = trips();
        openDay(list, 1);
        row(list, 1, "Trip 1").findViewById(R.id.tvTrackTitle).performClick();
        Intent intent = AppRun.nextStarted();
        // Parcels the extras first, so the replay screen gets them as they arrive after a real
        // hand-off.
        marshal(intent);
        MapForTrackActivitiy replay = AppRun.show(MapForTrackActivitiy.class, intent);
        GoogleMap map = map(replay, R.id.map);
        LatLng[] route = {new LatLng(33.7, 73.05), new LatLng(33.705, 73.055), new LatLng(33.71, 73.06),
                new LatLng(33.715, 73.065), new LatLng(33.72, 73.07)};
        // The whole route is drawn as soon as the screen opens, but the moving marker only appears
        // once playback starts.
        assertEquals(Arrays.asList(route), map.getPolylines().get(0).getPoints());
        assertTrue(map.getMarkers().isEmpty());
        // After 3.5 s playback has begun: the toast is shown and the marker sits on the first
        // point.
        idle(3500);
        assertEquals("Use volume keys to speedup the car!", ShadowToast.getTextOfLatestToast());
        assertEquals(route[0], map.getMarkers().get(0).getPosition());
        // Each further 500 ms moves the marker one point and updates the gauges with that point's
        // readings.
        idle(500);
        assertEquals(route[1], map.getMarkers().get(0).getPosition());
        assertEquals("40", AppRun.text(replay, R.id.labelSpeed));
        assertEquals("29.8 ltr", AppRun.text(replay, R.id.labelfuel));
        assertEquals("2000.0", AppRun.text(replay, R.id.labelRPMCount));
        // The play button toggles, so this click pauses and the marker keeps its place through the
        // next 2 s.
        replay.findViewById(R.id.ivPlay).performClick();
        idle(500);
        LatLng paused = map.getMarkers().get(0).getPosition();
        idle(2000);
        assertEquals(paused, map.getMarkers().get(0).getPosition());
        ((SeekBar) replay.findViewById(R.id.progressBarTrack)).setProgress(3);
        replay.findViewById(R.id.ivPlay).performClick();
        idle(500);
        assertEquals(route[3], map.getMarkers().get(0).getPosition());
        assertEquals("30", AppRun.text(replay, R.id.labelSpeed));
        assertEquals("86.0 \u2103", AppRun.text(replay, R.id.labelEngineTempCount));
        idle(500);
        // At the last point the speed reads 0 and the seek bar goes back to 0.
        assertEquals(route[4], map.getMarkers().get(0).getPosition());
        assertEquals("0", AppRun.text(replay, R.id.labelSpeed));
        assertEquals(0, ((SeekBar) replay.findViewById(R.id.progressBarTrack)).getProgress());

        // reopened after the app's process was restarted: the trip's feeds are gone, nothing plays
        TrackDataFragment.mFeedsArrayList = null;
        // The same intent is reused, so only the cleared static list differs from the first
        // launch.
        MapForTrackActivitiy restored = AppRun.show(MapForTrackActivitiy.class, intent);
        idle(3500);
        assertTrue(map(restored, R.id.map).getMarkers().isEmpty());
    }

    @Test
    public void failedTripRequestClosesItsDialog() {
        ExpandableListView list = trips();
        openDay(list, 1);
        // Replaces the session with a value the request is expected to fail on; the wait below
        // ends once the app has stored a new session id.
        AppSharedPref.getInstance().setSessionId("lapsed");
        row(list, 1, "Trip 1").findViewById(R.id.tvTrackTitle).performClick();
        AppRun.waitUntil("signed in again", () -> !"lapsed".equals(AppSharedPref.getInstance().getSessionId()));
        // Whatever the trip request showed as a dialog must be dismissed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void dayDetail() {
        ExpandableListView list = trips();
        openDay(list, 1);
        row(list, 1, "Trip 1").findViewById(R.id.trackeDetail).performClick();
        NewTrackDetailActivity detail = AppRun.next(NewTrackDetailActivity.class);
        GoogleMap map = map(detail, R.id.mapBottom);
        // Two markers mean the day's detail has loaded.
        AppRun.waitUntil("the day's detail", () -> map.getMarkers().size() == 2);
        assertEquals("0:22:00", AppRun.text(detail, R.id.tvDay));
        // 22 minutes is 10 + 12, and the average speed follows from the day's distance: 4.339 km /
        // (22/60 h) = 11.83 km/h, while the distance tile shows only 4.
        assertEquals("Total Time\n0:22:00\ntime\nDistance\n4\nkm\nAverage Speed\n11.83\nkm/h\nBreaks\n3\ntime\n"
                + "Engine Temperature\n75.2\nC\nFuel Consumed\n1.4\nlts\n", AppRun.screenTexts(detail.findViewById(R.id.listView)));
        assertEquals(new LatLng(33.72, 73.07), map.getMarkers().get(0).getPosition());
        assertEquals(new LatLng(33.71, 73.06), map.getMarkers().get(1).getPosition());
    }

    @Test
    public void tripPoint() {
        ExpandableListView list = trips();
        openDay(list, 1);
        // Tapping the end location of Trip 2 opens the map with one marker there, centred on that
        // point.
        row(list, 1, "Trip 2").findViewById(R.id.tvEndLocation).performClick();
        Intent intent = AppRun.nextStarted();
        marshal(intent);
        MapForTrackActivitiy point = AppRun.show(MapForTrackActivitiy.class, intent);
        GoogleMap map = map(point, R.id.map);
        assertEquals(1, map.getMarkers().size());
        assertEquals(new LatLng(33.71, 73.06), map.getMarkers().get(0).getPosition());
        assertEquals(new LatLng(33.71, 73.06), map.getCameraPosition().target);
        openDay(list, 2);
        row(list, 2, "Trip 1").findViewById(R.id.tvStartLocation).performClick();
        // Day 2's Trip 1 has zero coordinates, so the tap only shows a toast and starts nothing.
        assertEquals("Can not view when latitude and longitude are zero.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void watchLog() {
        MapActivitiy map = signIn();
        ((Spinner) map.findViewById(R.id.devicesSpinner)).setSelection(1, false);
        WatchTracksActivity log = tapInfoWindow(map, WATCH, "Test Watch", WatchTracksActivity.class);
        ExpandableListView list = log.findViewById(R.id.expandableListView);
        AppRun.waitUntil("the days", () -> list.getChildCount() >= 3);
        String texts = AppRun.screenTexts(list);
        // Unlike the trip list, the watch log shows its day headers oldest first, as one line
        // each.
        assertTrue(texts, texts.startsWith(String.format("%ta, %<td %<tb %<tY\n%ta, %<td %<tb %<tY\n", date(-2), date(-1))));
        // Clicking a day finishes the log with a result, which is marshalled and handed back to
        // the map as if the log had closed.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(log.isFinishing());
        Intent result = shadowOf(log).getResultIntent();
        marshal(result);
        shadowOf(map).receiveResult(log.getIntent(), shadowOf(log).getResultCode(), result);
        // The chosen day's route is drawn as the map's newest polyline.
        assertEquals(Arrays.asList(new LatLng(33.703, 73.053), new LatLng(33.704, 73.054), new LatLng(33.706, 73.056)),
                last(map(map, R.id.map).getPolylines()).getPoints());
        tapInfoWindow(map);
        WatchTracksActivity again = AppRun.next(WatchTracksActivity.class);
        ExpandableListView days = again.findViewById(R.id.expandableListView);
        AppRun.waitUntil("the days", () -> days.getChildCount() >= 3);
        // The second day yields a two-point route, checked in the same way.
        days.performItemClick(days.getChildAt(1), 1, 1);
        shadowOf(map).receiveResult(again.getIntent(), shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        assertEquals(Arrays.asList(new LatLng(33.702, 73.052), new LatLng(33.7, 73.05)), last(map(map, R.id.map).getPolylines()).getPoints());
    }

    @Test
    public void tripsNextPage() {
        for (int i = 40; i <= 80; i++) {
            // Posts 41 closed trips dated 40 to 80 days ago for the fleet device.
            AppRun.report("{\"deviceId\":\"" + FLEET + "\",\"latitude\":33.7,\"longitude\":73.05,\"closed\":true,\"dated\":"
                    + date(-i).getTimeInMillis() + "}");
        }
        MapActivitiy map = signIn();
        ((Spinner) map.findViewById(R.id.devicesSpinner)).setSelection(2, false);
        ExpandableListView list = tapInfoWindow(map, FLEET, "Fleet Car", TrackDataActivity.class).findViewById(R.id.expandableListView);
        AppRun.waitUntil("the first page", () -> trips(list) >= 40);
        // The first page holds exactly 40 trips, so the one from day −80 must come from the next
        // page.
        assertEquals(40, trips(list));
        AppRun.waitUntil("the next page", () -> {
            // Scrolls to the bottom on every poll so the list asks for its next page, until the
            // day −80 header ends the list.
            list.setSelection(list.getCount() - 1);
            return AppRun.screenTexts(list).endsWith(header(-80) + "0.00\nkm\n");
        });
    }

    /**
     * Counts trips through the adapter across all groups, whether or not their rows are on screen.
     */
    private static int trips(ExpandableListView list) {
        int n = 0;
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) n += list.getExpandableListAdapter().getChildrenCount(g);
        return n;
    }

    private static ExpandableListView trips() {
        TrackDataActivity trips = tapInfoWindow(signIn(), CAR, "Test Car", TrackDataActivity.class);
        ExpandableListView list = trips.findViewById(R.id.expandableListView);
        // Three visible rows mean the first days have loaded.
        AppRun.waitUntil("the trips", () -> list.getChildCount() >= 3);
        return list;
    }

    /** Scrolls to the day and taps its header, which opens its trips below it. */
    private static void openDay(ExpandableListView list, int group) {
        // Flat position of the day's header among all visible rows, expanded children included.
        int pos = flat(list, ExpandableListView.getPackedPositionForGroup(group));
        list.setSelectedGroup(group);
        // setSelectedGroup scrolls only after layout, so this waits until the header is actually
        // on screen.
        AppRun.waitUntil("the day", () -> list.getFirstVisiblePosition() <= pos && pos <= list.getLastVisiblePosition());
        // getChildAt indexes only the visible views, so the flat position is offset by the first
        // visible one.
        list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, group);
        // Selects the day again so its newly expanded trips scroll into view.
        list.setSelectedGroup(group);
        // The row right below the header must be a trip row (it has a title view) before the
        // caller looks for trips.
        AppRun.waitUntil("the day's trips", () -> list.getChildAt(pos + 1 - list.getFirstVisiblePosition()) != null
                && list.getChildAt(pos + 1 - list.getFirstVisiblePosition()).findViewById(R.id.tvTrackTitle) != null);
    }

    private static View row(ExpandableListView list, int group, String title) {
        for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(group); c++) {
            // Rows that are off screen give null and are skipped, so only visible trips can be
            // found.
            View v = list.getChildAt(flat(list, ExpandableListView.getPackedPositionForChild(group, c)) - list.getFirstVisiblePosition());
            if (v != null && ((TextView) v.findViewById(R.id.tvTrackTitle)).getText().toString().equals(title)) return v;
        }
        throw new AssertionError("no row " + title);
    }

    private static int flat(ExpandableListView list, long packed) {
        return list.getFlatListPosition(packed);
    }

    private static GoogleMap map(Activity activity, int id) {
        // Uses the fragment's synchronous getMap rather than a callback.
        return ((MapFragment) activity.getFragmentManager().findFragmentById(id)).getMap();
    }

    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    /** A day's header in the trip list: day of month, weekday, month and year. */
    private static String header(int days) {
        return String.format("%td\n%<ta\n%<tb %<tY\n", date(days));
    }

    private static Calendar date(int days) {
        // A negative count moves back that many days from now, keeping the current time of day.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return c;
    }

    private static void idle(long ms) {
        // Runs the main-looper tasks that fall due within the given time, without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Marshals the intent's extras as a device does when it hands them to the next screen. */
    private static void marshal(Intent intent) {
        Parcel p = Parcel.obtain();
        p.writeBundle(intent.getExtras());
        p.setDataPosition(0);
        // Reading the bundle back unparcels every extra with the test's class loader.
        Bundle b = p.readBundle(TracksTest.class.getClassLoader());
        // The read-back bundle must hold as many entries as were written.
        assertEquals(intent.getExtras().size(), b.size());
        p.recycle();
    }

    private static MapActivitiy signIn() {
        SocketHandler.getInstance(null).killThread();
        return AppRun.signIn("trips@example.com", AppRun.PASSWORD);
    }

    /** A report of the device (as it posts one) brings its live marker; its info window is tapped. */
    private static <T extends Activity> T tapInfoWindow(MapActivitiy map, String deviceId, String alias, Class<T> next) {
        GoogleMap g = map(map, R.id.map);
        // Because && short-circuits, a report is posted only once the map's title names the
        // device. It is posted again on each poll until the reply no longer contains "pushed":0
        // and the first marker is titled with the alias and a parenthesis.
        AppRun.waitUntil("the live marker", () -> alias.equals(map.getTitle().toString())
                && !AppRun.report("{\"deviceId\":\"" + deviceId + "\",\"latitude\":33.7,\"longitude\":73.05}").contains("\"pushed\":0")
                && g.getMarkers().size() > 0 && String.valueOf(g.getMarkers().get(0).getTitle()).startsWith(alias + " ("));
        tapInfoWindow(map);
        Intent intent = AppRun.nextStarted();
        // The tap must start the screen the caller expects before that screen is opened.
        assertEquals(next.getName(), intent.getComponent().getClassName());
        marshal(intent);
        return AppRun.show(next, intent);
    }

    private static void tapInfoWindow(MapActivitiy map) {
        map(map, R.id.map).getMarkers().get(0).showInfoWindow();
        ViewGroup view = (ViewGroup) map.getFragmentManager().findFragmentById(R.id.map).getView();
        // Clicks the map fragment view's last child, which the tap relies on being the shown info
        // window.
        view.getChildAt(view.getChildCount() - 1).performClick();
    }
}
