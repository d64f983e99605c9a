// Stand-in for Google Maps' Polyline: a line GoogleMap keeps, fixed to the points its options had when added.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public abstract class Polyline {
    private final List<LatLng> points;
    private final int color;

    /** Made by GoogleMap, which also removes it. */
    protected Polyline(PolylineOptions options) {
        points = new ArrayList<>(options.getPoints());
        color = options.getColor();
    }

    /** A copy of the points. */
    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public int getColor() {
        return color;
    }

    public abstract void remove();
}
