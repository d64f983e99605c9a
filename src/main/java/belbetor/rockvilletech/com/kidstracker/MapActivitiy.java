/*
 * Shows a user's tracked devices on a Google Map, with six gauge meters and live updates. The
 * device list request in onCreate fills the list view, spinner and markers; selecting a device
 * clears the map, shows its cached gauges and requests its last location, whose response then
 * requests the active track. Every network reply comes back through onResponseReceive and is
 * routed by the string tag given with the request. Socket JSON messages append points to
 * per-device polylines and refresh gauge caches. The socket connects in onResume and is killed in
 * onPause and finish, and tracks returned by child activities are drawn in onActivityResult.
 */
package belbetor.rockvilletech.com.kidstracker;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.Pair;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
import java.util.Map;
import java.util.Timer;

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
import belbetor.rockvilletech.com.kidstracker.interfaces.ISocketListener;
import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;
import belbetor.rockvilletech.com.kidstracker.models.DeviceGaugeCacheModel;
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
import belbetor.rockvilletech.com.kidstracker.util.Constant;
import belbetor.rockvilletech.com.kidstracker.util.DateFormateUtil;
import belbetor.rockvilletech.com.kidstracker.util.EobdStatitcMethodsUtil;
import belbetor.rockvilletech.com.kidstracker.util.HMeterView;
import belbetor.rockvilletech.com.kidstracker.util.MapCustomMarker;
import belbetor.rockvilletech.com.kidstracker.util.ProjectUtil;
import belbetor.rockvilletech.com.kidstracker.util.SocketHandler;
import belbetor.rockvilletech.com.kidstracker.volley.NetworkHandler;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for clicks, list item clicks, socket messages, network replies
 * and dialog callbacks, so every NetworkHandler and SocketHandler created here reports back to the
 * methods below.
 */
public class MapActivitiy extends AppCompatActivity implements View.OnClickListener,ISocketListener,
		AdapterView.OnItemClickListener, OnMapReadyCallback,INetworkListener,
		AlertDialogHandler.ICallBack {
	/**
	 * Also used as the network tag of the all-devices request; onResponseReceive routes that reply
	 * by comparing against this value.
	 */
	public static final String TAG			= "MapActivity";
	private static final int REQUEST_ENABLE_BT = 1;
	private static final String TAG_BLUETOOTH_TURN_OFF = "bluetooth_off";
	/**
	 * Tag for the active-track request; the reply is drawn with
	 * EobdStatitcMethodsUtil.showActiveTrack using the car-socket polyline map.
	 */
	private static final String TAG_API_ACTIVE_TRACK = "active_track";
	private static final String TAG_DEVICE_LOG = "DevicesLog";
	private static final String TAG_DEVICE_MONITOR = "deviceMonitor";
	/**
	 * Whether the device list view is currently shown; it starts true and each tap on the add-user
	 * icon flips it and picks the slide animation to match.
	 */
	boolean vis 		= true;
	String phonenumber 	= "";
	String username 	= "";
	private static final String TAG_LAST_LOCATION = "last_location";
	private static final String TAG_FORCE_START_TRACKING = "force_start_tracking";
	String placename = "";
	String clickedUserId  = "";
	/**
	 * Index of the selected device in alreadyAddUserList, passed to child activities as
	 * param_devices_position; initializeLastLocation leaves it unchanged when called with -1.
	 */
	private int  position = 0;
	private GoogleMap 					mMap;
	/**
	 * The request codes below are tested one after another in onActivityResult with separate
	 * if-blocks, so each needs a distinct value or one result would run several handlers.
	 */
	private int REQUESTCODE_USERHISTORY = 2;
	private int REQUEST_ADD_MEMBER = 3;
	private int request_code_member = 4;
	private int request_code_watch_track = 5;
	private int request_code_car_track = 6;
	private int request_code_car_fuel = 7;
	/**
	 * When true, a drawn track is on the map and socket updates for the selected device no longer
	 * redraw its live data or gauges; the device-list and last-location replies reset it to false.
	 */
	private boolean isTrackSelected = false;
	
	private ProgressDialog progressDialog;
	private AppSharedPref pref;
	LatLng latlong;
	/**
	 * These keep their previous values when parsing fails in showlocationonmap, so the marker then
	 * falls back to the last good coordinates, or 0,0 before any success.
	 */
	double latitude;
	double longitude;
	
	/**
	 * Filled by onNewIntent from a push extra and used only when the device-list reply arrives,
	 * which then selects the matching device.
	 */
	GcmDeviceModel  		mGcmDeviceModel;
	
	/**
	 * Rebuilt for each last-location reply; only the element at index 0 is read.
	 */
	ArrayList<LastLocationModel> lastLocationModelArrayList;
	/**
	 * Device list shared by the list adapter, the spinner adapter and the stored preferences;
	 * every position handed to onItemClick and the spinner listener indexes this list.
	 */
	ArrayList<DeviceModel> 		 alreadyAddUserList;
	
	ListView adduserListView;
	LinearLayout linearLayoutTrack;
	
	/**
	 * Drives the replay loop: the play button sets it, the pause branch or the end of the feed
	 * list clears it, and each tick reschedules only while it is true.
	 */
	boolean isPlaying = false;
	/* Static list tracks */
	public static ArrayList<DeviceLogModel> listTracksStatic;
	
	private AddUserAdapter 				mAdapter;
	/**
	 * Currently selected device; most buttons do nothing or show a toast while it is null.
	 */
	private DeviceModel  				mDeviceModel;
	/* Car track views on map */
	private Map<String,PolylineOptions> mMapCarSocket;
	/**
	 * Per-device polyline options keyed by device id; each is seeded with one point when the
	 * device's marker is placed, and socket messages append further points to it.
	 */
	private Map<String, PolylineOptions> mMapWatchForSocket;
	/**
	 * The single device-log polyline on the map; showDeviceLog removes it before drawing a new
	 * one.
	 */
	Polyline  							mPolyLine;
	private PolylineOptions 			mPolyLineOptionsOfTrack;
	private ImageView ivRPMMeterNeedle;
	private ImageView ivEnginTeperatureNeedle;
	private ImageView mScSatellite;
	private ImageView ivTraffic;
	ImageView ivPlay;
	/* Drop down to change devices*/
	Spinner spinner;
	/* Car track views on map */
	ArrayList<LatLng> latLngArrayList;
	/**
	 * Feeds of the car track being replayed, taken from the static list in TrackDataFragment after
	 * the car-track activity returns.
	 */
	ArrayList<FeedsModel> feedsModelArrayList;
	SeekBar progressBarTrack;
	/**
	 * Index of the next feed the replay draws; the track seek bar sets it directly, so dragging
	 * jumps the replay.
	 */
	int currentPosition = 0;
	/*TextView views*/
	private TextView tvHeaderMeterReading;
	private TextView tvHeaderAvgFuelConsumed;
	private TextView tvHeaderAvgSpeed;
	
	/**
	 * Replay marker and its options, reused across ticks; the old marker is removed before each
	 * new one is added so only one moves along the track.
	 */
	Marker marker = null;
	MarkerOptions markerOptions = null;
	
	/**
	 * Connectivity Receiver
	 */
	public class ConnectivityBroadcast extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}
	
	/**
	 * Created once, then registered on every onResume and unregistered on every onPause so
	 * registrations stay paired.
	 */
	private ConnectivityBroadcast mReceiver;
	private ImageView ivSpeedMeterNeedle = null;
	private Toolbar toolbar 		= null;
	/**
	 * When true each replay tick reopens the marker's info window; the info-window close listener
	 * clears it.
	 */
	boolean isShownCustomMarker = false;
	int speed = 0;
	/**
	 * Oval crop applied to the device image request in initializeLastLocation.
	 */
	Transformation transformation  = new RoundedTransformationBuilder()
			.cornerRadiusDp(14)
			.oval(true)
			.build();
	Timer timer = null;
	String socketDeviceId = null;
	/**
	 * The sheet layout is hidden while this is true, so the first toggle sets it false and shows
	 * the sheet.
	 */
	boolean isTopLayoutVisible = true;
	/**
	 * Gauge views bound in initializeMeters; showValues writes to all six and swallows any
	 * exception if one is missing.
	 */
	private HMeterView mSpeedMeterView = null;
	private HMeterView mMileageMeterView = null;
	private HMeterView mHarshBreakView = null;
	private HMeterView mFuelView = null;
	private HMeterView mRpmMeterView = null;
	private HMeterView mEngineTempView = null;
	/**
	 * Passed to the socket display helper; the replay updates it and the gauges only when it is
	 * non-null.
	 */
	private MapCustomMarker mMapCustomMarkter;
	/**
	 * Formats with one decimal, for example 12.36 as "12.4" and 3 as "3.0".
	 */
	DecimalFormat decimalFormat = new DecimalFormat("#0.0");
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Maps, preferences and the progress dialog are set up before the device request so its
		// reply finds them ready.
		super.onCreate(savedInstanceState);
		/* Initailized contents of layout into the view */
		setContentView(R.layout.activity_map_screen);
		
		toolbar = (Toolbar)findViewById(R.id.toolbar);
		toolbar.findViewById(R.id.ivtoolbarIcon).setVisibility(View.VISIBLE);
		setSupportActionBar(toolbar);
		
		mMapWatchForSocket = new HashMap<>();
		mMapCarSocket 		= new HashMap<>();
		pref 	= AppSharedPref.getInstance();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.alert_dialog_loading_text));
		// Logs only whether a push token is stored, never its value.
		Log.e("Token", "" + (pref.getGcmToken() != null));
		initialize();
		// The reply is routed back by TAG; the progress dialog shown here stays up through the
		// chained last-location and active-track requests.
		apicalltoGetallDevice(pref.getSessionId());
		setTitle("");
		// Passing the launch intent lets a push extra that started the activity be read the same
		// way as one delivered later.
		this.onNewIntent(getIntent());
		initializeMeters();
	}
	
	/**
	 * Api call to get all devices of the user
	 * @param sessionid
	 */
	public void apicalltoGetallDevice(String sessionid) {
		if(progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
		NetworkHandler handler = new NetworkHandler(this, this, WatchModel.class);
		Log.e("Urls all devices", "https://smartcar.example/userdevices");
		handler.getApiCall("https://smartcar.example/userdevices?sessionId=" + sessionid, null, TAG);
	}
	
	public void initialize()
	{
		ActionBar actionBar = getSupportActionBar();
		if(actionBar != null){
			actionBar.setElevation(0);
		}
		CustomFontUtil.setActionBarTitle(getSupportActionBar(), getTitle().toString(), this);
		
		// Obtain the map from the map fragment
		MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
		// The map can be null here, so later map calls guard on mMap.
		mMap  = mapFragment.getMap();
		if(mMap != null)
		{
			mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		}
		
		/* List static for static use to Watch and Fragment   */
		listTracksStatic = new ArrayList<>();
		
		ivSpeedMeterNeedle = (ImageView)findViewById(R.id.ivSpeedMeterNeedle);
		ivRPMMeterNeedle = (ImageView)findViewById(R.id.ivRPMMeterNeedle);
		ivEnginTeperatureNeedle = (ImageView)findViewById(R.id.ivEnginTeperatureNeedle);
		/* Satellite views */
		ivTraffic = (ImageView)findViewById(R.id.ivTraffic);
		// Starts unselected to match traffic being turned off in showAllDevicesOnMap;
		// onClickTraffic toggles both together.
		ivTraffic.setSelected(false);
		mScSatellite  = (ImageView)findViewById(R.id.scSatellite);
		mScSatellite.setOnClickListener(this);
		
		adduserListView = (ListView)findViewById(R.id.mapscreen_adduserlistView);
		adduserListView.setOnItemClickListener(this);
		linearLayoutTrack = (LinearLayout)findViewById(R.id.llTrack);
		progressBarTrack = (SeekBar)findViewById(R.id.progressBarTrack);
		// Dragging the seek bar moves the replay cursor; playback itself also sets the progress on
		// each tick.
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
		ivPlay = (ImageView)findViewById(R.id.ivPlay);
		ivPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// First tap starts a self-rescheduling tick every 500 ms; a second tap only clears
				// the flag and swaps the icon.
				if(!isPlaying) {
					Toast.makeText(MapActivitiy.this, "Use volume keys to speedup the car!", Toast.LENGTH_LONG).show();
					isPlaying = true;
					ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.pause));
					final Handler handler = new Handler();
					handler.postDelayed(new Runnable()
					{
						@Override
						public void run() {
							try {
								// With three feeds, ticks at 500, 1000 and 1500 ms draw indices 0,
								// 1 and 2; the tick at 2000 ms finds 3 equal to the size and
								// clears isPlaying, which ends the loop.
								if(currentPosition < feedsModelArrayList.size()) {
									if(markerOptions == null) {
										markerOptions = new MarkerOptions();
									}
									markerOptions.position(new LatLng(feedsModelArrayList.get(currentPosition).getLatitude(),
											feedsModelArrayList.get(currentPosition).getLongitude())).icon(BitmapDescriptorFactory
											.fromResource(R.drawable.map_pin_pink)).flat(true).anchor(0.5f, 0.5f)
											.rotation(feedsModelArrayList.get(currentPosition).getDirection());
									
									// Removing the previous marker keeps a single moving pin
									// instead of a trail of pins.
									if(marker != null) {
										marker.remove();
									}
									marker = mMap.addMarker(markerOptions);
									if(isShownCustomMarker) {
										marker.showInfoWindow();
									}
									if(mMapCustomMarkter != null) {
										FeedsModel feedsModel = feedsModelArrayList.get(currentPosition);
										try {
											mMapCustomMarkter.update(feedsModel.getMeterReading(), feedsModel.getFuel(),
													feedsModel.getSpeed());
											// Only speed, meter reading and fuel come from the
											// feed, with braking, RPM and temperature zeroed; fuel
											// is truncated, so 12.8 shows as 12.
											showValues(feedsModel.getSpeed(), feedsModel.getMeterReading(), 0,
													(int) feedsModel.getFuel(), 0, 0);
										} catch (NumberFormatException e) {
											e.printStackTrace();
										}
									}
									progressBarTrack.setProgress(currentPosition);
									currentPosition++;
								} else {
									isPlaying = false;
								}
								// After pause, a tick already posted still runs once, draws one
								// more point, then sees the cleared flag and stops; pressing play
								// again resumes from currentPosition.
								if(isPlaying) {
									handler.postDelayed(this, 500);
								}
							} catch(IndexOutOfBoundsException e) {
								e.printStackTrace();
							}
						}
					}, 500);
				} else {
					// Only the stored options get the disabled pin; the marker already on the map
					// keeps its icon until a later tick re-adds it.
					ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.play));
					isPlaying = false;
					if(markerOptions != null) {
						markerOptions.icon(BitmapDescriptorFactory.fromResource(isPlaying ? R.drawable.map_pin_pink : R.drawable
								.map_pin_disable));
					}
				}
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Applies the custom font to every top-level item; any failure is logged and the menu is
		// still shown.
		getMenuInflater().inflate(R.menu.menu_map_activity, menu);
		try {
			for(int i = 0; i < menu.size(); i++) {
				MenuItem mi = menu.getItem(i);
				changeMenuFont(mi);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * Wraps the whole title in a typeface span so the menu item renders in the app's normal custom
	 * font.
	 */
	private void changeMenuFont(MenuItem item) {
		Typeface typeface = CustomFontUtil.setCustomFontNormal(null, this);
		SpannableString s = new SpannableString(item.getTitle());
		s.setSpan(new CustomTypefaceSpan("" , typeface), 0, s.length(),
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		item.setTitle(s);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
			case R.id.changePassword: {
			
			}
			break;
			// Force start asks the server to locate the selected device; its reply reloads that
			// device's last location.
			case R.id.menu_devices_force_start: {
				if(mDeviceModel != null) {
					apiCallForForceStart(mDeviceModel, pref.getSessionId());
				}
			}
			break;
			case R.id.logout: {
				ProjectUtil.logout(pref, this);
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Layout-declared click entry for the bottom tabs, routed through the same switch as the other
	 * buttons.
	 */
	public void onClickBottomLayoutTab(View view) {
		onClick(view);
	}
	
	/**
	 * Each branch opens a child activity with the selected device, or toggles a map or list state;
	 * any exception is logged so a bad tap cannot crash the screen.
	 */
	@Override
	public void onClick(View view)
	{
		try {
			switch(view.getId())
			{
				case R.id.map_adduser_car_ImageVw:
				{
					// Slides the device list in or out and keeps vis in step with its visibility.
					if(!vis) {
						Animation animation = AnimationUtils.loadAnimation(this, R.anim.layout_bottom_to_top_slide);
						adduserListView.startAnimation(animation);
						adduserListView.setVisibility(View.VISIBLE);
						vis = true;
					} else {
						Animation animation = AnimationUtils.loadAnimation(this, R.anim.top_to_bottom);
						adduserListView.startAnimation(animation);
						vis = false;
						adduserListView.setVisibility(View.GONE);
					}
				}
				break;
				case R.id.layoutBottomGeoFence:
				case R.id.map_setGeofence_car_ImageVw: {
					// Geofence, fuel and settings screens receive the position and the whole
					// device list along with the selected model, so they can switch devices
					// themselves.
					if(mDeviceModel != null) {
						Intent intent = new Intent(this, GeoFenceListActivity.class);
						intent.putExtra("param_devices_position", position);
						intent.putExtra("param_device_model", mDeviceModel);
						intent.putExtra("param_devices_list", alreadyAddUserList);
						// Passing -1 starts the screen without expecting a result.
						startActivityWitAnimation(view, intent, -1);
					} else {
						Toast.makeText(this, R.string.alert_toast_geofence, Toast.LENGTH_SHORT).show();
					}
				}
				break;
				case R.id.map_setTrack_car_ImageVw:
				case R.id.layoutBottomTrack : {
					if(mDeviceModel != null) {
						Intent intent = new Intent(this, WeeklySummaryActivity.class);
						intent.putExtra("param_device_model", mDeviceModel);
						startActivityWitAnimation(view, intent, -1);
					}
				}
				break;
				case R.id.map_setcar_fuel_ImageVw:
				{
					if(mDeviceModel != null) {
						Intent intent = new Intent(this, FuelConsumptionActivity.class);
						intent.putExtra("param_device_model", mDeviceModel);
						intent.putExtra("param_devices_position", position);
						intent.putExtra("param_devices_list", alreadyAddUserList);
						startActivityWitAnimation(view, intent, -1);
					} else {
						Toast.makeText(this, R.string.map_activity_device_not_selected_for_fuel_consumption, Toast.LENGTH_SHORT)
								.show();
					}
				}
				break;
				case R.id.map_setGraph_ImageVw:
				case R.id.layoutBottomReport:
				{
					if(mDeviceModel != null) {
						Intent intent = new Intent(this, ReportsActivity.class);
						intent.putExtra("param_device_model", mDeviceModel);
						startActivityWitAnimation(view, intent, -1);
					}
				}
				break;
				case R.id.layoutBottomSetting: {
					if(mDeviceModel != null) {
						Intent intent = new Intent(this, SettingNewActivity.class);
						intent.putExtra("param_device_model", mDeviceModel);
						intent.putExtra("param_devices_position", position);
						intent.putExtra("param_devices_list", alreadyAddUserList);
						startActivityWitAnimation(view, intent, -1);
					} else {
						Toast.makeText(this, R.string.map_activity_device_not_selected_for_fuel_consumption, Toast.LENGTH_SHORT)
								.show();
					}
				}
				break;
				case R.id.scSatellite: {
					if(mMap != null) {
						// The view's selected state is the toggle: selected means satellite,
						// unselected means normal.
						boolean isSelected = !view.isSelected();
						view.setSelected(isSelected);
						mMap.setMapType(isSelected ? GoogleMap.MAP_TYPE_SATELLITE : GoogleMap.MAP_TYPE_NORMAL);
					}
				}
				break;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Start track activity
	 */
	private void startActivityForWatchTrack() {
		if(mDeviceModel != null && mDeviceModel.getCategory() != null) {
			if(mDeviceModel.getCategory().getType() == DeviceCategory.WATCH.getType()) {
				Intent intent = new Intent(this, WatchTracksActivity.class);
				intent.putExtra("param_device_model", mDeviceModel);
				startActivityForResult(intent, request_code_watch_track);
			} else {
				Intent intent = new Intent(this, TrackDataActivity.class);
				intent.putExtra("param_device_model", mDeviceModel);
				startActivityForResult(intent, request_code_car_track);
			}
		}
	}
	
	/**
	 * Reads the push model only when the flag extra is present; it is applied the next time the
	 * device-list reply arrives.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		/* Get model from gcm */
		if(intent.hasExtra("gcm_device_push")) {
			mGcmDeviceModel = (GcmDeviceModel) intent.getSerializableExtra("gcm_device_model");
		}
	}
	
	/**
	 * Selects the device that the gcm push belongs to
	 * @param gcmDeviceModel
	 */
	private void lastLocationFromGcm(GcmDeviceModel gcmDeviceModel) {
		if(alreadyAddUserList != null && alreadyAddUserList.size() != 0) {
			int i = 0;
			for(DeviceModel deviceModel : alreadyAddUserList) {
				if(gcmDeviceModel.getDeviceId().equals(deviceModel.get_id())) {
					initializeLastLocation(i, deviceModel);
					try {
						if(spinner != null)
							spinner.setSelection(i);
					} catch(Exception e) {
						e.printStackTrace();
					}
					break;
				}
				i++;
			}
		}
	}
	
	/**
	 * The list adapter is built from alreadyAddUserList, so the clicked position indexes it
	 * directly.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		DeviceModel deviceModel = alreadyAddUserList.get(position);
		if(deviceModel != null) {
			initializeLastLocation(position, deviceModel);
		}
	}
	
	/**
	 * Methods to show last location
	 * @param position
	 * @param deviceModel
	 */
	private void initializeLastLocation(int position, DeviceModel deviceModel) {
		if(mMap != null) {
			mMap.clear();
		}
		if(position != -1) {
			this.position = position;
		}
		this.mDeviceModel = deviceModel;
		/* Showing cached values */
		DeviceGaugeCacheModel gaugeCacheModel = mDeviceModel.getCacheModel();
		showValues(gaugeCacheModel.getSpeed(), gaugeCacheModel.getMileage(), gaugeCacheModel.getHarshBreaking(), gaugeCacheModel
				.getFuel(), gaugeCacheModel.getRpm(), gaugeCacheModel.getEngineTemperature());
		getlastlocationapicall(deviceModel.get_id(), pref.getSessionId());
		phonenumber = deviceModel.getPhone_number();
		clickedUserId = deviceModel.get_id();
		username = deviceModel.getAlias();
		setTitle("" + username);
		CustomFontUtil.setActionBarTitle(getSupportActionBar(), getTitle().toString(), this);
		if(this.mDeviceModel != null && this.mDeviceModel.getImage() != null && !this.mDeviceModel.getImage().isEmpty()) {
			Picasso.with(this).load(this.mDeviceModel.getImage()).placeholder(R.drawable.message_list_icon).error(R.drawable.message_list_icon)
					.transform(transformation).resize(35, 35);
		}
	}
	
	/**
	 * Api call to get last seen location
	 * @param deviceId
	 * @param sessionid
	 */
	private void getlastlocationapicall(String deviceId, String sessionid) {
		if(progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
		NetworkHandler networkHandler = new NetworkHandler(this, this, UserLastLocationModel.class);
		networkHandler.getApiCall("https://smartcar.example/lastLocation?deviceId=" + deviceId + "&sessionId=" + sessionid, null,
				TAG_LAST_LOCATION);
	}
	
	/***
	 * Method to show Location on map of Google
	 */
	private void showlocationonmap()
	{
		try
		{
			latitude  = Double.valueOf(lastLocationModelArrayList.get(0).getLatitude().trim());
			longitude = Double.valueOf(lastLocationModelArrayList.get(0).getLongitude().trim());
			if(mDeviceModel != null) {
				mDeviceModel.setBattery(lastLocationModelArrayList.get(0).getBattery());
			}
			lastLocationModelArrayList.get(0).getDeviceId();
		} catch(Exception exception)
		{
			Toast.makeText(MapActivitiy.this, R.string.if_last_loc_not_available,
					Toast.LENGTH_LONG).show();
		}
		mMap.getUiSettings().setRotateGesturesEnabled(true);
		mMap.getUiSettings().setScrollGesturesEnabled(true);
		mMap.getUiSettings().setTiltGesturesEnabled(true);
		mMap.getUiSettings().setAllGesturesEnabled(true);
		latlong = new LatLng(latitude, longitude);
		/* Add single polyline option for a given device to show according to socket */
		if(mDeviceModel != null && mMapWatchForSocket != null) {
			// Replaces the device's socket polyline with a single starting point here, so live
			// trail points begin from this location.
			mMapWatchForSocket.put(mDeviceModel.get_id(), getPolyLineOptionsObject(latlong));
		}
		MarkerOptions options = new MarkerOptions();
		options.position(latlong);
		options.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_disable));
		mMap.addMarker(options);
		// Jumps to zoom 20 on the point, then animates out to zoom 15 over 1000 ms.
		mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlong, 20));
		mMap.animateCamera(CameraUpdateFactory.zoomTo(15), 1000, null);
		// Tapping the info window opens the watch or car track screen for the selected device.
		mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick(Marker marker) {
				marker.showInfoWindow();
				if(mDeviceModel != null && pref != null) {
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
	 * Api response received
	 */
	@Override
	public void onResponseReceive(BaseResponceModel baseResponceModel, Object tag)
	{
		try {
			/* Response of api call for active track */
			if(tag.equals(TAG_API_ACTIVE_TRACK)) {
				if(baseResponceModel instanceof TrackResponseModel) {
					// Draws only when the first route has a non-empty feed list; other replies
					// leave the map as it is.
					if(((TrackResponseModel)baseResponceModel).getTrackRoute().size() > 0) {
						/* check if data is not null */
						ArrayList<FeedsModel> feedsModels = ((TrackResponseModel) baseResponceModel)
								.getTrackRoute().get(0).getData().getFeeds();
						/* check if list is not null */
						if(feedsModels != null && feedsModels.size() > 0) {
							/* Function to show active line for selected device */
							EobdStatitcMethodsUtil.showActiveTrack(feedsModels, mMapCarSocket, mMap, mDeviceModel, this);
						}
					}
				}
			}
			
			/* Response from server with device log */
			if(tag.equals(TAG_DEVICE_LOG)) {
				// Turns each log entry into a point and draws them as one polyline via
				// showDeviceLog.
				if(baseResponceModel instanceof DeviceLogsPojo) {
					ArrayList<DeviceLogModel> deviceLogModels = ((DeviceLogsPojo) baseResponceModel).getDeviceLog();
					if(deviceLogModels != null) {
						ArrayList<LatLng> latLngList = new ArrayList<>();
						for(DeviceLogModel logModel : deviceLogModels) {
							LatLng latLng = new LatLng(logModel.getLatitude(), logModel.getLongitude());
							latLngList.add(latLng);
						}
						showDeviceLog(latLngList);
					}
				}
			}
			
			/* Device Monitor model returned */
			if(tag.equals(TAG_DEVICE_MONITOR)) {
				// Falls back to a generic text when the server sent no message.
				Toast.makeText(this, baseResponceModel.getMessage() == null ? "Error connection" : baseResponceModel.getMessage(), Toast
						.LENGTH_SHORT).show();
			}
			
			/* Bluetooth off model returned */
			if(tag.equals(TAG_BLUETOOTH_TURN_OFF)) {
				Toast.makeText(this, baseResponceModel.getMessage() == null ? "Error connection" : baseResponceModel.getMessage(), Toast
						.LENGTH_SHORT).show();
			}
			
			/* check if data is for force start tracking tag */
			if(tag.equals(TAG_FORCE_START_TRACKING)) {
				// After a force start the selected device is reloaded with -1 so its stored
				// position is kept.
				Toast.makeText(this,baseResponceModel.getMessage(), Toast.LENGTH_SHORT).show();
				if(mDeviceModel != null) {
					initializeLastLocation(-1, mDeviceModel);
				}
			}
			/* Device model  received */
			if (tag.equals(TAG))
			{
				Log.d("GET ALL DEVICE" , "api");
				WatchModel watchModel = (WatchModel) baseResponceModel;
				// An empty list only toasts and closes the dialog; a non-empty list builds the
				// device views and leaves the dialog open for the chained requests.
				if(watchModel.getData() != null && watchModel.getData().isEmpty()){
					Toast.makeText(this, R.string.no_device_found, Toast.LENGTH_SHORT).show();
					if(progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
				
				if(watchModel.getData() != null && !watchModel.getData().isEmpty())
					createwatchuser(watchModel);
				isTrackSelected = false;
				/* If gcm push is come from notification */
				if(mGcmDeviceModel != null) {
					lastLocationFromGcm(mGcmDeviceModel);
				}
			} else {
				// A last-location reply chains straight into the active-track request and returns
				// early, so the dialog stays open until that reply arrives.
				if(tag.equals(TAG_LAST_LOCATION)) {
					
					isTrackSelected = false;
					UserLastLocationModel model = (UserLastLocationModel) baseResponceModel;
					Log.e("LAST LOCATION", "api");
					if(model.getDevice() != null)
						createlastLocationArrayList(model);
					
					/* Api call for show track against device */
					if(mDeviceModel != null) {
						apiCallForActiveTrack(mDeviceModel.get_id());
						return;
					}
				}
				if(progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		
	}
	
	/***
	 * Method to get Last Location Api
	 * @param baseResponceModel Api Response from Device Last Location
	 */
	private void createlastLocationArrayList(UserLastLocationModel baseResponceModel)
	{
		lastLocationModelArrayList  = new ArrayList<LastLocationModel>();
		int i = 0;
		for (LastLocationModel model : baseResponceModel.getDevice())
		{
			// Adding values to the list from device arrayList
			lastLocationModelArrayList.add(i, model);
			i++;
		}
		
        // Show first location of arrayList on the map
		showlocationonmap();
	}
	
	/***
	 * Method to create user's List which add by Admin
	 * @param baseResponceModel all Users's List
	 */
	private void createwatchuser(WatchModel baseResponceModel)
	{
		alreadyAddUserList = new ArrayList<DeviceModel>();
		alreadyAddUserList.addAll(baseResponceModel.getData());
		if(pref == null) {
			pref =AppSharedPref.getInstance();
		}
		pref.setDevices(alreadyAddUserList);
		mAdapter   = new AddUserAdapter(this, alreadyAddUserList);
		adduserListView.setAdapter(mAdapter);
		showSpinner(alreadyAddUserList);
		showAllDevicesOnMap();
		mDeviceModel = alreadyAddUserList.get(0);
		phonenumber = alreadyAddUserList.get(0).getPhone_number();
		clickedUserId = alreadyAddUserList.get(0).get_id();
		username = alreadyAddUserList.get(0).getAlias();
		try {
			if (username == null || username.isEmpty()) {
				username = alreadyAddUserList.get(0).getAlias();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		setTitle("" +username);
		CustomFontUtil.setActionBarTitle(getSupportActionBar(), getTitle().toString(), this);
		if(mDeviceModel != null && mDeviceModel.getImage() != null && !mDeviceModel.getImage().isEmpty()) {
			Picasso.with(this).load(mDeviceModel.getImage()).placeholder(R.drawable.message_list_icon)
					.error(R.drawable.message_list_icon).resize(35, 30);
		}
	}
	
	/**
	 * Show all devices on the map
	 */
	private void showAllDevicesOnMap() {
		if(mMap != null) {
			for (int index = 0; index < alreadyAddUserList.size(); index++) {
				mMap.getUiSettings().setRotateGesturesEnabled(true);
				mMap.getUiSettings().setScrollGesturesEnabled(true);
				mMap.getUiSettings().setTiltGesturesEnabled(true);
				mMap.getUiSettings().setAllGesturesEnabled(true);
				mMap.setTrafficEnabled(false);
				try {
					DeviceModel model = alreadyAddUserList.get(index);
					latlong = new LatLng(Double.valueOf(model.getLatitude()), Double.valueOf(model.getLongitude()));
					MarkerOptions options = new MarkerOptions();
					options.position(latlong);
					options.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_disable));
					/* Set title of marker */
					options.title(model.getAlias());
					mMapWatchForSocket.put(model.get_id(), getPolyLineOptionsObject(latlong));
					mMap.addMarker(options);
					// The camera is moved for every device, so it ends on the last one placed,
					// then zooms to 9 over one second.
					mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlong, 30));
					mMap.animateCamera(CameraUpdateFactory.zoomTo(9), 1000, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * PolyLine options of each device
	 * @param latLng
	 */
	private PolylineOptions getPolyLineOptionsObject(LatLng latLng) {
		PolylineOptions polylineOptionsSocket = new PolylineOptions();
		/* Add polyline options */
		polylineOptionsSocket.add(latLng);
		polylineOptionsSocket.color(Color.BLUE);
		polylineOptionsSocket.geodesic(true);
		polylineOptionsSocket.width(getResources().getInteger(R.integer.poline_width));
		polylineOptionsSocket.zIndex(1.0f);
		return polylineOptionsSocket;
	}

	/**
	 * Show track of the given points
	 * @param latLngList
	 */
	private void showDeviceLog(ArrayList<LatLng> latLngList) {
		/* Empty the poly line list is avaiable */
		if(mPolyLineOptionsOfTrack == null) {
			mPolyLineOptionsOfTrack = new PolylineOptions();
		}
		mPolyLineOptionsOfTrack.getPoints().clear();
		/* Remove old poly line if not null */
		if(mPolyLine != null) {
			mPolyLine.remove();
		}
		/* Show track of device on map */
		if(mMap != null && latLngList != null) {
			mPolyLineOptionsOfTrack.addAll(latLngList);
			float width    = getResources().getInteger(R.integer.poline_width);
			addPolyLineAditionalOptions(mPolyLineOptionsOfTrack, Color.BLUE, width);
			mPolyLine = mMap.addPolyline(mPolyLineOptionsOfTrack);
			moveCameraToStart(latLngList);
		}
	}
	
	/**
	 * @param latLngs to move camera to startig point
	 */
	private void moveCameraToStart(ArrayList<LatLng> latLngs) {
		if(latLngs.size() > 0) {
			LatLng latLng = latLngs.get(0);
			mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
			mMap.animateCamera(CameraUpdateFactory.zoomTo(13), 2000, null);
		}
	}
	
	/**
	 * add additional options
	 * @param polylineOptions
	 * @param color COlor of track
	 * @param width thickness
	 */
	private void addPolyLineAditionalOptions(PolylineOptions polylineOptions, int color, float width) {
		polylineOptions.color(color);
		polylineOptions.width(width);
		polylineOptions.geodesic(true);
		polylineOptions.zIndex(1.0f);
	}

	/**
	 * @param requestCode request code of the started activity
	 * @param resultCode result code of the started activity
	 * @param data data from other activities
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(data == null)
			return;
		try {
			/* Bluetooth status check */
			if (requestCode == REQUEST_ENABLE_BT) {
				CheckBlueToothState();
				return;
			}

			/* for user's history activity, if name is changed reflect the changes*/
			if(requestCode == REQUESTCODE_USERHISTORY) {
				// Copies the edited fields onto the selected device in place, so other holders of
				// the same object see the change, and shows the new alias as the title.
				if(data.hasExtra("updateDevice")) {
					DeviceModel deviceModel = (DeviceModel) data.getSerializableExtra("updateDevice");
					if(deviceModel != null && mDeviceModel != null) {
						mDeviceModel.setTitle(deviceModel.getTitle());
						mDeviceModel.setAlias(deviceModel.getAlias());
						mDeviceModel.setSos(deviceModel.getSos());
						mDeviceModel.setPhone_number(deviceModel.getPhone_number());
						mDeviceModel.setAlarm(deviceModel.getAlarm());
						mDeviceModel.setInterval(deviceModel.getInterval());
						setTitle(deviceModel.getAlias());
						Log.e("Activity","Result is received 0--sos:"+new Gson().toJson(deviceModel.getSos()));
					}
				}
			}
			/* Add member */
			if(requestCode == REQUEST_ADD_MEMBER && resultCode == RESULT_OK) {
				// Both flags default to false, so a result with neither extra only refreshes the
				// adapter.
				boolean isDataUpdated = data.getBooleanExtra("param_is_updated", false);
				boolean isDataAdded = data.getBooleanExtra("param_is_added", false);

				if(isDataAdded) {
					if(data.hasExtra("param_device_model")) {
						DeviceModel deviceModel = (DeviceModel) data.getSerializableExtra("param_device_model");
						alreadyAddUserList.add(deviceModel);
					}
				}

				if(isDataUpdated) {
					if(data.hasExtra("param_devices_list")) {
						ArrayList<DeviceModel> updatedDeviceList = (ArrayList<DeviceModel>) data.getSerializableExtra(
								"param_devices_list");
						onDeviceUpdated(updatedDeviceList, alreadyAddUserList);
					}
				}

				if(mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}

			// A member added from this screen is appended and the list refreshed only on
			// RESULT_OK.
			if(requestCode == request_code_member) {
				if (data.hasExtra("param_device_model") && resultCode == RESULT_OK) {
					DeviceModel deviceModel = (DeviceModel) data.getSerializableExtra("param_device_model");
					alreadyAddUserList.add(deviceModel);
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
				}
			}

			/* Device Demo Track; points returned from activity and write on map */
			if(requestCode  == request_code_watch_track) {
				// The points drawn come from the static listTracksStatic; the returned extra only
				// has to be present and non-null, and drawing it marks a track as selected so
				// socket redraws stop.
				if(data.hasExtra("param_watch_track_list") && resultCode == RESULT_OK) {
					ArrayList<DeviceLogModel> listWatchTrack = (ArrayList<DeviceLogModel>) data.getSerializableExtra(
							"param_watch_track_list");
					if(listWatchTrack != null && listTracksStatic != null) {
						Log.e("Track size", listTracksStatic.size() + "");
						/* Prepare latlng for each point */
						ArrayList<LatLng> partialTrack = new ArrayList<>();
						for(DeviceLogModel model : listTracksStatic) {
							LatLng latLng = new LatLng(model.getLatitude(), model.getLongitude());
							partialTrack.add(latLng);
						}
						showDeviceLog(partialTrack);
						isTrackSelected = true;
					}
				}
			}
			/* Car Track */
			if(requestCode == request_code_car_track) {
				// The feeds come from TrackDataFragment's static list; the map is cleared, the
				// route drawn, and the replay bar shown with its maximum set to the feed count, so
				// 120 feeds give max 120.
				if(data.hasExtra("param_car_track_list")) {
					feedsModelArrayList = TrackDataFragment.mFeedsArrayList;
					if(feedsModelArrayList != null && mMap != null && mDeviceModel != null) {
						isTrackSelected = true;
						mMap.clear();
						EobdStatitcMethodsUtil.showSelectedTrackOnMap(feedsModelArrayList, true, false, this, mMap, mDeviceModel
								.getAlias());
						if(feedsModelArrayList.size() > 0) {
							progressBarTrack.setMax(feedsModelArrayList.size());
							latLngArrayList = new ArrayList<>();
							for(FeedsModel feedsModel : feedsModelArrayList) {
								LatLng latLng = new LatLng(feedsModel.getLatitude(), feedsModel.getLongitude());
								latLngArrayList.add(latLng);
							}
							linearLayoutTrack.setVisibility(View.VISIBLE);
						}
					}
				}
			}
			
			// Stores the returned fuel as text on the selected device; a missing extra value
			// becomes "null" through concatenation.
			if(requestCode == request_code_car_fuel) {
				if(data.hasExtra("param_fuel") && mDeviceModel != null) {
					mDeviceModel.setFuel("" + data.getStringExtra("param_fuel"));
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * If some member updated return, update current member
	 * @param updatedDeviceList Updated device list
	 * @param currentDeviceList Present device List
	 */
	private void onDeviceUpdated(ArrayList<DeviceModel> updatedDeviceList, ArrayList<DeviceModel> currentDeviceList) {
		if(updatedDeviceList != null && currentDeviceList != null) {
			for(int i = 0; i < updatedDeviceList.size(); i++) {
				for(int j = 0; j < currentDeviceList.size(); j++) {
					DeviceModel updatedDeviceModel = updatedDeviceList.get(i);
					DeviceModel currentDeviceModel = currentDeviceList.get(j);
					if(updatedDeviceModel.get_id().equals(currentDeviceModel.get_id())) {
						//Update details of devices
						currentDeviceModel.setAlias(updatedDeviceModel.getAlias());
						currentDeviceModel.setTitle(updatedDeviceModel.getTitle());
						currentDeviceModel.setPhone_number(updatedDeviceModel.getPhone_number());
						currentDeviceModel.setImage(updatedDeviceModel.getImage());
						if(mDeviceModel != null && mDeviceModel.get_id().equals(currentDeviceModel.get_id())) {
							mDeviceModel = currentDeviceModel;
							setTitle(mDeviceModel.getAlias());
						}
						break;
					}
				}
			}
		}
	}

	/***
	 * Method to handle Api Exception
	 * @param errorModel error messages from api call
	 */
	@Override
	public void onError(ErrorModel errorModel, Object tag)
	{
		if(progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if(ProjectUtil.validateSessionExpiry(this, errorModel.getResCode())) {
			Toast.makeText(this, errorModel.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
	/* Device monitor Api call */
	public void apiCallForMonitory(String deviceId) {
		if(progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
		Map<String,String> map = new HashMap<>();
		map.put("deviceId", deviceId);
		NetworkHandler handler = new NetworkHandler(this, this, WatchModel.class);
		handler.postApiCall("https://smartcar.example/monitor?sessionId=" + pref.getSessionId(), map, null, TAG_DEVICE_MONITOR);
	}
	
	/**
	 * Api call for active track
	 */
	private void apiCallForActiveTrack(String deviceId) {
		String url = "https://smartcar.example/activetrack?deviceId=" + deviceId + "&sessionId=" + pref.getSessionId();
		if(progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
		Map<String, String> map = new HashMap<>();
		map.put("Param_Device_Id", deviceId);
		NetworkHandler networkHandler = new NetworkHandler(this, this, TrackResponseModel.class);
		networkHandler.getApiCall(url, map, TAG_API_ACTIVE_TRACK);
	}
	
	/**
	 * Posts the device id for power-off; the reply is toasted under TAG_BLUETOOTH_TURN_OFF.
	 */
	@Override
	public void apiCallForBluetoothOff(String deviceId) {
		if(progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
		Map<String,String> map = new HashMap<>();
		map.put("deviceId", deviceId);
		NetworkHandler handler = new NetworkHandler(this, this, WatchModel.class);
		handler.postApiCall("https://smartcar.example/powerOff?sessionId=" + pref.getSessionId(), map, null, TAG_BLUETOOTH_TURN_OFF);
	}
	
	/**
	 * Enforce device to start tracking
	 */
	private void apiCallForForceStart(DeviceModel deviceModel, String sessionId) {
		if(progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
		NetworkHandler networkHandler = new NetworkHandler(this, this, BaseResponceModel.class);
		String url = "https://smartcar.example/forceLocation?deviceId=" + deviceModel.get_id() + "&sessionId=" + sessionId;
		Log.e("Url of force", "https://smartcar.example/forceLocation?deviceId=" + deviceModel.get_id());
		networkHandler.getApiCall(url, null, TAG_FORCE_START_TRACKING);
	}
	
	/**
	 * The receiver and socket are set up on every resume, matching their teardown in onPause.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		/* Network broadcast receiver */
		if(mReceiver == null) {
			mReceiver = new ConnectivityBroadcast();
		}
		registerReceiver(mReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
		/* Connect socket */
		socketConnect();
		isConnectedSocket();
		
	}
	
	/**
	 * Methods to connect web socket and implement listeners
	 */
	private void socketConnect() {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uuid", AppSharedPref.getInstance().getDeviceId(this));
			SocketHandler.getInstance(this).connectWithServer("smartcar.example", Constant.SOCKET_SERVER_PORT, this, jsonObject.toString());
		} catch(JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Accepts only text that starts with a brace and ends with one, parses it as a location,
	 * appends the point to that device's polyline and refreshes its gauge cache on the socket
	 * thread, then makes map and gauge changes on the UI thread.
	 */
	@Override
	public void onSocketResponse(String response) {
		/* Car socket and watch socket handled differently */
		try {
			if (response != null && response.length() > 0 && response.startsWith("{") && response.endsWith("}")) {
			/* log */
				Log.e("Socket", response);
				Gson gson = new Gson();
				final LastLocationModel locationModel = gson.fromJson(response, LastLocationModel.class);
				/* Add last location to poly line list to show on device */
				final LatLng latLng = new LatLng(Double.parseDouble(locationModel.getLatitude()), Double.parseDouble(locationModel
						.getLongitude()));
				PolylineOptions options = mMapWatchForSocket.get(locationModel.getDeviceId());
				if(options != null) {
					options.getPoints().add(latLng);
				}
				MarkerOptions options1 = new MarkerOptions();
				options1.position(latLng);
				options1.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_pink));
				/* Update device object for updated values */
				if (alreadyAddUserList != null) {
					int speed = locationModel.getSpeed();
					float mileage = locationModel.getMeterReading();
					float fuel = locationModel.getFuel();
					int brakeCount = locationModel.getBrakesCount();
					Log.e("FUEL", "" + fuel);
					float rpm = locationModel.getRpm();
					float engineTemperature = 0;
					if (locationModel.getDeviceData() != null) {
						Log.d("COOLANT_TEMP", "On socket Engine temp : " + locationModel.getCoolantTemperature());
						if (locationModel.getCoolantTemperature() != null) {
							// The coolant temperature must be an integer string, so "87" gives
							// 87.0; a value such as "87.5" throws, and the outer catch then skips
							// the rest of this message including the UI update.
							engineTemperature = (float) (Integer.parseInt(locationModel.getCoolantTemperature()));
						}
					}
					// Only the first device with a matching id gets the new gauge values.
					for (DeviceModel deviceModel : alreadyAddUserList) {
						if (deviceModel.get_id().equals(locationModel.getDeviceId())) {
							DeviceGaugeCacheModel gaugeCacheModel = deviceModel.getCacheModel();
							gaugeCacheModel.setSpeed(speed);
							gaugeCacheModel.setMileage(mileage);
							gaugeCacheModel.setFuel(fuel);
							gaugeCacheModel.setHarshBreaking(brakeCount);
							gaugeCacheModel.setRpm(rpm);
							gaugeCacheModel.setEngineTemperature(engineTemperature);
							deviceModel.setCacheModel(gaugeCacheModel);
							break;
						}
					}
				}

				/* UI changes */
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							/* Show device status */
							if (locationModel != null && locationModel.isClosed() && mDeviceModel != null && mDeviceModel.get_id()
									.equals(locationModel.getDeviceId())) {
								showValues(0, 0, 0, 0, 0, 0);
								int index = alreadyAddUserList.indexOf(mDeviceModel);
								initializeLastLocation(index, mDeviceModel);
							} else if (!isTrackSelected) {
								/* Check if selected track list is null and position is selected */
								if (mDeviceModel != null && mDeviceModel.get_id().equals(locationModel.getDeviceId())) {
									if (mDeviceModel != null && mDeviceModel.get_id().equals(locationModel.getDeviceId())) {
										mDeviceModel.setDeviceData(locationModel.getDeviceData());
										mDeviceModel.setSpeed(locationModel.getSpeed());
									}

									/* Show car socket data on map */
									EobdStatitcMethodsUtil.showCarSocketDataOnMap(mMapCarSocket, mMap, mDeviceModel, locationModel,
											MapActivitiy.this, mMapCustomMarkter, isTrackSelected);
				/* Update UI */
									int speed = locationModel.getSpeed();
									float mileage = locationModel.getMeterReading();
									float fuel = locationModel.getFuel();
									int brakeCount = locationModel.getBrakesCount();
									Log.e("FUEL", "" + fuel);
									float rpm = locationModel.getRpm();
									float engineTemperature = 0;
									if (locationModel.getDeviceData() != null) {
										if (locationModel.getCoolantTemperature() != null) {
											engineTemperature = (float) (Integer.parseInt(locationModel.getCoolantTemperature()));
										}
									}
									showValues(speed, mileage, brakeCount, fuel, rpm, engineTemperature);
								}
							}
						} catch (Exception exception) {
							exception.printStackTrace();
						}
					}
				});
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onSocketError(String exceptionMsg) {
		// Socket errors are only logged; reconnection happens on the next onResume.
		Log.e("onerror", exceptionMsg);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		/* Network broadcast receiver */
		if(mReceiver != null) {
			// Paired with the registration in onResume.
			unregisterReceiver(mReceiver);
		}
		disconnectSocket();
	}

	@Override
	public void finish() {
		/* Disconnect socket */
		disconnectSocket();
		// Kills the socket thread before finishing, in addition to the teardown in onPause.
		super.finish();
	}
	
	/**
	 * Socket to disconnect
	 */
	private void disconnectSocket() {
		SocketHandler.getInstance(this).killThread();
	}
	
	/**
	 * Layout-declared toggle: the view's selected state turns traffic on or off, and the state
	 * still flips when the map is null.
	 */
	public void onClickTraffic(View view) {
		boolean isSelected = !view.isSelected();
		view.setSelected(isSelected);
		if(mMap != null) {
			mMap.setTrafficEnabled(isSelected);
		}
	}
	
	/**
	 * Start activity with animation
	 * @param intent intent to start
	 * @param sharedImageView transaction view
	 */
	private void startActivityWitAnimation(View sharedImageView, Intent intent, int requestCode) {
		ActivityOptionsCompat options =
				ActivityOptionsCompat.makeSceneTransitionAnimation(this,
						new Pair<View, String>(sharedImageView, getString(R.string.transition_name)));
		if(requestCode != -1) {
			ActivityCompat.startActivityForResult(this, intent, requestCode, options.toBundle());
		} else {
			ActivityCompat.startActivity(this, intent, options.toBundle());
		}
	}
	
	/***
	 * Method to show Spinner on Heading
	 */
	private void showSpinner(ArrayList<DeviceModel> devicesListSpinner)
	{
		spinner = (Spinner)findViewById(R.id.devicesSpinner);
		tvHeaderMeterReading = (TextView)findViewById(R.id.tvHeaderMeterReading);
		tvHeaderAvgFuelConsumed = (TextView)findViewById(R.id.tvHeaderAvgFuelConsumed);
		tvHeaderAvgSpeed = (TextView)findViewById(R.id.tvHeaderAvgSpeed);
		ArrayAdapter<DeviceModel> adapter = new ArrayAdapter<>(this, R.layout.devices_spinner_item_layout,android.R.id.text1,
				devicesListSpinner);
		adapter.setDropDownViewResource(R.layout.devices_spinner_item_drop_down_layout);
		spinner.setAdapter(adapter);
		if(AppSharedPref.getInstance().getSelectedDeviceModel() != null) {
			ProjectUtil.changeIndexOfDevice(
					AppSharedPref.getInstance().getSelectedDeviceModel(),
					devicesListSpinner);
		}
		
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				/* Update header values and load the selected device */
				linearLayoutTrack.setVisibility(View.GONE);
				DeviceModel deviceModel = alreadyAddUserList.get(position);
				// The cast truncates, so a meter reading of 1234.9 shows as "1234".
				tvHeaderMeterReading.setText("" + (int)deviceModel.getMeterReading());
				tvHeaderAvgFuelConsumed.setText("" + decimalFormat.format(deviceModel.getFuelUtilized()));
				tvHeaderAvgSpeed.setText("" + (int)deviceModel.getAverageSpeed());
				setTitle(deviceModel.getAlias());
				if (deviceModel != null)
				{
					AppSharedPref.getInstance().saveSelectedDeviceModel(deviceModel);
					initializeLastLocation(position, deviceModel);
					EventBus.getDefault().post(deviceModel);
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			
			}
		});
		
	}
	
	/**
	 * show and hide top layout using button
	 * @param view btn
	 */
	public void onClickShowHideTopView(View view) {
		// Flips the flag and shows the sheet when it becomes false.
		isTopLayoutVisible = !isTopLayoutVisible;
		findViewById(R.id.sheetLayout).setVisibility(isTopLayoutVisible ? View.GONE : View.VISIBLE);
	}
	
	/**
	 * Init meters
	 */
	private void initializeMeters() {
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
		SeekBar seekBar = (SeekBar)findViewById(R.id.seekBar3);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				showValues(progress,progress, progress, progress, progress, progress);
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			
			}
		});
	}
	
	/**
	 * Writes values to the six gauges, rotates the three needle images and sets the text labels;
	 * any exception is logged so a missing view leaves the rest untouched.
	 */
	private void showValues(int speed, float mileage, int hBreaking, float fuel, float rpm, float temperature) {
		try {
			mSpeedMeterView.setSpeed(speed);
			mMileageMeterView.setSpeed(mileage);
			mHarshBreakView.setSpeed(hBreaking);
			mFuelView.setSpeed(fuel);
			mRpmMeterView.setSpeed(rpm);
			mEngineTempView.setSpeed(temperature);
			/* Auto set rpm and engine temperature using below methods */
			float rotationDegreeRPM = (255.0f / mRpmMeterView.getMaxValue()) * rpm;
			float rotationDegreeEngineTemp = (255.0f / mEngineTempView.getMaxValue()) * temperature;
			Log.d("COOLANT_TEMP", "Engine Temp before : " + temperature + " -------- After: " + rotationDegreeEngineTemp);
			rotateMeterNeedles(speed, rotationDegreeRPM, rotationDegreeEngineTemp);
			/* Show text values */
			((TextView) findViewById(R.id.labelSpeed)).setText("" + speed);
			((TextView) findViewById(R.id.labelMileageCount)).setText("" + decimalFormat.format(mileage));
			((TextView) findViewById(R.id.labelHarshBreakCount)).setText("" + hBreaking);
			// Zero or negative fuel is shown as "0 ltr" without a decimal.
			if (fuel > 0) {
				((TextView) findViewById(R.id.labelfuel)).setText("" + decimalFormat.format(fuel) + " ltr");
			} else {
				((TextView) findViewById(R.id.labelfuel)).setText("" + 0 + " ltr");
			}
			((TextView) findViewById(R.id.labelRPMCount)).setText("" + decimalFormat.format(rpm));
			((TextView) findViewById(R.id.labelEngineTempCount)).setText("" + decimalFormat.format(temperature) + " " + "\u2103");
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Show graph on sheet layout
	 * @param view
	 */
	public void showGraphs(View view) {
		Bundle bundle = new Bundle();
		// pass tag name
		bundle.putString("meter_type", (String) view.getTag());
		String type = view.getTag() + "";
		if(type.contains("Break")) {
			type = "Break";
		}
		if(type.contains("Temp")) {
			type = "Temp";
		}
		String currentDate = DateFormateUtil.todayDate();
		// pass tag name
		bundle.putString("meter_type_text", type);
		// pass today's date
		bundle.putString("get_driving_data", currentDate);
		bundle.putSerializable("param_device_model", mDeviceModel);
		// creaer fragment
		Fragment fragment = new Graph_fragment();
		// set arguments
		fragment.setArguments(bundle);
		// perform fragment transaction
		getSupportFragmentManager().beginTransaction().add(R.id.sheetLayout, fragment).addToBackStack(null).commit();
	}
	
	/**
	 * popBackStack is asynchronous, so the entry count stays fixed during the loop and one pop is
	 * queued per entry, emptying the stack.
	 */
	public void removeFragment() {
		try {
			FragmentManager fm = getSupportFragmentManager();
			for(int i = 0; i < fm.getBackStackEntryCount(); ++i) {
				fm.popBackStack();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 *
	 * @param speed speed show on speedometer
	 * @param rotationDegreeRPM rotate degree of needle
	 */
	private void rotateMeterNeedles(int speed, float rotationDegreeRPM, float rotationDegreeEngineTemp) {
		HMeterView.speed_max_value = 300;
		float angle = (295.0f/ HMeterView.speed_max_value) * speed;
		Log.e("angle", "Angle " + angle + " : " + (float)((Math.sin(Math.toRadians(90)))));
		ivSpeedMeterNeedle.setRotation(angle);
		ivRPMMeterNeedle.setRotation(rotationDegreeRPM);
		ivEnginTeperatureNeedle.setRotation(rotationDegreeEngineTemp);
	}
	
	/**
	 * Converts a dp size to pixels through the meter view's helper, truncating to int.
	 */
	public int getSize(int size) {
		return (int)HMeterView.convertDpToPixel(size, this);
	}
	
	@Override
	public void onMapReady(GoogleMap googleMap) {
	
	}
	
	private void CheckBlueToothState(){
	}

	private void isConnectedSocket(){
	}
}
