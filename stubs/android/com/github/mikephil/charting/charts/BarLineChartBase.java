// Stand-in for MPAndroidChart's BarLineChartBase (a renderer): scales the entries into the view, draws them with
// their values, the x labels and the marker, and selects the entry nearest a tap. Zoom, drag, grid and borders are not simulated.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.renderer.YAxisRenderer;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    /** Where the entries are drawn. */
    protected final RectF area = new RectF();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final YAxisRenderer rendererLeftYAxis = new YAxisRenderer();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float xMin;
    private float xMax;
    private float yMin;
    private float yMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public YAxisRenderer getRendererLeftYAxis() {
        return rendererLeftYAxis;
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    /**
     * Ignored: the y range here always spans every entry, while MPAndroidChart rescales it to the
     * entries in view as the chart scrolls.
     */
    public void setAutoScaleMinMaxEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setBorderColor(int color) {
    }

    /**
     * Ignored: all entries are always fitted into the view here, while MPAndroidChart shows at
     * most this many x units at once and scrolls to the rest.
     */
    public void setVisibleXRangeMaximum(float maxXRange) {
    }

    /** Draws one data set; toPixelX and toPixelY place its values. */
    protected abstract void drawDataSet(Canvas canvas, Paint paint, IDataSet<? extends Entry> set);

    protected float toPixelX(float x) {
        return area.left + (x - xMin) / (xMax - xMin) * area.width();
    }

    protected float toPixelY(float y) {
        return area.bottom - (y - yMin) / (yMax - yMin) * area.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float dp = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        if (data == null) {
            paint.setColor(Color.GRAY);
            paint.setTextSize(12 * dp);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = data.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry entry = set.getEntryForIndex(j);
                xMin = Math.min(xMin, entry.getX());
                xMax = Math.max(xMax, entry.getX());
                yMin = Math.min(yMin, entry.getY());
                yMax = Math.max(yMax, entry.getY());
            }
        }
        if (!Float.isNaN(xAxis.getAxisMinimum())) {
            xMin = xAxis.getAxisMinimum();
        }
        yMin = Float.isNaN(axisLeft.getAxisMinimum()) ? Math.min(0, yMin) : axisLeft.getAxisMinimum();
        xMin -= 0.5f;
        xMax += 0.5f;
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }
        area.set(8 * dp, 8 * dp, getWidth() - 8 * dp, getHeight() - 24 * dp);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = data.getDataSetByIndex(i);
            drawDataSet(canvas, paint, set);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getValueTextColor());
            paint.setTextSize(10 * dp);
            for (int j = 0; set.isDrawValuesEnabled() && j < set.getEntryCount(); j++) {
                Entry entry = set.getEntryForIndex(j);
                canvas.drawText(String.valueOf(entry.getY()), toPixelX(entry.getX()), toPixelY(entry.getY()) - 2 * dp, paint);
            }
        }
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() && data.getDataSetCount() > 0) {
            IDataSet<? extends Entry> set = data.getDataSetByIndex(0);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(xAxis.getTextColor());
            paint.setTextSize(xAxis.getTextSize() * dp);
            for (int j = 0; j < set.getEntryCount(); j++) {
                float x = set.getEntryForIndex(j).getX();
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(x, xAxis), toPixelX(x), getHeight() - 8 * dp, paint);
            }
        }
        if (marker != null && highlight != null) {
            marker.draw(canvas, toPixelX(highlight.getX()), toPixelY(highlight.getY()));
        }
    }

    /** A tap selects the entry nearest in x among all data sets. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return false;
        }
        // Tapping the entry that is already selected keeps it selected here, while
        // MPAndroidChart's tap handling clears the selection.
        if (event.getAction() == MotionEvent.ACTION_UP && area.width() > 0) {
            float x = xMin + (event.getX() - area.left) / area.width() * (xMax - xMin);
            Entry best = null;
            int bestSet = 0;
            for (int i = 0; i < data.getDataSetCount(); i++) {
                Entry entry = nearest(i, x);
                if (entry != null && (best == null || Math.abs(entry.getX() - x) < Math.abs(best.getX() - x))) {
                    best = entry;
                    bestSet = i;
                }
            }
            if (best != null) {
                highlightValue(best.getX(), bestSet);
            }
        }
        return true;
    }
}
