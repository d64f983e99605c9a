// Stand-in for Google Maps' Marker: a marker GoogleMap shows; equal only to itself, so it works as a map key.
package com.google.android.gms.maps.model;

public abstract class Marker {
    private final LatLng position;
    private final String title;
    private final String snippet;
    private final float rotation;

    /** Made by GoogleMap, which also shows and removes it. */
    protected Marker(MarkerOptions options) {
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        rotation = options.getRotation();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public float getRotation() {
        return rotation;
    }

    /** Icons only style the real map. */
    public void setIcon(BitmapDescriptor icon) {
    }

    public abstract void remove();

    public abstract void showInfoWindow();

    public abstract boolean isInfoWindowShown();
}
