// Stand-in for Play services' PlacesOptions: the (empty) options of the Places API.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;

public final class PlacesOptions implements Api.ApiOptions.NotRequiredOptions {
    private PlacesOptions() {
    }
}
