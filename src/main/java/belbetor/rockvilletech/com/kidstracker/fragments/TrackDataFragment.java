/*
 * Shows a device's recorded tracks in an expandable list grouped by day, loading them a page at a
 * time from a track-list endpoint as the user scrolls. Each page response is merged into mainMap,
 * where day headers are ordered newest first and each day's tracks are sorted by start time with a
 * kilometre total. Tapping a track fetches its route feeds, stores them in the static
 * mFeedsArrayList, and opens a detail or map activity. When that activity returns a track and its
 * feeds, the result is passed on to the host activity, which then finishes. The paging fields
 * recordsReceived, totalRecord, pageCount and isLoadingData are shared between the scroll listener
 * and the response and error callbacks.
 */
package belbetor.rockvilletech.com.kidstracker.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import belbetor.rockvilletech.com.kidstracker.MapForTrackActivitiy;
import belbetor.rockvilletech.com.kidstracker.NewTrackDetailActivity;
import belbetor.rockvilletech.com.kidstracker.R;
import belbetor.rockvilletech.com.kidstracker.enums.HttpRequestType;
import belbetor.rockvilletech.com.kidstracker.eobdAdapters.TrackExpandableAdapter;
import belbetor.rockvilletech.com.kidstracker.eobdInterfaces.IStartActivityForResult;
import belbetor.rockvilletech.com.kidstracker.eobdModels.GoogleMap.FeedsModel;
import belbetor.rockvilletech.com.kidstracker.eobdModels.GoogleMap.TrackResponseModel;
import belbetor.rockvilletech.com.kidstracker.eobdModels.Routes.Routes.TrackDataModel;
import belbetor.rockvilletech.com.kidstracker.eobdModels.Routes.Routes.TrackDataResponseModel;
import belbetor.rockvilletech.com.kidstracker.interfaces.INetworkListener;
import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;
import belbetor.rockvilletech.com.kidstracker.models.DeviceModel;
import belbetor.rockvilletech.com.kidstracker.models.ErrorModel;
import belbetor.rockvilletech.com.kidstracker.parcelable.ParcelableTrack;
import belbetor.rockvilletech.com.kidstracker.util.AppSharedPref;
import belbetor.rockvilletech.com.kidstracker.util.DateFormateUtil;
import belbetor.rockvilletech.com.kidstracker.util.ProjectUtil;
import belbetor.rockvilletech.com.kidstracker.volley.NetworkHandler;

public class TrackDataFragment extends Fragment implements INetworkListener, IStartActivityForResult, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG_TRACK_DETAIL = "track_detail";
    /**
     * Request code used to start the detail or map activity; onActivityResult handles only results
     * carrying this code.
     */
    public static final int TRACK_RESULT = 130;
    /**
     * Static, so the feeds from the latest route response stay readable from outside this fragment
     * instance.
     */
    public static ArrayList<FeedsModel> mFeedsArrayList;
    private String API_TAG = "TrackDataFragment";
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Page size sent as per_page, and also the divisor used to work out the next page number from
     * recordsReceived.
     */
    private static int perPage = 40;
    private ArrayList<TrackDataModel> arrayList;
    Context context;

    /**
     * recordsReceived counts tracks merged so far and totalRecord is the server's reported total;
     * paging stops once the first reaches the second.
     */
    private int recordsReceived = 0;
    private int totalRecord = 0;
    /**
     * Set while a page request is in flight so the scroll listener does not fire overlapping
     * requests; cleared by both the response and error callbacks.
     */
    private boolean isLoadingData = false;
    private boolean isRefreshing = false;
    private MenuItem menuItem = null;
    private ProgressBar mProgressBarFooter = null;
    private AppSharedPref pref;
    private TrackDataModel selectedTrackModel = null;
    private DeviceModel mDeviceModel;
    private ProgressBar progressBar = null;
    private View emptyView = null;
    private int pageCount = 1;
    private String groupHeaderDate = "";
    /**
     * Chooses the activity opened for a tapped track: the detail screen when true, the map screen
     * when false.
     */
    public boolean isTrackDetail = true;
    private ProgressDialog mProgressDialog;

    /**
     * Day header string mapped to that day's tracks, ordered by SortingComparator; the adapter
     * reads it directly, so changes appear after notifyDataSetChanged.
     */
    TreeMap<String, ArrayList<TrackDataModel>> mainMap;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private ExpandableListView listView;
    HashMap<String, ArrayList<TrackDataModel>> listDataChild;
    /**
     * Copy of mainMap's keys in map order, rebuilt after every page so header positions match the
     * map.
     */
    ArrayList<String> listDataHeader;
    ArrayList<TrackDataModel> topHeaderArrayList;
    TrackExpandableAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_track_fragment, container, false);
        setHasOptionsMenu(true);
        context = getActivity();
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(R.string.alert_dialog_loading_text));
        pref = AppSharedPref.getInstance();
        mLayoutManager = new LinearLayoutManager(getActivity());
        arrayList = new ArrayList<>();
        mProgressBarFooter = new ProgressBar(getActivity());
        // The comparator orders the date keys newest first, so each new page's days slot into
        // place without re-sorting the headers.
        SortingComparator comp = new SortingComparator();
        mainMap = new TreeMap<String, ArrayList<TrackDataModel>>(comp);
        // The device whose tracks are listed comes from the host activity's intent; without it no
        // request is ever made.
        mDeviceModel = (DeviceModel) getActivity().getIntent().getSerializableExtra("param_device_model");

        if (mDeviceModel != null) {
            // Marked as loading before the first request so the scroll listener cannot start a
            // second fetch of page 1 meanwhile.
            isLoadingData = true;
            apiCall(mDeviceModel.get_id(),pageCount, perPage, true);
        }
        listDataHeader= new ArrayList<>();
        listDataChild = new HashMap<>();
        listView = (ExpandableListView) rootView.findViewById(R.id.expandableListView);
        emptyView = rootView.findViewById(R.id.empty_view);
        // The adapter shares listDataHeader and mainMap by reference, and this fragment is passed
        // as its item-click callback.
        adapter = new TrackExpandableAdapter(getActivity(),this,listDataHeader,mainMap);

        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load the next page once the end of the list is reached
                boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount-1;
                Log.e("on scroll", loadMore + "recordsReceived="+recordsReceived+",totalRecord="+totalRecord);
                if (loadMore && !isLoadingData &&
                        recordsReceived < totalRecord) {
                    isLoadingData = true;
                    showFooter(true);
                    // Next page follows from what has arrived, e.g. 40 records at 40 per page
                    // gives page 2, and 80 gives page 3.
                    pageCount = (recordsReceived/ perPage)+1;

                    if(mDeviceModel != null){
                        String deviceId = mDeviceModel.get_id();
                        apiCall(deviceId,pageCount, perPage, false);
                    }
                }
            }
        });
        return rootView;
    }

    /**
     * Requests one page of the track list. The full-screen progress bar is shown only for the
     * first load; later pages use the list footer instead.
     */
    private void apiCall(String deviceId, int page, int perPage, boolean showProgress) {
        if (showProgress ) {
            progressBar.setVisibility(View.VISIBLE);
        }

        Map<String, String> headers = new HashMap<>();
        // The header carries the phone's own device id from preferences, while the deviceId
        // parameter names the tracked device.
        headers.put("deviceId", pref.getDeviceId(getActivity()));
        NetworkHandler networkHandler = new NetworkHandler(getActivity(),this, TrackDataResponseModel.class);
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", deviceId);
        params.put("sessionId", pref.getSessionId());
        params.put("page", String.valueOf(page));
        params.put("per_page", String.valueOf(perPage));

        networkHandler.generalApiCall("https://api.example/tracklist",params, headers, API_TAG, HttpRequestType.GET);
    }

    /**
     * Handles both request kinds, told apart by response class: a route response tagged for track
     * detail, or a page of the track list.
     */
    @Override
    public void onResponseReceive(BaseResponceModel baseResponceModel, Object tag) {

        try {
            // A route response opens the detail or map screen for the track saved in
            // selectedTrackModel by onClickItem.
            if (baseResponceModel instanceof TrackResponseModel && tag.equals(TAG_TRACK_DETAIL)) {
                if (((TrackResponseModel) baseResponceModel).getTrackRoute().size() > 0){
                    mFeedsArrayList = ((TrackResponseModel) baseResponceModel).getTrackRoute().get(0).getData().getFeeds();
                }

                if(mFeedsArrayList != null){
                    setResult(mFeedsArrayList,selectedTrackModel);
                }
            }
            if (baseResponceModel instanceof TrackDataResponseModel) {
                ArrayList<TrackDataModel> arrayListDate = ((TrackDataResponseModel) baseResponceModel).getTrackRoute();

                // The total is refreshed from every page, and the received count grows by this
                // page's size, which the scroll listener compares against it.
                totalRecord = ((TrackDataResponseModel) baseResponceModel).getTotalRecord();
                recordsReceived += arrayListDate.size();
                if (isLoadingData) {
                    showFooter(false);
                }
                isLoadingData = false;
                isRefreshing = false;

                // Each track is filed under the day header derived from its start time; a new list
                // is created the first time a day appears.
                for (TrackDataModel data : arrayListDate){
                    String timeString = ProjectUtil.getDateForTrackHeaders(data.getStartTime());
                    Log.d("Time is ", timeString);
                    if (!mainMap.containsKey(timeString)) {

                        ArrayList<TrackDataModel> headerList = new ArrayList<>();
                        headerList.add(data);
                        mainMap.put(ProjectUtil.getDateForTrackHeaders(data.getStartTime()), headerList);
                    } else {
                        ArrayList<TrackDataModel> list = mainMap.get(timeString);
                        list.add(data);
                    }
                }

                // Running total of kilometres per day; the newest track gets the day's total
                for (Map.Entry<String, ArrayList<TrackDataModel>> entry : mainMap.entrySet()) {
                    if (entry.getValue() != null) {
                        double totalKm = 0;
                        ArrayList<TrackDataModel> list = entry.getValue();
                        for (TrackDataModel data : list) {
                            int distance = data.getDistance();
                            double calc = ((double) distance / 1000);
                            totalKm += calc;
                            data.setTotalMileageOfDate(totalKm);
                        }

                        // A single-track day is skipped here because its running value already
                        // equals the day's total.
                        if (list.size() > 1){
                            Collections.sort(list, new Comparator<TrackDataModel>() {
                                @Override
                                public int compare(TrackDataModel o1, TrackDataModel o2) {
                                    return Long.valueOf(o2.getStartTime()).compareTo(Long.valueOf(o1.getStartTime()));
                                }
                            });

                            list.get(0).setTotalMileageOfDate(totalKm);
                        }

                    }
                }

                listDataHeader.clear();
                listDataHeader.addAll(mainMap.keySet());
                if(menuItem != null) {
                    menuItem.setVisible(true);
                }

                adapter.notifyDataSetChanged();
            }
            // The empty view is attached only after a response, so it does not appear while the
            // first load is still in progress.
            if (listView != null && emptyView != null) {
                listView.setEmptyView(emptyView);
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Swipe-to-refresh shows only a toast after a 2000 ms delay; the loaded tracks and paging
     * counters are left as they are.
     */
    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                Toast.makeText(getActivity(),"Refresh",Toast.LENGTH_LONG).show();
            }
        }, 2000);
    }

    /**
     * Resets the same loading state as a successful response so scrolling can retry the page. A
     * toast is shown only when validateSessionExpiry returns true for the response code.
     */
    @Override
    public void onError(ErrorModel error, Object tag) {

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        listView.setEmptyView(emptyView);
        if (isLoadingData) {
            showFooter(false);
        }
        isRefreshing = false;
        isLoadingData = false;

        if(menuItem != null) {
            menuItem.setVisible(true);
        }

        if (ProjectUtil.validateSessionExpiry(getActivity(), error.getResCode()) && getActivity() != null) {
            String str = context.getString(R.string.routes_api_error_response);
            // The server's message is used only when its error field is non-empty; otherwise the
            // generic routes error string is shown.
            if (error != null && error.getError() != null && !error.getError().isEmpty()) {
                str = error.getMessage();
            }
            Toast.makeText(context, str, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs when the detail or map activity returns. If it sends back both the track and its feeds,
     * they are set as this host activity's result and the host finishes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.getExtras() != null) {
            if (requestCode == TRACK_RESULT && data.hasExtra("param_car_track_list")) {
                Log.e("Car Track", "Routes Fragment : done");
                ParcelableTrack parcelableTrack = data.getParcelableExtra("param_parcelable_obj");
                ArrayList<FeedsModel> feedsModels = (ArrayList<FeedsModel>) data.getSerializableExtra("param_car_track_list");

                if(parcelableTrack != null &&  feedsModels != null) {
                    setResult(feedsModels, parcelableTrack);
                    getActivity().finish();
                }
            }
        }
    }

    /**
     * Passes a track and its feeds back to whatever started the host activity, under the same
     * extra keys that onActivityResult reads.
     */
    private void setResult(ArrayList<FeedsModel> feedsModel, ParcelableTrack obj) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("param_parcelable_obj", obj);
        resultIntent.putExtra("param_car_track_list", feedsModel);
        getActivity().setResult(getActivity().RESULT_OK, resultIntent);
    }

    /**
     * Opens the detail or map activity for a track. The device, the track, the group's date label
     * and, if the track is present, a formatted start date are added as extras.
     */
    private void setResult(ArrayList<FeedsModel> feedsModel, TrackDataModel obj) {
        Intent intent = new Intent(context, isTrackDetail?NewTrackDetailActivity.class : MapForTrackActivitiy.class);
        intent.putExtra("param_device_model", mDeviceModel);
        intent.putExtra("track_data_model", obj);
        intent.putExtra("track_group_date", groupHeaderDate);

        if(obj != null){
            String formattedDate = DateFormateUtil.getTrackDate(obj.getStartTime());
            intent.putExtra("get_driving_data", formattedDate);
        }

        try {
            if (mProgressDialog != null)
                mProgressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Started for a result so a track picked in the opened screen comes back through
        // onActivityResult.
        startActivityForResult(intent, TRACK_RESULT);
    }

    @Override
    public void onResume() {
        super.onResume();

        Intent intent = getActivity().getIntent();
        ParcelableTrack track = intent.getParcelableExtra("param_parcelable_obj");
    }

    /**
     * Called by the adapter when a track row is tapped. The header label and track are saved first
     * because the route response opens the next screen from them.
     */
    @Override
    public void onClickItem(TrackDataModel data, String dateWithName) {
        groupHeaderDate = dateWithName;
        selectedTrackModel = data;

        // The ParcelableTrack is built here only to read the track id for the route request.
        ParcelableTrack track = new ParcelableTrack(data.getStartTime(), data.getEndTime(), data.isActive(),
                data.getTrackId(), data.getDistance(), data.getFuel());

        if(mDeviceModel != null) {
            apiCallForTrack(mDeviceModel.get_id(), track.getTrackId());
        }
    }

    /**
     * Orders day keys by parsing them as year/month/day and comparing them in reverse, so later
     * days come first. If either key fails to parse, it returns -1, which places lhs first.
     */
    public class SortingComparator implements Comparator<String> {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/d");
        @Override
        public int compare(String lhs, String rhs) {
            try {
                return formatter.parse(rhs).compareTo(formatter.parse(lhs));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1;
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adds the loading spinner below the last row while a page is fetched, and removes it when the
     * response or error arrives.
     */
    private void showFooter(boolean flag) {
        if (listView == null && mProgressBarFooter == null) {
            return;
        }
        if (flag) {
            listView.addFooterView(mProgressBarFooter);
        } else {
            listView.removeFooterView(mProgressBarFooter);
        }
    }
    /**
     * Builds the route URL with the session, device and track ids in the query string, and tags
     * the request so onResponseReceive can recognise the reply.
     */
    private void apiCallForTrack(String deviceId, String trackId) {

        String url = "https://api.example/trackroute" + "?sessionId=" + pref.getSessionId() + "&" + "deviceId=" + deviceId + "&" + "trackId=" + trackId;
        apiCall(url, TAG_TRACK_DETAIL, TrackResponseModel.class);
    }

    /**
     * General GET used for track routes; it shows the blocking progress dialog, which the
     * response, error or setResult path later dismisses.
     */
    private void apiCall(String url, String tag, Class responseClass) {

        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }

        Map<String, String> headers = new HashMap<>();
        headers.put("deviceId", pref.getDeviceId(getActivity()));
        new NetworkHandler(getActivity(), this, responseClass)
                .getApiCall(url, headers, tag);
    }
}
