/*
 * Robolectric tests for three screens: the fuel-consumption screen, the fuel-consumed details and
 * the data-bundle screen. The tests check the text, list counts, chart entries, toasts and dialogs
 * that these screens show. Each test signs in or opens the settings hub for a named device, then
 * polls with waitUntil before asserting, because the screens fill their views only after their
 * requests answer. Expected dates are built from LocalDate.now() with the same patterns the
 * screens print, so the checks follow the day of the run. Some tests put a token into
 * AppSharedPref before a request to exercise its renewal.
 */
package belbetor.rockvilletech.com.kidstracker;

import static belbetor.rockvilletech.com.kidstracker.AppRun.hub;
import static belbetor.rockvilletech.com.kidstracker.AppRun.open;
import static belbetor.rockvilletech.com.kidstracker.AppRun.screen;
import static belbetor.rockvilletech.com.kidstracker.AppRun.select;
import static belbetor.rockvilletech.com.kidstracker.AppRun.text;
import static belbetor.rockvilletech.com.kidstracker.AppRun.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import belbetor.rockvilletech.com.kidstracker.util.AppSharedPref;

/** Issue 15: fuel consumption and consumed, and the data bundle. */
@RunWith(RobolectricTestRunner.class)
public class FuelAndDataTest {

    /**
     * The test opens the screen from the map's fuel icon, then narrows the trips first by device
     * and then by the from date. The chart is checked against the list after each change.
     */
    @Test
    public void fuelConsumptionListsTheTripsOfTheRangeAndDevice() {
        AppRun.signIn().findViewById(R.id.map_setcar_fuel_ImageVw).performClick();
        FuelConsumptionActivity screen = AppRun.next(FuelConsumptionActivity.class);
        ListView rows = screen.findViewById(R.id.listView);
        // The test polls until all 11 rows are present. Reading the list at once would see it
        // before the trips arrive.
        waitUntil("the month's trips", () -> rows.getCount() == 11);
        // The default range runs from one month back to today, both dates in zero-padded
        // dd/MM/yyyy.
        assertEquals(day(LocalDate.now().minusMonths(1), "dd/MM/yyyy"), text(screen, R.id.tvDateFrom));
        assertEquals(day(LocalDate.now(), "dd/MM/yyyy"), text(screen, R.id.tvDateTo));
        // The row dated 24 days back must show its date in dd-MM-yyyy, then 2.89, then 0.36, each
        // on its own line of the screen text.
        assertTrue(screen(screen), screen(screen).contains(day(LocalDate.now().minusDays(24), "dd-MM-yyyy") + "\n2.89\n0.36\n"));
        BarChart chart = screen.findViewById(R.id.chart1);
        // The chart has one bar per listed trip, so 11 entries. The first bar is 0.36 within a
        // tolerance of 0.001.
        assertEquals(11, chart.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(0.36f, chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.001f);

        select(screen.findViewById(R.id.devicesSpinner), "Work Van");
        waitUntil("the van's trips", () -> rows.getCount() == 4);
        screen.findViewById(R.id.tvDateFrom).performClick();
        // Clicking the from label opens a date picker, and getLatestDialog fetches that picker.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate from = LocalDate.now().minusDays(3);
        // DatePicker months are zero-based, so getMonthValue() (1 to 12) is lowered by one. For
        // example, March (3) is passed as 2.
        picker.updateDate(from.getYear(), from.getMonthValue() - 1, from.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the OK click posted, so the label is updated before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // After a pick, the label uses d/M/yyyy without zero padding, unlike the dd/MM/yyyy it
        // showed at first.
        assertEquals(day(from, "d/M/yyyy"), text(screen, R.id.tvDateFrom));
        waitUntil("the van's trips of three days", () -> rows.getCount() == 2);
        assertEquals(2, chart.getData().getDataSetByIndex(0).getEntryCount());

        select(screen.findViewById(R.id.devicesSpinner), "Ali's Watch");
        // A device with no trips leaves the chart data null. The test also waits for the progress
        // bar to hide, which tells a finished load apart from one that has not yet started.
        waitUntil("the watch's empty chart", () -> chart.getData() == null && !screen.findViewById(R.id.progressBar).isShown());
        assertEquals(0, rows.getCount());
        assertFalse(screen.findViewById(R.id.listViewHeader).isShown());
    }

    @Test
    public void fuelConsumedShowsTheAveragesTotalAndDays() {
        Activity screen = open(hub("Family Car"), 5);
        // Once tvFuel reads 3.51, the details have loaded, and only then are distance, speed and
        // average fuel compared.
        waitUntil("the fuel details", () -> text(screen, R.id.tvFuel).equals("3.51"));
        String shown = screen(screen);
        assertTrue(shown, shown.contains("Distance\n2.56\nkm\nAverage speed\n14.45\nkm/hr\nAverage fuel\n0.32\nltr/km\n"));
        LineChart chart = screen.findViewById(R.id.chart);
        assertEquals(11, chart.getData().getDataSetByIndex(0).getEntryCount());
    }

    @Test
    public void dataBundleShowsUsageAndBalanceOpensRechargeAndRefusesUnpaidPackages() {
        SettingNewActivity hub = hub("Family Car");
        DataConsumedActivity screen = open(hub, 4);
        // The balance line marks the end of loading, so the whole block below is read only after
        // it appears.
        waitUntil("usage and balance", () -> screen(screen).contains("Balance Remaining\n450.75\nPKR\n"));
        String shown = screen(screen);
        // The expiry is expected as month and year of a date 12 days ahead, so this line holds as
        // long as the screen derives the same day.
        assertTrue(shown, shown.contains("03001234567\n1843\nMB\n5120 MB\nInternet Package\n5120\nMB\nPackage Remaining\n3277\nMB\n"
                + "Balance expiry date\n" + day(LocalDate.now().plusDays(12), "MM/yyyy") + "\n"));

        String url = screen.getString(R.string.recharge_url);
        // Clearing earlier toasts makes the next check read only the toast from this click.
        ShadowToast.reset();
        // No activity resolves ACTION_VIEW for the recharge URL yet, so the click shows the
        // failure toast instead of starting anything.
        screen.findViewById(R.id.btnRecharge).performClick();
        assertEquals("Cannot open url please try again.", ShadowToast.getTextOfLatestToast());
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browser";
        // Registering a ResolveInfo for this exact view intent lets the second click find a
        // handler. The started intent is then captured with nextStarted.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(view, browser);
        screen.findViewById(R.id.btnRecharge).performClick();
        Intent opened = AppRun.nextStarted();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(url, opened.getDataString());

        screen.findViewById(R.id.btnSubscribe).performClick();
        // The packages load asynchronously, and an AlertDialog appears only after they do.
        waitUntil("the packages", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog packages = ShadowDialog.getLatestDialog();
        // The RecyclerView is reached by climbing two parents from a row's title view, so this
        // line depends on that layout nesting.
        RecyclerView list = (RecyclerView) packages.findViewById(R.id.tvTitle).getParent().getParent();
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(AppRun.screenTexts(list).startsWith("1 GB for 7 days - 150 PKR\n"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The test waits for an AlertDialog other than the package list, which is the
        // confirmation.
        waitUntil("the question", () -> asked(packages));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Subscribe 03001234567 to 1 GB for 7 days for 150 PKR? Please confirm.", message(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The test then waits for a dialog other than the confirmation, which holds the refusal
        // text.
        waitUntil("the refusal", () -> asked(confirm));
        assertEquals("Payment required: 1 GB for 7 days for 150 PKR was not subscribed because no payment can be made for 03001234567",
                message(ShadowDialog.getLatestDialog()));

        // after the subscribe flow, a renewed token goes on with the usage of the device picked
        AppSharedPref.getInstance().setMMLToken("expired-token");
        select(screen.findViewById(R.id.spinnerDevices), "Work Van");
        // A balance of 90.5 for the second device shows that the request after the token change
        // succeeded.
        waitUntil("the van's usage", () -> screen(screen).contains("Balance Remaining\n90.5\nPKR\n"));
    }

    @Test
    public void expiredTokenIsRenewedAndLowerCaseUnitsShow() {
        // The token is set before the screen opens, so the very first usage request carries it.
        AppSharedPref.getInstance().setMMLToken("expired-token");
        DataConsumedActivity screen = open(hub("Family Car"), 4);
        waitUntil("the usage", () -> screen(screen).contains("Internet Package\n5120\nMB\n"));
        // The stored value no longer equals the Bearer form of the expired token, which shows that
        // it was replaced.
        assertNotEquals("Bearer expired-token", AppSharedPref.getInstance().getMMLToken());

        select(screen.findViewById(R.id.spinnerDevices), "Work Van");
        waitUntil("the van's usage", () -> screen(screen).contains("Balance Remaining\n90.5\nPKR\n"));
        String shown = screen(screen);
        // Units appear in lower case for this device, exactly as its usage gives them.
        assertTrue(shown, shown.contains("1536\nmb\n2048 mb\nInternet Package\n2048\nmb\nPackage Remaining\n512\nmb\n"));
    }

    @Test
    public void fractionalBundleShowsAsSent() {
        // Signs in with a second account and reaches the settings hub through the bottom settings
        // button.
        AppRun.signIn("live@example.com", AppRun.PASSWORD).findViewById(R.id.layoutBottomSetting).performClick();
        DataConsumedActivity screen = open(AppRun.next(SettingNewActivity.class), 4);
        waitUntil("the usage", () -> screen(screen).contains("Balance Remaining\n25.0\nPKR\n"));
        // The fractional and whole amounts (1.5 and 3) are shown as sent, without rounding or
        // conversion to MB.
        assertTrue(screen(screen), screen(screen).contains("1.5\nGB\n3 GB\nInternet Package\n3\nGB\nPackage Remaining\n1.5\nGB\n"));
    }

    /**
     * Formats a date with the same pattern a screen uses, so it can be compared to the label text.
     */
    private static String day(LocalDate date, String pattern) {
        return date.format(DateTimeFormatter.ofPattern(pattern));
    }

    /** A new question or answer shows, after the previous dialog. */
    private static boolean asked(Dialog previous) {
        // The identity check against previous tells a newly shown AlertDialog apart from the one
        // still counted as latest.
        return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != previous;
    }

    private static String message(Dialog dialog) {
        // Reads the message TextView of an AlertDialog by android.R.id.message.
        return ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
