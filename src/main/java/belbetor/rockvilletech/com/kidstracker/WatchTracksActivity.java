/*
 * Loads a device's log entries from the tracker API, groups them by date into an expandable list,
 * and returns the entries of a tapped date to the calling activity. onCreate reads the device from
 * the intent, builds the dialog, list and adapter, then fires the request. onResponseReceive
 * rebuilds the date map and header list from the response. onGroupClick resolves the tapped header
 * to that date's entries, copies them into MapActivitiy.listTracksStatic when that list exists,
 * and finishes with them as the activity result.
 */
package belbetor.rockvilletech.com.kidstracker;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import belbetor.rockvilletech.com.kidstracker.adapter.WatchTrackAdapter;
import belbetor.rockvilletech.com.kidstracker.fontCustomWidgets.CustomFontUtil;
import belbetor.rockvilletech.com.kidstracker.interfaces.INetworkListener;
import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;
import belbetor.rockvilletech.com.kidstracker.models.DeviceLogModel;
import belbetor.rockvilletech.com.kidstracker.models.DeviceLogsPojo;
import belbetor.rockvilletech.com.kidstracker.models.DeviceModel;
import belbetor.rockvilletech.com.kidstracker.models.ErrorModel;
import belbetor.rockvilletech.com.kidstracker.util.AppSharedPref;
import belbetor.rockvilletech.com.kidstracker.util.ProjectUtil;
import belbetor.rockvilletech.com.kidstracker.volley.NetworkHandler;

public class WatchTracksActivity extends AppCompatActivity implements INetworkListener,ExpandableListView.OnGroupClickListener {

    /**
     * Request tag checked in onResponseReceive, so only this history call fills the list.
     */
    private static final String TAG_DEVICE_TRACK_HISTORY = "deviceTrack_history";
    private DeviceModel mDeviceModel;

    private ExpandableListView mListView;
    private WatchTrackAdapter mAdapter;

    private ArrayList<String> mHeaderList;
    /**
     * Maps a date string to that day's log entries; as a TreeMap its keys iterate in ascending
     * string order, which becomes the group order.
     */
    private TreeMap<String, ArrayList<DeviceLogModel>> mTrackMap;
    private ProgressDialog progressDialog;
    private AppSharedPref pref;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_tracks);
        setTitle("Tracks");
        // Must be present in the launching intent: apiCallForTracks reads its id without a null
        // check.
        mDeviceModel = (DeviceModel) getIntent().getSerializableExtra("param_device_model");
        initialize();
        // Runs after initialize, so the dialog, preference instance and empty adapter exist before
        // any network callback arrives.
        apiCallForTracks();
    }

    private void initialize(){
        progressDialog = new ProgressDialog(WatchTracksActivity.this);
        progressDialog.setMessage(getString(R.string.alert_dialog_loading_text));
        pref = AppSharedPref.getInstance();
        CustomFontUtil.setActionBarTitle(getSupportActionBar(),getTitle().toString(),this);
        mListView = (ExpandableListView) findViewById(R.id.expandableListView);
        mHeaderList = new ArrayList<>();
        mTrackMap = new TreeMap<>();
        mAdapter = new WatchTrackAdapter(WatchTracksActivity.this, mHeaderList, mTrackMap);
        mListView.setAdapter(mAdapter);
        mListView.setOnGroupClickListener(this);
        mListView.setEmptyView(findViewById(R.id.empty_view));
    }
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        ArrayList<DeviceLogModel> list;
        list = getTackList(groupPosition, mTrackMap, mAdapter);
        if (list != null) {
            if(MapActivitiy.listTracksStatic != null){
                MapActivitiy.listTracksStatic.clear();
                MapActivitiy.listTracksStatic.addAll(list);
            }

            Intent intent = new Intent();
            // The result extra carries at most 100 entries. For 250 logs it holds the first 100
            // (indices 0 to 99) in a new ArrayList, while the static list above received all 250.
            if (list.size() > 100) {
                List<DeviceLogModel> listLarge = list.subList(0, 100);
                ArrayList<DeviceLogModel> listNew = new ArrayList<>(listLarge.size());
                intent.putExtra("param_watch_track_list", listNew);
                listNew.addAll(listLarge);
            }
            else {
                intent.putExtra("param_watch_track_list", list);
            }
            setResult(RESULT_OK, intent);
            finish();
        }
        return true;
    }

    /**
     * Maps a group position to its header through the adapter, then to that date's entries. Any
     * exception, such as a position with no group, yields null, so onGroupClick does nothing.
     */
    private ArrayList<DeviceLogModel> getTackList(int group, TreeMap<String, ArrayList<DeviceLogModel>> map, WatchTrackAdapter adapter) {
        try {
            return map.get(adapter.getGroup(group));
        }catch (Exception ex){
            ex.printStackTrace();
            return null;
        }

    }


    /** Api Call for Tracks **/
    private void apiCallForTracks(){
        String sessionId = "sessionId=";
        // Builds a query of the form deviceId=<id>&sessionId=<session>, which is appended to the
        // deviceLogs endpoint.
        String deviceId = "deviceId=" + mDeviceModel.get_id();
        sessionId+= pref.getSessionId();
        String completeUrl = "https://tracker-api.example/deviceLogs?"+deviceId+"&"+sessionId;
        if(progressDialog != null && !progressDialog.isShowing()){
            progressDialog.show();
        }
        NetworkHandler networkHandler = new NetworkHandler(WatchTracksActivity.this,this, DeviceLogsPojo.class);
        networkHandler.getApiCall(completeUrl,null,TAG_DEVICE_TRACK_HISTORY);
    }

    @Override
    public void onResponseReceive(BaseResponceModel baseResponceModel, Object tag) {
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        if(tag.equals(TAG_DEVICE_TRACK_HISTORY)){
            if(baseResponceModel instanceof DeviceLogsPojo){
                if(mAdapter != null){
                    ArrayList<DeviceLogModel> tempTracksList;
                    tempTracksList = ((DeviceLogsPojo) baseResponceModel).getDeviceLog();
                    if(tempTracksList != null){
                        // The map and header list are cleared and refilled in place rather than
                        // replaced, then notifyDataSetChanged redraws. A null log list leaves the
                        // previous groups untouched.
                        mTrackMap.clear();
                        for(DeviceLogModel item : tempTracksList){
                            // Groups entries by getDate: the first entry for a date creates its
                            // list and later ones append, so each day keeps the response order.
                            ArrayList<DeviceLogModel> list = mTrackMap.get(item.getDate());
                            if(list == null) {
                                list = new ArrayList<>();
                                mTrackMap.put(item.getDate(), list);
                            }
                            list.add(item);
                        }
                        mHeaderList.clear();
                        // Headers come from the TreeMap keys, so group positions follow the sorted
                        // date strings.
                        mHeaderList.addAll(mTrackMap.keySet());
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onError(ErrorModel errorModel, Object tag) {
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        // The toast appears only when validateSessionExpiry returns true for the response code.
        if (ProjectUtil.validateSessionExpiry(WatchTracksActivity.this, errorModel.getResCode()))
            Toast.makeText(this, "Error connection please try again", Toast.LENGTH_LONG).show();
    }
}
