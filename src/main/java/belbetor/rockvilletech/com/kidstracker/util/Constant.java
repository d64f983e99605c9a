/*
 * Holds the app's fixed strings and numbers: server base addresses, endpoint URLs built by
 * appending paths to those bases, request parameter names, PARAM_ key names, and a few numeric
 * codes. URLs that end in "?" or "=" are prefixes, and callers complete them by appending query
 * text.
 */
package belbetor.rockvilletech.com.kidstracker.util;

public class Constant {
	/**
	 * AppSharedPref.APP_PREFS appends "-Prefs" to this value.
	 */
	public static final String APP_NAME = "KID-WATCH-TRACKER";
	/**
	 * Base URL
	 */
    private static final String IP_ADDR = "api.example";
    public static final String BASE_URL = "https://api.example/";
    /**
     * A second host; the smartCarWS endpoints and the package list are built on it rather than on
     * BASE_URL.
     */
    public static final String BASE_URL_DATA_CONSUMED = "https://data.example/";
    public static final String URL_SIGN_IN = BASE_URL+"login";
	public static final String URL_LOGOUT = BASE_URL+"userLogout";
    public static final String URL_GET_PROFILE = BASE_URL+"user";
    public static final String URL_CHANGE_PASSWORD = BASE_URL+"changePassword";
    public static final String URL_GET_WEEKLY_SUMMARY = BASE_URL+"getHistory";
    public static final String URL_GET_LAST_LOCATION = BASE_URL+"lastLocation";
	public static final String URL_FORCE_START_TRACKING = BASE_URL+"forceLocation";
    public static final String URL_GENERATE_TOKEN = BASE_URL_DATA_CONSUMED+"smartCarWS/generateToken";
	public static final String URL_GET_PREPAID_BALANCE = BASE_URL_DATA_CONSUMED+"smartCarWS/api/getPrepaidBalance";
	public static final String URL_SUBSCRIBE_USER = BASE_URL_DATA_CONSUMED+"smartCarWS/api/subscribePromotion";
	public static final String URL_GET_DATA_BUNDLE = BASE_URL_DATA_CONSUMED+"smartCarWS/api/getDataBundle";
	/**
	 * Social Network
	 */
    public static final String P_KEY_SOCIALNETWORK = "socialNetwork";
	  public static final String FB_PERMISSION_EMAIL = "email";
	  public static final String FB_PERMISSION_PROFILE = "public_profile";
	  /**
	   * The port paired with the SOCKET_URL host, which is the same bare host string as IP_ADDR.
	   */
	  public static final int SOCKET_SERVER_PORT = 5002;
    public static final String SOCKET_URL = IP_ADDR;
    public static final String URL_SIGN_UP = BASE_URL+"signup";
    public static final String URL_FORGOT_PASSWORD = BASE_URL+"forgotPassword";

    //Devices URL
    public static final String URL_GET_ALL_Devices = BASE_URL+"userdevices";
    public static final String URL_ACTIVE_TRACK = BASE_URL+"activetrack?"+"deviceId=";
    /**
     * The full billing URL is written out here. It equals billingBaseUrl() + "packagedetail?" +
     * requestToken, so changing BILLING_BASE_URL does not update it.
     */
    public static final String URL_GET_Device_Billing_Detail = "http://billing.example:5010/kidswatch/enc/services/packagedetail?requesttoken=";

    //Trackings
    public static final String PARAM_DEVICE_ID = "Param_Device_Id";
    public static final String PARAM_IS_UPDATING = "param_updating_geofence";
    public static final String PARAM_IS_UPDATED = "param_is_updated";
    public static final String PARAM_IS_ADDED = "param_is_added";
    public static final String PARAM_DEVICE_IDS_JSON = "Param_Device_Id_josn";
    public static final String PARAM_DEVICES_LIST = "param_devices_list";
    public static final String PARAM_DEVICES_ARRAY = "PARAM_DEVICES_JSON_ARRAY";
    public static final String PARAM_DEVICE_MODEL = "param_device_model";
    public static final String PARAM_DEVICES_POSITION = "param_devices_position";
    public static final String PARAM_WATCH_TRACK_LIST = "param_watch_track_list";
    public static final String PARAM_CAR_TRACK_LIST = "param_car_track_list";
    public static final String PARAM_SUMMARY_MODEL = "param_summary_model";
    public static final String PARAM_ID_UPDATE = "param_is_update";
    public static final String PARAM_PARCELABLE_OBJ = "param_parcelable_obj";
    public static final String PARAM_CART_FUEL = "param_fuel";
    public static final String PARAM_LOCATION_MODEL = "param_location_model";
    public static final String PARAM_LOCATION_VISIT_COUNT_MODEL = "param_location_visit_count_model";
    public static final int TRACK_RESULT = 130;


    /*-------------------------------------------URL_PLACES---------------------------------------*/
    public static final String URL_GET_DRIVING_DATA = BASE_URL+"drivingdata?";
    public static final String URL_GET_VEHICLE_INFO = BASE_URL+"device";
	public static final String URL_GET_CHAT_HISTORY = BASE_URL+"messages";
	public static final String URL_GET_NOTIFICATION_ALERTS = BASE_URL+"notifications";
    public static final String URL_GET_VEHICLE_UPDATE = BASE_URL+"devices";
    public static final String URL_GET_TRACK_LOGS = BASE_URL+"deviceLogs";
    public static final String URL_ROUTES_LIST = BASE_URL+"tracklist";
    public static final String URL_GET_TRACK_DETAILS_BY_DATE = BASE_URL+"trackDetailByDate?";
    public static final String URL_POST_OIL_CHANGE = BASE_URL+"addoilalert?";
    public static final String URL_GET_OIL_CHANGE = BASE_URL+"getoilChangeAlert";
    public static final String URL_POST_SPEED_LIMIT = BASE_URL+"addspeedalert?";
    public static final String URL_GET_SPEED_LIMIT = BASE_URL+"showdevicealerts?";
    public static final String URL_TRACK_GRAPH_FUEL = BASE_URL+"fuelinfo?sessionId=";
    public static final String URL_TRACK_FOR_GOOGEL_MAP = BASE_URL+"trackroute?sessionId=";
    public static final String URL_FUEL_UPDATE = BASE_URL+"fuelupdate";
    public static final String URL_FUEL_CONSUMED = BASE_URL+"tracksFuelDetail?sessionId=";
    public static final String URL_DRIVING_BEHAVIOR_DATA = BASE_URL+"drivingBehaviorData?sessionId=";
    public static final String URL_DRIVING_DATA = BASE_URL+"drivingdata?sessionId=";
    public static final String URL_FUEL_BALANCE = BASE_URL+"fueldetail?deviceId=";
	public static final String URL_GET_TRACKS_VISIT = BASE_URL+"trackDetail";
    //Alarm
    public static final String URL_POST_MONITOR = BASE_URL+"monitor";
    /**
     * The POST and GET silent-mode constants hold the identical URL.
     */
    public static final String URL_POST_SILENT_MODES = BASE_URL+"silentMode";
    public static final String URL_GET_SILENT_MODES = BASE_URL+"silentMode";
    public static final String URL_POST_ADD_ALARM = BASE_URL+"alarm";
    public static final String URL_POST_SOS = BASE_URL+"sos";
    public static final String URL_POST_BLUETOOTH_OFF = BASE_URL+"powerOff";
    public static final String URL_POST_MESSAGE = BASE_URL+"message";
    public static final String URL_POST_DATA_INTERVAL = BASE_URL+"dataInterval";
    public static final String URL_POST_CONFIGUARTION_ALERTS = BASE_URL+"addDeviceAlert";
    public static final String URL_GET_CONFIGUARTION_ALERTS = BASE_URL+"deviceAlerts";


    //Alerts and Notification
    public static final String URL_HAZARD_DRIVING_BEHAVIOR = BASE_URL+"drivingbehavior?"+"deviceId=";
    public static final String URL_GET_OBD_REPORT = BASE_URL+"getobdreports";



    //Geofence
    public static final String URL_POST_ADD_GEOFENCE = BASE_URL+"geofence";
    public static final String URL_GET_ALL_GEOFENCE_BY_ID = BASE_URL+"geofence";
    public static final String URL_PUT_GCM_ENABLE_DISABLE = BASE_URL+"geofence";
    public static final String URL_GET_WATCH_HISTORY = BASE_URL+"history";


	//Image source
	public static final int FROM_GALLERY = 0;
	public static final int FROM_CAMERA = 1;

	/**
	 * Built on BASE_URL_DATA_CONSUMED, not on BASE_URL.
	 */
	public static final String URL_GET_ALL_MML_PACKAGES = BASE_URL_DATA_CONSUMED+"smartCarWS/getPackages";

	//Phone Book
    public static final String URL_GET_ALL_PHONE_BOOKS = BASE_URL+"phoneBooks";
    public static final String URL_POST_ADD_NEW_PHONE = BASE_URL+"phoneBooks";
    public static final String URL_PUT_UPDATE_PHONE = BASE_URL+"phoneBooks";
    public static final String URL_DELETE_PHONE_BOOK = BASE_URL+"phoneBooks";
	public static final String URL_GET_DEVICES_COUNT = BASE_URL+"deviceCount";

	//Add and Update Device
	public static final String URL_ADD_NEW_WATCH = BASE_URL+"addingDevice";
	public static final String URL_PUT_UPDATE_DEVICE = BASE_URL+"devices";

	//Billing
	private static final String BILLING_BASE_URL = "http://billing.example:5010/kidswatch/enc/services/";
	public static String billingBaseUrl() {
		return BILLING_BASE_URL;
	}

	public static String getIpOrBaseUrl() {
		return IP_ADDR;
	}


	/**
	 * The query fragment that billing URLs end with, so the token value is appended last.
	 */
	private static final String requestToken = "requesttoken=";
	public static final String URL_REQUEST_ADDS_UP = billingBaseUrl() + "watchaddon?" + requestToken;
	public static final String URL_REQUEST_HYBRID_BUNDLE = billingBaseUrl() + "subscribehybridbundle?" + requestToken;


	/**
	 * Several names here share a value: P_KEY_NEW_WATCH_WATCHID, P_KEY_DEVICEID and
	 * DEVICEIDFORREFUEL are all "deviceId", and the two phone number keys are both "phone_number".
	 * Changing one of them leaves the others as they were.
	 */
	public static final String P_KEY_NEW_WATCH_WATCHID = "deviceId";
	public static final String P_KEY_NEW_WATCH_USERNAME = "alias";
	public static final String P_KEY_NEW_WATCH_PASSWORD = "password";
	public static final String P_KEY_NEW_WATCH_PHONENUMBER = "phone_number";
	public static final String P_KEY_NEW_WATCH_WATCH_IMEI = "imei";
	public static final String P_KEY_NEW_WATCH_IMAGE_URL = "url";
	public static final String P_KEY_GCM_TOKEN = "token";
	public static final String P_KEY_USER_NAME = "username";
	public static final String P_KEY_USER_ID = "userId";
	public static final String P_KEY_DEVICEID = "deviceId";
	public static final String P_KEY_END_DATE = "endDate";
    public static final String GCM_PROJECT_ID = "YOUR_GCM_PROJECT_ID";

	public static final String P_KEY_START_DATE = "startDate";
    public static final String P_KEY_PHONE_NUMBER = "phone_number";
	public static final String P_KEY_EMAIL = "email";
	public static final String P_KEY_PASSWORD = "password";
	public static final String P_KEY_ADDRESS = "address";
	public static final String P_KEY_CITY = "city";
	public static final String P_KEY_COUNTRY = "country";
	public static final String P_KEY_SOCIAL_ID = "socialNetworkId";
	public static final String P_KEY_SOCIAL_TYPE = "socialType";
	/**
	 * Same text as SESSIONIDFORREFUEL and as the "sessionId=" query names in the URL prefixes
	 * above.
	 */
	public static final String P_KEY_SESSION_ID = "sessionId";
	public static final String P_KEY_INTERVAL = "interval";
	public static final String P_KEY_PROTOCOL = "protocol";
	public static final String P_KEY_PROMOTION_ID = "promotionId";
	public static final String P_KEY_CONFIRMATION_CODE = "verificationKey";
	public static final String P_KEY_PAGE = "page";
	public static final String P_KEY_PER_PAGE = "per_page";
	public static final String P_KEY_TYPE = "type";
    public static final String P_KEY_CONFIRM_SUBSCRIPTION = "confirmSubscription";

	public static final String PARAM_GEOFENCE_MODEL = "param_geofence_model";
    public static final String PARAM_DEVICE_ALARM_LIST = "param_devic_alarm_list";
    public static final String PARAM_START_DATE_DRIVING_DATA = "get_driving_data";
    public static final String FUELISEMPTY = "isEmpty";
    public static final String DEVICEIDFORREFUEL = "deviceId";
    public static final String SESSIONIDFORREFUEL = "sessionId";

    public static final String CURRENTFUEL = "fuel";
    public static final String PARAM_DEVICES_GROUP_ID = "Param_Devices_Group_Id";


    public static final String PARAM_TRACK_GROUP_DATE = "track_group_date";
    public static final String PARAM_Graph_Item_ID ="";

    //Other related variables
	public static final String PARAM_SILENT_MODEL = "param_silentMode";

    public static final String GCM_DEVICE_MODEL = "gcm_device_model";
    public static final String HAS_GCM_PUSH = "gcm_device_push";
	public static final String PARAM_DEVICE_NAME = "Param_Device_Name";
	public static final String PARAM_METER_TYPE = "meter_type";
	public static final String PARAM_METER_TYPE_TEXT = "meter_type_text";

	public static final String PARAM_TRACK_DATA_MODEL = "track_data_model";

}
