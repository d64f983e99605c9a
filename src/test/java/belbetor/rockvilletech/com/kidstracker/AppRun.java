package belbetor.rockvilletech.com.kidstracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import belbetor.rockvilletech.com.kidstracker.models.DeviceModel;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as a user would under Robolectric, against the stand-in server that the test
 * command starts (stubs/server, seeded from stubs/server/seed.json).
 */
public final class AppRun {
    public static final String IMEI = "356938035643809";
    public static final String EMAIL = "demo@example.com";
    public static final String PASSWORD = "demo1234";

    private AppRun() {
    }

    /** What a user grants: the permissions the manifest asks for, on a phone with an IMEI. */
    public static void grant() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
    }

    /** Lets the main looper run, as time passes for a user, until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the app to start an activity and returns that intent. */
    public static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        waitUntil("an activity to start", () -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Waits for the app to start the given activity and shows it as Android would. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return show(type, intent);
    }

    public static <T extends Activity> T show(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Signs in with email and password on the sign-in screen and returns the map it opens. */
    public static MapActivitiy signIn(String email, String password) {
        grant();
        SigninActivity signin = show(SigninActivity.class, new Intent());
        type(signin, R.id.signin_emailEditext, email);
        type(signin, R.id.signin_paswordEdittext, password);
        signin.findViewById(R.id.btnLogin).performClick();
        MapActivitiy map = next(MapActivitiy.class);
        waitUntil("the user's devices", () -> map.alreadyAddUserList != null);
        return map;
    }

    public static MapActivitiy signIn() {
        return signIn(EMAIL, PASSWORD);
    }

    /** Signs in, opens the map's Setting tab and picks the device in the hub's spinner. */
    public static SettingNewActivity hub(String alias) {
        signIn().findViewById(R.id.layoutBottomSetting).performClick();
        SettingNewActivity hub = next(SettingNewActivity.class);
        select(hub.findViewById(R.id.spinnerDevices), alias);
        return hub;
    }

    /** Taps the hub's tile and shows the screen it starts. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(SettingNewActivity hub, int tile) {
        RecyclerView tiles = hub.findViewById(R.id.recyclerViewId);
        tiles.scrollToPosition(tile);
        waitUntil("the tiles", () -> tiles.findViewHolderForAdapterPosition(tile) != null);
        tiles.findViewHolderForAdapterPosition(tile).itemView.performClick();
        Intent intent = nextStarted();
        try {
            return (T) show(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Picks the device with this alias in a devices spinner, once, as the drop-down does (the shadowed one-argument setSelection would tell the listener twice). */
    public static void select(Spinner spinner, String alias) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((DeviceModel) spinner.getItemAtPosition(i)).getAlias().equals(alias)) {
                spinner.setSelection(i, false);
            }
        }
    }

    /** Posts a device report to the stand-in server as a device would; returns its answer. */
    public static String report(String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://smartcar.example/deviceReport").openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        assertNotNull(field);
        field.setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Every text of the screen, laid out tall enough to show all rows. */
    public static String screen(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 8000);
        return screenTexts(root);
    }

    /** Every text shown on screen below the given view, one per line. */
    public static String screenTexts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
