// Stand-in for MPAndroidChart's LineChart (a renderer): draws each data set as a plain line.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawDataSet(Canvas canvas, Paint paint, IDataSet<? extends Entry> set) {
        Path path = new Path();
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry entry = set.getEntryForIndex(i);
            if (i == 0) {
                path.moveTo(toPixelX(entry.getX()), toPixelY(entry.getY()));
            } else {
                path.lineTo(toPixelX(entry.getX()), toPixelY(entry.getY()));
            }
        }
        paint.setColor(set.getColor());
        paint.setStyle(Paint.Style.STROKE);
        // The line is always 2 dp wide here, while MPAndroidChart's LineDataSet defaults to 2.5 dp
        // and lets it be set.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        canvas.drawPath(path, paint);
    }
}
