/*
 * Checks the per-device and user screens opened from the settings hub against the data the server
 * holds for the demo account. Each test signs in through AppRun.hub, picks a device by alias,
 * opens a tile by adapter position (1 speed limit, 2 oil change, 3 vehicle information, 6 profile,
 * 7 chat), waits for the loaded values, saves through the UI and reopens the tile to see them
 * return. Tests that save finish by writing the original values back, since other tests expect
 * them. Immediate toasts are checked with assertToast, and toasts that follow a server reply are
 * awaited with saved.
 */
package belbetor.rockvilletech.com.kidstracker;

import static belbetor.rockvilletech.com.kidstracker.AppRun.hub;
import static belbetor.rockvilletech.com.kidstracker.AppRun.open;
import static belbetor.rockvilletech.com.kidstracker.AppRun.screen;
import static belbetor.rockvilletech.com.kidstracker.AppRun.text;
import static belbetor.rockvilletech.com.kidstracker.AppRun.type;
import static belbetor.rockvilletech.com.kidstracker.AppRun.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import belbetor.rockvilletech.com.kidstracker.datePicker.WheelDatePicker;
import belbetor.rockvilletech.com.kidstracker.util.SeekArc;

/** Issue 14: the device and user settings opened from the map's Setting tab. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {

    @Test
    public void speedLimitIsSavedAndShownOnReopening() {
        SettingNewActivity hub = hub("Family Car");
        SpeedLimitActivity screen = open(hub, 1);
        waitUntil("the stored limit", () -> text(screen, R.id.seekArcValue).equals("50"));
        assertEquals("greater than", ((Spinner) screen.findViewById(R.id.spLimit)).getSelectedItem());
        assertTrue(((CompoundButton) screen.findViewById(R.id.switchId)).isChecked());

        // Criterion index 1 is "less than", and notify false turns the alert switch off.
        setLimit(screen, 135, 1, false);
        SpeedLimitActivity again = open(hub, 1);
        waitUntil("the saved limit", () -> text(again, R.id.seekArcValue).equals("135"));
        assertEquals("less than", ((Spinner) again.findViewById(R.id.spLimit)).getSelectedItem());
        assertTrue(text(again, R.id.tvTitle).endsWith("if speed less than"));
        assertTrue(!((CompoundButton) again.findViewById(R.id.switchId)).isChecked());
        // Writes back the seeded limit: 50, "greater than", switch on.
        setLimit(again, 50, 0, true);
    }

    @Test
    public void oilChangeIsSavedWithThePickedDateAndListedInHistory() {
        SettingNewActivity hub = hub("Family Car");
        OilChangeActivity screen = open(hub, 2);
        waitUntil("the stored alert", () -> text(screen, R.id.tvPreviewReading).equals("5000"));
        assertEquals("45000.0", text(screen, R.id.etCurrentReading));
        assertEquals(4, ((ViewGroup) screen.findViewById(R.id.linearLayoutContainer)).getChildCount());
        assertTrue(((CompoundButton) screen.findViewById(R.id.switchId)).isChecked());

        WheelDatePicker picker = screen.findViewById(R.id.datepicker);
        // The wheel's first three children are the day, month and year pickers.
        NumberPicker day = (NumberPicker) picker.getChildAt(0), month = (NumberPicker) picker.getChildAt(1);
        // The month moves one step while staying within 1 to 12: 5 becomes 4, and 1 becomes 2.
        int old = month.getValue(), picked = old == 1 ? 2 : old - 1;
        month.setValue(picked);
        // setValue does not call the listener, so it is invoked by hand as a scroll would.
        shadowOf(month).getOnValueChangeListener().onValueChange(month, old, picked);
        // The expected history date, with day and month padded to two digits, in day/month/year
        // order.
        String date = String.format("%02d/%02d/%d", day.getValue(), picked, ((NumberPicker) picker.getChildAt(2)).getValue());
        saveOil(screen, "6000");
        assertEquals("6000", text(screen, R.id.tvPreviewReading));

        byText(screen.getWindow().getDecorView(), "Oil change history").performClick();
        OilChangeHistoryActivity history = AppRun.next(OilChangeHistoryActivity.class);
        waitUntil("the history", () -> ((RecyclerView) history.findViewById(R.id.recyclerView)).getAdapter() != null);
        // screen lays the history out 8000 pixels tall so every row is bound and its text
        // collected.
        String rows = screen(history);
        assertTrue(rows, rows.contains("Oil changed: " + date + "\n") && rows.contains("Alarm value: 6000.0\n"));
        // Restores 5000, which other tests read as the stored alert.
        saveOil(screen, "5000");
    }

    @Test
    public void vehicleInformationOfThePassedDeviceIsEditedAndItsPhotoUploaded() throws Exception {
        SettingNewActivity hub = hub("Work Van");
        VehicleInformationActivity screen = open(hub, 3);
        // The hub passes the selected device, so the van's details appear rather than the car's.
        waitUntil("the van's details", () -> text(screen, R.id.tvTitle).equals("Van"));
        assertEquals("Cargo", text(screen, R.id.tvModel));
        assertEquals("2019", text(screen, R.id.tvYear));
        assertEquals("03001112233", text(screen, R.id.tvSos1));

        saveVehicle(screen, "Van 2");
        assertEquals("Van 2", text(screen, R.id.tvTitle));
        VehicleInformationActivity again = open(hub, 3);
        waitUntil("the saved title", () -> text(again, R.id.tvTitle).equals("Van 2"));
        saveVehicle(again, "Van");

        pickPhoto(again, R.id.ivVehicleStub);
        waitUntil("the upload", () -> "Vehicle information updated".equals(ShadowToast.getTextOfLatestToast()));
        VehicleInformationActivity third = open(hub, 3);
        // A freshly opened screen must show the uploaded image, recognised by its 200-pixel width.
        waitUntil("the uploaded photo", () -> showsUpload(third, R.id.ivVehicleStub));
    }

    @Test
    public void profileIsEditedAndItsPhotoUploaded() throws Exception {
        SettingNewActivity hub = hub("Family Car");
        ProfileActivity screen = open(hub, 6);
        waitUntil("the profile", () -> text(screen, R.id.tvName).equals("Demo User"));
        assertEquals("demo@example.com", text(screen, R.id.tvEmail));
        assertEquals("Plot 3, Blue Area", text(screen, R.id.tvOffice));
        assertEquals("House 12, Street 5, Sector F-7", text(screen, R.id.tvAdress));
        assertEquals("03001234560", text(screen, R.id.tvPhoneNumber));

        saveProfile(screen, "Plot 9, Blue Area");
        ProfileActivity again = open(hub, 6);
        waitUntil("the saved office", () -> text(again, R.id.tvOffice).equals("Plot 9, Blue Area"));
        saveProfile(again, "Plot 3, Blue Area");

        pickPhoto(again, R.id.ivStubImage);
        waitUntil("the upload", () -> "Profile updated".equals(ShadowToast.getTextOfLatestToast()));
        ProfileActivity third = open(hub, 6);
        waitUntil("the uploaded photo", () -> showsUpload(third, R.id.ivStubImage));
    }

    @Test
    public void messageSentToTheWatchJoinsItsMessages() {
        SettingNewActivity hub = hub("Ali's Watch");
        ChatViewActivity chat = open(hub, 7);
        waitUntil("the messages", () -> screen(chat).contains("Pick me up at 1:30\n"));
        assertTrue(screen(chat).contains("Reached school\n"));

        type(chat, R.id.txtChatMessage, "On my way");
        chat.findViewById(R.id.buttonSend).performClick();
        waitUntil("the sent message", () -> screen(chat).contains("On my way\n"));
        ChatViewActivity again = open(hub, 7);
        // Reopening proves the message was stored, not just drawn.
        waitUntil("the stored message", () -> screen(again).contains("On my way\n"));
    }

    @Test
    public void formsRefuseWhatTheyCheck() {
        SettingNewActivity hub = hub("Family Car");
        OilChangeActivity oil = open(hub, 2);
        waitUntil("the stored alert", () -> text(oil, R.id.tvPreviewReading).equals("5000"));
        type(oil, R.id.etNotifyAfter, "");
        assertToast(oil.findViewById(R.id.save), "Please provide valid number.");
        type(oil, R.id.etNotifyAfter, "5000");
        // A space inside the reading also makes it an invalid number.
        type(oil, R.id.etCurrentReading, "45 000");
        assertToast(oil.findViewById(R.id.save), "Please provide valid number.");

        VehicleInformationActivity vehicle = open(hub, 3);
        waitUntil("the car's details", () -> text(vehicle, R.id.tvTitle).equals("Sedan"));
        View edit = editButton(vehicle);
        // The first tap opens editing and the next tap on the same view submits; after a refused
        // submit it is tapped again before the next attempt.
        edit.performClick();
        type(vehicle, R.id.etTitle, "");
        assertToast(edit, "Please provide vehicle name");
        edit.performClick();
        type(vehicle, R.id.etTitle, "Sedan");
        type(vehicle, R.id.etYear, "16");
        assertToast(edit, "Please provide valid year");

        ProfileActivity profile = open(hub, 6);
        waitUntil("the profile", () -> text(profile, R.id.tvName).equals("Demo User"));
        View save = profile.findViewById(R.id.ivEditProfile);
        save.performClick();
        type(profile, R.id.etName, "");
        assertToast(save, "Please provide name.");
        type(profile, R.id.etName, "Demo User");
        // Ten digits are refused, while the stored number has eleven.
        type(profile, R.id.etPhoneNumber, "0300123456");
        assertToast(save, "Please provide valid phone number.");

        ChatViewActivity chat = open(hub, 7);
        assertToast(chat.findViewById(R.id.buttonSend), "Please enter a message");
        type(chat, R.id.txtChatMessage, "Fifteen letters");
        // "Fifteen letters" has 15 characters, one over the 14 the check allows.
        assertToast(chat.findViewById(R.id.buttonSend), "Message must be at most 14 characters");
    }

    /**
     * Reads the toast right after the tap, so it suits only checks that answer without waiting for
     * the server; any stale toast is cleared first.
     */
    private static void assertToast(View tapped, String toast) {
        ShadowToast.reset();
        tapped.performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static void saved(View tapped, String toast) {
        ShadowToast.reset();
        tapped.performClick();
        waitUntil(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Drags the arc to the value, as a finger would, then picks the criterion and the switch, and saves. */
    private static void setLimit(SpeedLimitActivity screen, int value, int criterion, boolean notify) {
        SeekArc arc = screen.findViewById(R.id.seekArc);
        // Maps the value onto the circle so that 270 would be a full turn, measured clockwise from
        // the top: 135 gives 180 degrees, and 50 about 66.7 degrees.
        double angle = Math.toRadians(value * 360.0 / 270);
        // Aims at a point 100 pixels from the arc's centre at that angle; y subtracts the cosine
        // because screen y grows downwards, so 135 lands 100 pixels straight below the centre.
        float x = arc.getWidth() / 2f + (float) (Math.sin(angle) * 100), y = arc.getHeight() / 2f - (float) (Math.cos(angle) * 100);
        long now = SystemClock.uptimeMillis();
        arc.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        arc.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // The shown value must equal the target, confirming the touch mapped to exactly that
        // value.
        assertEquals(String.valueOf(value), text(screen, R.id.seekArcValue));
        ((Spinner) screen.findViewById(R.id.spLimit)).setSelection(criterion);
        CompoundButton toggle = screen.findViewById(R.id.switchId);
        // performClick toggles the switch, so it is tapped only when the state differs from the
        // one wanted.
        if (toggle.isChecked() != notify) {
            toggle.performClick();
        }
        saved(screen.findViewById(R.id.save), "Speed alert saved");
    }

    private static void saveOil(OilChangeActivity screen, String notifyAfter) {
        type(screen, R.id.etNotifyAfter, notifyAfter);
        saved(screen.findViewById(R.id.save), "Oil change alert saved");
    }

    private static View editButton(VehicleInformationActivity screen) {
        // The edit button has no id here, so it is taken as the third child of the photo's parent
        // layout.
        return ((ViewGroup) screen.findViewById(R.id.ivVehicleStub).getParent()).getChildAt(2);
    }

    private static void saveVehicle(VehicleInformationActivity screen, String title) {
        View edit = editButton(screen);
        edit.performClick();
        type(screen, R.id.etTitle, title);
        saved(edit, "Vehicle information updated");
    }

    private static void saveProfile(ProfileActivity screen, String office) {
        View edit = screen.findViewById(R.id.ivEditProfile);
        edit.performClick();
        type(screen, R.id.etOffice, office);
        saved(edit, "Profile updated");
    }

    /** Taps the photo, chooses the gallery, answers with a small PNG and runs the cropper on it. */
    private static void pickPhoto(Activity screen, int photo) throws Exception {
        ShadowToast.reset();
        screen.findViewById(photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvGallery).performClick();
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // Writes a 40 by 30 black PNG to answer the pick with.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answering the pick with the file's URI makes the app start the cropper for a result.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The cropper runs on the app's own crop intent, and its result is handed back to the
        // screen.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadowOf(screen).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** The photo shown is the upload: the app sends it scaled to 200 x 200. */
    private static boolean showsUpload(Activity screen, int photo) {
        Drawable shown = ((ImageView) screen.findViewById(photo)).getDrawable();
        return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap().getWidth() == 200;
    }

    /**
     * Searches depth-first for the first TextView whose text equals the label, returning null when
     * none does.
     */
    private static View byText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = byText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
