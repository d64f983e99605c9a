// Stand-in for Google Maps' BitmapDescriptor: a marker icon; markers here show as plain labels, so it carries nothing.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
