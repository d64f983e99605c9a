/*
 * Lets the user place or edit a circular geofence for a tracked device on a Google map and save it
 * to the server. The centre comes from a long press, a Places autocomplete pick, or, when editing,
 * the fence passed in the intent. The radius in kilometres comes from a seek bar, and each of
 * these changes redraws one marker and circle. A GoogleApiClient supplies location and place
 * lookups. The save menu item validates the form, then sends the fence fields as a POST for a new
 * fence or a PUT for an existing one. A reply carrying a fence is handed back to the caller as the
 * activity result and the screen closes.
 */
package belbetor.rockvilletech.com.kidstracker.GeoFence;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import belbetor.rockvilletech.com.kidstracker.R;
import belbetor.rockvilletech.com.kidstracker.adapter.AutoPlacesAdapter;
import belbetor.rockvilletech.com.kidstracker.enums.HttpRequestType;
import belbetor.rockvilletech.com.kidstracker.fontCustomWidgets.CustomFontUtil;
import belbetor.rockvilletech.com.kidstracker.interfaces.INetworkListener;
import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;
import belbetor.rockvilletech.com.kidstracker.models.DeviceModel;
import belbetor.rockvilletech.com.kidstracker.models.ErrorModel;
import belbetor.rockvilletech.com.kidstracker.models.geofence.AddGeoFencePojo;
import belbetor.rockvilletech.com.kidstracker.models.geofence.GeofenceModel;
import belbetor.rockvilletech.com.kidstracker.util.AppSharedPref;
import belbetor.rockvilletech.com.kidstracker.util.ProjectUtil;
import belbetor.rockvilletech.com.kidstracker.util.Utils;
import belbetor.rockvilletech.com.kidstracker.volley.NetworkHandler;

/**
 * Acts as its own listener for the API client, map, spinner and network replies, so these
 * callbacks share the fields below: the chosen centre, the radius, the event text and the map.
 */
public class GeoFenceActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        ResultCallback<Status>, View.OnClickListener, OnMapReadyCallback, GoogleMap.OnMapLongClickListener,
        INetworkListener, AdapterView.OnItemSelectedListener {

    private GoogleApiClient mGoogleApiClient;

    private boolean isEnter = false;
    private Location mLastLocation;
    private ArrayList<Geofence> mGeofenceList;
    private PendingIntent mGeofencePendingIntent;
    private SeekBar seekBar;
    private ActionBar actionbar;
    private GoogleMap map;
    private EditText etTitle;
    private EditText etMessage;
    private TextView tvCount;
    private ArrayAdapter<String> arrayAdapter;
    private String senderId;
    /**
     * Event name sent as the "event" field; stays empty until the spinner reports a selection
     * through onItemSelected.
     */
    private String spinnerEnterExit="";
    private boolean isAdd=false;
    /**
     * Seek bar limits in kilometres; progress below minumValue is pushed back up to it, and
     * maxValue becomes the bar's maximum.
     */
    private int minumValue=1;
    private int maxValue=10;
    /**
     * Radius in kilometres; showCirclePluesIcon multiplies it by 1000 to get the circle's metres,
     * and it is sent unchanged as "radius".
     */
    private int mProgressRadius=1;
    /**
     * Format used for the radius label; a radius of 4 yields "4 ".
     */
    private final static String count_format="%1$s ";
    /**
     * A latitude of -1 marks that no centre has been chosen yet: showCirclePluesIcon draws nothing
     * and isValide refuses to save while it holds. The longitude has no marker value of its own
     * and is only used once a latitude is set.
     */
    private double mLatitude=-1,mLogitude;
    /**
     * Tags passed with each request and compared in onResponseReceive to tell which request a
     * reply answers.
     */
    private static final String TAG_GEO_FENCE_ADD="geofence_add";
    private static final String TAG_GEO_FENCE_UPDATE="geofence_update";
    /**
     * Read from the intent; when true, the fence in the intent fills the form, preselects its
     * event and is saved with a PUT.
     */
    private boolean isUpdate=false;
    /**
     * Client id handed to enableAutoManage.
     */
    private static final int GOOGLE_API_CLIENT_ID = 0;
    private ProgressDialog progressDialog;
    private GeofenceModel mGeofenceModel;
    /**
     * Pin image drawn for the fence centre and for position markers; set in onCreate only when
     * Play services is available.
     */
    Bitmap miconBmp;
    private Toolbar toolbar;
    private DeviceModel mDeviceModel;
   private AppCompatAutoCompleteTextView autoCompleteGooglePlaces;
    AutoPlacesAdapter autoPlacesAdapter = null;
    private LocationRequest mLocationRequest;
    /**
     * Created lazily on the main looper to post the delayed hint toast.
     */
    private Handler handler=null;
    /* Update Location Request Interval*/
    private long UPDATE_INTERVAL=10000;
    /* Update Fastest Interval Location*/
    private long FASTEST_INTERVAL= 2000;
   // Bounds
    private static final LatLngBounds BOUNDS_MOUNTAIN_VIEW = new LatLngBounds(
            new LatLng(30.1735568, 71.2679472), new LatLng(30.1735568, 71.2679472));

//Constant for showing Loiter Delay
    private static final int LOITERING_DELAY = 1000 * 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geo_fence);
        setTitle(getString(R.string.title_geofence_activity));
        ProjectUtil.addToolbar(this);
        if(getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        CustomFontUtil.setActionBarTitle(getSupportActionBar(), getTitle().toString(), this);
        // The device model's id is sent on every save, for new and updated fences alike.
        mDeviceModel=(DeviceModel)getIntent().getSerializableExtra("param_device_model");
        isUpdate=getIntent().getBooleanExtra("param_updating_geofence",false);

        autoCompleteGooglePlaces=(AppCompatAutoCompleteTextView)findViewById(R.id.autoComplete);

        etTitle=(EditText)findViewById(R.id.etTitle);
        etMessage=(EditText)findViewById(R.id.etMessage);
        tvCount=(TextView)findViewById(R.id.tvCount);
        actionbar= getSupportActionBar();
        // Must run before createActionBarSpinner, which reads mGeofenceModel's event, and before
        // the seek bar setup, so the bar and label start at the stored radius.
        if (isUpdate){
            mGeofenceModel=(GeofenceModel)getIntent().getSerializableExtra("param_geofence_model");
            intializeUpdateGeofence(mGeofenceModel);
        }
        createActionBarSpinner();
        // onStart calls connect on this client, so it has to exist even when the Play services
        // check below fails.
        buildGoogleApiClientInit();

        int googlePlayServicesAVailable= GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
        // Map, seek bar, pin image, progress dialog and place search are set up only when Play
        // services is available; otherwise an error dialog with request code 10 is shown and those
        // fields stay null.
        if (googlePlayServicesAVailable== ConnectionResult.SUCCESS){

            progressDialog=new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.alert_dialog_loading_text));

            seekBar=(SeekBar)findViewById(R.id.seekBar);
            tvCount.setText(String.format(count_format,mProgressRadius));

            // Progress is set before the maximum; with the bar's default maximum of 100 the
            // starting radius is still in range.
            seekBar.setProgress(mProgressRadius);
            seekBar.setMax(maxValue);

            seekBar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    // Clamps progress to at least minumValue: dragging the bar to 0 gives a radius
                    // of 1, and writing 1 back keeps the bar from resting at 0.
                    mProgressRadius= (i<=minumValue)?minumValue:i;
                    // Redraws the circle at the new radius; nothing is drawn until a centre
                    // exists.
                    showCirclePluesIcon();
                    tvCount.setText(String.format(count_format,mProgressRadius));
                    seekBar.setProgress( mProgressRadius );
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            } );
            // The cast requires the pin drawable to be a BitmapDrawable.
            miconBmp = ((BitmapDrawable) ContextCompat.getDrawable(this, R.drawable.map_pin_pink)).getBitmap();
            SupportMapFragment supportMapFragment=(SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map);

            // onMapReady runs later with the map; until then map is null and the drawing helpers
            // skip their work.
            supportMapFragment.getMapAsync(this);
            initializeGooglePlaces(autoCompleteGooglePlaces);
        }else{
            GooglePlayServicesUtil.getErrorDialog(googlePlayServicesAVailable,this,10).show();
        }
    }
    /*Init Google Places*/
    private void initializeGooglePlaces(AppCompatAutoCompleteTextView autoCompleteTextView) {
        // Suggestions start after two typed characters.
        autoCompleteTextView.setThreshold(2);

        // The adapter is built without a client; onConnected hands it one and
        // onConnectionSuspended takes it away.
        autoPlacesAdapter = new AutoPlacesAdapter(GeoFenceActivity.this, R.layout.simple_list_item_1_google_places,
                BOUNDS_MOUNTAIN_VIEW, null);
        autoCompleteTextView.setAdapter(autoPlacesAdapter);

        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                AutoPlacesAdapter.PlaceAutocomplete selected = autoPlacesAdapter.getItem(i);
                if (selected!=null) {

                    // Looks the chosen suggestion up by place id to get its coordinates; the
                    // answer arrives asynchronously in onResult.
                    PendingResult<PlaceBuffer> placeBufferPendingResult = Places.GeoDataApi
                            .getPlaceById(mGoogleApiClient, selected.placeId.toString());
                    placeBufferPendingResult.setResultCallback(new ResultCallback<PlaceBuffer>() {
                        @Override
                        public void onResult(@NonNull PlaceBuffer places) {
                            try {
                                if (!places.getStatus().isSuccess()) {
                                    // Request did not complete successfully
                                    Toast.makeText(GeoFenceActivity.this, places.getStatus().toString(), Toast.LENGTH_SHORT).show();

                                    return;
                                }
                                // Get the Place object from the buffer.
                                final Place place = places.get(0);
                                hideKeyboard();
                                // The place becomes the fence centre, replacing any earlier pick,
                                // and the circle is redrawn at the current radius.
                                mLatitude = place.getLatLng().latitude;
                                mLogitude = place.getLatLng().longitude;
                                showCirclePluesIcon();
                                // Centres at once, then animates to zoom 15 over 2000 ms.
                                map.moveCamera(CameraUpdateFactory
                                        .newLatLng(new LatLng(mLatitude, mLogitude)));
                                map.animateCamera(CameraUpdateFactory
                                        .newCameraPosition(getCameraPosition(new LatLng(mLatitude, mLogitude)))
                                        , 2000, null);
                            } catch (Exception ex) {
                                // Errors are printed and the screen keeps whatever state was set
                                // before the failure.
                                ex.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    private void hideKeyboard() {
        try {
            // The keyboard is hidden through the focused view's window token; with nothing focused
            // the call is skipped.
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // seekBar is null when Play services was unavailable, so it is checked first; otherwise
        // the stored radius is reapplied to the bar.
        if (seekBar!=null){
            seekBar.setProgress(mProgressRadius);
        }

    }
    /*Initialze Map*/
    @Override
    public void onMapReady(GoogleMap googleMap) {

        try {
            map = googleMap;
            map.setOnMapLongClickListener(this);
            mGeofencePendingIntent = null;
            // When editing, the centre and radius loaded in onCreate are drawn and the camera
            // moves to them; a new fence instead gets a hint toast after 6000 ms.
            if (isUpdate){
                showCirclePluesIcon();
                map.moveCamera(CameraUpdateFactory
                        .newLatLng(new LatLng(mLatitude,mLogitude)));

                map.animateCamera(CameraUpdateFactory
                        .newCameraPosition(getCameraPosition(new LatLng(mLatitude,mLogitude)))
                        ,2000,null);
            }else{
                /* hint for user to add new fence*/
                if (handler==null){
                    handler=new Handler(Looper.getMainLooper());
                }
                handler.postDelayed( new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(GeoFenceActivity.this,R.string.toast_message_add_new_geofence_info,Toast.LENGTH_LONG).show();
                    }
                },6000 );
            }
            if (seekBar!=null) {
                seekBar.setProgress(mProgressRadius);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        // A long press sets the centre; the radius stays as shown on the bar.
        mLatitude=latLng.latitude;
        mLogitude=latLng.longitude;
       showCirclePluesIcon();
    }

    private void intializeUpdateGeofence(GeofenceModel data){
        // Coordinates arrive as strings; a value that does not parse throws NumberFormatException
        // out of onCreate.
        mLatitude=Double.parseDouble(data.getLatitude());
        mLogitude=Double.parseDouble(data.getLongitude());
        // The cast drops any fraction, so a stored radius of 2.7 becomes 2 km.
        mProgressRadius=(int) data.getRadius();
        etTitle.setText(Utils.capitalizeFirstWord(data.getTitle()));
        etMessage.setText(data.getMessaged());
    }

    private  void showCirclePluesIcon(){
        // Draws only once both a centre and the map exist. map.clear removes every marker and
        // circle, so a device pin placed by setCurrentPosition disappears as well.
        if (mLatitude!=-1 && map!=null) {
            map.clear();
            map.addMarker(new MarkerOptions()
                    .position(new LatLng(mLatitude, mLogitude))
                    .icon(BitmapDescriptorFactory.fromBitmap(miconBmp)));
            // Radius in metres: a bar value of 3 gives a 3000 m circle.
            CircleOptions circle = new CircleOptions()
                    .radius(mProgressRadius * 1000)
                    .center(new LatLng(mLatitude, mLogitude))
                    .strokeColor(ContextCompat.getColor(GeoFenceActivity.this, R.color.geofence_circle_border))
                    .fillColor(ContextCompat.getColor(GeoFenceActivity.this, R.color.geofence_circle_stroke))
                    .strokeWidth(2);
            map.addCircle(circle);
        }
    }
    /*Build Google Client Instance */
    private synchronized void buildGoogleApiClientInit() {
        // enableAutoManage ties the client to this activity's lifecycle and sends unresolved
        // connection errors to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder( this )
                .addConnectionCallbacks( this )
                .addOnConnectionFailedListener( this )
                .addApi( LocationServices.API)
                .addApi(Places.GEO_DATA_API)
                .enableAutoManage(GeoFenceActivity.this, GOOGLE_API_CLIENT_ID, this)
                .build();
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnected( Bundle bundle ) {
        try {
            // The Places adapter can only query once it holds a connected client.
            if (autoPlacesAdapter!=null) {
                autoPlacesAdapter.setGoogleApiClient(mGoogleApiClient);
            }
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation( mGoogleApiClient );
            if (mDeviceModel != null && !isUpdate) {
                // Device coordinates are strings; a parse failure is caught below and only
                // printed, leaving the map where it was.
                LatLng latLng = new LatLng( Double.parseDouble(mDeviceModel.getLatitude()), Double.parseDouble(mDeviceModel.getLongitude()) );
                Toast.makeText( this,R.string.toast_geofence_scroll,Toast.LENGTH_LONG ).show();
                // Only reached for a new fence with a device model. The map is then centred on
                // the device.
                setCurrentPosition( latLng.latitude, latLng.longitude, "" );
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /*Request periodic location updates and move the map to each new location */
    protected void startLocationUpdates() {
        // High-accuracy updates every 10 s, at most one every 2 s.
        mLocationRequest = LocationRequest.create()
                .setPriority( LocationRequest.PRIORITY_HIGH_ACCURACY )
                .setInterval( UPDATE_INTERVAL )
                .setFastestInterval( FASTEST_INTERVAL );
        LocationServices.FusedLocationApi.requestLocationUpdates(
                mGoogleApiClient, mLocationRequest, new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location ) {
                        try {
                                if (map != null) {
                                    // Each update wipes the map, including any fence circle,
                                    // before marking the new position.
                                    map.clear();
                                }
                                setCurrentPosition( location.getLatitude(), location.getLongitude(), "Your current Location" );
                        } catch (Exception ex) {
                            ex.printStackTrace();

                        }
                    }
                } );
    }

    /**
     * Moves the camera to the point and drops a pin with the given title. It does not change
     * mLatitude or mLogitude, so this pin is not the fence centre and saving still needs a pick by
     * the user.
     */
    private void setCurrentPosition(double lat,double longitude,String title){
        try {
            if (map != null) {
                map.moveCamera( CameraUpdateFactory
                        .newLatLng( new LatLng( lat, longitude ) ) );
                map.addMarker( new MarkerOptions()
                        .position( new LatLng( lat, longitude ) )
                        .icon( BitmapDescriptorFactory.fromBitmap( miconBmp ) )
                        .title( title ) );
                LatLng cameraPosition = new LatLng( lat, longitude );
                // Coordinates equal to the search bounds corner only jump there without animation;
                // any other point also animates to zoom 15 over 2000 ms.
                if (lat == 30.1735568 && longitude ==  71.2679472) {
                    map.moveCamera( CameraUpdateFactory.newLatLng( cameraPosition ));
                } else {
                    map.moveCamera( CameraUpdateFactory.newLatLng( cameraPosition ) );
                    map.animateCamera( CameraUpdateFactory
                                    .newCameraPosition( getCameraPosition( cameraPosition ) )
                            , 2000, null );
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Camera at zoom 15 with default tilt and bearing.
     */
    private CameraPosition getCameraPosition(LatLng latLng){
        return new CameraPosition.Builder().zoom( 15 ).target( latLng ).build();
    }

    @Override
    public void onConnectionSuspended( int i ) {
        // Drops the client from the adapter while the connection is down; onConnected gives it
        // back.
        if (autoPlacesAdapter!=null){
            autoPlacesAdapter.setGoogleApiClient(null);
        }
    }

    @Override
    public void onConnectionFailed( ConnectionResult connectionResult ) {}

    @Override
    public void onClick( View view ) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reconnects each time the activity becomes visible; onStop disconnects again.
        mGoogleApiClient.connect();
    }
    @Override
    public void onResult( Status status ) {
    }
    @Override
    protected void onStop() {
        super.onStop();
        mGoogleApiClient.disconnect();
    }

    //PUT Request
    private void updateFence(String geoId,String deviceId) {
        // Both save paths validate first; a failing check shows a toast and sends nothing.
        if (isValide()){
            progressDialog.show();
            AppSharedPref appSharedPref=AppSharedPref.getInstance();
            // The fence id goes in the path and the session id from AppSharedPref as a query
            // parameter.
            String resourcesUrl= "https://api.tracker.example/geofence/"
                    +geoId+"?sessionId="+appSharedPref.getSessionId()  ;
            NetworkHandler networkHandler=new NetworkHandler(this,this,AddGeoFencePojo.class);
            // The reply is parsed as AddGeoFencePojo and delivered to onResponseReceive or onError
            // along with this tag.
            networkHandler.generalApiCall(resourcesUrl,getPostParams(deviceId),null, TAG_GEO_FENCE_UPDATE, HttpRequestType.PUT);
        }
    }
    //POST Request
    private void addNewFence(String deviceId){
        if (isValide()){
           progressDialog.show();
           AppSharedPref appSharedPref=AppSharedPref.getInstance();
           String resourcesUrl= "https://api.tracker.example/geofence"
                    +"?sessionId="+appSharedPref.getSessionId()  ;
            NetworkHandler networkHandler=new NetworkHandler(this,this,AddGeoFencePojo.class);
            // Same body as an update, sent as a POST without a fence id.
            networkHandler.postApiCall(resourcesUrl,getPostParams(deviceId),null,TAG_GEO_FENCE_ADD);
        }
    }
    /*Creating request body for adding or updating a fence*/
    private Map<String,String> getPostParams(String deviceId){
        Map<String,String> params=new HashMap<>();
        // All values go as strings. Latitude and longitude use Double's text form, and radius is
        // whole kilometres, so 5 becomes "5".
        params.put("deviceId", deviceId);
        params.put("event",spinnerEnterExit);
        params.put("latitude",String.valueOf(mLatitude));
        params.put("longitude",String.valueOf(mLogitude));
        params.put("radius",String.valueOf(mProgressRadius));
        params.put("message",etMessage.getText().toString());
        params.put("title",etTitle.getText().toString());
        return params;
    }
    /*Validation for AddNewGeoFence or Update*/
    private boolean isValide(){
        boolean isValid=true;
        // Only the first failing check is reported: with no centre, an empty title is not
        // mentioned.
        if(mLatitude==-1 ){
         Toast.makeText(this,R.string.alert_toast_geofence_not_selected,Toast.LENGTH_LONG).show();
            isValid=false;
        }
        else if (etTitle.getText().toString().isEmpty()){
            Toast.makeText(this,R.string.alert_toast_geofence_title,Toast.LENGTH_LONG).show();
            isValid=false;
        }
        return isValid;
    }
    /* Enter/exit event spinner*/
    private void createActionBarSpinner() {
        Spinner actionBarSpinner = (Spinner) findViewById(R.id.spinnerEnterExit);
        String[] items=getResources().getStringArray(R.array.geo_fence_enter_or_exit);
        // List copy used to find the stored event's index; the adapter itself loads the same array
        // resource.
        ArrayList<String> arrayList=new ArrayList<>(Arrays.asList(items));
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.geo_fence_enter_or_exit,R.layout.spinner_geofence_selected_item);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        actionBarSpinner.setOnItemSelectedListener(this);
        actionBarSpinner.setAdapter(adapter);
        if (isUpdate){
            int position=0;
            int p=0;
            // Trimmed, case-insensitive match; the last matching index wins, and no match leaves
            // the first item selected. For example, a stored " exit " matches an entry "EXIT".
            for (String val:arrayList){
                if (val.trim().equalsIgnoreCase(mGeofenceModel.getEvent().trim())){
                    position=p;
                }
               p++;
            }
            actionBarSpinner.setSelection(position);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String[] items=getResources().getStringArray(R.array.geo_fence_enter_or_exit);
        // Both branches store the chosen text; isEnter is true only when it equals "ENTER",
        // ignoring case.
        isEnter=false;
        if (items[position].equalsIgnoreCase("ENTER")){
            spinnerEnterExit=items[position];  isEnter=true;
        }else{
            spinnerEnterExit=items[position]; isEnter=false;
        }
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {}

    //Menu Creating
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_geo_fence_or_message_group, menu);
        return true;
    }
    /*SAVE Fence*/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id==R.id.save){
            // Editing sends the stored fence's id with the device id; both come from models read
            // from the intent.
            if (isUpdate){
                updateFence(mGeofenceModel.get_id(), mDeviceModel.get_id());
            }else{
                addNewFence(mDeviceModel.get_id());
            }
            return true;
        }else if (id== android.R.id.home){
            // After finish the item still goes on to the superclass.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResponseReceive(BaseResponceModel baseResponceModel, Object o) {
        try {
            // Dismissed first, so a reply of either kind closes the dialog.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Create and update replies are handled the same way once the tag matches.
            if (o.equals(TAG_GEO_FENCE_ADD) || o.equals(TAG_GEO_FENCE_UPDATE)) {
                AddGeoFencePojo model = (AddGeoFencePojo) baseResponceModel;
                GeofenceModel geoFenceModel = model.getGeofence();
                // Only a reply with a fence closes the screen, returning that fence with RESULT_OK
                // under "param_geofence_model". Otherwise the form stays open for another try.
                if (geoFenceModel != null) {
                    Toast.makeText(this, baseResponceModel.getMessage(), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    intent.putExtra("param_geofence_model", geoFenceModel);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onError(ErrorModel errorModel, Object o) {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The error toast is shown only when ProjectUtil.validateSessionExpiry returns true
            // for the response code.
            if (ProjectUtil.validateSessionExpiry(this, errorModel.getResCode()))
                Toast.makeText(this, errorModel.getError(), Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation is handed to ProjectUtil instead of finishing here.
        ProjectUtil.onActionBarBackHandling(GeoFenceActivity.this);
        return true;
    }
}
