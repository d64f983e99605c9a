// Stand-in for MPAndroidChart's Description: a chart's description text (not drawn here).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
