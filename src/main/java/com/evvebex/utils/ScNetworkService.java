package com.evvebex.utils;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * Warning for Network Service.
 */
public class ScNetworkService extends ScChecker {
	private static ConnectivityManager mManager;
	private Context mContext = null;

	public ScNetworkService(final Context context) {
		this.mContext = context;
	}

	/**
	 * Gets manager.
	 * 
	 * @return manager
	 */
	public ConnectivityManager getConnectivityManager() {
		if (mManager == null && mContext != null) {
			mManager = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		return mManager;
	}

	/**
	 * Checks if WIFI is Enabled.
	 * 
	 * @return true, WIFI is enabled.
	 */
	public boolean isWifiEnabled() {
		final ConnectivityManager connectivityManager = getConnectivityManager();

		return (connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null) ? connectivityManager
				.getActiveNetworkInfo().getType() == (ConnectivityManager.TYPE_WIFI)
				: false;
	}

	/**
	 * Checks if mobile network is enabled.
	 * 
	 * @return true, mobile network enabled.
	 */
	public boolean isMobileEnabled() {
		final ConnectivityManager connectivityManager = getConnectivityManager();
		return (connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null) ? connectivityManager
				.getActiveNetworkInfo().getType() == (ConnectivityManager.TYPE_MOBILE)
				: false;
	}

	@Override
	public boolean check() {
		return isWifiEnabled() || isMobileEnabled();
	}
}
