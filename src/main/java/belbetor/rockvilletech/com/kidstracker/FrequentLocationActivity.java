/*
 * Shows a chosen device's frequent locations. Weekly averages from the launching intent are
 * floored to two decimals and shown in three tiles. Each device chosen in the spinner triggers a
 * GET for its track data, and the visits that come back are sorted by count into a list card and
 * placed as markers on the map. The map arrives asynchronously through onMapReady, and markers are
 * only added if it is already set when the response comes in. markerMapList ties each marker to
 * its visit so the info window can color the visit number red. List rows open
 * FrequentLocationMapActivity, and onClickTrackData forwards the extras plus the selected device
 * to TrackDataActivity.
 */
package belbetor.rockvilletech.com.kidstracker;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.Serializable;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import belbetor.rockvilletech.com.kidstracker.adapter.FrequentLocationAdapter;
import belbetor.rockvilletech.com.kidstracker.enums.HttpRequestType;
import belbetor.rockvilletech.com.kidstracker.interfaces.INetworkListener;
import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;
import belbetor.rockvilletech.com.kidstracker.models.DeviceModel;
import belbetor.rockvilletech.com.kidstracker.models.ErrorModel;
import belbetor.rockvilletech.com.kidstracker.models.TrackVisitModel;
import belbetor.rockvilletech.com.kidstracker.models.TracksVisitPojo;
import belbetor.rockvilletech.com.kidstracker.models.WeeklySummaryPOJO;
import belbetor.rockvilletech.com.kidstracker.util.AppSharedPref;
import belbetor.rockvilletech.com.kidstracker.util.ProjectUtil;
import belbetor.rockvilletech.com.kidstracker.volley.NetworkHandler;

public class FrequentLocationActivity extends AppCompatActivity implements OnMapReadyCallback {

    private AppSharedPref pref = AppSharedPref.getInstance();

    private GoogleMap googleMap;
    private Spinner spinnerDevices;
    /**
     * These are set only when a summary extra is present; otherwise the tiles show "null", because
     * "" + null gives that text.
     */
    String avgSpeed, avgFuel, avgDistance;
    WeeklySummaryPOJO.WeeklyModel summaryModel;
    private DecimalFormat decimalFormat = new DecimalFormat("#.##");
    private ListView mListView = null;

    int digitCount = 2;
    private CardView cvLocationCardList;
    /**
     * Each marker added for a response is stored with its visit, so getInfoContents can look up
     * the visit count from the tapped marker.
     */
    Map<Marker, TrackVisitModel> markerMapList = new HashMap<>();
    /**
     * This tag goes with every track request made by apiCallGetTracksData.
     */
    private static final String TAG_TRACKS = "tracks";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frequent_location_activity);

        ProjectUtil.addToolbar(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapBottom)).getMapAsync(this);

        if (getIntent().hasExtra("param_summary_model")) {
            // The extra must be a WeeklySummaryPOJO.WeeklyModel, or this cast throws.
            summaryModel = (WeeklySummaryPOJO.WeeklyModel) getIntent().getExtras().get("param_summary_model");
            if (summaryModel != null) {
                // round floors to two decimals: 12.345 gives "12.34", 12.999 gives "12.99" and 5.0
                // gives "5".
                avgFuel = round(summaryModel.fuel.avgFuel);
                avgSpeed = round(summaryModel.speed.weeklyAvg);
                avgDistance = round(summaryModel.mileage.avgDistance);
            }
        }

        spinnerDevices = findViewById(R.id.spinnerDevices);
        ArrayList<DeviceModel> devices = pref.getDevices();
        // The spinner gets an adapter only when devices are stored; with no adapter no selection
        // happens and no track request is made.
        if (devices != null) ProjectUtil.setDevicesAdapter(this, spinnerDevices, devices);
        spinnerDevices.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DeviceModel deviceModel = (DeviceModel) parent.getItemAtPosition(position);


                // This rebuilds the tiles, hides the card and sets an empty adapter so the
                // previous device's rows vanish before the new request. It uses mListView and
                // cvLocationCardList, which are assigned at the end of onCreate, so it depends on
                // selection events arriving after onCreate returns.
                initialize();
                cvLocationCardList.setVisibility(View.GONE);
                mListView.setAdapter(new FrequentLocationAdapter(FrequentLocationActivity.this, new ArrayList<TrackVisitModel>()));
                apiCallGetTracksData(FrequentLocationActivity.this, deviceModel, pref);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        initialize();
        mListView = (ListView) findViewById(R.id.recyclerViewId);
        cvLocationCardList =(CardView) findViewById(R.id.cvLocationCardList);


    }


    /**
     * removeAllViews runs first, so repeated calls from spinner selections replace the three tiles
     * instead of adding more. The loop always builds exactly three: speed, fuel and distance, in
     * that order. Only the last tile hides its divider.
     */
    private void initialize() {
        final LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayoutItems);
        layout.removeAllViews();
        final LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < 3; i++) {
            View view = inflater.inflate(R.layout.track_bottom_item_layout, layout, false);
            TextView tvUnit = view.findViewById(R.id.tvUnit);
            TextView tvNumber = view.findViewById(R.id.tvNumber);
            TextView tvType = view.findViewById(R.id.tvType);
            View dividerLine = view.findViewById(R.id.dividerLine);
            switch (i) {
                case 0:
                    tvUnit.setText("km/hr");
                    tvNumber.setText("" + avgSpeed);
                    tvType.setText("Avg speed");
                    break;
                case 1:
                    tvUnit.setText("ltrs");
                    tvNumber.setText("" + avgFuel);
                    tvType.setText("Avg. Fuel");
                    break;

                case 2:
                    tvUnit.setText("kms");
                    tvNumber.setText("" + avgDistance);
                    tvType.setText("Avg. Distance");
                    dividerLine.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }

            layout.addView(view);
        }
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        // Returning null from getInfoWindow keeps the map's default window frame, and
        // getInfoContents supplies only the inner view.
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                View markerView = LayoutInflater.from(FrequentLocationActivity.this)
                        .inflate(R.layout.custom_infor_window_tracks, null);
                TextView tvTitle = markerView.findViewById(R.id.tvTitle);
                SpannableStringBuilder biggerText = new SpannableStringBuilder();
                SpannableString markerTitle = new SpannableString(marker.getTitle());
                if (markerMapList.containsKey(marker)) {
                    TrackVisitModel model = markerMapList.get(marker);
                    // The visit number has as many digits as the title pads it to, two at least. It is
                    // a field, so a marker missing from markerMapList reuses the previous length,
                    // starting at 2.
                    digitCount = String.format("%02d", model.getVisits()).length();
                }
                // The title has the form "Visit NN location", and "Visit " is six characters long,
                // so the span starts at index 6. For 7 visits the title is "Visit 07 location" and
                // "07" turns red; for 123 visits digitCount is 3 and "123" turns red.
                markerTitle.setSpan(new ForegroundColorSpan(Color.RED), 6, 6 + digitCount, 0);
                biggerText.append(markerTitle);
                tvTitle.setText(biggerText, TextView.BufferType.SPANNABLE);

                return markerView;
            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    public void onClickTrackData(View view) {
        Intent in = new Intent(this, TrackDataActivity.class);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) bundle = new Bundle();

        if (spinnerDevices.getSelectedItem() != null)
            if (spinnerDevices.getSelectedItem() instanceof DeviceModel) {
                bundle.putSerializable("param_device_model", (DeviceModel) spinnerDevices.getSelectedItem());
            }
        in.putExtras(bundle);
        startActivity(in);
    }


    /**
     * The dialog is created lazily on the first request and then reused for every later device
     * selection.
     */
    private ProgressDialog progressDialog = null;

    /**
     * A GET sends the device id and session id as headers and no body. Responses are parsed as
     * TracksVisitPojo and handled by the anonymous listener below.
     */
    private void apiCallGetTracksData(final Context context, DeviceModel deviceModel, AppSharedPref pref) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(getString(R.string.alert_dialog_loading_text));
        }

        if (!progressDialog.isShowing()) progressDialog.show();

        NetworkHandler networkHandler = new NetworkHandler(context, new INetworkListener() {
            @Override
            public void onResponseReceive(BaseResponceModel baseResponceModel, Object tag) {
                progressDialog.dismiss();
                final TracksVisitPojo visitPojo = (TracksVisitPojo) baseResponceModel;
                // The list is filled whenever visits are present. Markers need both trackData and
                // visits to be non-null, plus a map that is ready.
                if (visitPojo.getVisits() != null) {
                    displayFrequentLocations(visitPojo);
                }
                if (visitPojo.getTrackData() != null) {
                    visitPojo.getTrackData();
                    ArrayList<TrackVisitModel> visits = visitPojo.getVisits();

                    if (googleMap != null && visits != null && visits.size() > 0) {
                        List<Marker> markerList = new ArrayList<>();
                        int icons[] = {R.drawable.tracks_map_pin_pink, R.drawable.tracks_map_pin_blue, R.drawable.tracks_map_pin_green};
                        int count = 0;
                        Random random = new Random();
                        LatLng latlng = null;

                        for (TrackVisitModel visit : visits) {
                            // The first three visits get pink, blue and green in turn; from the
                            // fourth on, nextInt(2) picks index 0 or 1, which is pink or blue.
                            int resId = count >= icons.length ? icons[random.nextInt(2)] : icons[count];
                            Drawable image = ContextCompat.getDrawable(FrequentLocationActivity.this, resId);
                            // The cast requires each pin resource to load as a BitmapDrawable.
                            Bitmap bitmap = ((BitmapDrawable) image).getBitmap();

                            // After the loop latlng holds the position of the last visit in the
                            // list, and the camera targets that point.
                            latlng = new LatLng(visit.getLat(), visit.getLng());
                            MarkerOptions options = new MarkerOptions().position(latlng)
                                    .title(String.format("Visit %1$s location", String.format("%02d", visit.getVisits())))
                                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap));

                            Marker marker = googleMap.addMarker(options);
                            markerMapList.put(marker, visit);
                            String visitTitle = String.format("Visit %1$s location", String.format("%02d", visit.getVisits()));
                            markerList.add(marker);
                            ++count;
                        }

                        if (latlng != null) {
                            // The camera jumps to the last marker at zoom 30, then animates out to
                            // zoom 9 over 1000 ms. The view ends centered on that marker.
                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 30));
                            googleMap.animateCamera(CameraUpdateFactory.zoomTo(9), 1000, null);
                        }
                    }
                }


            }

            @Override
            public void onError(ErrorModel errorModel, Object tag) {
                progressDialog.dismiss();
                // The error toast uses the context passed in, which the caller gives as this
                // activity.
                Toast.makeText(context, errorModel.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, TracksVisitPojo.class);

        Map<String, String> headers = new HashMap<>();
        headers.put("deviceId", deviceModel.get_id());
        headers.put("sessionId", pref.getSessionId());

        networkHandler.generalApiCall("https://tracker-api.example/trackDetail", headers, null, TAG_TRACKS, HttpRequestType.GET);

    }

    /**
     * The comparator compares the second model to the first, which reverses the order, so visit
     * counts 3, 10, 7 become 10, 7, 3. The click handler indexes the same sorted list with i, so
     * each row opens its own visit. The card is only shown when there is at least one visit;
     * otherwise it stays hidden from the spinner selection.
     */
    private void displayFrequentLocations(final TracksVisitPojo visitPojo) {
        // Sorting in descending order visits value

        Collections.sort(visitPojo.getVisits(), new Comparator<TrackVisitModel>() {
            @Override
            public int compare(TrackVisitModel visitModel, TrackVisitModel visitModel1) {
                return Integer.valueOf(visitModel1.getVisits()).compareTo(visitModel.getVisits());
            }
        });


        mListView.setAdapter(new FrequentLocationAdapter(FrequentLocationActivity.this, visitPojo.getVisits()));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, View view, int i, long l) {
                Intent in = new Intent(FrequentLocationActivity.this, FrequentLocationMapActivity.class);
                in.putExtra("param_location_visit_count_model", (Serializable) visitPojo.getVisits().get(i));
                startActivity(in);
            }
        });


        if (visitPojo.getVisits().size() > 0) {
            cvLocationCardList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * FLOOR rounds toward negative infinity, so -1.234 gives "-1.24", not "-1.23". The "#.##"
     * pattern drops trailing zeros, so 2.10 gives "2.1".
     */
    String round(double Rval) {
        DecimalFormat df = new DecimalFormat("#.##");
        df.setRoundingMode(RoundingMode.FLOOR);
        return (df.format(Rval));
    }


}
