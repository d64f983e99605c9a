/*
 * Lists the oil-change history of one device. onCreate sets up an empty RecyclerView and requests
 * the same alert endpoint the edit screen uses. onResponseReceive takes the history list from the
 * answer and hands it to a new adapter, while onError shows the message. The blocking progress
 * dialog is shown for the request and dismissed by either callback.
 */
package belbetor.rockvilletech.com.kidstracker;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import belbetor.rockvilletech.com.kidstracker.adapter.OilChangeAdapter;
import belbetor.rockvilletech.com.kidstracker.enums.HttpRequestType;
import belbetor.rockvilletech.com.kidstracker.interfaces.INetworkListener;
import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;
import belbetor.rockvilletech.com.kidstracker.models.DeviceModel;
import belbetor.rockvilletech.com.kidstracker.models.ErrorModel;
import belbetor.rockvilletech.com.kidstracker.models.OilChangeHistoryModel;
import belbetor.rockvilletech.com.kidstracker.models.OilChangePojo;
import belbetor.rockvilletech.com.kidstracker.models.TrackDetailGridModel;
import belbetor.rockvilletech.com.kidstracker.util.AppSharedPref;
import belbetor.rockvilletech.com.kidstracker.util.ProjectUtil;
import belbetor.rockvilletech.com.kidstracker.volley.NetworkHandler;

public class OilChangeHistoryActivity extends AppCompatActivity implements INetworkListener {
    /**
     * Tag matched in onResponseReceive; the edit screen uses the same value in its own listener.
     */
    private static final String TAG_GET_OIL_CHANGE  = "get_oil_change";

    private RecyclerView    recyclerView;


    private DeviceModel deviceModel = null;
    private ProgressDialog progressDialog = null;

    private AppSharedPref pref = AppSharedPref.getInstance();

    OilChangePojo oilChangePojo    = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oil_change_history);
        ProjectUtil.addToolbar(OilChangeHistoryActivity.this);
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        progressDialog  = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.alert_dialog_loading_text));

        // Device passed in by the launching screen; its id is needed for the request.
        deviceModel     = (DeviceModel) getIntent().getSerializableExtra("param_device_model");

        recyclerView  = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(OilChangeHistoryActivity.this, LinearLayoutManager.VERTICAL, false));

        apiCallForGetOilChange(deviceModel);
    }

    //Api call for get_oil_change api
    private void apiCallForGetOilChange(DeviceModel deviceModel){
        progressDialog.show();
        // Only the history part of the parsed OilChangePojo is used on this screen.
        String url = "https://tracker.example/getoilChangeAlert";
        Map<String, String> params = new HashMap<>();
        params.put("deviceId" , deviceModel.get_id());
        params.put("sessionId" , pref.getSessionId());



        NetworkHandler networkHandler = new NetworkHandler(this, OilChangeHistoryActivity.this, OilChangePojo.class);
        networkHandler.generalApiCall(url, params, null, TAG_GET_OIL_CHANGE, HttpRequestType.GET);
    }
    private void updateUI(ArrayList<OilChangeHistoryModel> list){
         // A new adapter is built for each answer and replaces whatever list was shown; row clicks
         // do nothing.
         OilChangeAdapter  adapter =    new OilChangeAdapter(OilChangeHistoryActivity.this, list, new OilChangeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TrackDetailGridModel item) {
            }
        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResponseReceive(BaseResponceModel responseModel, Object tag) {
        try{
            if(tag.equals(TAG_GET_OIL_CHANGE)){
                oilChangePojo = (OilChangePojo) responseModel;
                // A missing history list leaves the RecyclerView without an adapter, so the screen
                // stays empty.
                if(oilChangePojo.getHistory() != null)
                    updateUI(oilChangePojo.getHistory());
            }
            if(progressDialog !=null && progressDialog.isShowing())
                progressDialog.dismiss();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onError(ErrorModel errorModel, Object tag) {
        try{
            // Shows the server message and releases the dialog.
            Toast.makeText(this, errorModel.getMessage(), Toast.LENGTH_SHORT).show();
            if(progressDialog !=null && progressDialog.isShowing())
                progressDialog.dismiss();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
