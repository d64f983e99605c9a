/*
 * Turns epoch milliseconds into display strings in the device's default locale and time zone, and
 * converts between fixed text date patterns. formatTimeStampString compares the timestamp with the
 * current clock to pick DateUtils flags, and getDateFormatChatItem calls it in compact mode. The
 * other methods each build a new SimpleDateFormat per call and format a Calendar set to the given
 * instant. The two parsing methods catch ParseException, print it, and leave a fallback result
 * instead of throwing.
 */
package belbetor.rockvilletech.com.kidstracker.util;

import android.content.Context;
import android.text.format.DateUtils;
import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateFormateUtil {
    /**
     * Compact mode shows only the time for a message from today, the date for another day this
     * year, and the date with year for an older message.
     */
    public static String getDateFormatChatItem(Context context, long smsTimeInMilis) {
        return formatTimeStampString(context, smsTimeInMilis, false);
    }

    public static String formatTimeStampString(Context context, long when, boolean fullFormat) {
        // Base flags apply in every case: abbreviated month and weekday names, capitalised AM/PM,
        // and clock digits instead of the words noon or midnight.
        int format_flags = DateUtils.FORMAT_NO_NOON_MIDNIGHT | DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_CAP_AMPM;
        Time then = new Time();
        then.set(when);
        Time now = new Time();
        now.setToNow();
        // The year is compared first because yearDay repeats every year. Without this check, a
        // timestamp from the same day number last year would show only a time.
        if (then.year != now.year) {
            format_flags |= DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE;
        } else if (then.yearDay != now.yearDay) {
            format_flags |= DateUtils.FORMAT_SHOW_DATE;
        } else {
            format_flags |= DateUtils.FORMAT_SHOW_TIME;
        }
        // This adds both date and time on top of whichever branch was chosen above, so even a
        // timestamp from today shows its date.
        if (fullFormat) {
            format_flags |= DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME;
        }
        return DateUtils.formatDateTime(context, when, format_flags);
    }

    /**
     * The caller's SimpleDateFormat decides the pattern, locale and time zone of the result.
     */
    public static String getFormatDate(long millis, SimpleDateFormat dateFormat) {
        Calendar calUpdateDate = Calendar.getInstance();
        calUpdateDate.setTimeInMillis(millis);
        return dateFormat.format(calUpdateDate.getTime());
    }

    public static String getFormattedDateForDataBundle(String inputDate, String requiredFormat) {
        // This value is returned unchanged, including its leading space, when the input cannot be
        // parsed.
        String dateinString = " N/A";

        // The input must match this pattern; kk reads the hour as 1 to 24, not 0 to 23.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.getDefault());

        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(inputFormat.parse(inputDate));
            SimpleDateFormat dateinformat = new SimpleDateFormat(requiredFormat, Locale.getDefault());
            dateinString = dateinformat.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return dateinString;
    }

    /**
     * The caller's Calendar is changed in place to midnight of the parsed day-month-year, in the
     * default time zone. If parsing fails, the Calendar keeps its previous value.
     */
    public static void setDrivingDataFromDate(String drinvingData, Calendar calUpdateDate) {

        SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        try {
            calUpdateDate.setTime(inputFormat.parse(drinvingData));

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public static String getTrackDate(long millis) {
        // This uses the same dd-MM-yyyy pattern that setDrivingDataFromDate parses, so its output
        // can be read back by that method.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        Calendar calUpdateDate = Calendar.getInstance();
        calUpdateDate.setTimeInMillis(millis);
        return dateFormat.format(calUpdateDate.getTime());
    }

    public static String todayDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        Calendar calUpdateDate = Calendar.getInstance();
        return dateFormat.format(calUpdateDate.getTime());
    }

    public static String getDateWithWeek(long millis) {
        // The output is comma-separated, with an abbreviated weekday and a 12-hour clock with an
        // AM/PM marker.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE,dd,MM,yyyy,hh:mm a", Locale.getDefault());
        Calendar calUpdateDate = Calendar.getInstance();
        calUpdateDate.setTimeInMillis(millis);
        return dateFormat.format(calUpdateDate.getTime());
    }

    public static String getTime(long millis) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        Calendar calUpdateDate = Calendar.getInstance();
        calUpdateDate.setTimeInMillis(millis);
        return dateFormat.format(calUpdateDate.getTime());
    }

    public static String getDateWithShort(long millis) {
        // This gives a two-digit year, so the century is lost.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yy", Locale.getDefault());
        Calendar calUpdateDate = Calendar.getInstance();
        calUpdateDate.setTimeInMillis(millis);
        return dateFormat.format(calUpdateDate.getTime());
    }

    public static String getDay(long millis) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE", Locale.getDefault());
        Calendar calUpdateDate = Calendar.getInstance();
        calUpdateDate.setTimeInMillis(millis);
        return dateFormat.format(calUpdateDate.getTime());
    }

    public static String getOBDTime(long l) {
        // The time comes before the date here, and the date is separated by slashes.
        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a dd/MM/yyyy", Locale.getDefault());
        Calendar calUpdateDate = Calendar.getInstance();
        calUpdateDate.setTimeInMillis(l);
        return dateFormat.format(calUpdateDate.getTime());
    }
}
