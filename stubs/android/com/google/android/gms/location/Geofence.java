// Stand-in for Play services' Geofence: only used as a type.
package com.google.android.gms.location;

public interface Geofence {
}
