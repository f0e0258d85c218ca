// Stand-in for Google Play services (outside library, not available here): the fused location
// provider, handed on to Android's LocationManager and its enabled providers (passive aside,
// as it repeats the others).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {

	/** The relay registered with LocationManager for each listener; a new request replaces it. */
	private final Map<LocationListener, android.location.LocationListener> m_relays = new HashMap<LocationListener, android.location.LocationListener>();

	private static LocationManager getLocationManager(GoogleApiClient _client) {
		return (LocationManager) _client.getContext().getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * The newest last known location of the enabled providers, or null.
	 */
	public Location getLastLocation(GoogleApiClient _client) {
		LocationManager lm = getLocationManager(_client);
		Location best = null;
		for (String provider : lm.getProviders(true)) {
			Location location = lm.getLastKnownLocation(provider);
			if (location != null && (best == null || location.getTime() > best.getTime())) {
				best = location;
			}
		}
		return best;
	}

	/**
	 * Updates come on the main thread until the client disconnects; the first one after that
	 * removes the relay.
	 */
	public synchronized void requestLocationUpdates(final GoogleApiClient _client, LocationRequest _request, final LocationListener _listener) {
		final LocationManager lm = getLocationManager(_client);
		android.location.LocationListener previous = m_relays.remove(_listener);
		if (previous != null) {
			lm.removeUpdates(previous);
		}
		android.location.LocationListener relay = new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location _location) {
				if (_client.isConnected()) {
					_listener.onLocationChanged(_location);
				}
				else {
					lm.removeUpdates(this);
				}
			}
		};
		m_relays.put(_listener, relay);
		for (String provider : lm.getProviders(true)) {
			if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
				// Only the request's interval reaches LocationManager here; its fastest interval
				// and priority are ignored, unlike in the fused provider.
				lm.requestLocationUpdates(provider, _request.getInterval(), 0, relay, Looper.getMainLooper());
			}
		}
	}
}
