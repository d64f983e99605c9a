package com.evvebex.utils;

import android.content.Context;
import android.location.LocationManager;

/**
 * Warning for Location Service.
 */
public class ScLocationService extends ScChecker {
	private static LocationManager mManager;
	private Context mContext = null;

	/**
	 * Initializes the service.
	 * 
	 * @param context
	 *            the context used to obtain the location manager
	 */
	public ScLocationService(final Context context) {
		this.mContext = context;
	}

	/**
	 * Checks if network is enabled.
	 * 
	 * @return true, network enabled.
	 */
	public boolean isNetworkEnabled() {
		final LocationManager locationManager = getLocationManager();
		return (locationManager != null) ? locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER) : false;
	}

	/**
	 * Checks if GPS is enabled.
	 * 
	 * @return true, GPS is enabled.
	 */
	public boolean isGPSEnabled() {
		final LocationManager locationManager = getLocationManager();
		return (locationManager != null) ? locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER) : false;
	}

	/**
	 * Gets manager.
	 * 
	 * @return manager
	 */
	public LocationManager getLocationManager() {
		if (mManager == null && mContext != null) {
			mManager = (LocationManager) mContext
					.getSystemService(Context.LOCATION_SERVICE);
		}
		return mManager;
	}

	/* (non-Javadoc)
	 * @see com.evvebex.utils.ScChecker#check()
	 */
	@Override
	public boolean check() {
		return isGPSEnabled() || isNetworkEnabled();
	}

}
