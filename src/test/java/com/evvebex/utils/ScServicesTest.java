/*
 * Checks that each service's check() follows system state as set through Robolectric shadows: the
 * network service follows the active network, the location service the enabled providers.
 */
package com.evvebex.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ScServicesTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void networkCheckFollowsTheActiveNetwork() {
		final ScNetworkService service = new ScNetworkService(context);
		final ConnectivityManager manager = service.getConnectivityManager();
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED));
		assertTrue(service.check());
		// With no active network, the check fails.
		shadowOf(manager).setActiveNetworkInfo(null);
		assertFalse(service.check());
	}

	@Test
	public void locationCheckFollowsTheProviders() {
		final ScLocationService service = new ScLocationService(context);
		final LocationManager manager = service.getLocationManager();
		// The network provider is off, so GPS alone makes the check pass and turning GPS off too
		// makes it fail.
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		assertTrue(service.check());
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		assertFalse(service.check());
	}
}
