/*
 * Exercises the account flows end to end under Robolectric: launch routing, email and social
 * sign-in, sign-up, forgotten and reset passwords, the no-device screen, logout and recovery from
 * an ended session. Each test drives real activities through AppRun, follows every started intent
 * with AppRun.next or nextStarted, and reads outcomes from toasts and from the AppSharedPref
 * singleton; the logout and expiry tests also call the server over HTTP. The demo account is
 * expected to exist with three devices, while sign-up tests make fresh addresses so they never
 * meet an already registered one.
 */
package belbetor.rockvilletech.com.kidstracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupMenu;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import belbetor.rockvilletech.com.kidstracker.util.AppSharedPref;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * System properties last for the whole JVM, so a social account set by one test would still be
     * present in the next; clearing both after each test starts every test without one.
     */
    @After
    public void clearAccounts() {
        System.clearProperty("stub.facebook.account");
        System.clearProperty("stub.google.account");
    }

    /** Starts the manifest's LAUNCHER activity as Android does and waits out its splash. */
    private static Activity launch() throws Exception {
        // Permissions and the IMEI are granted before the activity is built, so its onCreate
        // already finds them.
        AppRun.grant();
        // The launcher activity is resolved from the manifest by ACTION_MAIN plus
        // CATEGORY_LAUNCHER in this package rather than named, and get(0) throws if nothing
        // matches.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity splash = AppRun.show(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent);
        // Advances the main looper's clock two seconds, running every task posted to fire within
        // that span, such as a delayed hand-off from the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return splash;
    }

    /**
     * Waits for any toast, takes its text and resets the shadow, so the next call waits for a new
     * toast instead of returning this one again.
     */
    private static String toast() {
        AppRun.waitUntil("a toast", () -> ShadowToast.getLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    /** The options menu the activity makes, as the user opens it. */
    private static Menu menu(Activity activity) {
        // A PopupMenu supplies a real empty Menu; calling onCreateOptionsMenu on it fills it as
        // the framework would, so findItem returns the items the user would tap.
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    private static SigninActivity signin() {
        AppRun.grant();
        return AppRun.show(SigninActivity.class, new Intent());
    }

    /** Signs in an account that has no device yet: the map opens and says so. */
    private static void signInNoDevice(SigninActivity signin, String email, String password) {
        AppRun.type(signin, R.id.signin_emailEditext, email);
        AppRun.type(signin, R.id.signin_paswordEdittext, password);
        signin.findViewById(R.id.btnLogin).performClick();
        noDevices();
    }

    private static void noDevices() {
        // A sign-in that finds no device still opens the map, which then reports the empty list
        // with this toast.
        AppRun.next(MapActivitiy.class);
        assertEquals("No device found", toast());
    }

    private static String freshEmail(String what) {
        // System.nanoTime makes every call differ, so each sign-up uses an address nothing has
        // registered yet.
        return what + System.nanoTime() + "@example.com";
    }

    /** Signs up an account with every field filled in and returns to the sign-in screen. */
    private static SigninActivity signUp(String email, String password) {
        SigninActivity signin = signin();
        signin.findViewById(R.id.signin_createaccountLayout).performClick();
        SignupActivity signup = AppRun.next(SignupActivity.class);
        AppRun.type(signup, R.id.signup_usernameEditText, "New Parent");
        AppRun.type(signup, R.id.singup_passwordEdittext, password);
        AppRun.type(signup, R.id.signup_emailEdittext, email);
        AppRun.type(signup, R.id.signup_numberEdittext, "03001112223");
        AppRun.type(signup, R.id.signup_countrynameEditext, "Pakistan");
        AppRun.type(signup, R.id.signup_citynameEditext, "Lahore");
        AppRun.type(signup, R.id.signup_addressEdittext, "1 Mall Road");
        signup.findViewById(R.id.activity_signup_createBtn).performClick();
        // Success is this toast followed by a return to the sign-in screen, which next asserts and
        // shows.
        assertEquals("Account created for " + email + ", please sign in", toast());
        return AppRun.next(SigninActivity.class);
    }

    @Test
    public void launchOpensSignInThenTheMapOnceSignedIn() throws Exception {
        Activity splash = launch();
        // The launcher screen must have finished itself once the two-second splash wait has run.
        assertTrue(splash.isFinishing());
        // Waits until a push token has been stored before reading which activity was started next.
        AppRun.waitUntil("the push token", () -> !AppSharedPref.getInstance().getGcmToken().isEmpty());
        Intent next = AppRun.nextStarted();
        assertEquals(SigninActivity.class.getName(), next.getComponent().getClassName());
        // Signing in stores the login, so the second launch must go straight to the map.
        AppRun.signIn();
        launch();
        assertEquals(MapActivitiy.class.getName(), AppRun.nextStarted().getComponent().getClassName());
    }

    @Test
    public void signInWithEmailStoresTheSession() {
        MapActivitiy map = AppRun.signIn();
        AppSharedPref pref = AppSharedPref.getInstance();
        assertTrue(pref.getLoginStatus());
        assertEquals(AppRun.EMAIL, pref.getUserName());
        assertFalse(pref.getSessionId().isEmpty());
        // The demo account holds three devices; the stored count and the map's list must both
        // reflect them.
        assertEquals(3, pref.getDeviceCount());
        assertEquals(3, map.alreadyAddUserList.size());
    }

    @Test
    public void signInTakesAnEmailWithCapitals() {
        assertEquals(3, AppRun.signIn("Demo@example.com", AppRun.PASSWORD).alreadyAddUserList.size());
    }

    @Test
    public void signInRefusesBadFormsAndWrongPassword() {
        // Shown without grant(), so READ_PHONE_STATE stays missing until the later step grants it.
        SigninActivity signin = AppRun.show(SigninActivity.class, new Intent());
        signin.findViewById(R.id.btnLogin).performClick();
        // With both fields empty, the password is the field reported first.
        assertEquals("Please provide password", toast());
        AppRun.type(signin, R.id.signin_emailEditext, "demo@example");
        AppRun.type(signin, R.id.signin_paswordEdittext, AppRun.PASSWORD);
        signin.findViewById(R.id.btnLogin).performClick();
        assertEquals("Please provide correct email", toast());
        // without READ_PHONE_STATE the button asks for it and sends nothing
        AppRun.type(signin, R.id.signin_emailEditext, AppRun.EMAIL);
        signin.findViewById(R.id.btnLogin).performClick();
        // Without the permission the button asks for exactly one and sends no sign-in.
        assertEquals(1, shadowOf(signin).getLastRequestedPermission().requestedPermissions.length);
        // Drains the intent the permission request recorded as a started activity, so the final
        // assertNull sees only what the wrong-password attempt starts.
        AppRun.nextStarted();
        AppRun.grant();
        AppRun.type(signin, R.id.signin_paswordEdittext, "wrong-one");
        EditText password = signin.findViewById(R.id.signin_paswordEdittext);
        // The keyboard's Done action on the password field submits the form just like the button.
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Wrong password for demo@example.com", toast());
        assertFalse(AppSharedPref.getInstance().getLoginStatus());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void signInWithFacebook() {
        String email = freshEmail("fb");
        // The social account is given as comma-separated id, name and email, the id kept unique
        // with nanoTime; the Google property below orders them email, id, name.
        System.setProperty("stub.facebook.account", "1" + System.nanoTime() + ",Fb Parent," + email);
        SigninActivity signin = signin();
        signin.findViewById(R.id.login_fb).performClick();
        socialResult(signin);
        // A new social account has no devices, so the map opens with the no-device toast.
        noDevices();
        assertTrue(AppSharedPref.getInstance().getLoginStatus());
        assertFalse(AppSharedPref.getInstance().getSessionId().isEmpty());
    }

    @Test
    public void signInWithGoogle() {
        String email = freshEmail("g");
        System.setProperty("stub.google.account", email + ",2" + System.nanoTime() + ",G Parent");
        SigninActivity signin = signin();
        signin.findViewById(R.id.login_gPlus).performClick();
        socialResult(signin);
        noDevices();
        assertTrue(AppSharedPref.getInstance().getLoginStatus());
        assertFalse(AppSharedPref.getInstance().getSessionId().isEmpty());
    }

    /** Runs the sign-in screen the app started for a result and hands that result back. */
    private static void socialResult(Activity from) {
        Intent request = AppRun.nextStarted();
        Activity screen;
        try {
            // setup() drives the started screen through create, start and resume, during which it
            // sets its result code and data.
            screen = Robolectric.buildActivity(Class.forName(request.getComponent().getClassName())
                    .asSubclass(Activity.class), request).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // receiveResult delivers that code and data to the requesting activity's onActivityResult,
        // matched to the original request intent.
        shadowOf(from).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void signUpThenSignIn() {
        String email = freshEmail("new");
        signInNoDevice(signUp(email, "secret12"), email, "secret12");
    }

    @Test
    public void signUpRefusesIncompleteForms() {
        signin().findViewById(R.id.signin_createaccountLayout).performClick();
        SignupActivity signup = AppRun.next(SignupActivity.class);
        AppRun.type(signup, R.id.signup_usernameEditText, "New Parent");
        AppRun.type(signup, R.id.singup_passwordEdittext, "secret12");
        AppRun.type(signup, R.id.signup_emailEdittext, "new@example.com");
        // With phone, country, city and address still blank, the phone is the field reported.
        signup.findViewById(R.id.activity_signup_createBtn).performClick();
        assertEquals("Please provide phone number", toast());
        AppRun.type(signup, R.id.signup_numberEdittext, "03001112223");
        AppRun.type(signup, R.id.signup_countrynameEditext, "Pakistan");
        AppRun.type(signup, R.id.signup_citynameEditext, "Lahore");
        AppRun.type(signup, R.id.signup_addressEdittext, "1 Mall Road");
        AppRun.type(signup, R.id.signup_emailEdittext, "new-at-example.com");
        signup.findViewById(R.id.activity_signup_createBtn).performClick();
        assertEquals("Please provide valid email address", toast());
        AppRun.type(signup, R.id.signup_emailEdittext, AppRun.EMAIL);
        signup.findViewById(R.id.activity_signup_createBtn).performClick();
        // A well-formed address the server already holds is refused by the server's answer.
        assertEquals(AppRun.EMAIL + " is already registered", toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Asks for a code on the forgot-password screen and returns the code the server issued. */
    private static String forgot(SigninActivity signin, String email) {
        signin.findViewById(R.id.signin_forgotLayout).performClick();
        ForgotPasswordActivity forgot = AppRun.next(ForgotPasswordActivity.class);
        AppRun.type(forgot, R.id.activity_forgot_pass_emailEdittext, email);
        AppRun.type(forgot, R.id.activity_forgot_pass_confirmemailEdittext, email);
        forgot.findViewById(R.id.activity_forgot_pass_imageView).performClick();
        // The code is read from the toast, e.g. "Your code is 4821" yields "4821"; find() must
        // succeed before group(1) is read.
        Matcher code = Pattern.compile("Your code is (\\d+)").matcher(toast());
        assertTrue(code.find());
        return code.group(1);
    }

    @Test
    public void forgotPasswordOpensResetWithTheEmail() {
        String email = freshEmail("forgot");
        SigninActivity signin = signUp(email, "secret12");
        forgot(signin, email);
        Intent reset = AppRun.nextStarted();
        assertEquals(ResetPasswordActivity.class.getName(), reset.getComponent().getClassName());
        // The reset screen receives the address as the "email" extra.
        assertEquals(email, reset.getStringExtra("email"));
    }

    @Test
    public void forgotPasswordRefusesAnEmptyOrUnknownEmail() {
        signin().findViewById(R.id.signin_forgotLayout).performClick();
        ForgotPasswordActivity forgot = AppRun.next(ForgotPasswordActivity.class);
        forgot.findViewById(R.id.activity_forgot_pass_imageView).performClick();
        assertEquals("Please enter your email", toast());
        // The confirmation field stays empty here, yet the reported problem is the unknown
        // address.
        AppRun.type(forgot, R.id.activity_forgot_pass_emailEdittext, "nobody@example.com");
        forgot.findViewById(R.id.activity_forgot_pass_imageView).performClick();
        assertEquals("No account is registered with nobody@example.com", toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void resetPasswordWithTheCode() {
        String email = freshEmail("reset");
        SigninActivity signin = signUp(email, "secret12");
        String code = forgot(signin, email);
        ResetPasswordActivity reset = AppRun.next(ResetPasswordActivity.class);
        AppRun.type(reset, R.id.activity_reset_pass_passEdittext, "changed34");
        AppRun.type(reset, R.id.activity_reset_pass_confirmpassEdittext, "changed34");
        AppRun.type(reset, R.id.activity_reset_pass_confirmCodeEdittext, code);
        reset.findViewById(R.id.activity_reset_pass_confirmImagevi).performClick();
        assertEquals("Password changed, please sign in", toast());
        signin = AppRun.next(SigninActivity.class);
        AppRun.type(signin, R.id.signin_emailEditext, email);
        AppRun.type(signin, R.id.signin_paswordEdittext, "secret12");
        signin.findViewById(R.id.btnLogin).performClick();
        // The old password must now fail, and signInNoDevice then proves the new one works.
        assertEquals("Wrong password for " + email, toast());
        signInNoDevice(signin, email, "changed34");
    }

    @Test
    public void resetPasswordRefusesUnequalPasswordsAndAWrongCode() {
        String email = freshEmail("reset");
        String code = forgot(signUp(email, "secret12"), email);
        ResetPasswordActivity reset = AppRun.next(ResetPasswordActivity.class);
        AppRun.type(reset, R.id.activity_reset_pass_passEdittext, "changed34");
        reset.findViewById(R.id.activity_reset_pass_confirmImagevi).performClick();
        assertEquals("Please enter your confirm password", toast());
        AppRun.type(reset, R.id.activity_reset_pass_confirmpassEdittext, "changed35");
        // The code is wrong as well, but the unequal passwords are reported first.
        AppRun.type(reset, R.id.activity_reset_pass_confirmCodeEdittext, code + "0");
        reset.findViewById(R.id.activity_reset_pass_confirmImagevi).performClick();
        assertEquals("Please enter your correct password", toast());
        AppRun.type(reset, R.id.activity_reset_pass_confirmpassEdittext, "changed34");
        // With equal passwords, only the altered code is left to fail.
        reset.findViewById(R.id.activity_reset_pass_confirmImagevi).performClick();
        assertEquals("The verification code is wrong or has expired", toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void noDeviceScreenLogsOut() {
        // This account signs in with the demo password and owns no devices.
        signInNoDevice(signin(), "nodevice@example.com", AppRun.PASSWORD);
        // Showing sign-in again while logged in sends the app to the no-device screen.
        AppRun.show(SigninActivity.class, new Intent());
        NoDeviceAddedActivity none = AppRun.next(NoDeviceAddedActivity.class);
        // Waits until the latest dialog has closed before checking that the screen stayed open.
        AppRun.waitUntil("the device count", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(none.isFinishing());
        none.onOptionsItemSelected(menu(none).findItem(R.id.logout));
        AppRun.next(SigninActivity.class);
        assertFalse(AppSharedPref.getInstance().getLoginStatus());
        assertEquals("", AppSharedPref.getInstance().getSessionId());
    }

    @Test
    public void noDeviceScreenOpensTheMapOnceADeviceIsAdded() throws Exception {
        String email = freshEmail("first");
        signInNoDevice(signUp(email, "secret12"), email, "secret12");
        AppRun.show(SigninActivity.class, new Intent());
        NoDeviceAddedActivity none = AppRun.next(NoDeviceAddedActivity.class);
        // Reports a device owned by the new account under a unique hex id, so the account now has
        // one device.
        AppRun.report("{\"deviceId\":\"" + Long.toHexString(System.nanoTime()) + "\",\"owner\":\"" + email
                + "\",\"alias\":\"First Car\",\"latitude\":33.7,\"longitude\":73.1}");
        none.onOptionsItemSelected(menu(none).findItem(R.id.refreshId));
        MapActivitiy map = AppRun.next(MapActivitiy.class);
        // The map's list stays null until its devices have loaded.
        AppRun.waitUntil("the new device", () -> map.alreadyAddUserList != null);
        assertEquals("First Car", map.alreadyAddUserList.get(0).getAlias());
        assertEquals(1, AppSharedPref.getInstance().getDeviceCount());
    }

    @Test
    public void logoutFromTheMap() {
        MapActivitiy map = AppRun.signIn();
        String session = AppSharedPref.getInstance().getSessionId();
        // The map's items come from its toolbar menu rather than from menu().
        Menu menu = ((Toolbar) map.findViewById(R.id.toolbar)).getMenu();
        map.onOptionsItemSelected(menu.findItem(R.id.logout));
        AppRun.next(SigninActivity.class);
        assertEquals("", AppSharedPref.getInstance().getSessionId());
        assertFalse(AppSharedPref.getInstance().getLoginStatus());
        // The app clears its own session at once; the server side is polled until the old id is
        // refused.
        AppRun.waitUntil("the server to end the session", () -> expired(session));
    }

    /** Whether the server answers the session's calls with the expiry error. */
    private static boolean expired(String session) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://smartcar.example/userdevices?sessionId=" + session).openConnection();
            // A body containing resCode -1 is the expiry answer.
            return new String(c.getInputStream().readAllBytes()).contains("\"resCode\":-1");
        } catch (IOException e) {
            // The IOException is rethrown unchecked so the check can run inside waitUntil's
            // lambda.
            throw new AssertionError(e);
        }
    }

    @Test
    public void expiredSessionSignsInAgainSilently() throws Exception {
        AppRun.signIn();
        String stale = AppSharedPref.getInstance().getSessionId();
        // Ends the session on the server behind the app's back, leaving the id in AppSharedPref
        // stale.
        new URL("http://smartcar.example/userLogout?sessionId=" + stale).openStream().close();
        launch();
        MapActivitiy map = AppRun.next(MapActivitiy.class);
        AppRun.waitUntil("the devices", () -> map.alreadyAddUserList != null);
        assertEquals(3, map.alreadyAddUserList.size());
        // A new session replaces the stale one without the sign-in screen appearing, and the login
        // stays on.
        assertNotEquals(stale, AppSharedPref.getInstance().getSessionId());
        assertTrue(AppSharedPref.getInstance().getLoginStatus());
    }
}
