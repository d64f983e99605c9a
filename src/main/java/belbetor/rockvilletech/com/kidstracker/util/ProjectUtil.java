/*
 * Static helpers shared by the tracker's screens: reverse geocoding, bottom-bar navigation, the
 * device spinner, report icons, date formatting, the session and logout flow, camera and gallery
 * pickers, Play Services checks and toolbar setup. The selected device travels between screens as
 * the "param_device_model" extra: onBottomBarClicked writes it and setDevicesAdapter reads it to
 * put that device first. When an API reports response code -1, validateSessionExpiry marks the
 * user logged out and starts a ReLoginHandler. That handler falls back to logout here if re-login
 * fails. Most helpers catch and print their own exceptions, so callers get an empty or default
 * result instead.
 */
package belbetor.rockvilletech.com.kidstracker.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import belbetor.rockvilletech.com.kidstracker.GeoFence.GeoFenceListActivity;
import belbetor.rockvilletech.com.kidstracker.MapActivitiy;
import belbetor.rockvilletech.com.kidstracker.R;
import belbetor.rockvilletech.com.kidstracker.ReportsActivity;
import belbetor.rockvilletech.com.kidstracker.SettingNewActivity;
import belbetor.rockvilletech.com.kidstracker.SigninActivity;
import belbetor.rockvilletech.com.kidstracker.WeeklySummaryActivity;
import belbetor.rockvilletech.com.kidstracker.enums.VehicleTypeImage;
import belbetor.rockvilletech.com.kidstracker.fontCustomWidgets.CustomFontUtil;
import belbetor.rockvilletech.com.kidstracker.models.DeviceModel;
import belbetor.rockvilletech.com.kidstracker.models.VehicleReportModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Project custom methods
 */

public class ProjectUtil {
    private static final String API_TAG = "ProjectUtil";
    /**
     * Request code passed to the Play Services error dialog in checkPlayServices, so the result of
     * the user's fix comes back to that activity's onActivityResult under this value.
     */
    public static final int REQUEST_CODE_RECOVER_PLAY_SERVICES = 4001;
    private static Activity activity;

    /**
     * Method which is used to get the location name from latitude and longitude
     *
     * @param context   : Application context
     * @param latitude  : Latitude of location
     * @param longitude : longitude of location
     * @return : Location name
     */
    public static String getLocationName(Context context, double latitude, double longitude) {
        String location_name = "";
        Geocoder geocoder;
        List<Address> addresses;

        // Asks for at most one result, and only its locality is used, in the device's default
        // locale.
        geocoder = new Geocoder(context, Locale.getDefault());
        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            // No match, and any exception from the geocoder (such as no network or no backend),
            // both give an empty string, so callers never have to handle an exception.
            if (addresses.size() > 0) {
                location_name = addresses.get(0).getLocality();
                return location_name;
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Method which is used to get the first address line from latitude and longitude
     *
     * @param context   : Application context
     * @param latitude  : Latitude of location
     * @param longitude : longitude of location
     * @return : Location name
     */
    public static String getLocationAddressLines(Context context, double latitude, double longitude) {
        String location_name = "";
        Geocoder geocoder;
        List<Address> addresses;

        geocoder = new Geocoder(context, Locale.getDefault());
        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses.size() > 0) {
                location_name = addresses.get(0).getLocality();

                try {
                    location_name = addresses.get(0).getAddressLine(0);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                return location_name;
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Method to change the bottom menu bar
     *
     * @param activity       : bottom menu bar for activity
     * @param currentviewID  : current clicked menu icon
     * @param isBottomSelect : Is Selected
     */
    public static void bottomBarSelectedItem(Activity activity, int currentviewID, boolean isBottomSelect) {
        // Toggles the selected state of the given menu item so its selected or unselected look is
        // shown; the id must exist in the activity's layout.
        View view = activity.findViewById(currentviewID);
        view.setSelected(isBottomSelect);
    }

    /**
     * Handling Bottom Bar Click
     *
     * @param currentViewID : current clicked menu icon
     * @param view          : new clicked item
     * @param activity      : bottom menu bar for activity
     * @param deviceModel   : device object for particular device
     */
    public static void onBottomBarClicked(int currentViewID, View view, Activity activity, DeviceModel deviceModel) {
        Intent intent = null;
        // Tapping the item for the current screen does nothing; only a different item starts
        // navigation.
        if (currentViewID != view.getId()) {
            switch (view.getId()) {
                case R.id.layoutBottomTrack:
                    // The track screen needs a device, so it opens only when deviceModel is
                    // non-null; the intent is then reset to null so the shared tail below does not
                    // start it a second time.
                    if (deviceModel != null) {
                        intent = new Intent(activity, WeeklySummaryActivity.class);
                        intent.putExtra("param_device_model", deviceModel);
                        activity.startActivity(intent);
                        intent = null;
                    }
                    break;
                case R.id.layoutBottomReport:
                    intent = new Intent(activity, ReportsActivity.class);
                    break;
                case R.id.layoutBottomGeoFence:
                    intent = new Intent(activity, GeoFenceListActivity.class);
                    break;
                case R.id.layoutBottomSetting:
                    intent = new Intent(activity, SettingNewActivity.class);
                    break;
            }
        }

        // Report, geofence and settings screens all get the same device extra here, which may be
        // null.
        if (intent != null) {
            intent.putExtra("param_device_model", deviceModel);
            activity.startActivity(intent);
        }
    }

    /**
     * Method to handle spinner adapter
     *
     * @param context      : Application context
     * @param spinner      : Spinner to be set with adapter
     * @param deviceModels : List of all the devices registered against user
     */
    public static void setDevicesAdapter(Context context, Spinner spinner, ArrayList<DeviceModel> deviceModels) {
        // A null list leaves the spinner without a new adapter.
        if (deviceModels == null) {
            return;
        }
        // When this screen was opened with a device extra, that device is moved to index 0 before
        // the adapter is built, so the spinner's default first selection shows it.
        if (context instanceof Activity) {
            Intent intent = ((Activity) context).getIntent();
            if (intent.hasExtra("param_device_model")) {
                changeIndexOfDevice((DeviceModel) intent.getSerializableExtra("param_device_model"), deviceModels);
            }
        }

        ArrayAdapter<DeviceModel> spinnerAdapter = new ArrayAdapter<DeviceModel>(context,
                R.layout.spinner_item_devices, deviceModels);
        spinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerAdapter);
    }

    /**
     * Method to move the matching device to the top of the list
     *
     * @param deviceModel  : DeviceModel
     * @param deviceModels : List of all the devices registered against user
     */
    public static void changeIndexOfDevice(DeviceModel deviceModel, ArrayList<DeviceModel> deviceModels) {
        DeviceModel matchingDevice = null;
        // Ids are compared without regard to case, and only the first match is taken.
        for (DeviceModel model : deviceModels) {
            if (model.get_id().equalsIgnoreCase(deviceModel.get_id())) {
                matchingDevice = model;
                break;
            }
        }

        // The match is removed and put back at index 0, so the other devices keep their order. For
        // example, [A, B, C] with B passed becomes [B, A, C]; when no id matches, the list is
        // unchanged.
        if (matchingDevice != null) {
            deviceModels.remove(matchingDevice);
            deviceModels.add(0, matchingDevice);
        }
    }

    /**
     * Method to set the imageResource for each report
     *
     * @param vehicleReportModels : VehicleReportModel
     */
    public static void setDrawableImage(ArrayList<VehicleReportModel> vehicleReportModels) {
        for (VehicleReportModel reportModel : vehicleReportModels) {
            // The category is lowercased before matching, so "Battery" and "BATTERY" both map to
            // the battery icon. A category with no case leaves the report's image resource
            // untouched.
            switch (reportModel.getCategory().toLowerCase()) {
                case "battery":
                    reportModel.setImageResource(getDrawableImage(VehicleTypeImage.BATTERY));
                    break;
                case "temperature":
                    reportModel.setImageResource(getDrawableImage(VehicleTypeImage.TEMPERATURE));
                    break;
                case "gear":
                    reportModel.setImageResource(getDrawableImage(VehicleTypeImage.GEAR));
                    break;
                case "Chases":
                case "chasis":
                    reportModel.setImageResource(getDrawableImage(VehicleTypeImage.CHASES));
                    break;
                case "dynamics":
                    reportModel.setImageResource(getDrawableImage(VehicleTypeImage.DYNAMICS));
                    break;
                case "watertank":
                    reportModel.setImageResource(getDrawableImage(VehicleTypeImage.WATERTANK));
                    break;
                case "canbus":
                    reportModel.setImageResource(getDrawableImage(VehicleTypeImage.CANBUS));
                    break;
                case "body":
                    reportModel.setImageResource(getDrawableImage(VehicleTypeImage.BODY));
                    break;
                case "accidented":
                case "accident":
                    reportModel.setImageResource(getDrawableImage(VehicleTypeImage.ACCIDENT));
                    break;
            }
        }
    }

    /**
     * Maps each VehicleTypeImage to its condition drawable id; a value with no case returns -1.
     */
    public static int getDrawableImage(VehicleTypeImage vehicleTypeImage) {
        int image = -1;
        switch (vehicleTypeImage) {
            case BATTERY:
                image = R.drawable.battery_condition;
                break;
            case TEMPERATURE:
                image = R.drawable.temperature_condition;
                break;
            case GEAR:
                image = R.drawable.gear_condition;
                break;
            case CHASES:
                image = R.drawable.chasis_condition;
                break;
            case DYNAMICS:
                image = R.drawable.dynamics_condition;
                break;
            case WATERTANK:
                image = R.drawable.water_condition;
                break;
            case CANBUS:
                image = R.drawable.obd_condition;
                break;
            case BODY:
                image = R.drawable.body_condition;
                break;
            case ACCIDENT:
                image = R.drawable.accident_condition;
                break;
        }
        return image;
    }

    /**
     * Method to Validate Session Expiry
     *
     * @param activity     : Activity
     * @param responseCode : Api response code
     * @return : Status
     */
    public static boolean validateSessionExpiry(Activity activity, int responseCode) {
        // A response code of -1 is treated as an expired session: login status is cleared and a
        // re-login request is sent. False tells the caller to stop handling the current response.
        if (responseCode == -1) {
            AppSharedPref.getInstance().setLoginStatus(false);
            new ReLoginHandler().apiCall(activity);
            return false;
        }
        return true;
    }

    /**
     * Method to get the duration between two dates
     *
     * @param startTime : Start Time
     * @param endTime   : End Time
     * @return : Duration in hours
     */
    public static float getDurationHours(long startTime, long endTime) {

        Calendar startTimeCalendar = Calendar.getInstance();
        startTimeCalendar.setTimeInMillis(startTime);


        Calendar endTimeCalendar = Calendar.getInstance();
        endTimeCalendar.setTimeInMillis(endTime);

        // Both calendars only wrap the given millis, so this difference equals endTime minus
        // startTime.
        long timeDiffInMillis = endTimeCalendar.getTimeInMillis() - startTimeCalendar.getTimeInMillis();

        // Whole minutes and whole hours are each truncated toward zero. The minute remainder below
        // is then added as a fraction of an hour.
        long timeDiffInMinutes = timeDiffInMillis / (60 * 1000);
        long timeDiffInHours = timeDiffInMillis / (60 * 60 * 1000);

        long minute = timeDiffInMinutes % 60;
        long hour = timeDiffInHours;

        // When the whole-hour part is exactly -1 it is replaced by 0 before the minutes are added.
        float hourss =  hour;
        if(hour == -1.0f)
        {
          hourss=0.0f;
        }

        // For example, 90 minutes gives hour 1 and minute 30, so the result is 1 + 30/60 = 1.5.
        float hours = (float) (hourss + (double) minute / 60);
        Log.e("hours",hours+"--"+ TimeUnit.MILLISECONDS.toHours(timeDiffInMillis));
        return hours;
    }
    public static float getDurationHours(String time) {

       // Expects "H:mm" text with hours first; for "02:45" the result is 2 + 45/60 = 2.75. The
       // Calendar built below is used only for the log line.
       String arr[]= time.split(":");

       int minute = Integer.parseInt(arr[1]);
       int hour = Integer.parseInt(arr[0]);

        double hours = hour + (double) minute / 60;

        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(arr[0]));
        cal.set(Calendar.MINUTE, Integer.parseInt(arr[1]));
        Log.e("hours",hours+"--"+ TimeUnit.MILLISECONDS.toHours(cal.getTimeInMillis()));

        return (float) hours;
    }

    /**
     * Closes the activity and returns true, so it can be returned straight from an options-item
     * handler as "event consumed".
     */
    public static boolean onActionBarBackHandling(Activity context) {
        context.finish();
        return true;
    }

    public static String getDateFormat(long millis) {
        // All formatters in this class use the default locale and time zone, so the same millis
        // can print differently on other devices.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return sdf.format(calendar.getTime());
    }

    public static String getDateFormatGeofenceList(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a -  dd/MM/yyyy");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return sdf.format(calendar.getTime());
    }

    public static String getHistoryTime(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return sdf.format(calendar.getTime());
    }

    public static String getTrackTime(long millis) {
        return getHistoryTime(millis);
    }

    public static String getDateForTrackHeaders(long millis) {
        // The single "d" prints the day without a leading zero, unlike the other date formats
        // here.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/d");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return sdf.format(calendar.getTime());
    }


    public static String getDateFormatDetail(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy hh:mm a");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return sdf.format(calendar.getTime());
    }

    public static String getFormattedDate(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return sdf.format(calendar.getTime());
    }

    public static String getFormattedTime(long millis) {
        // Twelve-hour clock with no AM/PM marker; getAMPM supplies that part separately.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return sdf.format(calendar.getTime());
    }

    public static String getAMPM(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // Only the AM_PM field is read, so the result is always the literal "AM" or "PM" whatever
        // the locale.
        int amPm = calendar.get(Calendar.AM_PM);
        // returns 0 (AM) or 1 (PM)
        return amPm == Calendar.AM ? "AM" : "PM";
    }


    public static String getHeaderFormatForUi(String time) {
        // Converts "yyyy-MM-dd" text into a long weekday-and-month form. If parsing fails, the
        // calendar keeps its current time, so today's date is formatted instead.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdfUi = new SimpleDateFormat("EEE, dd MMM yyyy");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(sdf.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sdfUi.format(calendar.getTime());
    }

    public static String getFormattedDateForApi(long date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        // The long is formatted as milliseconds since the epoch, giving year/month/day with
        // slashes.
        return dateFormat.format(date);
    }

    public static String getAPIFormat(String time) {
        // Reorders "dd/MM/yyyy" text into "yyyy/MM/dd" for the API. Unparseable text gives today's
        // date in the API format.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat sdfUi = new SimpleDateFormat("yyyy/MM/dd");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(sdf.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sdfUi.format(calendar.getTime());
    }

    public static String getHeaderFormatForTrack(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        // Output separates weekday, day and month with commas and no spaces, unlike
        // getHeaderFormatForCar below, which parses the same input.
        SimpleDateFormat sdfUi = new SimpleDateFormat("EEE,dd,MMM yyyy");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(sdf.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sdfUi.format(calendar.getTime());
    }


    public static String getHeaderFormatForCar(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        SimpleDateFormat sdfUi = new SimpleDateFormat("EEE, dd MMM yyyy");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(sdf.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sdfUi.format(calendar.getTime());
    }


    public static void logout(AppSharedPref prefrencesManager, Activity mContext) {
        try {
            if (prefrencesManager != null) {
                // The logout API call reads the device id and session id before they are cleared
                // below, so this call must stay first.
                LogoutApiHandler.getInstance().apiCallForLogout(mContext, prefrencesManager.getDeviceId(mContext),
                        prefrencesManager.getSessionId());
                // Clears the stored session, user name and uid and marks the user logged out, so
                // later screens see no active login.
                prefrencesManager.setSessionId("");
                prefrencesManager.setUserName("");
                prefrencesManager.setUid("");
                prefrencesManager.setLoginStatus(false);
            }

            if (mContext != null) {
                mContext.finish();
                Intent intent = new Intent(mContext, SigninActivity.class);
                // NEW_TASK with CLEAR_TASK empties the back stack, so Back from sign-in cannot
                // return to a logged-in screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public static boolean isConnectingInternet(Activity mContext) {


        ConnectivityManager connectivity = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            // Returns true as soon as any known network reports CONNECTED; no networks, or no
            // connectivity service, give false.
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {

                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static float getDeviceTextSize(Activity activity, float size) {
        // Converts a size in sp to pixels using this activity's display metrics, so the user's
        // font scale is applied.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                activity.getResources().getDisplayMetrics());
    }

    public static float getDPSizeSize(float size) {
        // Converts dp to pixels using the system-wide display metrics, so no activity is needed.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size,
                Resources.getSystem().getDisplayMetrics());
    }

    public static void getPictureFromCamera(Activity activity, File file) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full-size photo to the given file, and the result arrives
        // under Constant.FROM_CAMERA. The intent is sent only if some app can handle it.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(takePictureIntent, Constant.FROM_CAMERA);
        }
    }

    public static void getPictureFromGallery(Activity activity) {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        // Any image type may be picked, and the result arrives under Constant.FROM_GALLERY.
        activity.startActivityForResult(photoPickerIntent, Constant.FROM_GALLERY);
    }

    public static File createImageFile(int i) throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The name is unique only to the second, so two calls within the same second return the
        // same existing file.
        String imageFileName = "GPS_TRAcker" + timeStamp + "_";

        File storageDir = new File(
                Environment.getExternalStorageDirectory(),
                "GPS_TRAcker"
        );
        if (!storageDir.exists()) {
            // mkdir creates only this one folder directly under the external storage root.
            storageDir.mkdir();
        }
        File image = new File(storageDir, imageFileName + ".jpg");
        if (!image.exists()) {
            image.createNewFile();
        }

        return image;
    }

    public static boolean checkPlayServices(Activity mContext) {

        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(mContext);
        // Any status other than SUCCESS returns false. An error dialog is shown only when the user
        // can resolve the problem, for example by updating Play Services.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(mContext, resultCode,
                        REQUEST_CODE_RECOVER_PLAY_SERVICES).show();
            }
            return false;
        }
        return true;

    }

    void showErrorDialog(int code, Activity activity) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(activity);
        // The dialog is built for the current availability status with request code -1. It is
        // shown only if one exists for that status and is not already on screen.
        Dialog dialog = googleApiAvailability.getErrorDialog(activity, resultCode, -1);
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }


    public static Toolbar addToolbar(AppCompatActivity activity) {
        // The layout must contain R.id.toolbar with a TextView R.id.toolbarTitle inside it.
        Toolbar toolbar = (Toolbar) activity.findViewById(belbetor.rockvilletech.com.kidstracker.R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        TextView tvToolbarTitle = (TextView) toolbar.findViewById(R.id.toolbarTitle);
        // The activity title is copied into the custom title view first; the title is then cleared
        // so the support action bar does not draw it a second time.
        tvToolbarTitle.setText(activity.getTitle());
        tvToolbarTitle.setTextSize(18.0f);
        CustomFontUtil.setCustomToolbar(tvToolbarTitle, activity);
        activity.setTitle("");
        return toolbar;

    }

    public static Toolbar addToolbarSaveBtn(AppCompatActivity activity) {

        // Does the same setup as addToolbar.
        Toolbar toolbar = (Toolbar) activity.findViewById(belbetor.rockvilletech.com.kidstracker.R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        TextView tvToolbarTitle = (TextView) toolbar.findViewById(R.id.toolbarTitle);
        tvToolbarTitle.setText(activity.getTitle());
        tvToolbarTitle.setTextSize(18.0f);

        CustomFontUtil.setCustomToolbar(tvToolbarTitle, activity);
        activity.setTitle("");
        return toolbar;

    }

    public static JSONObject getMMLPostObjectAndHeader(Map<String, String> params, String msisdn, AppSharedPref appSharedPref) {
        if (params != null) {
            // The Authorization header is written into the caller's map in place, and the returned
            // JSON body holds only the msisdn field. A null map skips the header.
            params.put("Authorization", appSharedPref.getMMLToken());
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msisdn", msisdn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static void redirectToMapScreen(Activity activity, Context context) {
        try {
            // Shows the home icon and sets its click handler. If the view is missing, the
            // exception is caught and nothing happens.
            activity.findViewById(R.id.imHome).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.imHome).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(context, MapActivitiy.class);
                    // finishAffinity closes this activity and those below it in the task before
                    // the map screen starts, so the map becomes the only screen.
                    activity.finishAffinity();
                    context.startActivity(in);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public static void hideKeyboard(Context mContext , Activity activity) {
        try {
            // Only acts when some view has focus, since that view's window token is needed to hide
            // the soft keyboard.
            View currentFocus = activity.getCurrentFocus();
            if (currentFocus != null) {
                InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
