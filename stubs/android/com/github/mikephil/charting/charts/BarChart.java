// Stand-in for MPAndroidChart's BarChart (a renderer): draws each entry as a plain bar up from zero.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawDataSet(Canvas canvas, Paint paint, IDataSet<? extends Entry> set) {
        // Only the bars are drawn: a selected bar gets no shaded overlay here, unlike
        // MPAndroidChart's bar renderer.
        float half = data.getBarWidth() / 2;
        float base = Math.min(toPixelY(0), area.bottom);
        paint.setColor(set.getColor());
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry entry = set.getEntryForIndex(i);
            canvas.drawRect(toPixelX(entry.getX() - half), toPixelY(entry.getY()), toPixelX(entry.getX() + half), base, paint);
        }
    }
}
