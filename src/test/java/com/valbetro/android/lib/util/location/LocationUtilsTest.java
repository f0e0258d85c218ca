/*
 * Checks LocationUtils.getBestLocation against last-known fixes set on Robolectric's
 * LocationManager shadow. The test moves the GPS fix's age, accuracy and provider state while the
 * network fix stays the newest. From the asserts, the newest fix wins unless one at most two
 * minutes older is more accurate, and a disabled provider's fix is not used.
 */
package com.valbetro.android.lib.util.location;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationUtilsTest {

	/**
	 * Builds a fix with only provider, time and accuracy set; accuracy is a radius in metres, so a
	 * smaller value is a tighter fix.
	 */
	static Location fix(String _strProvider, long _lTime, float _fAccuracy) {
		Location location = new Location(_strProvider);
		location.setTime(_lTime);
		location.setAccuracy(_fAccuracy);
		return location;
	}

	@Test
	public void picksTheNewestFixUnlessOneAtMostTwoMinutesOlderIsMoreAccurate() {
		Context context = RuntimeEnvironment.getApplication();
		// The shadow lets the test choose which providers are enabled and what each last knows.
		ShadowLocationManager manager = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
		manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		manager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		manager.setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		manager.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
		// With neither provider holding a fix the answer is null rather than an exception.
		assertNull(LocationUtils.getBestLocation(context));

		// Only differences from this base matter; 60_000 ms is one minute.
		long lNow = 1_000_000_000L;
		Location gps = fix(LocationManager.GPS_PROVIDER, lNow - 60_000, 10);
		Location network = fix(LocationManager.NETWORK_PROVIDER, lNow, 500);
		manager.setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);
		manager.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, network);
		// The GPS fix is one minute older, within two minutes, and at 10 m against 500 m more
		// accurate, so it is chosen.
		assertEquals(LocationManager.GPS_PROVIDER, LocationUtils.getBestLocation(context).getProvider());

		// Ten minutes older is past the two-minute window, so the newer network fix wins despite
		// being less accurate.
		Location oldGps = fix(LocationManager.GPS_PROVIDER, lNow - 10 * 60_000, 10);
		manager.setLastKnownLocation(LocationManager.GPS_PROVIDER, oldGps);
		assertEquals(LocationManager.NETWORK_PROVIDER, LocationUtils.getBestLocation(context).getProvider());

		// A disabled provider's fix is not used.
		manager.setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);
		// The one-minute-old accurate GPS fix from the first case is back in place, so only the
		// disabled flag explains choosing network.
		manager.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		assertEquals(LocationManager.NETWORK_PROVIDER, LocationUtils.getBestLocation(context).getProvider());
	}
}
