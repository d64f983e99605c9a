/*
 * Shows one tracked device on a map in one of two modes: a single pin for a location passed in the
 * intent, or a recorded trip read from TrackDataFragment's static feed list that can be replayed
 * point by point. During replay, a moving marker follows the route while the meter views and
 * labels show speed, mileage, brakes, fuel, RPM and coolant temperature for each point. Network
 * requests go through NetworkHandler with this activity as the listener, and each carries a string
 * tag that onResponseReceive and onError use to route the result. Replay state is shared between
 * the play button, the seek bar, the volume keys and a Handler that reposts one step every millis
 * milliseconds. finish() stops the socket thread and any pending step before the activity closes.
 */
package belbetor.rockvilletech.com.kidstracker;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import belbetor.rockvilletech.com.kidstracker.GeoFence.GeoFenceListActivity;
import belbetor.rockvilletech.com.kidstracker.adapter.AddUserAdapter;
import belbetor.rockvilletech.com.kidstracker.enums.DeviceCategory;
import belbetor.rockvilletech.com.kidstracker.eobdModels.GoogleMap.FeedsModel;
import belbetor.rockvilletech.com.kidstracker.eobdModels.GoogleMap.TrackResponseModel;
import belbetor.rockvilletech.com.kidstracker.fontCustomWidgets.CustomFontUtil;
import belbetor.rockvilletech.com.kidstracker.fontCustomWidgets.CustomTypefaceSpan;
import belbetor.rockvilletech.com.kidstracker.fragments.Graph_fragment;
import belbetor.rockvilletech.com.kidstracker.fragments.TrackDataFragment;
import belbetor.rockvilletech.com.kidstracker.interfaces.INetworkListener;
import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;
import belbetor.rockvilletech.com.kidstracker.models.DeviceLogModel;
import belbetor.rockvilletech.com.kidstracker.models.DeviceLogsPojo;
import belbetor.rockvilletech.com.kidstracker.models.DeviceModel;
import belbetor.rockvilletech.com.kidstracker.models.ErrorModel;
import belbetor.rockvilletech.com.kidstracker.models.GcmDeviceModel;
import belbetor.rockvilletech.com.kidstracker.models.LastLocationModel;
import belbetor.rockvilletech.com.kidstracker.models.UserLastLocationModel;
import belbetor.rockvilletech.com.kidstracker.models.WatchModel;
import belbetor.rockvilletech.com.kidstracker.util.AlertDialogHandler;
import belbetor.rockvilletech.com.kidstracker.util.AppSharedPref;
import belbetor.rockvilletech.com.kidstracker.util.EobdStatitcMethodsUtil;
import belbetor.rockvilletech.com.kidstracker.util.HMeterView;
import belbetor.rockvilletech.com.kidstracker.util.ProjectUtil;
import belbetor.rockvilletech.com.kidstracker.util.SocketHandler;
import belbetor.rockvilletech.com.kidstracker.util.Utils;
import belbetor.rockvilletech.com.kidstracker.volley.NetworkHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the click, list-item, map, network and dialog callback interfaces so the activity can
 * pass itself as the listener for each of them.
 */
public class MapForTrackActivitiy extends AppCompatActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        OnMapReadyCallback,INetworkListener , AlertDialogHandler.ICallBack {
    /**
     * Request code checked first in onActivityResult; a match calls CheckBlueToothState and
     * returns before any other request code is compared.
     */
    private static final int REQUEST_ENABLE_BT =1 ;
    private AddUserAdapter mAdapter;
    ListView adduserListView;
    /**
     * Tracks whether the add-user list is shown; it starts true, and each tap on the add-user icon
     * flips it and runs the matching slide animation.
     */
    boolean vis=true;
    String phonenumber="";
    String username="";
    String placename="";
    /**
     * Set to the id of the selected device by initializeLastLocation and createwatchuser.
     */
    String clickedUserId="";
    private AppSharedPref pref;
    /**
     * Devices loaded from the device-list response; positions here match the list adapter and the
     * spinner, so a tapped index can be used directly. It stays null until createwatchuser builds
     * it.
     */
    ArrayList<DeviceModel> alreadyAddUserList;
    /**
     * Index of the selected device, sent to the geofence screen; initializeLastLocation overwrites
     * it except when called with -1.
     */
    ImageView adduserCarIv;private int position = 0;
    /**
     * Per device id, a green PolylineOptions seeded with that device's latest point, filled by
     * showlocationonmap and showAllDevicesOnMap.
     */
    private Map<String ,PolylineOptions> mMapWatchForSocket;
    /**
     * Per-device polyline options handed to EobdStatitcMethodsUtil.showActiveTrack together with
     * the active-track feeds.
     */
    private Map<String ,PolylineOptions> mMapCarSocket;
    private GoogleMap mMap;
    BluetoothAdapter bluetoothAdapter;
    /**
     * When non-null, a device-list response selects the device whose id matches this model instead
     * of the first device.
     */
    GcmDeviceModel mGcmDeviceModel;
    /**
     * Request codes 2 to 7 tell onActivityResult which launched screen is returning; each value is
     * distinct, so at most one branch matches.
     */
    private int REQUESTCODE_USERHISTORY=2;
    LatLng latlong;
    ArrayList<LatLng> latLngArrayList;
    double latitude;
    double longitude;
    private int REQUEST_ADD_MEMBER=3;
    private int request_code_member=4;
    private int request_code_watch_track=5;
    private int request_code_car_track=6;
    private int request_code_car_fuel=7;
    /**
     * Device currently shown. It comes from the intent extra and is replaced whenever another
     * device is selected; several actions do nothing or show a toast while it is null.
     */
    private DeviceModel mDeviceModel;
    private ConnectivityBroadcast mReceiver;
    public static final String TAG = "MapForTrackActivity";
    /**
     * Tags sent with each request and handed back to onResponseReceive or onError, where they are
     * compared with equals to choose the handling branch.
     */
    private static final String TAG_LAST_LOCATION = "last_location";
    private static final String TAG_BLUETOOTH_TURN_OFF = "bluetooth_off";
    private static final String TAG_FORCE_START_TRACKING = "force_start_tracking";
    private static final String TAG_DEVICE_LOG = "DevicesLog";
    private static final String TAG_DEVICE_MONITOR = "deviceMonitor";
    private static final String TAG_API_ACTIVE_TRACK = "active_track";
    /**
     * Last-location entries from the latest response; showlocationonmap reads only element 0.
     */
    ArrayList<LastLocationModel> lastLocationModelArrayList;
    private ProgressDialog progressDialog ;
    /**
     * Public static list that initialize resets to empty; a watch-track result draws its points.
     */
    public static ArrayList<DeviceLogModel> listTracksStatic;
    /**
     * Reused by showDeviceLog across calls; mPolyLine below is the drawn line, removed before each
     * redraw so only one log track is shown.
     */
    private PolylineOptions mPolyLineOptionsOfTrack;
    Polyline mPolyLine;
    ImageView listenMessageImageVw,userHistoryImageVw,setGeofenceImageVw;
    ImageView ivPlay;
    SeekBar progressBarTrack;
    LinearLayout linearLayoutTrack;
    /**
     * Starts true; onClickShowHideTopView flips it and sets the sheet to GONE when the new value
     * is true, VISIBLE otherwise.
     */
    boolean isTopLayoutVisible = true;
    private boolean isTrackSelected = false;
    /**
     * True while replay runs; the step runnable reposts itself only while this is true, so
     * clearing it stops the loop after the current step.
     */
    boolean isPlaying = false;
    /**
     * Index of the next feed point to draw. The step runnable advances it, and every seek bar
     * change overwrites it, including the runnable's own setProgress calls.
     */
    int currentPosition = 0;
    Marker marker = null;
    MarkerOptions markerOptions = null;
    LatLng mLatLng = null;
    /**
     * Delay in milliseconds between replay steps; it starts at 500 and the volume keys move it by
     * 100 inside the range 100 to 1200.
     */
    long millis = 500;
    /**
     * Created only in track mode; it schedules the automatic start, and finish sends it message 1.
     */
    Handler handlerToDisplayLocation = null;
    /**
     * Cleared when a marker's info window closes.
     */
    boolean isShownCustomMarker = false;
    /**
     * Set once the step runnable has passed the last feed point, which triggers the end-of-replay
     * reset in that same step.
     */
    boolean isCompleted = false;
    /**
     * Points of the trip being replayed, taken from TrackDataFragment.mFeedsArrayList; while null,
     * a tap on play goes to the pause branch.
     */
    ArrayList<FeedsModel> feedsModelArrayList ;
    /**
     * Handler and step runnable of the current replay; each play tap creates new ones, and finish
     * removes the runnable from handler.
     */
    Handler handler = null;
    Runnable runnable = null;
    Polyline polyline = null;
    /**
     * Each replay step appends its marker here; markers removed from the map stay in this list.
     */
    ArrayList<Marker> markerList = new ArrayList<>();
    Polyline polylineTrack = null;
    /**
     * Oval crop applied by Picasso to the device avatar loaded in initializeLastLocation.
     */
    Transformation transformation = new RoundedTransformationBuilder()
            .cornerRadiusDp(14)
            .oval(true)
            .build();
    /**
     * Feeds of the first route in the latest active-track response.
     */
    ArrayList<FeedsModel> feedsArray = null;
    private ImageView mScSatellite;

    // Car related meters
    private HMeterView mSpeedMeterView=null;
    private HMeterView mMileageMeterView=null;
    private HMeterView mHarshBreakView=null;
    private HMeterView mFuelView=null;
    private HMeterView mRpmMeterView=null;
    private HMeterView mEngineTempView=null;
    /**
     * Needle images that showValues rotates; the speed needle turns by the raw speed, while RPM
     * and temperature are scaled to the meter range.
     */
    private ImageView ivSpeedMeterNeedle;
    private ImageView ivRPMMeterNeedle;
    private ImageView ivEnginTeperatureNeedle;
    /**
     * One decimal place with at least one integer digit; for example 12345 metres divided by 1000
     * formats as "12.3".
     */
    DecimalFormat decimalFormat = new DecimalFormat("#0.0");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initialize and initializeMeters, since both look up views
        // by id.
        setContentView(R.layout.activity_map_track_screen);
        mMapWatchForSocket = new HashMap<>();
        mMapCarSocket = new HashMap<>();
        pref = AppSharedPref.getInstance();
        progressDialog =new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.alert_dialog_loading_text));
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The title is set from the device alias before initialize, which copies getTitle() into
        // the custom action bar title.
        if (getIntent().hasExtra("param_device_model")){
            mDeviceModel =(DeviceModel) getIntent().getSerializableExtra("param_device_model");
            setTitle(mDeviceModel.getAlias());
        }
        // Must run before showTrack or showLocation, because both use mMap and the track views
        // that initialize looks up.
        initialize();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);

        // Meters must be bound before any replay step, since showValues writes to them.
        initializeMeters();

        // A passed location selects single-pin mode and hides the bottom sheet; otherwise the
        // stored trip is drawn and replay is prepared.
        if (getIntent().hasExtra("param_location_model")){
            mLatLng = getIntent().getParcelableExtra("param_location_model");
            findViewById(R.id.sheetLayout).setVisibility(View.GONE);
            showLocation();
        }
        else {
            showTrack();
            // Bound to the current looper. Message 1, sent from finish, removes the runnable
            // field's callbacks from this handler.
            handlerToDisplayLocation = new Handler(Looper.myLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    Log.d("handler message", msg.what + "");
                    if (msg.what == 1) {
                        handlerToDisplayLocation.removeCallbacks(runnable);
                    }
                    super.handleMessage(msg);
                }
            };

            // Start the track playback automatically after a short delay
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // performClick runs ivPlay's listener just as a tap would, so playback only
                    // starts if showTrack found feed points.
                    if (ivPlay != null) {
                        ivPlay.performClick();
                    }
                }
            };
            // The automatic start fires 3000 ms, that is 3 seconds, after creation.
            handlerToDisplayLocation.postDelayed(runnable, 3000);
        }
    }

    /**
     * Requests the user's device list, parsed as WatchModel under tag TAG; onResponseReceive
     * recognises the reply by its "Success Finding Data" message and builds the device list from
     * it.
     */
    public void apicalltoGetallDevice(String sessionid){
        // The dialog is shown only if it is not already up, so overlapping requests share one
        // dialog, and the first response or error dismisses it.
        if(progressDialog !=null && !progressDialog.isShowing()){
            progressDialog.show();
        }
        NetworkHandler handlerAllDevice =new NetworkHandler(this,this, WatchModel.class);
        Log.e("Urls all devices","https://tracker.example/userdevices");
        handlerAllDevice.getApiCall("https://tracker.example/userdevices?sessionId="+sessionid,null,TAG);
    }

    public void initialize() {
        // Uses getTitle(), which onCreate has already set to the device alias when one was passed.
        CustomFontUtil.setActionBarTitle(getSupportActionBar(), getTitle().toString(), this);
        // Takes the map synchronously from the map fragment; it can be null, so later map calls
        // check mMap.
        mMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map))
                .getMap();
        if (mMap != null) {
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }


        // Reset on every creation, so the watch-track branch of onActivityResult reads only points
        // stored since this activity started.
        listTracksStatic = new ArrayList<>();
        ivSpeedMeterNeedle = (ImageView) findViewById(R.id.ivSpeedMeterNeedle);
        ivRPMMeterNeedle = (ImageView) findViewById(R.id.ivRPMMeterNeedle);
        ivEnginTeperatureNeedle = (ImageView) findViewById(R.id.ivEnginTeperatureNeedle);

        mScSatellite = (ImageView) findViewById(R.id.scSatellite);
        mScSatellite.setOnClickListener(this);

        findViewById(R.id.map_setGeofence_car_ImageVw).setOnClickListener(this);
        findViewById(R.id.map_setGraph_ImageVw).setOnClickListener(this);
        findViewById(R.id.map_setTrack_car_ImageVw).setOnClickListener(this);
        findViewById(R.id.map_setcar_fuel_ImageVw).setOnClickListener(this);

        adduserCarIv = (ImageView) findViewById(R.id.map_adduser_car_ImageVw);
        adduserCarIv.setOnClickListener(this);
        adduserListView = (ListView) findViewById(R.id.mapscreen_adduserlistView);
        adduserListView.setOnItemClickListener(this);
        linearLayoutTrack = (LinearLayout) findViewById(R.id.llTrack);
        progressBarTrack = (SeekBar) findViewById(R.id.progressBarTrack);
        // Any progress change, by the user or by code, moves currentPosition, so dragging during
        // replay makes the next step jump to the dragged point.
        progressBarTrack.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                currentPosition = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        ivPlay = (ImageView) findViewById(R.id.ivPlay);
        final PolylineOptions polylineOptions = new PolylineOptions();
        // Toggles replay. Play builds a fresh handler and step runnable from the current position,
        // and pause only clears isPlaying and greys the marker.
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without track feeds there is nothing to play.
                if (!isPlaying && feedsModelArrayList != null) {
                    Toast.makeText(MapForTrackActivitiy.this, "Use volume keys to speedup the car!", Toast.LENGTH_LONG).show();
                    // isPlaying must be true before the first post, because the step reposts only
                    // while it is true; keeping the screen on stops it timing out mid-replay.
                    isPlaying = true;
                    keepScreenOn(isPlaying);
                    ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.pause));
                    // Created on the UI thread inside the click, so every step runs on that
                    // thread, where the map and views can be updated.
                    handler = new Handler();
                    // Each run draws point currentPosition, updates the meters and seek bar, then
                    // advances. With 3 feeds, runs draw indices 0, 1 and 2; after index 2
                    // currentPosition becomes 3, which is not below the size, so replay completes
                    // and nothing is reposted.
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (currentPosition < feedsModelArrayList.size()) {
                                    isCompleted = false;
                                    // One MarkerOptions is reused across steps; only its position
                                    // and icon change.
                                    if (markerOptions == null) {
                                        markerOptions = new MarkerOptions();
                                    }
                                    LatLng latLng = new LatLng(feedsModelArrayList.get(currentPosition).getLatitude(), feedsModelArrayList.get(currentPosition).getLongitude());
                                    // A pink pin while playing and a disabled pin otherwise; flat
                                    // makes the icon lie on the map surface.
                                    markerOptions.position(latLng).icon(BitmapDescriptorFactory.fromResource(isPlaying ? R.drawable.map_pin_pink : R.drawable.map_pin_disable)).flat(true);
                                    // Removing the previous step's marker leaves a single moving
                                    // pin on the map.
                                    if (marker != null) {
                                        marker.remove();
                                    }
                                    marker = mMap.addMarker(markerOptions);
                                    markerList.add(marker);
                                    // The camera follows the point without changing the zoom.
                                    mMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(feedsModelArrayList.get(currentPosition).getLatitude(), feedsModelArrayList.get(currentPosition).getLongitude()
                                    )));
                                    FeedsModel feedsModel = feedsModelArrayList.get(currentPosition);
                                    // A device temperature that does not parse throws
                                    // NumberFormatException, which skips showValues for this
                                    // point, but the seek bar and index still advance.
                                    try {
                                        float engineTemp = 0;
                                        if (feedsModel.getDeviceData() != null) {
                                            engineTemp = Float.parseFloat(feedsModel.getDeviceData().getDeviceTemperature());
                                        }

                                        // The temperature meter receives the feed's coolant
                                        // temperature.
                                        float rpm = (float) feedsModel.getRpm();
                                        showValues(feedsModel.getSpeed(), feedsModel.getMeterReading(),
                                                feedsModel.getBrakesCount(), (float) feedsModel.getFuel(),
                                                rpm, feedsModel.getCoolantTemperature());

                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                    // setProgress fires onProgressChanged with the same value, so
                                    // currentPosition is unchanged until the increment on the next
                                    // line.
                                    progressBarTrack.setProgress(currentPosition);
                                    currentPosition = currentPosition + 1;
                                } else {
                                    isPlaying = false;
                                }
                                // Checked after the increment, so the step that draws the last
                                // point also performs the end-of-replay reset.
                                if (currentPosition >= (feedsModelArrayList.size())) {
                                    isCompleted = true;
                                    isPlaying = false;
                                }
                                if (isPlaying) {
                                    // The repost reads millis each time, so a volume-key change
                                    // takes effect from the next step.
                                    handler.postDelayed(this, millis);
                                }
                                // On completion the meters are zeroed and the pin greyed.
                                // setProgress(0) fires onProgressChanged, which sets
                                // currentPosition to 0, so the next play starts from the first
                                // point.
                                if (isCompleted) {
                                    Log.e("on Complete", "done" + isCompleted + markerOptions);
                                    ivPlay.setImageDrawable(ContextCompat.getDrawable(MapForTrackActivitiy.this, R.drawable.play));
                                    progressBarTrack.setProgress(0);
                                    showValues(0, 0.0, 0, 0, 0, 0);
                                    keepScreenOn(false);
                                    if (marker != null) {
                                        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_disable));
                                    }
                                }

                            } catch (IndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                        }


                    };
                    if (handler != null) {
                        handler.postDelayed(runnable, millis);
                    }
                } else {
                    ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.play));
                    isPlaying = false;
                    changeMaker(isPlaying);
                }
            }
        });
    }

    /**
     * Adds or clears FLAG_KEEP_SCREEN_ON on this window; replay turns it on at start and off at
     * completion.
     */
    public void keepScreenOn(boolean isOn){
        if (isOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Recolours the current replay marker, pink while playing and disabled otherwise; it does
     * nothing before the first step has placed a marker.
     */
    public void changeMaker(boolean isPlaying){
        if (marker != null){
            marker.setIcon(BitmapDescriptorFactory.fromResource(isPlaying ? R.drawable.map_pin_pink : R.drawable.map_pin_disable));
        }
    }

    /**
     * Builds a cyan polyline in the background from the points of the last drawn polyline plus
     * latLng, and adds it to the map on the UI thread. Before any polyline exists, the built
     * options have no points.
     */
    private void onTrackPlayShowMarker(final LatLng latLng, final PolylineOptions polylineOptions){
        AsyncTask<Void,Void,PolylineOptions> asyncTask = new AsyncTask<Void, Void, PolylineOptions>() {
            @Override
            protected PolylineOptions doInBackground(Void... params) {
                PolylineOptions polylineOptionsTemp = new PolylineOptions();
                polylineOptionsTemp.color(Utils.getRdbTrackColorCyan());
                polylineOptionsTemp.geodesic(true);
                polylineOptions.width(getResources().getInteger(R.integer.poline_width));
                polylineOptionsTemp.zIndex(30);
                if (polyline != null) {
                    List<LatLng> justPoints = polyline.getPoints();
                    if (justPoints == null) {
                        justPoints = new ArrayList<>();
                    }
                    justPoints.add(latLng);
                    polylineOptionsTemp.addAll(justPoints);
                }
                return polylineOptionsTemp;
            }

            @Override
            protected void onPostExecute(PolylineOptions polyLine) {
                super.onPostExecute(polyLine);
                polyline = mMap.addPolyline(polyLine);
            }
        };
        // SERIAL_EXECUTOR runs these tasks one at a time, in the order they are submitted.
        asyncTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,null);
    }

    /**
     * Appends latLng to the caller's options, styles them red, and stores the drawn line in
     * polylineTrack; any exception is logged and nothing is drawn.
     */
    private void showPolyLine(PolylineOptions polylineOpt, LatLng latLng, GoogleMap mMap) {
        try {

            ArrayList<LatLng> latLngArrayList = new ArrayList<>();
            latLngArrayList.add(latLng);
            polylineOpt.color(Color.RED);
            polylineOpt.geodesic(true);
            polylineOpt.width(getResources().getInteger(R.integer.poline_width));
            polylineOpt.addAll(latLngArrayList);
            polylineOpt.zIndex(1);
            polylineTrack = mMap.addPolyline(polylineOpt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the custom normal typeface to the whole menu title through a span covering index 0
     * to its length.
     */
    private void changeMenuFont(MenuItem menuItem) {
        Typeface typeface = CustomFontUtil.setCustomFontNormal(null, this);
        SpannableString mNewTitle = new SpannableString(menuItem.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", typeface), 0, mNewTitle.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        menuItem.setTitle(mNewTitle);
    }

    /**
     * Every case falls through to the superclass call. The home case runs the overridden finish,
     * so replay and socket teardown happen there too.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_devices_force_start:
                // Force start needs a selected device; its result comes back under
                // TAG_FORCE_START_TRACKING.
                if(mDeviceModel!=null){
                    apiCallForForceStart(mDeviceModel,pref.getSessionId());
                }
                break;
            case R.id.logout:
                ProjectUtil.logout(pref, this);
                break;

            case R.id.changePassword:

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Any exception thrown while handling a tap is logged, and the tap has no further effect.
        try {
            switch (v.getId()) {

                case R.id.map_adduser_car_ImageVw:
                    // vis records whether the list is showing, so each tap slides it in or out and
                    // flips the flag.
                    if (!vis) {
                        Animation bottomtoUp = AnimationUtils.loadAnimation(this, R.anim.layout_bottom_to_top_slide);
                        adduserListView.startAnimation(bottomtoUp);
                        adduserListView.setVisibility(View.VISIBLE);
                        vis = true;
                    } else {
                        Animation toptoBottom = AnimationUtils.loadAnimation(this, R.anim.top_to_bottom);
                        adduserListView.startAnimation(toptoBottom);
                        vis = false;
                        adduserListView.setVisibility(View.GONE);
                    }
                    break;
                case R.id.map_setGeofence_car_ImageVw:
                    if(mDeviceModel!=null){
                        // The geofence screen receives the selected index and the whole device
                        // list.
                        Intent intent = new Intent(this, GeoFenceListActivity.class);
                        intent.putExtra("param_devices_position", position);
                        intent.putExtra("param_devices_list", alreadyAddUserList);
                        // A request code of -1 starts the screen with the transition but without
                        // waiting for a result.
                        startActivityWitAnimation(v, intent, -1);
                        }
                    else{
                        Toast.makeText(this,R.string.alert_toast_geofence,Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.map_setGraph_ImageVw:
                    if(mDeviceModel!=null){
                        Intent userHistoryIntent = new Intent(this, DrivingDataActivity.class);
                        userHistoryIntent.putExtra("param_device_model", mDeviceModel);
                        startActivity(userHistoryIntent);
                    }

                    break;
                case R.id.map_setTrack_car_ImageVw:
                    if(mDeviceModel!=null){
                        // Started for a result under request_code_car_track, which
                        // onActivityResult only inspects for an extra.
                        Intent userHistoryIntent = new Intent(this, TrackDataActivity.class);
                        userHistoryIntent.putExtra("param_device_model", mDeviceModel);
                        startActivityForResult(userHistoryIntent,request_code_car_track);
                    }

                    break;
                case R.id.scSatellite:
                    if (mMap != null) {
                        // The button's own selected state holds the toggle, switching between
                        // satellite and normal map types.
                        boolean isSelected = !v.isSelected();
                        v.setSelected(isSelected);
                        mMap.setMapType(isSelected ? GoogleMap.MAP_TYPE_SATELLITE : GoogleMap.MAP_TYPE_NORMAL);
                    }
                    break;
                case R.id.map_setcar_fuel_ImageVw:
                    if(mDeviceModel!=null){
                        Intent userHistoryIntent = new Intent(this, FuelConsumptionActivity.class);
                        userHistoryIntent.putExtra("param_device_model", mDeviceModel);
                        userHistoryIntent.putExtra("param_devices_list",alreadyAddUserList);
                        startActivityWitAnimation(v,userHistoryIntent,-1);
                    }
                    else{
                        Toast.makeText(this,R.string.map_activity_device_not_selected_for_fuel_consumption,Toast.LENGTH_SHORT).show();
                    }

                    break;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Opens the watch-track screen for watch devices and the car-track screen otherwise, each for
     * its own result code; nothing happens without a device or category.
     */
    private void startActivityForWatchTrack() {
        if (mDeviceModel != null && mDeviceModel.getCategory() != null) {
            if(mDeviceModel.getCategory().getType() == DeviceCategory.WATCH.getType()){
                Intent userHistoryIntent = new Intent(this, WatchTracksActivity.class);
                userHistoryIntent.putExtra("param_device_model", mDeviceModel);
                startActivityForResult(userHistoryIntent, request_code_watch_track);
            }else {
                Intent userHistoryIntent = new Intent(this, TrackDataActivity.class);
                userHistoryIntent.putExtra("param_device_model", mDeviceModel);
                startActivityForResult(userHistoryIntent, request_code_car_track);
            }
        }
    }

    /**
     * Scans the loaded devices for the first id matching the given model, keeping its index so
     * initializeLastLocation also updates the selected position.
     */
    private void lastLocationFromGcm(GcmDeviceModel gcmDeviceModel){
        if(alreadyAddUserList!=null && alreadyAddUserList.size()!=0){
            int position = 0;
            for(DeviceModel deviceModel : alreadyAddUserList){
                if(gcmDeviceModel.getDeviceId().equals(deviceModel.get_id())){
                    initializeLastLocation(position,deviceModel);
                    break;
                }
                position += 1;
            }
        }
    }

    /**
     * Positions in the list view match alreadyAddUserList, which the adapter is built from.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        DeviceModel deviceModel = alreadyAddUserList.get(pos);
        if (deviceModel != null) {
            initializeLastLocation(pos,deviceModel);
        }
    }

    /**
     * Clears every marker and polyline from the map, then requests the device's last location,
     * whose response draws the new pin. A pos of -1 keeps the current selected index, which the
     * force-start refresh relies on.
     */
    private void initializeLastLocation(int pos, DeviceModel deviceModel) {
        if (mMap != null) {
            mMap.clear();
        }
        if (pos != -1) {
            position = pos;
        }
        mDeviceModel = deviceModel;
        getlastlocationapicall(deviceModel.get_id(), pref.getSessionId());
        phonenumber = deviceModel.getPhone_number();
        clickedUserId = deviceModel.get_id();
        username = deviceModel.getAlias();
        setTitle("" + username);  //Main title on custom view

        // The action bar title is rebuilt from getTitle() so it shows in the custom font.
        CustomFontUtil.setActionBarTitle(getSupportActionBar(), getTitle().toString(), this);
        if (mDeviceModel != null && mDeviceModel.getImage() != null) {
            Picasso.with(this).load(mDeviceModel.getImage())
                    .placeholder(R.drawable.message_list_icon)
                    .error(R.drawable.message_list_icon)
                    .transform(transformation)
                    .resize(35, 35);
            // Loads the avatar into the add-user icon, 35 by 35 with the oval crop, with the list
            // icon as placeholder and error image.
            Picasso.with(this).load(mDeviceModel.getImage())
                    .placeholder(R.drawable.message_list_icon)
                    .error(R.drawable.message_list_icon)
                    .transform(transformation)
                    .resize(35, 35)
                    .into(adduserCarIv);
        }
    }

    /**
     * The reply is parsed as UserLastLocationModel and routed by TAG_LAST_LOCATION; the progress
     * dialog stays up until a response or error arrives.
     */
    private void getlastlocationapicall(String deviceId, String sessionId) {

        if(progressDialog !=null && !progressDialog.isShowing()){
            progressDialog.show();
        }
        NetworkHandler networkHandler = new NetworkHandler(this,this, UserLastLocationModel.class);
        String lastLocationUrl = "https://tracker.example/lastLocation?deviceId=" + deviceId + "&sessionId=" + sessionId;
        networkHandler.getApiCall(lastLocationUrl, null, TAG_LAST_LOCATION);
    }

    /**
     * Draws a green pin for the first last-location entry and stores a one-point polyline for the
     * device.
     */
    private void showlocationonmap() {
        try {
            // If parsing fails, the toast is shown but latitude and longitude keep their previous
            // values, starting from 0.0, and the pin is placed there.
            latitude = Double.valueOf(lastLocationModelArrayList.get(0).getLatitude().trim());
            longitude = Double.valueOf(lastLocationModelArrayList.get(0).getLongitude().trim());
            if(mDeviceModel!=null) {
                mDeviceModel.setBattery(lastLocationModelArrayList.get(0).getBattery());
            }
            String deviceId = lastLocationModelArrayList.get(0).getDeviceId();
        }
        catch (Exception e){
            Toast.makeText(this,"location not set for current user",Toast.LENGTH_LONG).show();
        }
        mMap.getUiSettings().setRotateGesturesEnabled(true);
        mMap.getUiSettings().setScrollGesturesEnabled(true);
        mMap.getUiSettings().setTiltGesturesEnabled(true);
        mMap.getUiSettings().setAllGesturesEnabled(true);

        latlong = new LatLng(latitude, longitude);
        // Seeds a single-point green polyline for the device, overwriting any earlier entry with
        // the same id.
        if(mDeviceModel != null && mMapWatchForSocket!= null )
            mMapWatchForSocket.put(mDeviceModel.get_id(), getPolyLineOptionsObject(latlong));
        MarkerOptions mMarkerOptions = new MarkerOptions();
        mMarkerOptions.position(latlong);
        mMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_green));

        mMap.addMarker(mMarkerOptions);
        // The camera jumps to the pin at zoom 20, then eases out to zoom 15 over 1000 ms.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlong, 20));
        mMap.animateCamera(CameraUpdateFactory.zoomTo(15), 1000, null);
        // A tap on an info window opens the device's history screen through
        // startActivityForWatchTrack.
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                marker.showInfoWindow();
                if (mDeviceModel != null && pref != null) {
                    startActivityForWatchTrack();
                }

            }
        });
        mMap.setOnInfoWindowCloseListener(new GoogleMap.OnInfoWindowCloseListener() {
            @Override
            public void onInfoWindowClose(Marker marker) {
                isShownCustomMarker = false;

            }
        });

    }

    /**
     * Single-pin mode: a green pin titled "Location" at the passed point, with the camera zoomed
     * onto it.
     */
    private void showLocation() {
        if (mLatLng != null && mMap != null) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(mLatLng);
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_green));
            markerOptions.title("Location");
            mMap.addMarker(markerOptions);
            zoomMapCameraWithAnimation(mLatLng);
        }

    }

    /**
     * Centres on the point, then animates to zoom 13 over 2000 ms; a null map or point does
     * nothing.
     */
    private void zoomMapCameraWithAnimation(LatLng latLng){
        if(mMap!=null && latLng!=null){
            mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            mMap.animateCamera(CameraUpdateFactory.zoomTo(13), 2000, null);
        }
    }

    /**
     * The progress dialog is dismissed first for every response. An active-track response returns
     * early only when its first route has feeds; otherwise it falls through to the checks below.
     */
    @Override
    public void onResponseReceive(BaseResponceModel mModal, Object tag) {
        if(progressDialog !=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        if (tag.equals(TAG_API_ACTIVE_TRACK) && mModal instanceof TrackResponseModel) {
            TrackResponseModel mTrackResponseModel = (TrackResponseModel) mModal;
            if (mTrackResponseModel.getTrackRoute().size() > 0) {
                // Only the first route's feeds are shown.
                feedsArray = mTrackResponseModel.getTrackRoute().get(0).getData().getFeeds();
                if (feedsArray != null && feedsArray.size() > 0) {
                    EobdStatitcMethodsUtil.showActiveTrack(feedsArray, mMapCarSocket, mMap, mDeviceModel, this);
                    return;
                }
            }
        }
        // Converts device-log entries to map points and draws them as one track; a null log list
        // draws nothing, but the method still returns here.
        if (tag.equals(TAG_DEVICE_LOG) && mModal instanceof DeviceLogsPojo) {
            ArrayList<DeviceLogModel> tracksArrayList = ((DeviceLogsPojo) mModal).getDeviceLog();
            if (tracksArrayList != null) {
                ArrayList<LatLng> latLngArrayList = new ArrayList<>();
                for (DeviceLogModel deviceLogModel : tracksArrayList) {
                    latLngArrayList.add(new LatLng(deviceLogModel.getLatitude(), deviceLogModel.getLongitude()));
                }
                showDeviceLog(latLngArrayList);
            }
            return;
        }
        if (tag.equals(TAG_DEVICE_MONITOR)) {
            Toast.makeText(this, mModal.getMessage() == null ? "Error connection" : mModal.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        if (tag.equals(TAG_BLUETOOTH_TURN_OFF)) {
            Toast.makeText(this, mModal.getMessage() == null ? "Error connection" : mModal.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        // After the toast, the last location is fetched again with index -1 so the selected
        // position stays as it is. There is no return, so the message checks below also run.
        if(tag.equals(TAG_FORCE_START_TRACKING)){
          Toast.makeText(this,mModal.getMessage(),Toast.LENGTH_SHORT).show();
          if(mDeviceModel!=null){
              initializeLastLocation(-1,mDeviceModel);
          }
        }



        // The device-list reply is recognised by its message text, not its tag, and the cast
        // requires that only WatchModel responses carry this message.
        if (mModal.getMessage() != null && mModal.getMessage().compareTo("Success Finding Data") == 0) {
            Log.d("GET ALL DEVICE", "api");
            WatchModel mAlreadyAddModel = (WatchModel) mModal;
            if (mAlreadyAddModel.getData() != null && !mAlreadyAddModel.getData().isEmpty()) {
                createwatchuser(mAlreadyAddModel);
            }
            isTrackSelected = false;
            // A pending device model picks the matching device; otherwise the first device in the
            // list is shown.
            if (mGcmDeviceModel != null) {
                lastLocationFromGcm(mGcmDeviceModel);
            }
            else {
                if (mAlreadyAddModel.getData() != null && !mAlreadyAddModel.getData().isEmpty()) {
                    if (mAlreadyAddModel.getData().size() > 0) {
                        initializeLastLocation(0,mAlreadyAddModel.getData().get(0));
                    }
                }
            }
        }

        if (mModal.getMessage() != null && mModal.getMessage().compareTo("Invalid User") == 0) {
            Toast.makeText(this, "Session Expires", Toast.LENGTH_LONG).show();
        }
        // For a car device, the last-location reply also triggers an active-track request, so a
        // second response follows.
        if (tag.equals(TAG_LAST_LOCATION)) {
            isTrackSelected = false;
            UserLastLocationModel userLastLocationModel = (UserLastLocationModel) mModal;
            Log.e("LAST LOCATION", "api");
            if (userLastLocationModel.getDevice() != null) {
                createlastLocationArrayList(userLastLocationModel);
            }
            if (mDeviceModel != null && mDeviceModel.getCategory() != null && mDeviceModel.getCategory().getType() == DeviceCategory.CAR.getType())
                apiCallForActiveTrack(mDeviceModel.get_id());
        }

    }

    /**
     * Copies the entries in order, then draws the first one.
     */
    private void createlastLocationArrayList(UserLastLocationModel userLastLocationModel) {
        lastLocationModelArrayList = new ArrayList<LastLocationModel>();
        int i = 0;
        for (LastLocationModel lastLocationModel : userLastLocationModel.getDevice()) {
            lastLocationModelArrayList.add(i, lastLocationModel);
            i++;
        }
        showlocationonmap();

    }

    /**
     * Rebuilds the device list, list adapter and spinner, places a pin for every device, then
     * makes the first device current and shows its alias as the title. The list must be non-empty,
     * because element 0 is read directly.
     */
    private void createwatchuser(WatchModel mAlreadyAddModel) {
        alreadyAddUserList = new ArrayList<DeviceModel>();
        int i = 0;
        for (DeviceModel deviceModel : mAlreadyAddModel.getData()) {
            alreadyAddUserList.add(i, deviceModel);
            i++;
        }
        mAdapter = new AddUserAdapter(this, alreadyAddUserList);
        adduserListView.setAdapter(mAdapter);
        showSpinner(alreadyAddUserList);
        showAllDevicesOnMap();
        mDeviceModel = alreadyAddUserList.get(0);
        phonenumber = alreadyAddUserList.get(0).getPhone_number();
        clickedUserId = alreadyAddUserList.get(0).get_id();
        username = alreadyAddUserList.get(0).getAlias();
        try{
            if(username==null || username.isEmpty()) {
                username = alreadyAddUserList.get(0).getAlias();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        setTitle("" + username);  //Main title on custom view
        CustomFontUtil.setActionBarTitle(getSupportActionBar(), getTitle().toString(), this);
        if (mDeviceModel != null  && mDeviceModel.getImage() != null) {
            Picasso.with(this).load(mDeviceModel.getImage())
                    .placeholder(R.drawable.message_list_icon)
                    .error(R.drawable.message_list_icon)
                    .resize(35, 30);

        }
    }

    /**
     * Places a disabled pin titled with the alias for each device and seeds its polyline. The
     * camera moves to each pin in turn, so it ends on the last device at zoom 9; a device whose
     * coordinates do not parse is logged and skipped.
     */
    private void showAllDevicesOnMap() {
        if(mMap!=null){
            for(int i =0 ;i<alreadyAddUserList.size();i++){

                // These gesture settings are set again for every device.
                mMap.getUiSettings().setRotateGesturesEnabled(true);
                mMap.getUiSettings().setScrollGesturesEnabled(true);
                mMap.getUiSettings().setTiltGesturesEnabled(true);
                mMap.getUiSettings().setAllGesturesEnabled(true);
                try{
                    DeviceModel deviceModel =alreadyAddUserList.get(i);
                    latlong = new LatLng(Double.valueOf(deviceModel.getLatitude()), Double.valueOf(deviceModel.getLongitude()));
                    MarkerOptions mMarkerOptions = new MarkerOptions();
                    mMarkerOptions.position(latlong);
                    mMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_disable));
                    mMarkerOptions.title(deviceModel.getAlias());
                    mMapWatchForSocket.put(deviceModel.get_id(), getPolyLineOptionsObject(latlong));
                    mMap.addMarker(mMarkerOptions);
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlong, 30));
                    mMap.animateCamera(CameraUpdateFactory.zoomTo(9), 1000, null);

                }
                catch(Exception e){
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Returns green geodesic options holding only the given point, with width from the
     * poline_width resource and z-index 1.
     */
    private PolylineOptions getPolyLineOptionsObject(LatLng latLng){
        PolylineOptions polylineOpt = new PolylineOptions();
        polylineOpt.add(latLng);
        polylineOpt.color(Color.GREEN);
        polylineOpt.geodesic(true);
        polylineOpt.width(getResources().getInteger(R.integer.poline_width));
        polylineOpt.zIndex(1);
        return  polylineOpt;
    }
    /**
     * Redraws the log track: the reused options' points are cleared and the previous line removed,
     * then the new points are added and drawn in green, and the camera moves to the first point.
     */
    private void showDeviceLog(ArrayList<LatLng> latLngArrayList) {
        if (mPolyLineOptionsOfTrack == null) {
            mPolyLineOptionsOfTrack = new PolylineOptions();
        }
        mPolyLineOptionsOfTrack.getPoints().clear();
        if (mPolyLine != null) {
            mPolyLine.remove();
        }
        if (mMap != null && latLngArrayList != null) {

            mPolyLineOptionsOfTrack.addAll(latLngArrayList);
            int color = Color.GREEN;
            float width =  getResources().getInteger(R.integer.poline_width);
            addPolyLineAditionalOptions(mPolyLineOptionsOfTrack, color, width);
            mPolyLine = mMap.addPolyline(mPolyLineOptionsOfTrack);
            moveCameraToStart(latLngArrayList);

        }

    }

    /**
     * An empty list leaves the camera where it is; otherwise it centres on the first point and
     * animates to zoom 11 over 2000 ms.
     */
    private void moveCameraToStart(ArrayList<LatLng> latLngArrayList) {
        if (latLngArrayList.size()>0){
            LatLng latLng = latLngArrayList.get(0);
            mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            mMap.animateCamera(CameraUpdateFactory.zoomTo(11), 2000, null);
        }

    }

    /**
     * Sets colour, width, geodesic drawing and z-index 1 on the given options.
     */
    private void addPolyLineAditionalOptions(PolylineOptions polylineOptions, int color, float width) {
        polylineOptions.color(color);
        polylineOptions.width(width);
        polylineOptions.geodesic(true);
        polylineOptions.zIndex(1);

    }

    /**
     * Results that come back without an Intent are ignored completely. The request codes are
     * compared one after another, and any exception is logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(data ==null){
            return;
        }
        try {
            if(requestCode==REQUEST_ENABLE_BT){
                CheckBlueToothState();
                return;
            }

            // Copies the edited fields onto the current device and updates the title with the new
            // alias.
            if (requestCode == REQUESTCODE_USERHISTORY) {
                if (data.hasExtra("updateDevice")) {
                    DeviceModel deviceModel = (DeviceModel) data.getSerializableExtra("updateDevice");
                    if(deviceModel!=null&&mDeviceModel!=null) {
                        mDeviceModel.setTitle(deviceModel.getTitle());
                        mDeviceModel.setAlias(deviceModel.getAlias());
                        mDeviceModel.setSos(deviceModel.getSos());
                        mDeviceModel.setPhone_number(deviceModel.getPhone_number());
                        mDeviceModel.setAlarm(deviceModel.getAlarm());
                        mDeviceModel.setInterval(deviceModel.getInterval());
                        setTitle(deviceModel.getAlias());
                        Log.e("Activity", "Result is received 0--sos:" + new Gson().toJson(deviceModel.getSos()));
                    }

                }
            }

            // On OK, a newly added device is appended and edited devices are merged by id, then
            // the list adapter is refreshed.
            if (requestCode == REQUEST_ADD_MEMBER) {
                if (resultCode == RESULT_OK) {
                    boolean isDevicesEdited = data.getBooleanExtra("param_is_updated", false);
                    boolean isDeviceAdded = data.getBooleanExtra("param_is_added", false);
                    if (isDeviceAdded) {
                        if (data.hasExtra("param_device_model")) {
                            DeviceModel deviceModel = (DeviceModel) data.getSerializableExtra("param_device_model");
                            alreadyAddUserList.add(deviceModel);
                        }
                    }
                    if (isDevicesEdited) {
                        if (data.hasExtra("param_devices_list")) {
                            onDeviceUpdated((ArrayList<DeviceModel>) data.getSerializableExtra("param_devices_list"), alreadyAddUserList);
                        }
                    }
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
            if (requestCode == request_code_member) {
                if (data.hasExtra("param_device_model") && resultCode == RESULT_OK) {
                    alreadyAddUserList.add((DeviceModel) data.getSerializableExtra("param_device_model"));
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
            // The returned list is only checked for null; the drawn points come from
            // listTracksStatic.
            if (requestCode == request_code_watch_track) {
                if (data.hasExtra("param_watch_track_list") && resultCode == RESULT_OK) {
                    ArrayList<DeviceLogModel> tracksArrayList = (ArrayList<DeviceLogModel>) data.getSerializableExtra("param_watch_track_list");
                    if (tracksArrayList != null && listTracksStatic != null) {
                        Log.e("Track size", "" + listTracksStatic.size());
                        ArrayList<LatLng> latLngArrayList = new ArrayList<>();
                        for (DeviceLogModel deviceLogModel : listTracksStatic) {
                            latLngArrayList.add(new LatLng(deviceLogModel.getLatitude(), deviceLogModel.getLongitude()));
                        }
                        showDeviceLog(latLngArrayList);
                        isTrackSelected = true;
                    }
                }
            }
            if (requestCode == request_code_car_track) {
                data.hasExtra("param_car_track_list");
            }
            // Stores the returned fuel value on the current device.
            if (requestCode == request_code_car_fuel) {
                if (data.hasExtra("param_fuel")) {
                    if(mDeviceModel!=null){
                        mDeviceModel.setFuel(data.getStringExtra("param_fuel"));
                    }
                }
            }
        }
        catch (Exception e){
          e.printStackTrace();
        }
    }

    /**
     * Reads the trip that TrackDataFragment left in its static list, clears the map and draws the
     * route. The seek bar max is set to the point count, and the track controls are shown only
     * when at least one point exists.
     */
    private void showTrack(){
        feedsModelArrayList = TrackDataFragment.mFeedsArrayList;
        if(feedsModelArrayList!=null && mMap!=null){
            isTrackSelected = true;
            mMap.clear();
            String deviceAlias = mDeviceModel==null?"":mDeviceModel.getAlias();
            EobdStatitcMethodsUtil.showSelectedTrackOnMap(feedsModelArrayList,true,false,this,mMap,deviceAlias);
            if(feedsModelArrayList.size()>0) {
                progressBarTrack.setMax(feedsModelArrayList.size());

                // Collects the route's points in feed order; the camera then zooms to the first
                // one.
                latLngArrayList = new ArrayList<>();
                for (FeedsModel feedsModel : feedsModelArrayList){
                    LatLng latLng = new LatLng(feedsModel.getLatitude() , feedsModel.getLongitude());
                    latLngArrayList.add(latLng);
                }
                linearLayoutTrack.setVisibility(View.VISIBLE);
                zoomMapCameraWithAnimation(latLngArrayList.get(0));
            }
        }
    }

    /**
     * For each updated device, finds the first loaded device with the same id and copies its
     * alias, title, phone number and image. If that device is the current one, it becomes
     * mDeviceModel and its alias becomes the title.
     */
    private void onDeviceUpdated(ArrayList<DeviceModel> updatedAddUserList, ArrayList<DeviceModel> alreadyAddUserList) {
        if (updatedAddUserList != null && alreadyAddUserList != null) {

            for (int i = 0; i < updatedAddUserList.size(); i++) {
                for (int j = 0; j < alreadyAddUserList.size(); j++) {
                    DeviceModel deviceModelUpdated = updatedAddUserList.get(i);
                    DeviceModel deviceModelNow = alreadyAddUserList.get(j);
                    if (deviceModelUpdated.get_id().equals(deviceModelNow.get_id())) {
                        deviceModelNow.setAlias(deviceModelUpdated.getAlias());
                        deviceModelNow.setTitle(deviceModelUpdated.getTitle());
                        deviceModelNow.setPhone_number(deviceModelUpdated.getPhone_number());
                        deviceModelNow.setImage(deviceModelUpdated.getImage());
                        if (mDeviceModel != null && mDeviceModel.get_id().equals(deviceModelNow.get_id())) {
                            mDeviceModel = deviceModelNow;
                            setTitle(deviceModelNow.getAlias());
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * The map is taken synchronously in initialize, so this callback does nothing.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

    }

    /**
     * Dismisses the progress dialog, then shows the error message only when
     * ProjectUtil.validateSessionExpiry returns true for the response code.
     */
    @Override
    public void onError(ErrorModel mErrorModel, Object tag) {
        if(progressDialog!=null&& progressDialog.isShowing()){
            progressDialog.dismiss();
        }

        if(ProjectUtil.validateSessionExpiry(this,mErrorModel.getResCode())){
            Toast.makeText(this,mErrorModel.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Receives broadcasts without acting on them.
     */
    public class ConnectivityBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * Sends the device id in a POST body; the reply, tagged TAG_DEVICE_MONITOR, is shown as a
     * toast.
     */
    public void apiCallForMonitory(String deviceId){
        if(progressDialog!=null && !progressDialog.isShowing()){
            progressDialog.show();
        }
        Map<String ,String> parameters = new HashMap<>();
        parameters.put("deviceId",deviceId);
        NetworkHandler networkHandler = new NetworkHandler(this,this, WatchModel.class);
        networkHandler.postApiCall("https://tracker.example/monitor?sessionId=" + pref.getSessionId(), parameters, null, TAG_DEVICE_MONITOR);
    }

    /**
     * The device id goes both in the query and in a Param_Device_Id header; the reply is parsed as
     * TrackResponseModel.
     */
    private void apiCallForActiveTrack(String deviceId){
        String url = "https://tracker.example/activetrack?deviceId="+deviceId+"&sessionId="+ pref.getSessionId();
        if(progressDialog!=null && !progressDialog.isShowing()){
            progressDialog.show();
        }
        Map<String ,String> headParam = new HashMap<>();
        headParam.put("Param_Device_Id", deviceId);
        NetworkHandler networkHandler = new NetworkHandler(this, this, TrackResponseModel.class);
        networkHandler.getApiCall(url, headParam, TAG_API_ACTIVE_TRACK);
    }

    /**
     * Sends the device id in a POST body; the reply, tagged TAG_BLUETOOTH_TURN_OFF, is shown as a
     * toast, with "Error connection" when it carries no message.
     */
    @Override
    public void apiCallForBluetoothOff(String deviceId){
        if(progressDialog!=null && !progressDialog.isShowing()){
            progressDialog.show();
        }
        Map<String ,String> parameters = new HashMap<>();
        parameters.put("deviceId",deviceId);
        NetworkHandler networkHandler = new NetworkHandler(this,this, WatchModel.class);
        networkHandler.postApiCall("https://tracker.example/powerOff?sessionId=" + pref.getSessionId(), parameters, null, TAG_BLUETOOTH_TURN_OFF);
    }

    /**
     * The reply is parsed as a plain BaseResponceModel; onResponseReceive shows its message and
     * then refreshes the last location.
     */
    private void apiCallForForceStart(DeviceModel deviceModel ,String sessionId){
        if(progressDialog!=null && !progressDialog.isShowing()){
            progressDialog.show();
        }
        NetworkHandler networkHandler = new NetworkHandler(this,this,BaseResponceModel.class);
        String forceLocation = "https://tracker.example/forceLocation?deviceId=" + deviceModel.get_id() + "&sessionId=" + sessionId;
        Log.e("Url of force","https://tracker.example/forceLocation?deviceId=" + deviceModel.get_id());
        networkHandler.getApiCall(forceLocation,null,TAG_FORCE_START_TRACKING);

    }

    @Override
    public void finish() {
        // Teardown runs before super.finish, so the socket thread and pending replay steps are
        // stopped before the activity closes.
        disconnectSocket();
        if(handlerToDisplayLocation!=null) {
            Message message = handlerToDisplayLocation.obtainMessage();
            message.what = 1;
            // dispatchMessage runs handleMessage straight away on this thread rather than queueing
            // the message.
            handlerToDisplayLocation.dispatchMessage(message);
            handlerToDisplayLocation.removeMessages(message.what, message);
        }
        if(handler!=null && runnable!=null){
            // Removes a queued replay step so no step runs after the activity has finished.
            handler.removeCallbacks(runnable);
        }
        super.finish();
    }

    /**
     * Stops the thread owned by the shared SocketHandler instance.
     */
    private void disconnectSocket(){
        SocketHandler.getInstance(this).killThread();
    }

    /**
     * The tapped view's selected state holds the toggle and switches the map's traffic layer on or
     * off.
     */
    public void onClickTraffic(View v){
        boolean isSelected = !v.isSelected();
        v.setSelected(isSelected);
        if(mMap!=null) {
            mMap.setTrafficEnabled(isSelected);
        }
    }

    /**
     * Starts the intent with a shared-element transition from the tapped view, using the
     * transition_name string; -1 means no result is expected, and any other value is used as the
     * request code.
     */
    private void startActivityWitAnimation(View v, Intent userHistoryIntent, int requestCode) {
        ActivityOptionsCompat options = ActivityOptionsCompat.
                makeSceneTransitionAnimation(this,
                        new Pair<View, String>(v, getString(R.string.transition_name)));
        if (requestCode == -1){
            ActivityCompat.startActivity(this, userHistoryIntent, options.toBundle());
        }
        else{
            ActivityCompat.startActivityForResult(this, userHistoryIntent,requestCode ,options.toBundle());
        }

    }

    /**
     * Binds the devices to a spinner, with the adapter's text1 showing each DeviceModel's
     * toString. Picking a device hides the track controls, loads its last location and posts the
     * model on the default EventBus.
     */
    private void showSpinner(ArrayList<DeviceModel> deviceModelArrayList) {
        Spinner spinner = (Spinner) findViewById(R.id.devicesSpinner);
        ArrayAdapter deviceArrayAdapter = new ArrayAdapter(this, R.layout.devices_spinner_item_layout
                , android.R.id.text1, deviceModelArrayList);
        deviceArrayAdapter.setDropDownViewResource(R.layout.devices_spinner_item_drop_down_layout);

        spinner.setAdapter(deviceArrayAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                linearLayoutTrack.setVisibility(View.GONE);
                DeviceModel deviceModel = alreadyAddUserList.get(position);
                setTitle(deviceModel.getAlias());
                if (deviceModel != null) {
                    initializeLastLocation(position, deviceModel);
                    EventBus.getDefault().post(deviceModel);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Toggles the bottom sheet's visibility together with isTopLayoutVisible.
     */
    public void onClickShowHideTopView(View view){
        View viewNow = findViewById(R.id.sheetLayout);
        isTopLayoutVisible = !isTopLayoutVisible;
        viewNow.setVisibility(isTopLayoutVisible?View.GONE:View.VISIBLE);
    }

    /**
     * Looks up the six meter views and sets each one's meter type; showValues relies on these
     * being set.
     */
    private void initializeMeters(){
        mSpeedMeterView = (HMeterView) findViewById(R.id.speed);
        mSpeedMeterView.setMeterType(HMeterView.METER_TYPE_SPEED);

        mMileageMeterView = (HMeterView) findViewById(R.id.mileage);
        mMileageMeterView.setMeterType(HMeterView.METER_TYPE_MILEAGE);

        mHarshBreakView = (HMeterView) findViewById(R.id.harshBreaking);
        mHarshBreakView.setMeterType(HMeterView.METER_TYPE_BREAKS);

        mFuelView = (HMeterView) findViewById(R.id.fuel);
        mFuelView.setMeterType(HMeterView.METER_TYPE_FUEL);

        mRpmMeterView = (HMeterView) findViewById(R.id.rpm);
        mRpmMeterView.setMeterType(HMeterView.METER_TYPE_RPM);

        mEngineTempView = (HMeterView) findViewById(R.id.engineTemp);
        mEngineTempView.setMeterType(HMeterView.METER_TYPE_TEMPERATURE);


    }

    /**
     * Pushes one feed point's values to the meters, needles and labels. Any exception is logged,
     * and the updates after it in this method are skipped.
     */
    private void showValues(int speed, double mileage, int breaks,float value, float rpm, float temperature) {
        try {

            // The speed needle turns one degree per speed unit, so 80 gives 80 degrees.
            ivSpeedMeterNeedle.setRotation(speed);
            mSpeedMeterView.setSpeed(speed);

            // The mileage meter gets the rounded raw value, while its label shows the value
            // divided by 1000 with one decimal.
            mMileageMeterView.setSpeed(Math.round(mileage));

            mHarshBreakView.setSpeed(breaks);

            mFuelView.setSpeed(value);
            mRpmMeterView.setSpeed(rpm);
            mEngineTempView.setSpeed(temperature);

            TextView labelSpeed = (TextView) findViewById(R.id.labelSpeed);
            labelSpeed.setText(""+speed);

            TextView labelMileage = (TextView) findViewById(R.id.labelMileageCount);
            labelMileage.setText(""+decimalFormat.format(mileage/1000));

            TextView labelHarshBreak = (TextView) findViewById(R.id.labelHarshBreakCount);
            labelHarshBreak.setText(""+breaks);


            // A fuel value of zero or below is shown as "0 ltr".
            if(value>0) {
                ((TextView) findViewById(R.id.labelfuel)).setText(decimalFormat.format(value) + " ltr");
            }else{
                ((TextView) findViewById(R.id.labelfuel)).setText("0 ltr");
            }
            ((TextView) findViewById(R.id.labelRPMCount)).setText(""+decimalFormat.format(rpm));
            ((TextView) findViewById(R.id.labelEngineTempCount)).setText(decimalFormat.format(temperature) + " \u2103");

            // Needles sweep 255 degrees over the meter's full range
            float angleRotationForRPM = (255f/mRpmMeterView.getMaxValue())*rpm;
            // For example, with a meter maximum of 8000, an RPM of 4000 gives (255 / 8000) × 4000
            // = 127.5 degrees.
            float angleRotationForEngineTemp = (255f/mEngineTempView.getMaxValue())*temperature;

            ivRPMMeterNeedle.setRotation(angleRotationForRPM);
            ivEnginTeperatureNeedle.setRotation(angleRotationForEngineTemp);

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Opens a graph fragment over the bottom sheet for the tapped meter. The raw tag is passed as
     * meter_type, and the display text is shortened to "Break" or "Temp" when the tag contains
     * either word, with "Temp" winning if both appear.
     */
    public void showGraphs(View view){
        Bundle bundle = new Bundle();
        String tag = ""+view.getTag();
        if(tag.contains("Break")) {
            tag = "Break";
        }
        if(tag.contains("Temp")) {
            tag = "Temp";
        }
        bundle.putString("meter_type", (String)view.getTag());
        bundle.putString("meter_type_text", tag);

        // Passes on the driving-data extra only if this activity was started with it.
        if(getIntent().hasExtra("get_driving_data")){
            bundle.putString("get_driving_data", getIntent().getStringExtra("get_driving_data"));
        }
        bundle.putSerializable("param_device_model", mDeviceModel);
        Fragment graphFragment = new Graph_fragment();
        graphFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Added to the back stack, so Back or removeFragment takes the graph off.
        fragmentTransaction.add(R.id.sheetLayout, graphFragment).addToBackStack(null).commit();
    }

    /**
     * Pops one back-stack entry per entry counted; popBackStack is asynchronous, so the count does
     * not drop while the loop runs.
     */
    public void removeFragment(){
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            for (int i = 0; i < fragmentManager.getBackStackEntryCount(); ++i) {
                fragmentManager.popBackStack();
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both volume keys are consumed on down and up, so they never change the system volume on
        // this screen, whether or not replay is running.
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        // Volume keys change the track playback speed
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Volume up shortens the step delay, which speeds replay up: from 500, four
                // presses reach the floor of 100.
                if (action == KeyEvent.ACTION_DOWN && millis > 100) {
                    millis -= 100;
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Volume down lengthens the delay in 100 ms steps up to 1200.
                if (action == KeyEvent.ACTION_DOWN && millis < 1200) {
                    millis += 100;
                }
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    private void CheckBlueToothState(){
  }

}
