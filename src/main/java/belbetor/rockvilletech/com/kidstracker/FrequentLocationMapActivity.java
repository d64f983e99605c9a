/*
 * Shows one place on a map with its visit count, using the TrackVisitModel passed in the
 * "param_location_visit_count_model" extra. onCreate reads the model and starts loading the map in
 * the background. onMapReady then adds a single pink pin, centres the camera on it and sets up the
 * info window. The extra must be present, because onMapReady reads the model without checking for
 * null.
 */
package belbetor.rockvilletech.com.kidstracker;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import belbetor.rockvilletech.com.kidstracker.models.TrackVisitModel;
import belbetor.rockvilletech.com.kidstracker.util.AppSharedPref;
import belbetor.rockvilletech.com.kidstracker.util.ProjectUtil;

public class FrequentLocationMapActivity extends AppCompatActivity implements OnMapReadyCallback {

    private Spinner spinnerDevices;
    private GoogleMap googleMap;

    private static final String TAG_TRACKS = "tracks";

    private AppSharedPref pref = AppSharedPref.getInstance();
    private DecimalFormat decimalFormat = new DecimalFormat("#.##");

    private TrackVisitModel mTrackVisitModel = null;
    /**
     * Set from the model's visit count in onMapReady, before any info window can open; the 2 is
     * only an initial value.
     */
    int digitCount = 2;
    Map<Marker, TrackVisitModel> markerMapList = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.frequent_location_map_activity);

        ProjectUtil.addToolbar(this);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mTrackVisitModel = (TrackVisitModel) getIntent().getSerializableExtra("param_location_visit_count_model");
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.mapBottom);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        BitmapDrawable bitmapdraw = (BitmapDrawable) ContextCompat.getDrawable(FrequentLocationMapActivity.this, R.drawable.tracks_map_pin_pink);
        Bitmap b = bitmapdraw.getBitmap();

        // The count's digit length decides how many characters after "Visit " turn red. For
        // example, 7 visits gives a span from 6 to 7.
        digitCount = (mTrackVisitModel.getVisits() + "").length();

        LatLng latLng = new LatLng(mTrackVisitModel.getLat(), mTrackVisitModel.getLng());

        String visitTitle = "Visit %1$s ";
        // An address of "NA" in any letter case is shown as the word "location".
        if (!mTrackVisitModel.getAddress().equalsIgnoreCase("NA")) {
            // Each "%" is doubled so String.format prints the address as written; "50% Plaza"
            // becomes "50%% Plaza" and then prints as "50% Plaza" again.
            visitTitle = visitTitle + mTrackVisitModel.getAddress().replace("%", "%%");
        } else {
            visitTitle = visitTitle + "location";
        }

        // Only %1$s stays a format argument, and it is filled with the visit count.
        googleMap.addMarker(new MarkerOptions()
                .position(latLng).title(String.format(visitTitle, mTrackVisitModel.getVisits()))
                .icon(BitmapDescriptorFactory.fromBitmap(b)));

        googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        // Centres on the pin at the current zoom, then zooms to level 13 over two seconds.
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(13), 2000, null);

        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                View view = LayoutInflater
                        .from(FrequentLocationMapActivity.this).inflate(R.layout.custom_infor_window_tracks, null);
                TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);

                SpannableStringBuilder str = new SpannableStringBuilder();
                SpannableString strTitle = new SpannableString(marker.getTitle());

                // The span starts at 6, the length of "Visit ", so it colours exactly the count in
                // the title built above.
                strTitle.setSpan(new ForegroundColorSpan(Color.RED), 6, 6 + digitCount, 0);
                str.append(strTitle);
                tvTitle.setText(str, TextView.BufferType.SPANNABLE);

                return view;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
