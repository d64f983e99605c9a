/*
 * Shows a tracked device's mobile data bundle and prepaid balance, and lets the user subscribe to
 * a package. Choosing a device in the spinner, or pressing subscribe, first checks the stored MML
 * token. With a usable token it goes straight to the bundle or package request; otherwise it asks
 * for a token, and the response handler replays the waiting request. Responses arrive in
 * onResponseReceive or onError and are told apart by tag strings. Successful responses chain:
 * bundle data, then prepaid balance, each adding cards to the shared grid list. mIsSubscribe and
 * mSelectedDeviceModel carry the pending request across the token round trip.
 */
package belbetor.rockvilletech.com.kidstracker;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import belbetor.rockvilletech.com.kidstracker.adapter.DataConsumedGridAdapter;
import belbetor.rockvilletech.com.kidstracker.adapter.DialogPackageAdapter;
import belbetor.rockvilletech.com.kidstracker.enums.HttpRequestType;
import belbetor.rockvilletech.com.kidstracker.interfaces.INetworkListener;
import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;
import belbetor.rockvilletech.com.kidstracker.models.DeviceModel;
import belbetor.rockvilletech.com.kidstracker.models.ErrorModel;
import belbetor.rockvilletech.com.kidstracker.models.GeneralModel;
import belbetor.rockvilletech.com.kidstracker.models.GenerateTokenPojo;
import belbetor.rockvilletech.com.kidstracker.models.MMLAllPackagesPojo;
import belbetor.rockvilletech.com.kidstracker.models.PrepaidBalancePojo;
import belbetor.rockvilletech.com.kidstracker.models.SubscribedDataBundlePojo;
import belbetor.rockvilletech.com.kidstracker.util.AlertDialogHandler;
import belbetor.rockvilletech.com.kidstracker.util.AppSharedPref;
import belbetor.rockvilletech.com.kidstracker.util.DateFormateUtil;
import belbetor.rockvilletech.com.kidstracker.util.ProjectUtil;
import belbetor.rockvilletech.com.kidstracker.util.SeekArc;
import belbetor.rockvilletech.com.kidstracker.volley.NetworkHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class DataConsumedActivity extends AppCompatActivity implements INetworkListener {

    /**
     * Tags passed with each request and compared in both callbacks to tell which call answered.
     */
    private static final String TAG_API_PREPAID_BALANCE = "api_prepaid_balance";
    private static final String TAG_API_DATA_BUNDLE = "api_data_bundle";
    private static final String TAG_API_GENERATE_TOKEN = "api_generate_token";
    private static final String TAG_API_GET_ALL_PACKAGES = "api_all_packages";
    private static final String TAG_API_SUBSCRIBE = "api_subscribe";
    private static int perPage = 15;
    DataConsumedGridAdapter adapterDataConsume;
    private AppSharedPref pref = AppSharedPref.getInstance();
    /**
     * Device from the launching intent, used only for the phone number shown at start; each
     * spinner selection then replaces it.
     */
    private DeviceModel deviceModel = null;
    private int pageCount = 1;
    /**
     * Backing list of the grid adapter. updateUI clears it and adds the bundle cards, then the
     * balance response appends its cards, so the card order follows the order of the chained
     * responses.
     */
    private ArrayList<GeneralModel> mList = new ArrayList<GeneralModel>();
    private RecyclerView recyclerView;
    GridLayoutManager gridLayoutManager=null;
    private Spinner spinnerDevices;
    private boolean loading = true;
    private ProgressDialog progressDialog = null;
    /**
     * Chooses which call follows a fresh token: the package list when true, the data bundle when
     * false.
     */
    private boolean mIsSubscribe = false;
    /**
     * Device that a token response or a 401 retry replays its request for, and whose prepaid
     * balance is fetched after the bundle.
     */
    private DeviceModel mSelectedDeviceModel = null;
    /**
     * Remembered so the confirmation retry in onError resends the same package the user picked.
     */
    private String promotionId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_consumed);
        ProjectUtil.addToolbar(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Null when the intent carries no such extra, in which case the phone number view below is
        // left unset.
        deviceModel = (DeviceModel) getIntent().getSerializableExtra("param_device_model");

        spinnerDevices = (Spinner) findViewById(R.id.spinnerDevices);
        // The spinner gets an adapter only when stored devices exist. Without one there is nothing
        // to select, so no bundle request is triggered.
        ArrayList<DeviceModel> devices = pref.getDevices();
        if (devices != null)
            ProjectUtil.setDevicesAdapter(DataConsumedActivity.this, spinnerDevices, devices);


        // Not cancelable, so the user waits until a callback dismisses it. Every request method
        // shows it only if it is hidden, so chained calls share one dialog.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.alert_dialog_loading_text));
        progressDialog.setCancelable(false);


        Spannable spannable = new SpannableString(getString(R.string.data_consume_note_description));
        // Bolds the first five characters of the note. The string resource must be at least five
        // characters long, or setSpan throws.
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView tvNoteDescprtion = (TextView) findViewById(R.id.tvNoteDescprtion);
        tvNoteDescprtion.setText(spannable);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewId);
        gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);

        spinnerDevices.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Resets state for the new device, so cards from the previous device are not mixed
                // in and any pending subscribe flow is dropped.
                pageCount = 1;
                mList.clear();
                mIsSubscribe = false;
                deviceModel = (DeviceModel) adapterView.getItemAtPosition(i);

                mSelectedDeviceModel = deviceModel;
                // A stored token longer than seven characters is treated as usable. A shorter one
                // triggers a token request first, and because mIsSubscribe was just cleared, the
                // token handler then replays the bundle call.
                if (pref.getMMLToken().length() > 7) {
                    apiCallGeBundleDataConsumed(deviceModel);
                } else
                    apiCallForDataGenerateToken(deviceModel);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Card taps are ignored.
        adapterDataConsume = new DataConsumedGridAdapter(this, mList, new DataConsumedGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(GeneralModel obj) {
            }
        });
        recyclerView.setAdapter(adapterDataConsume);

        findViewById(R.id.btnRecharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Opens the recharge page named in a string resource in any app that handles
                    // ACTION_VIEW. The resolveActivity check avoids the ActivityNotFoundException
                    // that startActivity throws when no app can handle it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.recharge_url)));
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(DataConsumedActivity.this, "Cannot open url please try again.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.btnSubscribe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the token check, so a token response follows up with the package list
                // instead of the bundle.
                mIsSubscribe = true;
                mSelectedDeviceModel = (DeviceModel) spinnerDevices.getSelectedItem();
                if (pref.getMMLToken().length() > 7)
                    apiCallForAllPackages(mSelectedDeviceModel);
                else
                    apiCallForDataGenerateToken(mSelectedDeviceModel);
            }
        });

        if (deviceModel != null && deviceModel.getPhone_number() != null) {
            TextView tvPhoneNumber = (TextView) findViewById(R.id.tvPhoneNumber);
            tvPhoneNumber.setText(deviceModel.getPhone_number());
        }

        displayStaticPackages();
    }

    /**
     * Adds two fixed rows to the packages container, with amounts written here in code: 800 PKR
     * package and 250 PKR service charge. Each row is inflated without attaching, so it takes the
     * container's layout params, and is then added by hand.
     */
    private void displayStaticPackages() {
        ArrayList<GeneralModel> packagesList = new ArrayList<>();

        packagesList.add(new GeneralModel("Package Amount", "800", "PKR", -1));
        packagesList.add(new GeneralModel("Service Charges", "250", "PKR", -1));

        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.packages_container_layout);

        for (GeneralModel model : packagesList) {
            View view = getLayoutInflater().inflate(R.layout.list_item_data_consumed_dynamic, mainLayout, false);
            ((TextView) view.findViewById(R.id.tvTitle)).setText(model.getTitle());
            ((TextView) view.findViewById(R.id.tvValue)).setText(model.getValue());
            ((TextView) view.findViewById(R.id.tvUnit)).setText(model.getUnit());
            mainLayout.addView(view);
        }
    }

    /**
     * Requests a subscription to promotionId for the device's phone number. The first attempt
     * sends isConfirmSubscription as false. If the server answers with error code 1, onError asks
     * the user and resends the same promotion with true. The flag travels as the string "true" or
     * "false".
     */
    private void apiCallForSubscribe(DeviceModel deviceModel, String promotionId, boolean isConfirmSubscription) {
        if (progressDialog != null && !progressDialog.isShowing())
            progressDialog.show();

        NetworkHandler customNetworkHandler = new NetworkHandler(this, this, BaseResponceModel.class);
        HashMap<String, String> parameters = new HashMap<String, String>();
        JSONObject obj = ProjectUtil.getMMLPostObjectAndHeader(parameters, deviceModel.getPhone_number(), pref);
        try {
            obj.put("promotionId", promotionId);
            obj.put("confirmSubscription", String.valueOf(isConfirmSubscription));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        customNetworkHandler.jsonRequestApiCall("https://tracker-api.example/smartCarWS/api/subscribePromotion", obj, parameters, TAG_API_SUBSCRIBE, HttpRequestType.POST);
    }

    /**
     * Records the device so the token handler and any 401 retry replay their request for it. The
     * body carries only what getMMLPostObjectAndHeader builds from the phone number; no parameter
     * map is passed.
     */
    private void apiCallForDataGenerateToken(DeviceModel deviceModel) {
        if (progressDialog != null && !progressDialog.isShowing())
            progressDialog.show();
        mSelectedDeviceModel = deviceModel;
        NetworkHandler customNetworkHandler = new NetworkHandler(this, this, GenerateTokenPojo.class);
        JSONObject obj = ProjectUtil.getMMLPostObjectAndHeader(null, deviceModel.getPhone_number(), pref);
        customNetworkHandler.jsonRequestApiCall("https://tracker-api.example/smartCarWS/generateToken", obj, null, TAG_API_GENERATE_TOKEN, HttpRequestType.POST);
    }

    /**
     * A GET with no body. The device is stored only so a 401 retry or a token refresh replays for
     * it; the request itself carries no device data.
     */
    private void apiCallForAllPackages(DeviceModel deviceModel) {
        if (progressDialog != null && !progressDialog.isShowing())
            progressDialog.show();
        mSelectedDeviceModel = deviceModel;
        NetworkHandler customNetworkHandler = new NetworkHandler(this, this, MMLAllPackagesPojo.class);
        customNetworkHandler.jsonRequestApiCall("https://tracker-api.example/smartCarWS/getPackages", null, null, TAG_API_GET_ALL_PACKAGES, HttpRequestType.GET);
    }

    /**
     * Its response goes to updateUI, which then starts the prepaid balance call.
     */
    private void apiCallGeBundleDataConsumed(DeviceModel deviceModel) {
        if (progressDialog != null && !progressDialog.isShowing())
            progressDialog.show();

        NetworkHandler customNetworkHandler = new NetworkHandler(this, this, SubscribedDataBundlePojo.class);
        HashMap<String, String> parameters = new HashMap<String, String>();
        JSONObject obj = ProjectUtil.getMMLPostObjectAndHeader(parameters, deviceModel.getPhone_number(), pref);
        customNetworkHandler.jsonRequestApiCall("https://tracker-api.example/smartCarWS/api/getDataBundle", obj, parameters, TAG_API_DATA_BUNDLE, HttpRequestType.POST);
    }

    /**
     * Last call of the chain. Its response appends the balance cards and closes the progress
     * dialog.
     */
    private void apiCallGePrepaidBalance(DeviceModel deviceModel) {
        if (progressDialog != null && !progressDialog.isShowing())
            progressDialog.show();

        NetworkHandler customNetworkHandler = new NetworkHandler(this, this, PrepaidBalancePojo.class);
        HashMap<String, String> parameters = new HashMap<String, String>();
        JSONObject obj = ProjectUtil.getMMLPostObjectAndHeader(parameters, deviceModel.getPhone_number(), pref);

        customNetworkHandler.jsonRequestApiCall("https://tracker-api.example/smartCarWS/api/getPrepaidBalance", obj, parameters, TAG_API_PREPAID_BALANCE, HttpRequestType.POST);
    }

    @Override
    public void onResponseReceive(BaseResponceModel responseModel, Object tag) {

        try {
            loading = true;
            // Builds a dialog listing the payload packages; picking one closes the dialog and
            // starts an unconfirmed subscription. With a null payload only the progress dialog is
            // closed. The return skips the type checks below.
            if (tag.equals(TAG_API_GET_ALL_PACKAGES)) {
                dismissDialog();
                // Cleared so a later token refresh replays the bundle call rather than reopening
                // the package list.
                mIsSubscribe = false;
                MMLAllPackagesPojo packagesPojo = (MMLAllPackagesPojo) responseModel;
                if (packagesPojo.getPayload() != null) {
                    final AlertDialog dialog = new AlertDialog.Builder(this, R.style.DialogTheme).setTitle("Select Package").create();
                    RecyclerView recyclerPackages = new RecyclerView(this);
                    recyclerPackages.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    recyclerPackages.setLayoutManager(new LinearLayoutManager(this));
                    recyclerPackages.setHasFixedSize(true);
                    DialogPackageAdapter packageAdapter = new DialogPackageAdapter(this, packagesPojo.getPayload(), new DialogPackageAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(MMLAllPackagesPojo.PayloadModel payloadModel) {
                            if (dialog != null)
                                dialog.dismiss();

                            promotionId = payloadModel.getPromotionId();
                            apiCallForSubscribe((DeviceModel) spinnerDevices.getSelectedItem(), promotionId, false);
                        }
                    });
                    recyclerPackages.setAdapter(packageAdapter);
                    dialog.setView(recyclerPackages);
                    dialog.show();
                }
                return;
            }

            // After a successful subscription, any server message is shown and the bundle is
            // reloaded, so the grid reflects the new subscription.
            if (tag.equals(TAG_API_SUBSCRIBE)) {
                Log.e("on subscribe success", "done");
                if (!responseModel.getResponseMessage().isEmpty()) {
                    showdialog(responseModel.getResponseMessage());
                }
                apiCallGeBundleDataConsumed((DeviceModel) spinnerDevices.getSelectedItem());
            }

            if (responseModel instanceof GenerateTokenPojo) {
                Log.e("GenerateToken", "done");
                GenerateTokenPojo pojo = (GenerateTokenPojo) responseModel;
                if (pojo.getPayload() != null) {
                    // Stores the new token for later length checks, then replays the request that
                    // was waiting for it. Returning keeps the progress dialog up for that request.
                    // A null payload falls through to the dialog close below.
                    AppSharedPref.getInstance().setMMLToken(pojo.getPayload().getToken());
                    if (mIsSubscribe)
                        apiCallForAllPackages(mSelectedDeviceModel);
                    else
                        apiCallGeBundleDataConsumed(mSelectedDeviceModel);
                    return;
                }
            }

            if (responseModel instanceof SubscribedDataBundlePojo) {
                // updateUI clears the list first, so reloading does not duplicate the balance
                // cards appended after it.
                updateUI(((SubscribedDataBundlePojo) responseModel).getPayload());
                apiCallGePrepaidBalance(mSelectedDeviceModel);
            }

            if (responseModel instanceof PrepaidBalancePojo) {
                PrepaidBalancePojo pojo = (PrepaidBalancePojo) responseModel;
                if (pojo.getPayload() != null) {
                    // The expiry card is added only when a date is present, formatted with the
                    // MM/yyyy pattern.
                    String date = pojo.getPayload().expiryDate;
                    if (date != null)
                        mList.add(new GeneralModel("Balance expiry date",
                                DateFormateUtil.getFormattedDateForDataBundle(date, "MM/yyyy"), "", R.drawable.expiry_date));

                    // userBalance is divided by 100, so 12345 is shown as 123.45 PKR.
                    mList.add(new GeneralModel("Balance Remaining",
                            String.valueOf(pojo.getPayload().userBalance / 100.0), "PKR", R.drawable.balance_remaining));

                }
                if (adapterDataConsume != null)
                    adapterDataConsume.notifyDataSetChanged();
            }

            dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the dialog is already hidden, so the callbacks may call it more than once.
     */
    private void dismissDialog() throws Exception {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * OK-only alert with an empty title and no callback.
     */
    private void showdialog(String message) throws Exception {
        AlertDialogHandler.showGeneralAlertDialogOK("", message, DataConsumedActivity.this, null, null);
    }

    @Override
    public void onError(ErrorModel error, Object tag) {
        try {
            Log.e("on error", "done");
            // A 401 means the token was rejected. A new one is requested for mSelectedDeviceModel,
            // and the token handler replays the bundle or packages call. Returning here leaves the
            // progress dialog up for that request. A 401 of the token request itself is shown
            // like any other error, so it is not asked for again and again.
            if (error.getResCode() == HttpURLConnection.HTTP_UNAUTHORIZED && !tag.equals(TAG_API_GENERATE_TOKEN)) {
                apiCallForDataGenerateToken(mSelectedDeviceModel);
                return;
            }

            // For a subscription, code 1 is treated as a request for confirmation. The message is
            // shown, and OK resends the stored promotionId with confirmation set to true.
            if (tag.equals(TAG_API_SUBSCRIBE) && error.getResCode() == 1) {
                dismissDialog();
                AlertDialogHandler.showGeneralAlertDialog("", error.getMessage(), DataConsumedActivity.this, new AlertDialogHandler.IGeneralCallBack() {
                    @Override
                    public void onDialogOkClicked(Object obj) {
                        apiCallForSubscribe((DeviceModel) spinnerDevices.getSelectedItem(), promotionId, true);
                    }
                }, "");

            } else if (tag.equals(TAG_API_SUBSCRIBE)) {
                dismissDialog();
                showdialog(error.getMessage());
            }else
            if (!error.getMessage().isEmpty()) {
                Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }


            // Runs for every error that reaches it, including both subscription branches, so the
            // progress dialog closes after the failure is shown.
            dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the response code is "0000", rebuilds the grid with the bundle cards and fills the
     * usage arc; otherwise it only shows the server message. A null payload, or a value that is
     * not numeric before its first space, throws. The exception is caught here after the list has
     * already been cleared.
     */
    public void updateUI(SubscribedDataBundlePojo.PayloadModel payload) {
        mList.clear();

        try {
            if (payload.mmlResponseCode.equalsIgnoreCase("0000")) {
                // Values are expected as "<number> <unit>". For "3 GB" the number is 3. Remaining
                // and used may be fractional, such as "1.5 GB", and are shown as sent.
                String remainingData = payload.remainingData.split(" ")[0];
                String totalData = payload.totalData.split(" ")[0];
                String consumedData = payload.usedData.split(" ")[0];

                mList.add(new GeneralModel("Internet Package", totalData, getUnit(payload.totalData), R.drawable.internet_package));
                mList.add(new GeneralModel("Package Remaining", remainingData, getUnit(payload.remainingData), R.drawable.package_remaining));

                adapterDataConsume.notifyDataSetChanged();

                TextView tvUsedDataValue = (TextView) findViewById(R.id.seekArcValue);
                // The arc label shows the consumed number, and the unit of the used value is
                // placed beside it.
                tvUsedDataValue.setText(consumedData);

                TextView tvRemainingDataType = (TextView) findViewById(R.id.tvRemainingDataType);
                tvRemainingDataType.setText(getUnit(payload.usedData));

                TextView tvTotalGBConsumed = (TextView) findViewById(R.id.tvTotalGBConsumed);
                // The total is shown with its unit exactly as sent.
                tvTotalGBConsumed.setText("" + payload.totalData);

                SeekArc seekArc = (SeekArc) findViewById(R.id.seekArc);
                // The arc spans remaining plus consumed, in hundredths, so 3 remaining and 2 consumed
                // gives a max of 500 and a progress of 200. Both values are assumed to be in the same unit.
                seekArc.setMax((int) Math.round(100 * (Double.parseDouble(remainingData) + Double.parseDouble(consumedData))));
                seekArc.setProgress((int) Math.round(100 * Double.parseDouble(consumedData)));

            } else {
                if (!payload.getResponseMessage().isEmpty()) {
                    showdialog(payload.getResponseMessage());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Returns the unit suffix (MB or KB) of a data amount, defaulting to GB.
    private String getUnit(String data) {
        // The ending is matched case-insensitively on the trimmed value, but the unit is cut from
        // the original string, starting at the first "MB" or "KB" and running to the end. So "512
        // mb" gives "mb", and any trailing space is kept. Values that end in neither, such as "3
        // GB", return GB.
        String unit = "GB";
        if (data.toLowerCase().trim().endsWith("mb")) {
            int index = data.toUpperCase().indexOf("MB");
            unit = data.substring(index, data.length());
        }

        if (data.toLowerCase().trim().endsWith("kb")) {
            int index = data.toUpperCase().indexOf("KB");
            unit = data.substring(index, data.length());
        }
        return unit;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes this screen; the event is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
