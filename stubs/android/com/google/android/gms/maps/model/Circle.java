// Stand-in for Google Maps' Circle: a circle GoogleMap keeps.
package com.google.android.gms.maps.model;

public abstract class Circle {
    private final LatLng center;
    private final double radius;

    /** Made by GoogleMap. */
    protected Circle(CircleOptions options) {
        center = options.getCenter();
        radius = options.getRadius();
    }

    public LatLng getCenter() {
        return center;
    }

    /** The radius in metres. */
    public double getRadius() {
        return radius;
    }
}
