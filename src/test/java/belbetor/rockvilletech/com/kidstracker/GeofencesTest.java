/*
 * Robolectric tests for a device's geofences, reached from the map. They cover listing and
 * switching device, adding by long-press and seek bar, picking a place as centre, editing,
 * deleting after a confirmation, the checks made before a save, and that AddUpdateGeoFenceActivity
 * is declared. Tests that write data use titles made unique with System.nanoTime(). In finally
 * they remove those titles with delete, which calls the HTTP API directly, so later runs meet no
 * leftovers. The helpers openList, map and save wait until a list, a map or a menu is ready, and
 * row and icon find a geofence by title. A form's result is handed back to the list with
 * receiveResult, which lets the list reload.
 */
package belbetor.rockvilletech.com.kidstracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

import belbetor.rockvilletech.com.kidstracker.GeoFence.GeoFenceActivity;
import belbetor.rockvilletech.com.kidstracker.GeoFence.GeoFenceListActivity;
import belbetor.rockvilletech.com.kidstracker.models.DeviceModel;
import belbetor.rockvilletech.com.kidstracker.models.geofence.GeofenceModel;
import belbetor.rockvilletech.com.kidstracker.util.AppSharedPref;

/** Issue 12: a device's geofences, listed, added, found by place, edited and deleted from the map. */
@RunWith(RobolectricTestRunner.class)
public class GeofencesTest {

    /**
     * Each row shows a title, then a dd/MM/yyyy date. The (?s) flag lets .* match across the
     * newlines of the joined text.
     */
    @Test
    public void listsTheDevicesGeofencesAndReloadsOnAnotherDevice() {
        GeoFenceListActivity list = openList(AppRun.signIn());
        ListView rows = list.findViewById(R.id.geofence_userlistView);
        String shown = AppRun.screenTexts(rows);
        assertTrue(shown, shown.matches("(?s).*Home\n\\d\\d/\\d\\d/\\d{4}\nOffice\n\\d\\d/\\d\\d/\\d{4}\n.*"));
        // The Home row shows the enter icon and the Office row shows the left icon, both checked
        // by the resource they were loaded from.
        assertEquals(R.drawable.geofence_enter_icon, icon(rows, row(rows, "Home")));
        assertEquals(R.drawable.geofence_left_icon, icon(rows, row(rows, "Office")));

        Spinner devices = list.findViewById(R.id.spinnerDevices);
        // Selecting the second device reloads the list, and the wait ends when its empty view
        // shows.
        devices.setSelection(1);
        AppRun.waitUntil("the van's empty list", () -> list.findViewById(R.id.empty_view).isShown());
        assertEquals(0, rows.getCount());
        devices.setSelection(2);
        AppRun.waitUntil("the watch's geofences", () -> rows.getCount() == 1);
        assertEquals("School", ((GeofenceModel) rows.getItemAtPosition(0)).getTitle());
    }

    @Test
    public void addsAGeofenceDrawnOnTheMap() throws Exception {
        // The nanoTime suffix makes the title unique, so a lookup by title finds only this run's
        // row.
        String title = "Park " + System.nanoTime();
        MapActivitiy map = AppRun.signIn();
        try {
            GeoFenceListActivity list = openList(map);
            list.findViewById(R.id.geofence_addImagView).performClick();
            // The started intent is kept so that the form's result can later be fed back to the
            // list against the same request.
            Intent started = AppRun.nextStarted();
            GeoFenceActivity form = AppRun.show(GeoFenceActivity.class, started);
            GoogleMap m = map(form);
            DeviceModel car = (DeviceModel) ((Spinner) list.findViewById(R.id.spinnerDevices)).getSelectedItem();
            LatLng at = new LatLng(Double.parseDouble(car.getLatitude()), Double.parseDouble(car.getLongitude()));
            // A new form centres the camera on the selected device's coordinates.
            assertEquals(at, m.getCameraPosition().target);

            // A long click on the map view sets the centre at the device. A seek bar value of 3
            // gives a 3000 m circle, while the label shows "3 " with a trailing space.
            form.getSupportFragmentManager().findFragmentById(R.id.map).getView().performLongClick();
            ((SeekBar) form.findViewById(R.id.seekBar)).setProgress(3);
            Circle circle = m.getCircles().get(0);
            assertEquals(at, circle.getCenter());
            assertEquals(3000, circle.getRadius(), 0);
            assertEquals("3 ", AppRun.text(form, R.id.tvCount));
            ((Spinner) form.findViewById(R.id.spinnerEnterExit)).setSelection(1);
            AppRun.type(form, R.id.etTitle, title);
            AppRun.type(form, R.id.etMessage, "Left the park");
            // Spinner position 1 on the form is what gets stored as the event Exit, as the
            // reopened list shows below.
            save(form);
            // The save runs asynchronously, and isFinishing marks when it has completed.
            AppRun.waitUntil("the save", form::isFinishing);
            assertEquals("Geofence " + title + " added", ShadowToast.getTextOfLatestToast());
            // Robolectric does not pass the form's result to the list by itself, so the result
            // code and intent are delivered here.
            shadowOf(list).receiveResult(started, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
            ListView rows = list.findViewById(R.id.geofence_userlistView);
            AppRun.waitUntil("the new row", () -> AppRun.screenTexts(rows).contains(title));
            assertEquals(R.drawable.geofence_left_icon, icon(rows, row(rows, title)));

            // Reopening the list reads the stored record. The radius is kept as the seek bar value
            // 3, not as the 3000 m of the circle.
            ListView again = openList(map).findViewById(R.id.geofence_userlistView);
            GeofenceModel stored = (GeofenceModel) again.getItemAtPosition(row(again, title));
            assertEquals("Exit", stored.getEvent());
            assertEquals(3, stored.getRadius(), 0);
            assertEquals("Left the park", stored.getMessaged());
            assertEquals(at.latitude, Double.parseDouble(stored.getLatitude()), 1e-9);
        } finally {
            // Cleanup runs even when an assertion fails, so a stray geofence never stays behind.
            delete(title);
        }
    }

    @Test
    public void picksAPlaceAsTheCentre() throws Exception {
        // Two pipe-separated lines of id, description, latitude and longitude go to a unique file.
        // The file's path is set in the stub.places property.
        File places = new File("target/places-" + System.nanoTime() + ".txt");
        Files.write(places.toPath(), "p1|Lake View Park, Islamabad|33.7123|73.1234\np2|Lake City, Lahore|31.4|74.2\n".getBytes());
        System.setProperty("stub.places", places.getAbsolutePath());
        try {
            GeoFenceListActivity list = openList(AppRun.signIn());
            list.findViewById(R.id.geofence_addImagView).performClick();
            GeoFenceActivity form = AppRun.next(GeoFenceActivity.class);
            GoogleMap m = map(form);
            AutoCompleteTextView search = form.findViewById(R.id.autoComplete);
            search.requestFocus();
            search.setText("lake");
            // Both descriptions contain "lake", so the adapter should hold 2 predictions.
            AppRun.waitUntil("the predictions", () -> search.getAdapter().getCount() == 2);
            search.showDropDown();
            ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
            // Both popup rows must be laid out before performItemClick can pick the first one.
            AppRun.waitUntil("the shown predictions", () -> popup.getListView().getChildCount() == 2);
            popup.performItemClick(0);
            AppRun.waitUntil("the centre", () -> !m.getCircles().isEmpty());
            assertEquals("Lake View Park, Islamabad", search.getText().toString());
            // Picking the first prediction sets the field's text, the circle centre and the camera
            // to its coordinates.
            assertEquals(new LatLng(33.7123, 73.1234), m.getCircles().get(0).getCenter());
            assertEquals(new LatLng(33.7123, 73.1234), m.getCameraPosition().target);
        } finally {
            // Clearing the property keeps the place file out of later tests.
            System.clearProperty("stub.places");
        }
    }

    @Test
    public void editsAGeofence() throws Exception {
        String title = "Gym " + System.nanoTime();
        MapActivitiy map = AppRun.signIn();
        try {
            // The geofence is created directly with Exit, radius 2, the message "Gym time" and the
            // point 33.69, 73.04. The form should load these as spinner position 1, seek bar 2 and
            // a 2000 m circle.
            create(map, title);
            GeoFenceListActivity list = openList(map);
            ListView rows = list.findViewById(R.id.geofence_userlistView);
            int i = row(rows, title);
            // getChildAt(i) works with the adapter position only because openList waited until
            // every row had a view.
            rows.performItemClick(rows.getChildAt(i), i, rows.getItemIdAtPosition(i));
            Intent started = AppRun.nextStarted();
            GeoFenceActivity form = AppRun.show(GeoFenceActivity.class, started);
            GoogleMap m = map(form);
            AppRun.waitUntil("the stored circle", () -> !m.getCircles().isEmpty());
            assertEquals(title, AppRun.text(form, R.id.etTitle));
            assertEquals("Gym time", AppRun.text(form, R.id.etMessage));
            assertEquals(1, ((Spinner) form.findViewById(R.id.spinnerEnterExit)).getSelectedItemPosition());
            assertEquals(2, ((SeekBar) form.findViewById(R.id.seekBar)).getProgress());
            assertEquals(new LatLng(33.69, 73.04), m.getCircles().get(0).getCenter());
            assertEquals(2000, m.getCircles().get(0).getRadius(), 0);

            AppRun.type(form, R.id.etTitle, title + " B");
            save(form);
            AppRun.waitUntil("the save", form::isFinishing);
            assertEquals("Geofence " + title + " B updated", ShadowToast.getTextOfLatestToast());
            shadowOf(list).receiveResult(started, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
            AppRun.waitUntil("the changed row", () -> AppRun.screenTexts(rows).contains(title + " B"));

            ListView again = openList(map).findViewById(R.id.geofence_userlistView);
            // A row value of -1 means the old title is gone, because the rename replaced it rather
            // than adding a second geofence.
            assertEquals(-1, row(again, title));
            assertTrue(row(again, title + " B") >= 0);
        } finally {
            // Both titles are removed, since the test may stop before or after the rename is
            // saved.
            delete(title);
            delete(title + " B");
        }
    }

    @Test
    public void deletesAGeofenceAfterConfirming() throws Exception {
        String title = "Shop " + System.nanoTime();
        MapActivitiy map = AppRun.signIn();
        try {
            create(map, title);
            GeoFenceListActivity list = openList(map);
            ListView rows = list.findViewById(R.id.geofence_userlistView);
            // The count is taken before the delete, so the wait can look for a drop of exactly one
            // row.
            int count = rows.getCount();
            rows.getChildAt(row(rows, title)).findViewById(R.id.geofence_user_item_deleteImageVw).performClick();
            AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Delete this geofence?", ((android.widget.TextView) confirm.findViewById(android.R.id.message)).getText().toString());
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppRun.waitUntil("the row gone", () -> rows.getCount() == count - 1);
            assertEquals(-1, row(rows, title));
            assertEquals("Geofence " + title + " deleted", ShadowToast.getTextOfLatestToast());
            // A freshly opened list confirms that the geofence was removed from the stored data
            // and not only from this adapter.
            assertEquals(-1, row(openList(map).findViewById(R.id.geofence_userlistView), title));
        } finally {
            delete(title);
        }
    }

    @Test
    public void refusesASaveWithoutCentreOrTitle() {
        // The centre is checked before the title. Each refusal shows a toast and leaves the form
        // open.
        GeoFenceListActivity list = openList(AppRun.signIn());
        list.findViewById(R.id.geofence_addImagView).performClick();
        GeoFenceActivity form = AppRun.next(GeoFenceActivity.class);
        map(form);
        AppRun.type(form, R.id.etTitle, "No centre");
        save(form);
        assertEquals("Please select a location on the map", ShadowToast.getTextOfLatestToast());
        // After a long click sets the centre and the title is emptied, only the missing title
        // remains to be refused.
        form.getSupportFragmentManager().findFragmentById(R.id.map).getView().performLongClick();
        AppRun.type(form, R.id.etTitle, "");
        save(form);
        assertEquals("Please enter a title", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void addUpdateGeoFenceActivityIsDeclaredAndOpens() {
        // A non-null resolveActivity result shows that the activity is declared, and the test then
        // opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddUpdateGeoFenceActivity.class);
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        AddUpdateGeoFenceActivity shown = AppRun.show(AddUpdateGeoFenceActivity.class, intent);
        assertFalse(shown.isFinishing());
    }

    private static GeoFenceListActivity openList(MapActivitiy map) {
        // The map's geofence icon starts the list, and AppRun.next fetches it.
        map.findViewById(R.id.map_setGeofence_car_ImageVw).performClick();
        GeoFenceListActivity list = AppRun.next(GeoFenceListActivity.class);
        ListView rows = list.findViewById(R.id.geofence_userlistView);
        // The wait ends only when the list is non-empty and every row has a child view. Callers
        // then index children directly, and this wait cannot be met for a device with no
        // geofences.
        AppRun.waitUntil("the geofences", () -> rows.getChildCount() > 0 && rows.getChildCount() == rows.getCount());
        return list;
    }

    /** The map the form shows, once the device's marker or the stored circle is on it. */
    private static GoogleMap map(GeoFenceActivity form) {
        // The one-slot array lets the getMapAsync callback hand back the map.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) form.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // Waiting for a marker, not just for the map, makes sure the form has finished drawing on
        // it.
        AppRun.waitUntil("the map", () -> map[0] != null && !map[0].getMarkers().isEmpty());
        return map[0];
    }

    private static void save(GeoFenceActivity form) {
        Toolbar toolbar = form.findViewById(R.id.toolbar);
        // The toolbar menu is inflated later, so the test waits for the save item and then passes
        // it straight to onOptionsItemSelected.
        AppRun.waitUntil("the menu", () -> toolbar.getMenu().findItem(R.id.save) != null);
        form.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.save));
    }

    private static int row(ListView rows, String title) {
        // A linear search over adapter items returns the first position whose title matches, or -1
        // when there is none.
        for (int i = 0; i < rows.getCount(); i++)
            if (((GeofenceModel) rows.getItemAtPosition(i)).getTitle().equals(title)) return i;
        return -1;
    }

    private static int icon(ListView rows, int i) {
        // ListView children are indexed from the first visible row, so that position is subtracted
        // from the adapter index.
        View row = rows.getChildAt(i - rows.getFirstVisiblePosition());
        // getCreatedFromResId gives the drawable resource id the icon was loaded from.
        return shadowOf(((ImageView) row.findViewById(R.id.ivEvent)).getDrawable()).getCreatedFromResId();
    }

    /** Sets up, on the stand-in server, an exit geofence of the map's car. */
    private static void create(MapActivitiy map, String title) throws Exception {
        // The geofence is added for the first entry of alreadyAddUserList, with the title
        // URL-encoded for the query string.
        call("POST", "https://api.tracker.example/geofence?sessionId=" + AppSharedPref.getInstance().getSessionId()
                + "&deviceId=" + map.alreadyAddUserList.get(0).get_id() + "&event=Exit&latitude=33.69&longitude=73.04"
                + "&radius=2&message=Gym+time&title=" + URLEncoder.encode(title, "UTF-8"));
    }

    /** Removes, on the stand-in server, the car's geofences with this title. */
    private static void delete(String title) throws Exception {
        // Lists the fixed device's geofences and deletes every one whose title matches, so
        // duplicates are removed as well.
        String sid = "?sessionId=" + AppSharedPref.getInstance().getSessionId();
        for (JsonElement g : call("GET", "https://tracker.example/geofence" + sid + "&deviceId=584f809cc00b53e2541314b6").getAsJsonArray("data"))
            if (title.equals(((JsonObject) g).get("title").getAsString()))
                call("DELETE", "https://tracker.example/geofence/" + ((JsonObject) g).get("_id").getAsString() + sid);
    }

    private static JsonObject call(String method, String url) throws Exception {
        // The response body is parsed as a JSON object. getInputStream throws on an error status,
        // which fails the calling test.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        // try-with-resources closes the reader once parsing ends, even if parsing throws.
        try (InputStreamReader in = new InputStreamReader(c.getInputStream())) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }
}
