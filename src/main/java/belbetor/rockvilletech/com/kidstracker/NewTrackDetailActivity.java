/*
 * Shows the details of one recorded track. It reads the track, device and group date from the
 * launching intent, fills the date labels from the track end time, then requests the track detail
 * for that device and date. The network answer and the map load can finish in either order, so
 * onResponseReceive parks an early answer until onMapReady sets mMap and passes it back in. Once
 * both exist, the answer fills a four-column stat grid and drops alternating green and pink pins
 * for each location. Each location flagged as last is reverse-geocoded on a background task to
 * fill the city label.
 */
package belbetor.rockvilletech.com.kidstracker;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import belbetor.rockvilletech.com.kidstracker.adapter.TrackDetailGridAdapter;
import belbetor.rockvilletech.com.kidstracker.eobdModels.Routes.Routes.TrackDataModel;
import belbetor.rockvilletech.com.kidstracker.interfaces.INetworkListener;
import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;
import belbetor.rockvilletech.com.kidstracker.models.DeviceModel;
import belbetor.rockvilletech.com.kidstracker.models.ErrorModel;
import belbetor.rockvilletech.com.kidstracker.models.TrackDetailGridModel;
import belbetor.rockvilletech.com.kidstracker.models.trackdetail.TrackDetailModel;
import belbetor.rockvilletech.com.kidstracker.models.trackdetail.TrackDetailPojo;
import belbetor.rockvilletech.com.kidstracker.models.trackdetail.TrackLocationModel;
import belbetor.rockvilletech.com.kidstracker.models.trackdetail.TrackLocationsModel;
import belbetor.rockvilletech.com.kidstracker.util.AppSharedPref;
import belbetor.rockvilletech.com.kidstracker.util.DateFormateUtil;
import belbetor.rockvilletech.com.kidstracker.util.ProjectUtil;
import belbetor.rockvilletech.com.kidstracker.volley.NetworkHandler;

public class NewTrackDetailActivity extends AppCompatActivity implements
  INetworkListener {

  private TextView  tvDay, tvWeekDay, tvTime, tvCity;
  RecyclerView recyclerView = null;
  private GoogleMap                 mMap;
  // A detail answer that came before the map, drawn once the map is ready.
  private BaseResponceModel         mPendingDetail;
  private TrackDataModel            mTrackDataModel;
  private String                    groupTrackDate = "";
  private ProgressDialog            mProgressDialog = null;
  private AppSharedPref             pref = null;
  private DeviceModel               deviceModel = null;
  private Context                   context;
  private static final String       TAG_DETAIL = "tag_detail";
  /**
   * Every marker that addMark places is appended here, and nothing in this class removes them.
   */
  private ArrayList<Marker> list = new ArrayList<>();
  /**
   * Formats fuel with at most two decimals: 3.456 becomes "3.46" and 2.0 becomes "2".
   */
  private DecimalFormat decimalFormat = new DecimalFormat("#.##");

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_new_track_detail);
    context = this;

    ProjectUtil.addToolbar(this);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    pref = AppSharedPref.getInstance();

    mProgressDialog = new ProgressDialog(this);
    mProgressDialog.setMessage(getString(R.string.alert_dialog_loading_text));

    tvDay = (TextView) findViewById(R.id.tvDay);
    tvCity = (TextView) findViewById(R.id.tvCity);
    tvCity.setText("");
    tvWeekDay = (TextView) findViewById(R.id.tvWeekDay);
    tvTime = (TextView) findViewById(R.id.tvTime);

    // Precondition: both serializable extras must be present, because mTrackDataModel and
    // deviceModel are dereferenced below without null checks.
    mTrackDataModel = (TrackDataModel) getIntent().getSerializableExtra("track_data_model");
    deviceModel = (DeviceModel) getIntent().getSerializableExtra("param_device_model");
    groupTrackDate = getIntent().getStringExtra("track_group_date");

    // The formatted end time is split on commas and must yield at least five parts. Part 0 goes to
    // the weekday label and part 4 to the time label, and fewer parts throw
    // ArrayIndexOutOfBoundsException.
    String[] dateArr = DateFormateUtil.getDateWithWeek(mTrackDataModel
      .getEndTime()).split
      (",");

    tvWeekDay.setText("" + dateArr[0]);
    tvTime.setText("" + dateArr[4]);

    MapFragment mapFragment = (MapFragment) getFragmentManager()
      .findFragmentById(R.id.mapBottom);

    mapFragment.getMapAsync(new OnMapReadyCallback() {
      public void onMapReady(GoogleMap googleMap) {
        LatLng latLng = new LatLng(mTrackDataModel.getStartCordinate()
          .getLatitude(),
          mTrackDataModel.getStartCordinate().getLongitude());
        LatLng latLng2 = new LatLng(mTrackDataModel.getEndCordinate().getLatitude
          (), mTrackDataModel.getEndCordinate().getLongitude());
        // mMap must be set before the replay below. While it is still null, onResponseReceive
        // would only park the answer again.
        mMap = googleMap;
        if (mPendingDetail != null) {
          onResponseReceive(mPendingDetail, TAG_DETAIL);
        }
      }
    });


    recyclerView = (RecyclerView) findViewById(R.id.listView);
    recyclerView.setHasFixedSize(true);
    // Four cells per row, so the six stats from initializeGrid fill one full row and half of a
    // second.
    GridLayoutManager manager = new GridLayoutManager(context, 4);
    recyclerView.setLayoutManager(manager);

    // The request starts here while the map is still loading, so either one can finish first.
    apiCallToGet(deviceModel.get_id(), groupTrackDate);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // The Up button closes the activity, and the event is still passed on to the superclass.
        finish();
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Needs mMap to be set; it is only reached from onResponseReceive after the null check on mMap.
   * flat(true) makes the pin lie on the map surface, so it turns and tilts with the map.
   */
  private void addMark(String title, LatLng latLng, int resID) {
    MarkerOptions options = new MarkerOptions();
    Marker marker = mMap.addMarker(options.position(latLng)
      .title(title)
      .icon(
        BitmapDescriptorFactory.fromResource(resID)).flat(true));
    list.add(marker);
  }



  /**
   * Builds six stat cells from the detail model. With a null model the adapter is still set, but
   * with an empty list, which clears the grid. tvDay changes only when the total time is non-null.
   */
  private void initializeGrid(TrackDetailModel mTrackDetailModel) {
    ArrayList<TrackDetailGridModel> list = new ArrayList<>();

    if (mTrackDetailModel != null) {
      if(mTrackDetailModel.getTotalTime() != null) {
        tvDay.setText(mTrackDetailModel.getTotalTime());
      }
      list.add(new TrackDetailGridModel("Total Time", mTrackDetailModel
        .getTotalTime() , "time", R.drawable
        .total_time_icon));
      list.add(new TrackDetailGridModel("Distance", mTrackDetailModel
        .getTotalDistance() + "", "km", R
        .drawable.distance_icon));
      list.add(new TrackDetailGridModel("Average Speed", mTrackDetailModel
        .getAvgSpeed() + "", "km/h", R.drawable
        .speed_icon));
      list.add(new TrackDetailGridModel("Breaks", mTrackDetailModel
        .getTotalBreaks() + "", "time", R
        .drawable.breaks_icon));
      list.add(new TrackDetailGridModel("Engine Temperature",
        mTrackDetailModel.getAvgEngTemp() + "", "C", R
        .drawable.engine_temp_icon));
      // Only fuel goes through decimalFormat. The other numbers are concatenated as they come.
      list.add(new TrackDetailGridModel("Fuel Consumed", decimalFormat
        .format(mTrackDetailModel.getFuel()) + "",
        "lts",
        R.drawable.avg_fuel_icon));
    }

    recyclerView.setAdapter(new TrackDetailGridAdapter(this, list, null));
  }


  private void apiCallToGet(String deviceId, String date) {
    // The dialog is shown only if it is not already visible, so a repeated call does not stack
    // dialogs. onResponseReceive or onError dismisses it.
    if (mProgressDialog != null && !mProgressDialog.isShowing()) {
      mProgressDialog.show();
    }

    // The session id, the device id from the intent and the date go in the query string, while the
    // parameter map carries the device id kept in preferences.
    String url = "https://api.example/trackDetailByDate?&sessionId=" + pref.getSessionId();
    url += "&deviceId=" + deviceId + "&date=" + date;

    Map<String, String> map = new HashMap<>();
    map.put("deviceId", pref.getDeviceId(this));

    // The handler is given TrackDetailPojo as the class to parse into, this activity as the
    // listener, and TAG_DETAIL as the tag.
    NetworkHandler networkHandler = new NetworkHandler(this, this,
      TrackDetailPojo.class);
    networkHandler.getApiCall(url, map, TAG_DETAIL);
  }


  @Override public void onResponseReceive(BaseResponceModel baseResponceModel,
                                          Object tag) {
    try {
      // A parked answer returns before the dismiss at the end, so the dialog stays up until the
      // replay from onMapReady dismisses it.
      if (mMap == null) {
        mPendingDetail = baseResponceModel;
        return;
      }
      // Only a TrackDetailPojo is drawn; any other model goes straight to the dialog dismiss.
      if (baseResponceModel instanceof TrackDetailPojo) {
        TrackDetailPojo mTrackDetailPojo = (TrackDetailPojo) baseResponceModel;

        if (mTrackDetailPojo != null) {
          TrackDetailModel mTrackDetailModel = mTrackDetailPojo.getTrackData();
          initializeGrid(mTrackDetailModel);

          if (mTrackDetailPojo.getLocations() != null && mTrackDetailPojo
            .getLocations()
            .size() > 0) {

            ArrayList<TrackLocationsModel> list = mTrackDetailPojo.getLocations();

            LatLng latLng = null;
            int counter = 0;
            // The camera centres on the end coordinate of the first location, not on its start.
            TrackLocationModel startCoordinate = list.get(0).getEndCoordinate();
            LatLng startCordinate = new LatLng(startCoordinate.getLatitude(),
              startCoordinate.getLongitude());


            for (TrackLocationsModel model : mTrackDetailPojo
              .getLocations()) {

              // Each location flagged isLastTrack starts its own geocoding task; if several are
              // flagged, the city label ends with whichever task finishes last.
              if (model.isLastTrack()) {
                this.getLocationAndUpdateUi(context, model);
              }


              TrackLocationModel endLoc = model.getEndCoordinate();

              latLng = new LatLng(endLoc.getLatitude(), endLoc.getLongitude());

              // Pins alternate by index: counter 0 gives a green "Track 0", 1 a pink "Track 1", 2
              // a green "Track 2", and so on.
              if(counter % 2 == 0) {
                String title = "Track "+counter;
                this.addMark(title, latLng, R.drawable.tracks_map_pin_green);
              }else{
                String title = "Track "+counter;
                this.addMark(title , latLng, R.drawable.tracks_map_pin_pink);
              }
              counter++;
            }

            // Jumps without animation to zoom 6 over the first location's end point, then animates
            // a zoom to level 6 over 2000 ms with no completion callback.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(startCordinate,
              6));
            mMap.animateCamera(CameraUpdateFactory.zoomTo(6), 2000, null);
          }
        }
      }

      if (mProgressDialog != null && mProgressDialog.isShowing()) {
        mProgressDialog.dismiss();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Reverse-geocodes the end coordinate in doInBackground, off the main thread, and writes tvCity
   * in onPostExecute on the main thread.
   */
  private void getLocationAndUpdateUi(final Context context, final TrackLocationsModel
    locationsModel) {

    final Map<String, String> latlngMap = new HashMap<>();


    new AsyncTask<Void, Void, String>() {

      @Override protected String doInBackground(Void... params) {
        String location = ProjectUtil.getLocationName(context,
          locationsModel
          .getEndCoordinate()
          .getLatitude(),
          locationsModel.getEndCoordinate().getLongitude());
        latlngMap.put(location, location);
        return location;
      }

      @Override protected void onPostExecute(String str) {
        super.onPostExecute(str);

        // A null result or the text "NaN" leaves the city label as it was, which is empty from
        // onCreate.
        if (str != null && !str
          .equalsIgnoreCase("NaN")) {
          tvCity.setText(str);
        }
      }
    }.execute();

  }

  @Override public void onError(ErrorModel errorModel, Object tag) {

    try {


      // The toast appears only when validateSessionExpiry returns true for the response code; in
      // every case the dialog is then dismissed.
      if (ProjectUtil.validateSessionExpiry(this, errorModel
        .getResCode())) {
        String errorResponse = context.getString(R.string
          .routes_api_error_response);
        // The default resource text is replaced by getMessage whenever getError is non-empty.
        if (errorModel != null && errorModel.getError() != null &&
          !errorModel
            .getError
              ().isEmpty()) {
          errorResponse = errorModel.getMessage();
        }
        Toast.makeText(context, errorResponse, Toast.LENGTH_LONG).show();

      }

      if (mProgressDialog != null && mProgressDialog.isShowing()) {
        mProgressDialog.dismiss();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }
}
