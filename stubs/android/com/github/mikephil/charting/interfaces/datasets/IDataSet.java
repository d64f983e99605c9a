// Stand-in for MPAndroidChart's IDataSet: the entries of one data set and the colour it is drawn in.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {
    int getEntryCount();

    T getEntryForIndex(int index);

    String getLabel();

    int getColor();

    boolean isDrawValuesEnabled();

    int getValueTextColor();
}
