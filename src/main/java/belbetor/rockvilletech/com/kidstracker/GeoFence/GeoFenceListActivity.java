/*
 * Shows the geofences of the device chosen in a spinner and lets the user add, edit or delete
 * them. Choosing a device starts a list fetch, and onResponseReceive refills mList and refreshes
 * the adapter. Add and edit open GeoFenceActivity for a result, and onActivityResult applies the
 * returned model to mList locally. Delete goes through a confirmation dialog, then a DELETE
 * request; the row is kept in mGeofenceModelDeleting until the response arrives. Both requests
 * share one NetworkHandler callback and are told apart by their tag strings.
 */
package belbetor.rockvilletech.com.kidstracker.GeoFence;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import belbetor.rockvilletech.com.kidstracker.R;
import belbetor.rockvilletech.com.kidstracker.adapter.GeoFenceDevicesAdapter;
import belbetor.rockvilletech.com.kidstracker.adapter.GeofenceAdapter;
import belbetor.rockvilletech.com.kidstracker.enums.HttpRequestType;
import belbetor.rockvilletech.com.kidstracker.fontCustomWidgets.CustomFontUtil;
import belbetor.rockvilletech.com.kidstracker.interfaces.INetworkListener;
import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;
import belbetor.rockvilletech.com.kidstracker.models.DeviceModel;
import belbetor.rockvilletech.com.kidstracker.models.ErrorModel;
import belbetor.rockvilletech.com.kidstracker.models.geofence.GeofenceModel;
import belbetor.rockvilletech.com.kidstracker.models.geofence.GeofencePojo;
import belbetor.rockvilletech.com.kidstracker.util.AlertDialogHandler;
import belbetor.rockvilletech.com.kidstracker.util.AppSharedPref;
import belbetor.rockvilletech.com.kidstracker.util.ApplicationController;
import belbetor.rockvilletech.com.kidstracker.util.ProjectUtil;
import belbetor.rockvilletech.com.kidstracker.volley.NetworkHandler;

public class GeoFenceListActivity extends AppCompatActivity implements View.OnClickListener,INetworkListener
,AdapterView.OnItemClickListener,AlertDialogHandler.IGeneralCallBack {

    /**
     * Add button; its clicks go to onClick.
     */
    FloatingActionButton addGeofence;
    ListView usergeofenceListView;
    ImageView doneGeofence;

    List<GeofenceModel> mList;
    private ImageView ivDeviceStub;
    private TextView tvDeviceName;
    private Spinner spinnerDevices;
    private GeoFenceDevicesAdapter mDevicesAdapter;
    private ArrayList<DeviceModel> mDevicesList;

    private GoogleMap googleMap;

    private GeofenceAdapter mAdapter;

    /**
     * Set from the launching intent; it is 0 when the extra is absent.
     */
    private int mPosition;
    /**
     * Only shown during a delete request; the list fetch uses progressBar instead.
     */
    private ProgressDialog progressDialog;

    /**
     * Tags route responses in onResponseReceive and let a pending list fetch be cancelled by name.
     */
    private static final String TAG_GEOFENCE = "getAllGeofence";
    private static final String TAG_GEO_FENCE_DELETE = "delete_geoFence";


    /**
     * Row awaiting delete confirmation or the server's reply; read again when the
     * TAG_GEO_FENCE_DELETE response arrives.
     */
    private GeofenceModel mGeofenceModelDeleting=null;

    private AppSharedPref pref=AppSharedPref.getInstance();

    /**
     * Request codes let onActivityResult tell an edited geofence (110) from a new one (100).
     */
    private static final int REQUEST_CODE_UPDATE_GEOFECNE = 110;
    private ProgressBar progressBar=null;
    private static final int REQUEST_CODE_ADD_GEOFENCE=100;

    protected static final String TAG = "GeoFenceListActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.geofence_list_new_layout);
        ProjectUtil.addToolbar(this);

        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
      initialize();

        CustomFontUtil.setActionBarTitle(getSupportActionBar(),getTitle().toString(),this);

        progressBar=(ProgressBar)findViewById(R.id.progressBar);
        ProjectUtil.redirectToMapScreen(this,this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes the screen, but the item still passes to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void initialize(){

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.alert_dialog_loading_text));

        // Read before the spinner is set up, so it is available when the first device is selected.
        mPosition=getIntent().getIntExtra("param_devices_position",0);

        mList=new ArrayList<GeofenceModel>();
        addGeofence=(FloatingActionButton)findViewById(R.id.geofence_addImagView);
        addGeofence.setBackgroundTintList(getResources().getColorStateList(R.color.colorOrange));
        addGeofence.setOnClickListener(this);
        usergeofenceListView=(ListView)findViewById(R.id.geofence_userlistView);
        usergeofenceListView.setOnItemClickListener(this);

        // The activity is also passed as a listener, so clicks from row views can reach onClick.
        mAdapter=new GeofenceAdapter(this,mList,this);
        usergeofenceListView.setAdapter(mAdapter);

        tvDeviceName=(TextView)findViewById(R.id.tvDeviceName);
        ivDeviceStub=(ImageView)findViewById(R.id.ivDeviceStub);

        //spinner of devices
        initializeSpinnerAndApiCall();

    }

    /**
     * Unlike the add case in onClick, this also forwards every extra this activity was started
     * with.
     */
    public void onClickAddGeoFence(View v) {

        Intent intent = new Intent(this ,GeoFenceActivity.class);
        intent.putExtras(getIntent().getExtras());
        intent.putExtra("param_device_model",(DeviceModel)spinnerDevices.getSelectedItem());
        startActivityForResult(intent,REQUEST_CODE_ADD_GEOFENCE);

        }


    private void initializeSpinnerAndApiCall() {
        try {
            spinnerDevices = (Spinner) findViewById(R.id.spinnerDevices);
            ArrayList<DeviceModel > list = pref.getDevices();
            // With no stored devices the spinner gets no adapter, so nothing here triggers a
            // geofence fetch.
            if(list!=null) {
                ProjectUtil.setDevicesAdapter(this, spinnerDevices, list);

            }
            // Each device selection starts a new fetch for that device's geofences.
            spinnerDevices.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    DeviceModel model=(DeviceModel) parent.getItemAtPosition(position);
                    if(model!=null)
                        apiCallInitialize(model);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }catch (Exception e){
            e.printStackTrace();

        }
    }

    private void apiCallInitialize(DeviceModel model) {
        apiCallForGetAllGeofence(AppSharedPref.getInstance().getSessionId() , model.get_id());
    }


    private void apiCallForGetAllGeofence(String sessionId,String deviceId){
        progressBar.setVisibility(View.VISIBLE);
        NetworkHandler networkHandler=new NetworkHandler(this,this,GeofencePojo.class);
        // For example, session "s1" and device "d7" give "sessionId=s1&deviceId=d7".
        String params="sessionId="+sessionId+"&"+"deviceId="+deviceId;
        // A request for the previously selected device is dropped, so only this one answers.
        ApplicationController.getApplication().cancelPendingRequests(TAG_GEOFENCE);
        networkHandler.getApiCall("https://tracker.example/geofence?"+params,null, TAG_GEOFENCE);
    }

    @Override
    public void onClick(View v) {

        // Handles the add button and the delete icons in list rows.
        switch (v.getId()){
            case R.id.geofence_addImagView:
                Intent intent=new Intent(this,GeoFenceActivity.class);
                intent.putExtra("param_device_model",(DeviceModel)spinnerDevices.getSelectedItem());
                startActivityForResult(intent,REQUEST_CODE_ADD_GEOFENCE);
                break;
            case R.id.geofence_user_item_deleteImageVw:
                String title = getString(R.string.alert_dialog_geofence_delete_title) ;
                String msg = getString(R.string.alert_dialog_geofence_delete_message) ;
                // The delete icon's tag must hold that row's GeofenceModel; with a null tag no
                // dialog appears.
                GeofenceModel geofenceModel = (GeofenceModel) v.getTag();
                if(geofenceModel!=null) {
                    mGeofenceModelDeleting=geofenceModel;
                    AlertDialogHandler.showGeneralAlertDialog(title, msg, this, this, geofenceModel);
                }
                break;
        }
    }

    @Override
    public void onResponseReceive(BaseResponceModel responseObject, Object tag) {
        // Any response closes the dialog, though only a delete shows it.
        if(progressDialog!=null && progressDialog.isShowing())
            progressDialog.dismiss();
        try{
            if(tag.equals(TAG_GEOFENCE)){
                ArrayList<GeofenceModel> mlst=((GeofencePojo)responseObject).getData();
                // Data is copied into the same mList object rather than replacing it, so the list
                // given to the adapter in initialize is the one that changes. A null or empty
                // result clears the list, so the previous device's geofences don't linger.
                if(mlst!=null && !mlst.isEmpty()){
                    mList.clear();
                    mList.addAll(mlst);
                    mAdapter.notifyDataSetChanged();
                }else{
                    if(mList!=null && mAdapter!=null){
                        mList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                }

                           }
            if(tag.equals(TAG_GEO_FENCE_DELETE)){
                // The id comes from the stored field, not from the response, so it must still hold
                // the row confirmed for deletion.
                deleteGeoFenceFromList(mGeofenceModelDeleting);
                Toast.makeText(this,responseObject.getMessage(),Toast.LENGTH_LONG).show();
            }
           // The empty view is attached only after a reply, so an empty list is not reported while
           // loading.
           usergeofenceListView.setEmptyView(findViewById(R.id.empty_view));
            if(progressBar!=null)
                progressBar.setVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }
        }

    /**
     * Matches by _id and removes the first match only. The break right after remove also keeps the
     * for-each from advancing over the modified list, which would throw
     * ConcurrentModificationException.
     */
    private void deleteGeoFenceFromList(GeofenceModel geofenceModel){
        if(geofenceModel!=null) {
            for (GeofenceModel model : mList) {
                if (model.get_id().equals(geofenceModel.get_id())) {
                    mList.remove(model);
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onError(ErrorModel error, Object tag) {
        if(progressBar!=null)
            progressBar.setVisibility(View.GONE);
        if(usergeofenceListView!=null)
            usergeofenceListView.setEmptyView(findViewById(R.id.empty_view));
        if(progressDialog!=null && progressDialog.isShowing())
            progressDialog.dismiss();
        // The error toast appears only when validateSessionExpiry returns true for this response
        // code.
        if(ProjectUtil.validateSessionExpiry(this,error.getResCode()))
        Toast.makeText(this,error.getError(),Toast.LENGTH_LONG).show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Same editor as for adding, but with the tapped model and the update flag, under the
        // update request code.
        Intent intent=new Intent(this,GeoFenceActivity.class);
        intent.putExtra("param_device_model",(DeviceModel)spinnerDevices.getSelectedItem());
        intent.putExtra("param_geofence_model",(GeofenceModel)parent.getItemAtPosition(position));
        intent.putExtra("param_updating_geofence",true);
        startActivityForResult(intent,REQUEST_CODE_UPDATE_GEOFECNE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results change nothing. With code 100 the returned model is
        // appended. With code 110 the model with the same _id is updated in place.
        if(resultCode== Activity.RESULT_OK){
            boolean newGeofence=(requestCode==REQUEST_CODE_ADD_GEOFENCE & mList!=null);
                if(newGeofence && mAdapter!=null){
                    //add new geofence model in adapter
                    mList.add((GeofenceModel) data.getSerializableExtra("param_geofence_model"));
                    mAdapter.notifyDataSetChanged();
                }
                if(requestCode==REQUEST_CODE_UPDATE_GEOFECNE){
                        if(mList!=null && mAdapter!=null){
                            GeofenceModel updatedModel=(GeofenceModel) data.getSerializableExtra("param_geofence_model");
                            for (GeofenceModel model:mList) {
                                // The first id match is updated and the method returns. If no id
                                // matches, the adapter is only refreshed.
                                if(model.get_id().equals(updatedModel.get_id())){
                                    updateGeoFence(model,updatedModel);

                                    mAdapter.notifyDataSetChanged();
                                    return;
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                }
        }
    }

    /**
     * Copies nine fields onto the existing object rather than swapping it, so the object already
     * in mList is updated. Its _id is not copied, so it keeps the id it was matched by.
     */
    private void updateGeoFence(GeofenceModel geofenceModel, GeofenceModel updatedModel) {
        geofenceModel.setUserId(updatedModel.getUserId());
        geofenceModel.setDated(updatedModel.getDated());
        geofenceModel.setMessaged(updatedModel.getMessaged());
        geofenceModel.setLatitude(updatedModel.getLatitude());
        geofenceModel.setLongitude(updatedModel.getLongitude());
        geofenceModel.setEvent(updatedModel.getEvent());
        geofenceModel.setRadius(updatedModel.getRadius());
        geofenceModel.setTitle(updatedModel.getTitle());
        geofenceModel.setWatchId(updatedModel.getWatchId());
    }

    @Override
    public void onDialogOkClicked(Object object) {
        // The dialog passes back the GeofenceModel given to showGeneralAlertDialog in onClick.
        deleteGeoFenceApiCall((GeofenceModel)object);
    }

    private void deleteGeoFenceApiCall(GeofenceModel geofenceModel) {
        // Dismissed in onResponseReceive or onError.
        progressDialog.show();
        AppSharedPref pref =AppSharedPref.getInstance();

        NetworkHandler networkHandler=new NetworkHandler(this,this,BaseResponceModel.class);
        String params="sessionId="+pref.getSessionId();
        // The geofence id goes in the path and also in the body map.
        networkHandler.generalApiCall("https://tracker.example/geofence/" + geofenceModel.get_id()+"?"+params,getBodyParams(geofenceModel.get_id()),null,TAG_GEO_FENCE_DELETE, HttpRequestType.DELETE);
    }

    private Map<String,String> getBodyParams(String geoFenceId) {
        Map<String,String> body=new HashMap<>();
        // The body key is spelled "geofencId" exactly.
        body.put("geofencId",geoFenceId);
        return body;
    }

}
