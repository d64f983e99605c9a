/*
 * Lets the user view and edit the oil-change alert of one device. On creation it requests the
 * stored alert, and the answer fills the switch, the mileage fields and a row of digit tiles
 * through updateUI. That answer also arms the save button, which does nothing until a first answer
 * has been stored. Save validates both numbers and posts them with the date picked on the wheel
 * picker, whose changes are written into the shared calendar field. The post's answer is rendered
 * through the same updateUI path.
 */
package belbetor.rockvilletech.com.kidstracker;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import belbetor.rockvilletech.com.kidstracker.datePicker.WheelDatePicker;
import belbetor.rockvilletech.com.kidstracker.enums.HttpRequestType;
import belbetor.rockvilletech.com.kidstracker.fontCustomWidgets.EditTextCustom;
import belbetor.rockvilletech.com.kidstracker.fontCustomWidgets.SwitchNormal;
import belbetor.rockvilletech.com.kidstracker.fontCustomWidgets.TextViewNormal;
import belbetor.rockvilletech.com.kidstracker.interfaces.INetworkListener;
import belbetor.rockvilletech.com.kidstracker.models.BaseResponceModel;
import belbetor.rockvilletech.com.kidstracker.models.DeviceModel;
import belbetor.rockvilletech.com.kidstracker.models.ErrorModel;
import belbetor.rockvilletech.com.kidstracker.models.OilChangeModel;
import belbetor.rockvilletech.com.kidstracker.models.OilChangePojo;
import belbetor.rockvilletech.com.kidstracker.util.AppSharedPref;
import belbetor.rockvilletech.com.kidstracker.util.ProjectUtil;
import belbetor.rockvilletech.com.kidstracker.util.Utils;
import belbetor.rockvilletech.com.kidstracker.volley.NetworkHandler;

public class OilChangeActivity extends AppCompatActivity implements INetworkListener {
    private static final String TAG_GET_OIL_CHANGE  = "get_oil_change";
    private static final String TAG_ADD_OIL_CHANGE  = "add_oil_change";

    private EditTextCustom  etNotifyAfter;
    private EditTextCustom  etCurrentReading;
    private LinearLayout    linearLayoutContainer;
    private SwitchNormal    switchId;
    private TextViewNormal  tvPreviewReading;


    private DeviceModel deviceModel = null;
    private ProgressDialog progressDialog = null;

    private AppSharedPref pref = AppSharedPref.getInstance();

    /**
     * Last parsed answer from either request; save is ignored while it is null.
     */
    OilChangePojo oilChangePojo    = null;
    Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oil_change);
        context = OilChangeActivity.this;
        final Toolbar toolbar           = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(toolbar.findViewById(R.id.tvTitle) != null){
            ((TextView)toolbar.findViewById(R.id.tvTitle)).setText(getTitle());
        }


        progressDialog  = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.alert_dialog_loading_text));

        deviceModel     = (DeviceModel) getIntent().getSerializableExtra("param_device_model");

        toolbar.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is saved before the current alert has been loaded.
                if(oilChangePojo == null)
                    return;

                if(etNotifyAfter.getText().toString().isEmpty()){
                    Toast.makeText(context, "Please provide valid number.", Toast.LENGTH_SHORT).show();
                }else{
                    // Both fields must parse as numbers, e.g. "1200" or "1200.5"; an empty current
                    // reading also fails here because parseDouble rejects an empty string. The
                    // notify-after value is parsed only for this check and sent as the typed text,
                    // while the current reading is sent as the parsed double.
                    double lastMileage;
                    try {
                        double afterValue   = Double.parseDouble(etNotifyAfter.getText().toString());
                        lastMileage         = Double.parseDouble(etCurrentReading.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(context, "Please provide valid number.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // calendar holds the date picked on the wheel, or today if it was never moved.
                    apiCallForAddOilChange(deviceModel, switchId.isChecked(), etNotifyAfter.getText().toString(), calendar, lastMileage);
                }

            }
        });

        toolbar.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        switchId                = findViewById(R.id.switchId);
        linearLayoutContainer   = findViewById(R.id.linearLayoutContainer);
        etNotifyAfter           = findViewById(R.id.etNotifyAfter);
        etCurrentReading        = findViewById(R.id.etCurrentReading);
        tvPreviewReading        = findViewById(R.id.tvPreviewReading);


        // Loads the stored alert behind the blocking dialog; its answer later fills the form
        // through onResponseReceive.
        apiCallForGetOilChange(deviceModel);


        WheelDatePicker datePicker  = findViewById(R.id.datepicker);

        // The picker starts at today. Calendar months are 0-based and the picker's are 1-based, so
        // March is 2 in Calendar and 3 on the wheel; the listener subtracts the 1 again.
        calendar = Calendar.getInstance();
        Log.e("oil change", calendar.get(calendar.MONTH)+"");
        datePicker.setDay(calendar.get(calendar.DAY_OF_MONTH));
        datePicker.setMonth(calendar.get(calendar.MONTH) + 1);
        datePicker.setYear(calendar.get(calendar.YEAR));
        datePicker.setLocale(Locale.US);
        datePicker.setVisibleItems(3);
        // Minimum and maximum year are both the current year, so only dates in this year can be
        // picked.
        datePicker.setMinMaxYears(calendar.get(calendar.YEAR), calendar.get(calendar.YEAR));

        datePicker.addDateChangedListener(new WheelDatePicker.IDateChangedListener() {
            @Override
            public void onChanged(WheelDatePicker picker, int oldDay, int oldMonth, int oldYear, int newDay, int newMonth, int newYear) {
                // Only day, month and year change; the time of day stays the moment the activity
                // was created and ends up in the millisecond value sent on save.
                calendar.set(Calendar.DAY_OF_MONTH, newDay);
                calendar.set(Calendar.MONTH, newMonth - 1);
                calendar.set(Calendar.YEAR, newYear);
                Log.e("WHEEL_APP",String.format("Selected date changed ! %02d.%02d.%04d -> %02d.%02d.%04d",
                        oldDay, oldMonth, oldYear, newDay, newMonth, newYear));
            }
        });
    }
    /**
     * Date chosen on the wheel picker; created in onCreate and read by the save button.
     */
    private Calendar        calendar    = null;

    //Api call for get_oil_change api
    private void apiCallForGetOilChange(DeviceModel deviceModel){
        progressDialog.show();
        // Same GET as the history screen; the answer is parsed as OilChangePojo and handled under
        // TAG_GET_OIL_CHANGE.
        String url = "https://tracker.example/getoilChangeAlert";
        Map<String, String> params = new HashMap<>();
        params.put("deviceId" , deviceModel.get_id());
        params.put("sessionId" , pref.getSessionId());



        NetworkHandler networkHandler = new NetworkHandler(this, OilChangeActivity.this, OilChangePojo.class);
        networkHandler.generalApiCall(url, params, null, TAG_GET_OIL_CHANGE, HttpRequestType.GET);
    }

    public void apiCallForAddOilChange(DeviceModel deviceModel, boolean isOn, String after, Calendar date, double lastPerformedMillage){
        // deviceId and sessionId are sent both in the query string and in the POST body.
        String url = "https://tracker.example/addoilalert" + "?deviceId=" + deviceModel.get_id() + "&sessionId=" + pref.getSessionId();
        progressDialog.show();
        NetworkHandler networkHandler   = new NetworkHandler(this, OilChangeActivity.this, OilChangePojo.class);
        Map<String, String> mapParams   = new HashMap<>();
        mapParams.put("setAlarmField", "oil");

        // The date goes as epoch milliseconds, the switch as "true" or "false", and the mileage in
        // double form, so 1200 becomes "1200.0".
        mapParams.put("oilChangeDate", date.getTimeInMillis() + "");
        mapParams.put("alarmValue", after);
        mapParams.put("notification", isOn+"");
        mapParams.put("lastMileage", lastPerformedMillage+"");
        mapParams.put("sessionId", pref.getSessionId()+"");
        mapParams.put("deviceId", deviceModel.get_id());

        networkHandler.generalApiCall(url, mapParams, null, TAG_ADD_OIL_CHANGE, HttpRequestType.POST);

    }

    @Override
    public void onResponseReceive(BaseResponceModel responseModel, Object tag) {
        try{
            // Both tags store the answer and refresh the form from it; the add answer also shows
            // the server message, if any, and hides the keyboard.
            if(tag.equals(TAG_GET_OIL_CHANGE)){
                oilChangePojo = (OilChangePojo) responseModel;
                if(oilChangePojo.getData() != null){
                    updateUI(oilChangePojo.getData());
                }
            }

            if(tag.equals(TAG_ADD_OIL_CHANGE)){
                if(!responseModel.getMessage().isEmpty())
                    Toast.makeText(context, Utils.capitalizeFirstWord(responseModel.getMessage()), Toast.LENGTH_SHORT).show();
                ProjectUtil.hideKeyboard(context, OilChangeActivity.this);

                oilChangePojo = (OilChangePojo) responseModel;
                if(oilChangePojo.getData() != null){
                    updateUI(oilChangePojo.getData());
                }
            }
            // Dismissed for either tag once the answer is handled.
            if(progressDialog !=null && progressDialog.isShowing())
                progressDialog.dismiss();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void updateUI(OilChangeModel object){
        // Fills the form from the alert, then rebuilds the digit tiles, one per character of the
        // alarm value's string form. With more than two characters the first two tiles are lime
        // with white text and the rest white with gray text, e.g. 5000 gives two lime tiles and
        // two white ones. With one or two characters the tiles keep the layout's colors, and a
        // value of 0 leaves the container empty.
        switchId.setChecked(object.isNotification());
        etCurrentReading.setText(object.getLastMileage()+"");
        tvPreviewReading.setText(object.getAlarmValue()+"");
        etNotifyAfter.setText(object.getAlarmValue()+"");

        // Cleared first so a second answer replaces the tiles instead of adding to them.
        linearLayoutContainer.removeAllViews();
        if(object.getAlarmValue() != 0){
            String valueString = String.valueOf(object.getAlarmValue());
            for(int index = 0; index < valueString.toCharArray().length; index++){
                Character character = valueString.toCharArray()[index];
                LayoutInflater inflater         = (LayoutInflater.from(this));
                View view                       = inflater.inflate(R.layout.list_item_oild_change_text,linearLayoutContainer,false);
                TextViewNormal textView       = view.findViewById(R.id.tvNumber);
                textView.setText(character.toString());

                if(valueString.length() > 2){
                    if(index == 0 || index == 1){
                        textView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorLime));
                        textView.setTextColor(ContextCompat.getColor(context, R.color.white_color));
                    }else{
                        textView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorWhite));
                        textView.setTextColor(ContextCompat.getColor(context, R.color.digitgray));
                    }
                }
                // Adds the tvNumber view itself to the container.
                linearLayoutContainer.addView(textView);
            }
        }
    }

    @Override
    public void onError(ErrorModel errorModel, Object tag) {
        try{
            // A failed get or add shows the message and releases the dialog; the form keeps its
            // current values.
            Toast.makeText(this, errorModel.getMessage(), Toast.LENGTH_SHORT).show();
            if(progressDialog !=null && progressDialog.isShowing())
                progressDialog.dismiss();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void onClickOilHistory(View view) {
        // Opens the history screen with the same extras, device model among them.
        Intent intent = new Intent(OilChangeActivity.this, OilChangeHistoryActivity.class);
        intent.putExtras(getIntent().getExtras());
        startActivity(intent);
    }
}
