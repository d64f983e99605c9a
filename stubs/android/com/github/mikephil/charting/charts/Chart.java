// Stand-in for MPAndroidChart's Chart (a renderer): a plain View that keeps its data, parts, marker and listener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Keeps the chart data, axis, legend, description, marker and listener for tests. It has no onDraw
 * and no touch handling, so it draws nothing and taps select nothing, unlike MPAndroidChart, which
 * renders the data and highlights a tapped value. Here only highlightValue selects an entry.
 */
public abstract class Chart<T extends ChartData<?>> extends View {
    protected T data;
    protected final XAxis xAxis = new XAxis();
    protected IMarker marker;
    protected Highlight highlight;
    protected boolean touchEnabled = true;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private OnChartValueSelectedListener listener;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        highlight = null;
        invalidate();
    }

    public T getData() {
        return data;
    }

    /** Drops the data. */
    public void clear() {
        setData(null);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public IMarker getMarker() {
        return marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /** Draws at once: there is no animation here. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    /** Selects the data set's entry nearest to x: the marker shows it and the listener is told. */
    public void highlightValue(float x, int dataSetIndex) {
        Entry entry = nearest(dataSetIndex, x);
        if (entry == null) {
            return;
        }
        highlight = new Highlight(entry.getX(), entry.getY(), dataSetIndex);
        if (marker != null) {
            marker.refreshContent(entry, highlight);
        }
        if (listener != null) {
            listener.onValueSelected(entry, highlight);
        }
        invalidate();
    }

    /** The data set's entry nearest to x, or null when it has none. */
    protected Entry nearest(int dataSetIndex, float x) {
        IDataSet<? extends Entry> set = data.getDataSetByIndex(dataSetIndex);
        Entry nearest = null;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry entry = set.getEntryForIndex(i);
            if (nearest == null || Math.abs(entry.getX() - x) < Math.abs(nearest.getX() - x)) {
                nearest = entry;
            }
        }
        return nearest;
    }
}
