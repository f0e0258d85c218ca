package com.valbetro.android.lib.util.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Helpers around the device's location.
 */
public class LocationUtils {

	/** A fix older than this than another one loses to it whatever its accuracy. */
	static final long TWO_MINUTES = 2 * 60 * 1000;

	/**
	 * @return the best last known location of the enabled providers: the newest, unless a fix at
	 *         most two minutes older is more accurate; null when none is known.
	 */
	public static Location getBestLocation(Context _context) {
		LocationManager locationManager = (LocationManager) _context.getSystemService(Context.LOCATION_SERVICE);
		Location bestLocation = null;
		for (String strProvider : locationManager.getProviders(true)) {
			Location location = locationManager.getLastKnownLocation(strProvider);
			if (location == null)
				continue;
			if (bestLocation == null) {
				bestLocation = location;
				continue;
			}
			long lDelta = location.getTime() - bestLocation.getTime();
			if (lDelta > TWO_MINUTES || (lDelta > -TWO_MINUTES && location.getAccuracy() < bestLocation.getAccuracy()))
				bestLocation = location;
		}
		return bestLocation;
	}
}
