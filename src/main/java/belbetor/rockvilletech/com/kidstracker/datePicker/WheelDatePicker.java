/*
 * Lays out three NumberPicker wheels across one horizontal row and acts as the value-change
 * listener for all three. Whenever the month or year changes, the day wheel's maximum is
 * recomputed from Calendar so it matches that month's length. Each wheel change assembles the full
 * old and new date and passes it to every registered listener in the order they were added.
 * setLocale runs in the constructor, so month names show from the start.
 */
package belbetor.rockvilletech.com.kidstracker.datePicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Date picker made of three wheels side by side: day, month and year. Months are 1-based.
 * Listeners hear every change a wheel makes, with the date before and after it.
 */
public class WheelDatePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {

    private final NumberPicker dayWheel;
    private final NumberPicker monthWheel;
    private final NumberPicker yearWheel;
    private final List<IDateChangedListener> listeners = new ArrayList<>();

    public interface IDateChangedListener {
        void onChanged(WheelDatePicker picker, int oldDay, int oldMonth, int oldYear, int newDay, int newMonth, int newYear);
    }

    public WheelDatePicker(Context context) {
        this(context, null);
    }

    public WheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starting ranges: day 1 to 31 until updateDays trims it, month 1 to 12, and year 1900 to
        // 2100 unless setMinMaxYears changes it.
        dayWheel = addWheel(1, 31);
        monthWheel = addWheel(1, 12);
        yearWheel = addWheel(1900, 2100);
        setLocale(Locale.getDefault());
    }

    private NumberPicker addWheel(int min, int max) {
        NumberPicker wheel = new NumberPicker(getContext());
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setOnValueChangedListener(this);
        // Zero width with weight 1 gives the three wheels equal shares of the row.
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /**
     * Call this after setMonth and setYear, because those can lower the day wheel's maximum, and
     * the range in force at the time decides which value the wheel keeps.
     */
    public void setDay(int day) {
        dayWheel.setValue(day);
    }

    public void setMonth(int month) {
        monthWheel.setValue(month);
        updateDays();
    }

    public void setYear(int year) {
        yearWheel.setValue(year);
        updateDays();
    }

    /**
     * Shows the month names of the locale.
     */
    public void setLocale(Locale locale) {
        // getShortMonths gives thirteen entries; copyOf keeps the first twelve, because displayed
        // values must match the wheel's twelve-value range.
        monthWheel.setDisplayedValues(Arrays.copyOf(new DateFormatSymbols(locale).getShortMonths(), 12));
    }

    /**
     * NumberPicker always shows three rows, so the count is not applied.
     */
    public void setVisibleItems(int count) {
    }

    public void setMinMaxYears(int minYear, int maxYear) {
        yearWheel.setMinValue(minYear);
        yearWheel.setMaxValue(maxYear);
        updateDays();
    }

    public void addDateChangedListener(IDateChangedListener listener) {
        listeners.add(listener);
    }

    /**
     * Limits the day wheel to the length of the chosen month.
     */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields, so only the year, the month and day 1 are set.
        // Calendar months are zero-based, hence the minus one: month 2 becomes February, whose
        // actual maximum is 29 in a leap year and 28 otherwise.
        calendar.clear();
        calendar.set(yearWheel.getValue(), monthWheel.getValue() - 1, 1);
        // Lowering the maximum pulls a larger current day down to it; for example, day 31 becomes
        // 30 after a move to a 30-day month.
        dayWheel.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onValueChange(NumberPicker wheel, int oldValue, int newValue) {
        // The old day is read before updateDays, because shrinking the month can clamp it; moving
        // from day 31 to April then reports old day 31 and new day 30. The wheels that did not
        // move are read live and still hold their values.
        int oldDay = wheel == dayWheel ? oldValue : dayWheel.getValue();
        int oldMonth = wheel == monthWheel ? oldValue : monthWheel.getValue();
        int oldYear = wheel == yearWheel ? oldValue : yearWheel.getValue();
        // A day change cannot alter the month's length, so the recomputation is skipped.
        if (wheel != dayWheel) {
            updateDays();
        }
        for (IDateChangedListener listener : listeners) {
            listener.onChanged(this, oldDay, oldMonth, oldYear, dayWheel.getValue(), monthWheel.getValue(), yearWheel.getValue());
        }
    }
}
