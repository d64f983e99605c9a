/*
 * Stores the app's user, session, token, device and setting values in one SharedPreferences
 * object, each under its own fixed key, with a getter and setter per value. Getters fall back to a
 * default when a key has never been written: an empty string for text, 0 or 10 for the integers,
 * and false or true for the flags. The device list and the selected device are kept as Gson JSON
 * strings and parsed back on read. The device identifier is read from the telephony service once
 * the phone-state permission is granted, and is then cached so later calls skip both the
 * permission check and the service.
 */
package belbetor.rockvilletech.com.kidstracker.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import belbetor.rockvilletech.com.kidstracker.models.DeviceModel;

/**
 * This is used to save information to preference.
 */
public class AppSharedPref {
    public static final String TAG = AppSharedPref.class.getSimpleName();
    private static final String KEY_DEVICE_ID = "Device_ID";
    private static final String PREF_DEVICE_COUNT = "Device_Count";
    private static final String Key_ID = "_id";
    /**
     * Preference file name built from the app name, which gives "KID-WATCH-TRACKER-Prefs".
     */
    public static final String APP_PREFS = Constant.APP_NAME + "-Prefs";
    private static final String KEY_IS_SIGN_IN = "sign_in";
    private static final String KEY_SEEK_BAR = "seek_bar_values";
    private static final String KEY_SELECTED_DEVICE_MODEL = "selected_device_model";
    private static final String KEY_LOGIN_STATUS = "Login_status";
    private static final String KEY_USER_PASSWORD = "login_user_password";
    private static final String KEY_USER_NAME = "login_user_name";
    private static final String KEY_SERVER_SESSION = "sessionId";
    private static final String KEY_SERVER_UID = "uid";
    private static final String KEY_DEVICESLIST = "devices_list";
    private static final String KEY_MML_TOKEN = "MML_TOKEN";
    private static AppSharedPref instance;
    private String PREF_KEY_TOKEN_ID = "pushKey";
    private String PREF_KEY_GSM_NUMBER = "gsm";
    private String PREF_KEY_PIN_CODE = "pin";
    private static final String KEY_GCM_NOTIFICATIONS_STATUS = "gcm_notification_status";
    private static final String KEY_GCM_TOKEN = "GCM_TOKEN";
    private Context mContext;

    /**
     * All accessors go through this one preferences object, which is fetched from the application
     * when an instance is created; the keys above only have meaning inside it.
     */
    SharedPreferences preferences = ApplicationController.getApplication()
            .getPreferences();

    private AppSharedPref() {

    }

    public synchronized static AppSharedPref getInstance() {
        instance = instance;
        instance = new AppSharedPref();
        return instance;
    }

    /**
     * Uses commit, which writes to disk before returning, unlike the apply calls further down,
     * which write in the background; the boolean success result of commit is not read.
     */
    public void setDeviceCount(int deviceCount) {
        preferences.edit().putInt(PREF_DEVICE_COUNT, deviceCount).commit();
    }

    /**
     * Returns 0 when no count has been stored yet.
     */
    public int getDeviceCount() {
        return preferences.getInt(PREF_DEVICE_COUNT, 0);
    }

    public void setTokenId(String tokenId) {
        preferences.edit().putString(PREF_KEY_TOKEN_ID, tokenId).commit();
    }

    public String getTokenId() {
        return preferences.getString(PREF_KEY_TOKEN_ID, "");
    }

    public void setGsmNumber(String gsmNumber) {
        preferences.edit().putString(PREF_KEY_GSM_NUMBER, gsmNumber).commit();
    }

    public String getGsmNumber() {
        return preferences.getString(PREF_KEY_GSM_NUMBER, "");
    }

    /**
     * Returns the cached identifier when one is stored. Otherwise it asks TelephonyManager, but
     * only if READ_PHONE_STATE is granted, and caches the answer. Without the permission it
     * returns the empty string and tries again on the next call.
     */
    public String getDeviceId(Context context) {
        String deviceId = getDeviceUUID();
        if(deviceId.isEmpty()){
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "getDeviceId: READ_PHONE_STATE Permission is Granted");


                // The value is cached so that later calls return early, without checking the
                // permission or touching the telephony service.
                deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                setDeviceUUID(deviceId);
            } else {
                Log.e(TAG, "getDeviceId: READ_PHONE_STATE Permission is NOT Granted, Asking for location permission");
            }
        }
        return deviceId;
    }

    /**
     * Written with apply, so the in-memory value changes at once and an immediate getDeviceUUID
     * already sees it, while the disk write happens later.
     */
    private void setDeviceUUID(String deviceId) {
        preferences.edit().putString(KEY_DEVICE_ID, deviceId).apply();
    }

    private String getDeviceUUID(){
        return preferences.getString(KEY_DEVICE_ID, "");
    }

    public String getPin() {
        return preferences.getString(PREF_KEY_PIN_CODE, "");
    }

    public void setPin(String pin) {
        preferences.edit().putString(PREF_KEY_PIN_CODE, pin).commit();
    }

    public void setUid(String UUID) {
        preferences.edit().putString(KEY_SERVER_UID, UUID).apply();
    }

    public String getUid() {
        return preferences.getString(KEY_SERVER_UID, "");
    }

    public void setUserName(String userName) {
        preferences.edit().putString(KEY_USER_NAME, userName).apply();
    }
    public String getUserName() {
        return preferences.getString(KEY_USER_NAME, "");
    }

    public void setPassword(String password) {
        preferences.edit().putString(KEY_USER_PASSWORD, password).apply();
    }
    public String getPassword() {
        return preferences.getString(KEY_USER_PASSWORD, "");
    }

    public String getSessionId() {
        return preferences.getString(KEY_SERVER_SESSION, "");
    }

    public void setSessionId(String sessionId) {
        preferences.edit().putString(KEY_SERVER_SESSION, sessionId).apply();
    }
    public void setLoginStatus(boolean enabled) {
        preferences.edit().putBoolean(KEY_LOGIN_STATUS, enabled).apply();
    }

    public boolean getLoginStatus() {
        return preferences.getBoolean(KEY_LOGIN_STATUS, false);
    }

    //GCM Token
    public void setGcmToken(String token) {
        preferences.edit().putString(KEY_GCM_TOKEN, token).apply();
    }

    public String getGcmToken() {
        return preferences.getString(KEY_GCM_TOKEN, "");
    }

    //GCM Status
    public void setGcmStatus(boolean enabled) {
        preferences.edit().putBoolean(KEY_GCM_NOTIFICATIONS_STATUS, enabled).apply();
    }

    /**
     * Defaults to true, so notifications count as enabled until something stores false.
     */
    public boolean getGcmStatus() {
        return preferences.getBoolean(KEY_GCM_NOTIFICATIONS_STATUS, true);
    }

    public void setDataInternal(int value) {
        preferences.edit().putInt(KEY_SEEK_BAR, value).apply();
    }

    /**
     * Returns 10 when nothing has been stored under the seek bar key.
     */
    public int getDataInternal() {
        return preferences.getInt(KEY_SEEK_BAR, 10);
    }

    public void set_Id(String _id) {
        preferences.edit().putString(Key_ID, _id).apply();
    }

    public String get_id() {
        return preferences.getString(Key_ID, "");
    }

    /**
     * Serialises the whole list as one JSON string, so each call replaces the previously saved
     * list entirely.
     */
    public void setDevices(ArrayList<DeviceModel> list){
        preferences.edit().putString(KEY_DEVICESLIST, new Gson().toJson(list)).apply();
    }
    /**
     * Returns null, not an empty list, when no list has ever been saved, so callers must check for
     * null. Saving an empty list stores "[]", which reads back as an empty list.
     */
    public ArrayList<DeviceModel> getDevices(){
        String gsonString = preferences.getString(KEY_DEVICESLIST, "");
        if(gsonString.isEmpty()){
            return null;
        }else{
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // DeviceModel objects rather than generic maps.
            Type collectionType = new TypeToken<ArrayList<DeviceModel>>(){}.getType();
            return new Gson().fromJson(gsonString, collectionType);
        }
    }

    public void setMMLToken(String token){
        preferences.edit().putString(KEY_MML_TOKEN, token).apply();
    }

    /**
     * Always prefixes "Bearer ". A stored "abc" comes back as "Bearer abc", and an unset token
     * comes back as "Bearer " with nothing after it.
     */
    public String getMMLToken(){
        return "Bearer "+preferences.getString(KEY_MML_TOKEN, "");
    }

    public void saveSelectedDeviceModel(DeviceModel deviceModel){
        preferences.edit().putString(KEY_SELECTED_DEVICE_MODEL, new Gson().toJson(deviceModel)).apply();
    }

    public DeviceModel getSelectedDeviceModel(){
        // Reads with a null default and treats null and empty alike, so it returns null when no
        // device has been selected.
        String gsonString = preferences.getString(KEY_SELECTED_DEVICE_MODEL, null);
        if(gsonString != null && ! gsonString.isEmpty()){
            return new Gson().fromJson(gsonString, DeviceModel.class);
        }
        else{
            return null;
        }
    }

}
