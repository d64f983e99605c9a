/*
 * Shows a selected device's visits as pins on a Google map, together with three summary figures.
 * Picking a device resets the figures to zero, clears the map and fetches track details; the reply
 * refills the figures through initialize, adds one marker per visit, and moves the camera to the
 * last one. onMapReady stores the map and installs an info window that colours the visit count in
 * each marker title red. Because the map arrives asynchronously, a reply received before
 * onMapReady updates the figures but adds no markers. onClickTrackData opens TrackDataActivity
 * with the chosen device.
 */
package belbetor.rockvilletech.com.kidstracker;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import belbetor.rockvilletech.com.kidstracker.enums.HttpRequestType;
import belbetor.rockvilletech.com.kidstracker.interfaces.INetworkListener;
import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;
import belbetor.rockvilletech.com.kidstracker.models.DeviceModel;
import belbetor.rockvilletech.com.kidstracker.models.ErrorModel;
import belbetor.rockvilletech.com.kidstracker.models.TrackVisitDataModel;
import belbetor.rockvilletech.com.kidstracker.models.TrackVisitModel;
import belbetor.rockvilletech.com.kidstracker.models.TracksVisitPojo;
import belbetor.rockvilletech.com.kidstracker.util.AppSharedPref;
import belbetor.rockvilletech.com.kidstracker.util.ProjectUtil;
import belbetor.rockvilletech.com.kidstracker.util.googleMap.IconGenerator;
import belbetor.rockvilletech.com.kidstracker.volley.NetworkHandler;

public class TrackMapActivity extends AppCompatActivity implements
        OnMapReadyCallback {

    /**
     * Null until onMapReady runs, so each use checks it first.
     */
    private GoogleMap googleMap;
    private Spinner spinnerDevices;
    private AppSharedPref pref = AppSharedPref.getInstance();
    private static final String TAG_TRACKS = "tracks";
    /**
     * Used for fuel and distance: at most two decimals and trailing zeros dropped, for example
     * 3.14159 becomes "3.14" and 2.0 becomes "2".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.##");
    private ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frequent_location_activity_backup);
        ProjectUtil.addToolbar(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // getMapAsync returns at once, and the map is delivered later to onMapReady.
        SupportMapFragment fragment = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapBottom));
        fragment.getMapAsync(this);
        spinnerDevices = ((Spinner) findViewById(R.id.spinnerDevices));
        ArrayList<DeviceModel> deviceList = pref.getDevices();
        // With no stored devices the adapter is never set and nothing is fetched.
        if (deviceList != null) {
            ProjectUtil.setDevicesAdapter(this, spinnerDevices, deviceList);
        }
        spinnerDevices.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Cast without a type check, so the adapter must hold only DeviceModel items.
                DeviceModel deviceModel = (DeviceModel) adapterView.getItemAtPosition(i);
                // Zeroing the figures and clearing the pins first keeps the previous device's data
                // from showing while the new request runs.
                initialize(0, 0, 0);
                if (googleMap != null) {
                    googleMap.clear();
                }
                apiCallGetTracksData(TrackMapActivity.this, deviceModel, pref);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Draws the three cards at zero before any data arrives.
        initialize(0, 0, 0);
    }

    private void initialize(double speed, double fuel, double distance) {
        LinearLayout linearLayoutRoot = ((LinearLayout) findViewById(R.id.linearLayoutItems));
        // Each call rebuilds the three cards from scratch, so repeated calls replace the cards
        // rather than add more.
        linearLayoutRoot.removeAllViews();
        /*title -> 1 speed, 2 fuel, 3 distance*/
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        for (int i = 0; i < 3; i++) {
            View view = layoutInflater.inflate(R.layout.track_bottom_item_layout, linearLayoutRoot, false);
            TextView tvUnit = ((TextView) view.findViewById(R.id.tvUnit));
            TextView tvNumber = ((TextView) view.findViewById(R.id.tvNumber));
            TextView tvType = ((TextView) view.findViewById(R.id.tvType));
            View dividerLine = view.findViewById(R.id.dividerLine);
            switch (i){
                case 0:
                    tvUnit.setText("km/hr");
                    // Speed is shown unformatted through string concatenation, so 42.0 prints as
                    // "42.0", unlike fuel and distance.
                    tvNumber.setText("" + speed);
                    tvType.setText("Avg speed");
                    break;
                case 1:
                    tvUnit.setText("ltrs");
                    tvNumber.setText("" + decimalFormat.format(fuel));
                    tvType.setText("Avg. Fuel");
                    break;
                case 2:
                    tvUnit.setText("kms");
                    tvNumber.setText("" + decimalFormat.format(distance));
                    tvType.setText("Avg. Distance");
                    // The last card hides its divider so no line trails the row.
                    dividerLine.setVisibility(View.INVISIBLE);
                    break;
            }
            linearLayoutRoot.addView(view);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // Returning null keeps the default window frame and uses getInfoContents for the
                // body.
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                View view = LayoutInflater.from(TrackMapActivity.this).inflate(R.layout.custom_infor_window_tracks, null);
                TextView tvTitle = ((TextView) view.findViewById(R.id.tvTitle));
                SpannableStringBuilder spannable = new SpannableStringBuilder();
                SpannableString spannableString = new SpannableString(marker.getTitle());
                // Strips everything but digits to learn how long the count is.
                String intString = marker.getTitle().replaceAll("[^0-9]", "");
                // The span starts at 6, the length of "Visit ". For the title "Visit 03 this week"
                // the digits are "03", so characters 6 to 8 turn red; a three-digit count such as
                // 120 covers 6 to 9.
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), 6, intString.length() + 6, 0);
                spannable.append(spannableString);
                tvTitle.setText(spannable, TextView.BufferType.SPANNABLE);
                return view;
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home (the up arrow) closes the screen, and the event still goes on to the superclass.
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

    public void onClickTrackData(View view) {
        Intent intent = new Intent(this, TrackDataActivity.class);
        // Starts from this screen's own extras, so anything passed in is forwarded, then adds the
        // selected device under param_device_model.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (spinnerDevices.getSelectedItem() != null && spinnerDevices.getSelectedItem() instanceof DeviceModel) {
            DeviceModel deviceModel = ((DeviceModel) spinnerDevices.getSelectedItem());
            bundle.putSerializable("param_device_model", deviceModel);
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void apiCallGetTracksData(final Context context, DeviceModel deviceModel, AppSharedPref pref) {
        // The dialog is built on the first call only and reused for later selections.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(getString(R.string.alert_dialog_loading_text));
        }
        // Skips show when an earlier request still has the dialog open, so quick re-selections do
        // not stack dialogs.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        NetworkHandler networkHandler = new NetworkHandler(context, new INetworkListener() {
            @Override
            public void onResponseReceive(BaseResponceModel baseResponceModel, Object tag) {
                // Dismissed before parsing, so the dialog closes even when trackData is null and
                // nothing else changes.
                progressDialog.dismiss();
                TracksVisitPojo tracksVisitPojo = ((TracksVisitPojo) baseResponceModel);
                if (tracksVisitPojo.getTrackData() != null) {
                    TrackVisitDataModel trackDataModel = tracksVisitPojo.getTrackData();
                    // The figures are refreshed even when the map is not ready yet or there are no
                    // visits.
                    initialize(trackDataModel.getAvgSpeed(), trackDataModel.getAvgFuel(), trackDataModel.getAvgDistance());
                    ArrayList<TrackVisitModel> visits = tracksVisitPojo.getVisits();
                    if (googleMap != null && visits != null && visits.size() > 0) {
                        List<Marker> markers = new ArrayList<>();
                        int iconIds[] = {R.drawable.tracks_map_pin_pink, R.drawable.tracks_map_pin_blue, R.drawable.tracks_map_pin_green};
                        Random rand = new Random();
                        int index = 0;
                        LatLng latLng = null;
                        for (TrackVisitModel visitModel : visits) {
                            // First pins use the icons in order, later ones a random icon
                            int iconIndex;
                            // Example: with five visits, the first three use pink, blue and green
                            // in order; the fourth and fifth get rand.nextInt(2), which is 0 or 1,
                            // so pink or blue.
                            if (index < iconIds.length) {
                                iconIndex = index;
                            } else {
                                iconIndex = rand.nextInt(2);
                            }
                            Log.e("index ", iconIndex + "");
                            int mapPinId = iconIds[iconIndex];
                            // The cast assumes the pin drawables are bitmaps.
                            Bitmap smallBitMap = ((BitmapDrawable) ContextCompat.getDrawable(TrackMapActivity.this, mapPinId)).getBitmap();
                            latLng = new LatLng(visitModel.getLat(), visitModel.getLng());
                            // The title reads "Visit NN this week" with the count zero-padded to
                            // two digits, so 3 visits gives "Visit 03 this week"; the info
                            // window's colour span depends on this layout.
                            MarkerOptions markerOptions = new MarkerOptions()
                                    .position(latLng)
                                    .title(String.format("Visit %1$s this week", String.format("%02d", visitModel.getVisits())))
                                    .icon(BitmapDescriptorFactory.fromBitmap(smallBitMap));
                            Marker mapMarker = googleMap.addMarker(markerOptions);
                            String titleString = String.format("Visit %1$s this week", String.format("%02d", visitModel.getVisits()));
                            markers.add(mapMarker);
                            index++;
                        }
                        // latLng ends as the last visit's position; the camera jumps there at zoom
                        // 30, then animates out to zoom 9 over 1000 ms.
                        if (latLng != null) {
                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 30f));
                            googleMap.animateCamera(CameraUpdateFactory.zoomTo(9f), 1000, null);
                        }
                    }
                }
            }

            @Override
            public void onError(ErrorModel errorModel, Object tag) {
                // Errors close the dialog and toast the message, and the figures stay at the zeros
                // set when the device was picked.
                progressDialog.dismiss();
                Toast.makeText(context, errorModel.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, TracksVisitPojo.class);
        // The device id and session id go in the params map for a GET; how they are attached to
        // the request is up to NetworkHandler.
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", deviceModel.get_id());
        params.put("sessionId", pref.getSessionId());
        networkHandler.generalApiCall("https://tracker-api.example/trackDetail", params, null, TAG_TRACKS, HttpRequestType.GET);
    }

    /**
     * Adds a marker whose bitmap iconFactory draws from text, anchored at the fractions
     * iconFactory reports.
     */
    private void addIcon(GoogleMap map, IconGenerator iconFactory, CharSequence text, LatLng position) {
        MarkerOptions markerOptions = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon(text)))
                .position(position)
                .anchor(iconFactory.getAnchorU(), iconFactory.getAnchorV());
        map.addMarker(markerOptions);
    }
}
