// Stand-in for MPAndroidChart's YAxis: its minimum bounds the chart; it is not drawn here.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
