/*
 * Shows the driving summary and frequently visited places for one device on a map. On create, the
 * map loads in the background and a spinner lists the devices saved in preferences. Choosing a
 * device resets the three summary tiles to zero, clears the map and requests that device's track
 * data. The response fills the tiles and adds one marker per visit. The map is used only once
 * onMapReady has stored it, so code that touches it checks for null first. The shared digitCount
 * field is updated each time an info window is built, and it sets how much of the marker title is
 * coloured red.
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
import belbetor.rockvilletech.com.kidstracker.util.ApplicationController;
import belbetor.rockvilletech.com.kidstracker.util.ProjectUtil;
import belbetor.rockvilletech.com.kidstracker.util.googleMap.IconGenerator;
import belbetor.rockvilletech.com.kidstracker.volley.NetworkHandler;

public class FrequentLocationActivityBackup extends AppCompatActivity implements OnMapReadyCallback {

    private Spinner spinnerDevices;
    private GoogleMap googleMap;

    private static final String TAG_TRACKS = "tracks";

    /**
     * Reads the saved device list and the session id, which is sent with every track request.
     */
    private AppSharedPref pref = AppSharedPref.getInstance();
    /**
     * Allows up to two decimals and drops trailing zeros, so 3.14159 shows as "3.14" and 2.0 as
     * "2".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.##");
    /**
     * Length of the visit count in the title of the marker being shown, for example 2 for 14
     * visits. It keeps its last value when a marker has no entry in markerMapList.
     */
    int digitCount = 2;

    /**
     * Links each marker added from a response to its visit, so the info window can find the visit
     * count.
     */
    Map<Marker, TrackVisitModel> markerMapList = new HashMap<>();

    /**
     * Created on the first request and reused for later ones; both network callbacks dismiss it.
     */
    private ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.frequent_location_activity_backup);

        ProjectUtil.addToolbar(this);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.mapBottom);
        mapFragment.getMapAsync(this);

        spinnerDevices = (Spinner) findViewById(R.id.spinnerDevices);
        ArrayList<DeviceModel> deviceModelArrayList = pref.getDevices();
        // With no saved devices the spinner gets no adapter, so no selection event fires and no
        // request is made.
        if (deviceModelArrayList != null) ProjectUtil.setDevicesAdapter(this, spinnerDevices, deviceModelArrayList);

        spinnerDevices.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                DeviceModel selectedDevice = (DeviceModel) adapterView.getItemAtPosition(i);

                // Clears the previous device's figures and markers before the new request, so
                // stale data never shows while the request is running.
                initialize(0, 0, 0); //setting data to 0
                if (googleMap != null) googleMap.clear();

                apiCallGetTracksData(FrequentLocationActivityBackup.this, selectedDevice, pref);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Shows three zero-valued tiles until a device's data arrives.
        initialize(0, 0, 0); //setting data to 0
    }

    /**
     * Rebuilds the summary row from scratch by removing the old views and inflating three tiles:
     * speed, fuel and distance. Speed is shown as a raw double, while fuel and distance go through
     * decimalFormat. The last tile hides its divider, because nothing follows it.
     */
    private void initialize(double avgSpeed, double avgFuel, double avgDistance) {
        LinearLayout linearLayoutItems = (LinearLayout) findViewById(R.id.linearLayoutItems);
        linearLayoutItems.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(this);

        TextView tvUnit, tvNumber, tvType;
        View dividerLine;

        for (int i = 0; i < 3; i++) {
            View viewItem = inflater.inflate(R.layout.track_bottom_item_layout, linearLayoutItems, false);

            tvUnit = (TextView) viewItem.findViewById(R.id.tvUnit);
            tvNumber = (TextView) viewItem.findViewById(R.id.tvNumber);
            tvType = (TextView) viewItem.findViewById(R.id.tvType);
            dividerLine = viewItem.findViewById(R.id.dividerLine);

            switch (i) {
                case 0:
                    tvUnit.setText("km/hr");
                    tvNumber.setText(avgSpeed + "");
                    tvType.setText("Avg speed");
                    break;
                case 1:
                    tvUnit.setText("ltrs");
                    tvNumber.setText(decimalFormat.format(avgFuel) + "");
                    tvType.setText("Avg. Fuel");
                    break;
                case 2:
                    tvUnit.setText("kms");
                    tvNumber.setText(decimalFormat.format(avgDistance) + "");
                    tvType.setText("Avg. Distance");
                    dividerLine.setVisibility(View.INVISIBLE);
                    break;
            }
            linearLayoutItems.addView(viewItem);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored so the network callback can add markers; until this runs, googleMap is null and
        // responses only fill the tiles.
        this.googleMap = googleMap;

        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // Returning null keeps the default window frame, and getInfoContents supplies only
                // the inner view.
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                View view = LayoutInflater
                        .from(FrequentLocationActivityBackup.this).inflate(R.layout.custom_infor_window_tracks, null);
                TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);

                SpannableStringBuilder str = new SpannableStringBuilder();
                SpannableString strTitle = new SpannableString(marker.getTitle());
                // Markers from an earlier response stay in the map, so a title can still be
                // coloured after the device changes.
                if (markerMapList.containsKey(marker)) {
                    TrackVisitModel trackVisitModel = markerMapList.get(marker);
                    digitCount = (trackVisitModel.getVisits() + "").length();
                }

                // The title starts with "Visit " (six characters), so the span covers the visit
                // count. For 14 visits the span runs from 6 to 8 and colours "14" in "Visit 14
                // ...".
                strTitle.setSpan(new ForegroundColorSpan(Color.RED), 6, 6 + digitCount, 0);
                str.append(strTitle);
                tvTitle.setText(str, TextView.BufferType.SPANNABLE);

                return view;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens TrackDataActivity with this activity's own extras, plus the device currently selected
     * under "param_device_model" when there is one.
     */
    public void onClickTrackData(View view) {
        Intent intent = new Intent(FrequentLocationActivityBackup.this, TrackDataActivity.class);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) bundle = new Bundle();

        if (spinnerDevices.getSelectedItem() != null && spinnerDevices.getSelectedItem() instanceof DeviceModel) {
            bundle.putSerializable("param_device_model", (DeviceModel) spinnerDevices.getSelectedItem());
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Sends a GET request with the device id and session id, tagged "tracks". The response arrives
     * as a TracksVisitPojo, because that class is passed to the NetworkHandler.
     */
    private void apiCallGetTracksData(final Context context, DeviceModel deviceModel, AppSharedPref pref) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(getString(R.string.alert_dialog_loading_text));
        }

        // The check avoids showing the dialog twice when a new device is picked while a request is
        // still loading.
        if (!progressDialog.isShowing()) progressDialog.show();

        NetworkHandler networkHandler = new NetworkHandler(context, new INetworkListener() {
            @Override
            public void onResponseReceive(BaseResponceModel model, Object requestTypeObj) {
                progressDialog.dismiss();

                TracksVisitPojo tracksPojo = (TracksVisitPojo) model;
                // Without track data, neither the tiles nor the markers change, so the zeros set
                // on selection stay in place.
                if (null != tracksPojo.getTrackData()) {
                    TrackVisitDataModel trackVisitDataModel = tracksPojo.getTrackData();
                    initialize(trackVisitDataModel.getAvgSpeed(), trackVisitDataModel.getAvgFuel(), trackVisitDataModel.getAvgDistance());

                    ArrayList<TrackVisitModel> visits = tracksPojo.getVisits();
                    // The map may still be loading when the response comes back, and then no
                    // markers are drawn for this response.
                    if (googleMap != null && visits != null && visits.size() > 0) {
                        LatLng latLng = null;
                        Marker marker = null;

                        List<Marker> markers = new ArrayList<>();
                        int[] iconId = new int[]{R.drawable.tracks_map_pin_pink,
                                R.drawable.tracks_map_pin_blue, R.drawable.tracks_map_pin_green};
                        BitmapDrawable bitmapdraw=null;

                        int i = 0;
                        Random random = new Random();
                        for (TrackVisitModel visit : visits) {
                            int iconIndex;
                            // The first three visits get the pink, blue and green pins in that
                            // order. After that, nextInt(2) returns 0 or 1, so later visits get
                            // pink or blue.
                            if (i >= iconId.length) {
                                iconIndex= random.nextInt(2);
                            }else {
                                iconIndex= i;
                            }
                            Log.e("index ", iconIndex+"");
                            bitmapdraw = (BitmapDrawable) ContextCompat.getDrawable(FrequentLocationActivityBackup.this, iconId[iconIndex]);
                            Bitmap b = bitmapdraw.getBitmap();
                            latLng = new LatLng(visit.getLat(), visit.getLng());
                            // The title is "Visit <count> <address>", which matches the span
                            // offsets used in getInfoContents.
                            marker = googleMap.addMarker(new MarkerOptions()
                                    .position(latLng).title(String.format("Visit %1$s %2$s", visit.getVisits(), visit.getAddress()))
                                    .icon(BitmapDescriptorFactory.fromBitmap(b)));
                            markerMapList.put(marker, visit);
                            markers.add(marker);
                            i++;
                        }

                        // latLng ends up as the last visit's position; the camera jumps there at
                        // zoom 30 and then animates out to zoom 9 over one second.
                        if (latLng != null) {
                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 30));
                            googleMap.animateCamera(CameraUpdateFactory.zoomTo(9), 1000,null);
                        }
                    }
                }
            }

            @Override
            public void onError(ErrorModel errorModel, Object requestTypeObj) {
                progressDialog.dismiss();
                // Shows the server or network message as a short toast; the tiles stay at zero.
                Toast.makeText(context, errorModel.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, TracksVisitPojo.class);

        Map<String, String> params = new HashMap<>();
        params.put("deviceId", deviceModel.get_id());
        params.put("sessionId", pref.getSessionId());

        // A request for the previously selected device is dropped, so only this one answers.
        ApplicationController.getApplication().cancelPendingRequests(TAG_TRACKS);
        networkHandler.generalApiCall("https://smartcar.example/trackDetail", params, null, TAG_TRACKS, HttpRequestType.GET);
    }

    /**
     * Creates a marker whose image is the text drawn by the IconGenerator and anchors it at the
     * generator's anchor point.
     */
    private void addIcon(GoogleMap map, IconGenerator iconFactory, CharSequence text, LatLng position) {
        MarkerOptions markerOptions = new MarkerOptions().
                icon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon(text))).
                position(position).
                anchor(iconFactory.getAnchorU(), iconFactory.getAnchorV());

        map.addMarker(markerOptions);
    }
}
