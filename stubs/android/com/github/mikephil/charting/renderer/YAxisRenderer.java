// Stand-in for MPAndroidChart's YAxisRenderer: only a type here; the charts draw themselves.
package com.github.mikephil.charting.renderer;

public class YAxisRenderer {
}
