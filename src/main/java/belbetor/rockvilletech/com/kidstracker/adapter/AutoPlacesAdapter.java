/*
 * Supplies place suggestions to an autocomplete text field. Each filter pass sends the typed text,
 * the stored bounds and the filter to the Places GeoDataApi, then blocks on the filter's worker
 * thread until the reply arrives. Each prediction's id and full text are copied into a
 * PlaceAutocomplete, and publishResults replaces the adapter's contents with them. Until
 * setGoogleApiClient provides a client, every pass yields an empty list.
 */
package belbetor.rockvilletech.com.kidstracker.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Place suggestions for an AutoCompleteTextView. The filter asks the Places API for predictions
 * of the typed text within the bounds; without a client it finds nothing.
 */
public class AutoPlacesAdapter extends ArrayAdapter<AutoPlacesAdapter.PlaceAutocomplete> {

    /**
     * Not final: it is set after construction and read on the filter thread, so a later set
     * affects only later passes.
     */
    private GoogleApiClient mGoogleApiClient;
    private final LatLngBounds mBounds;
    private final AutocompleteFilter mPlaceFilter;

    public AutoPlacesAdapter(Context context, int resource, LatLngBounds bounds, AutocompleteFilter filter) {
        super(context, resource);
        mBounds = bounds;
        mPlaceFilter = filter;
    }

    public void setGoogleApiClient(GoogleApiClient googleApiClient) {
        mGoogleApiClient = googleApiClient;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null constraint leaves values null and count zero, so publishResults simply
                // empties the list.
                if (constraint != null) {
                    ArrayList<PlaceAutocomplete> list = getAutocomplete(constraint);
                    results.values = list;
                    results.count = list.size();
                }
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread; clearing first means old suggestions never mix with the
                // new ones.
                clear();
                if (results.values != null) {
                    addAll((ArrayList<PlaceAutocomplete>) results.values);
                }
            }
        };
    }

    /**
     * Runs on the filter's background thread and waits up to 60 seconds for the reply.
     */
    private ArrayList<PlaceAutocomplete> getAutocomplete(CharSequence constraint) {
        ArrayList<PlaceAutocomplete> list = new ArrayList<>();
        // Read once into a local, so a concurrent setGoogleApiClient cannot swap the client
        // between the null check and the request.
        GoogleApiClient client = mGoogleApiClient;
        if (client == null) {
            return list;
        }
        AutocompletePredictionBuffer buffer = Places.GeoDataApi
                .getAutocompletePredictions(client, constraint.toString(), mBounds, mPlaceFilter)
                .await(60, TimeUnit.SECONDS);
        // On a failed status, including a timed-out await, no rows are added and the caller gets
        // an empty list.
        if (buffer.getStatus().isSuccess()) {
            for (AutocompletePrediction prediction : buffer) {
                list.add(new PlaceAutocomplete(prediction.getPlaceId(), prediction.getFullText(null)));
            }
        }
        // The buffer is released on both the success and the failure paths, after the predictions
        // have been copied into the list.
        buffer.release();
        return list;
    }

    /**
     * One suggestion. ArrayAdapter's default row shows toString, which is the description, while
     * placeId is carried alongside for the caller.
     */
    public static class PlaceAutocomplete {

        public CharSequence placeId;
        public CharSequence description;

        PlaceAutocomplete(CharSequence placeId, CharSequence description) {
            this.placeId = placeId;
            this.description = description;
        }

        @Override
        public String toString() {
            return description.toString();
        }
    }
}
