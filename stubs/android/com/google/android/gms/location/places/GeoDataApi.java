// Stand-in for Play services' GeoDataApi (a Google server): the places come from the plain text file the system
// property stub.places names, one "placeId|description|latitude|longitude" a line; with no property there are none.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeoDataApi {
    /** Status code of a failed call. */
    private static final int ERROR = 13;

    GeoDataApi() {
    }

    /**
     * Each call rereads the whole places file and matches ids exactly; no server is asked.
     */
    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
        List<Place> found = new ArrayList<>();
        Status status = Status.RESULT_SUCCESS;
        try {
            List<Place> places = readPlaces();
            for (String id : placeIds) {
                for (Place place : places) {
                    if (place.getId().equals(id)) {
                        found.add(place);
                    }
                }
            }
        } catch (IOException e) {
            status = new Status(ERROR);
        }
        return new PendingResult<>(new PlaceBuffer(status, found));
    }

    /** The places whose description holds the query, ignoring case; bounds and filter narrow nothing here. */
    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query,
            LatLngBounds bounds, AutocompleteFilter filter) {
        List<AutocompletePrediction> found = new ArrayList<>();
        Status status = Status.RESULT_SUCCESS;
        try {
            for (Place place : readPlaces()) {
                String description = place.getName().toString();
                if (description.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))) {
                    found.add(new AutocompletePrediction(place.getId(), description, query));
                }
            }
        } catch (IOException e) {
            status = new Status(ERROR);
        }
        return new PendingResult<>(new AutocompletePredictionBuffer(status, found));
    }

    private static List<Place> readPlaces() throws IOException {
        List<Place> places = new ArrayList<>();
        // With no property, the result is an empty list with a success status, not an error.
        String file = System.getProperty("stub.places");
        if (file == null) {
            return places;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.split("\\|");
                if (fields.length == 4) {
                    places.add(new Place(fields[0], fields[1],
                            new LatLng(Double.parseDouble(fields[2]), Double.parseDouble(fields[3]))));
                }
            }
        }
        return places;
    }
}
