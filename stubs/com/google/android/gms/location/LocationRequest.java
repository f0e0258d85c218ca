// Stand-in for Google Play services (outside library, not available here): what a client asks
// of the fused location provider.
package com.google.android.gms.location;

public final class LocationRequest {

	public static final int PRIORITY_NO_POWER = 105;

	private long m_lInterval = 3600000;
	private long m_lFastestInterval = 600000;
	/**
	 * This stub defaults to no power; the real create() defaults to
	 * PRIORITY_BALANCED_POWER_ACCURACY.
	 */
	private int m_iPriority = PRIORITY_NO_POWER;

	public static LocationRequest create() {
		return new LocationRequest();
	}

	public LocationRequest setInterval(long _lMillis) {
		m_lInterval = _lMillis;
		return this;
	}

	public LocationRequest setFastestInterval(long _lMillis) {
		m_lFastestInterval = _lMillis;
		return this;
	}

	public LocationRequest setPriority(int _iPriority) {
		m_iPriority = _iPriority;
		return this;
	}

	public long getInterval() {
		return m_lInterval;
	}

	@Override
	public String toString() {
		return "LocationRequest{interval=" + m_lInterval + ", fastest=" + m_lFastestInterval + ", priority=" + m_iPriority + "}";
	}
}
