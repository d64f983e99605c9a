/*
 * Maps chart axis positions to text labels for MPAndroidChart, falling back to the number itself.
 */
package belbetor.rockvilletech.com.kidstracker.util;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class LabelValueFormatter implements IAxisValueFormatter {
    private final String[] mLabels;

    public LabelValueFormatter(String[] labels) {
        this.mLabels = labels;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        try {
            if (value < mLabels.length)
                return mLabels[(int) value];
            return value + "";
        } catch (Exception e) {
            e.printStackTrace();
            return value + "";
        }
    }
}
