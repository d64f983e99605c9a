// Stand-in for Play services' AutocompleteFilter: the stand-in places have no types to filter by.
package com.google.android.gms.location.places;

public final class AutocompleteFilter {
    private AutocompleteFilter() {
    }
}
