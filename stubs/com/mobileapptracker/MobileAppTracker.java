// Stand-in for the MobileAppTracker ad attribution SDK (outside code; an ad service that is not
// rebuilt here): it records what it is told, and its getters let tests read it back.
package com.mobileapptracker;

import android.content.Context;

public class MobileAppTracker {

	private static MobileAppTracker INSTANCE;

	private final String m_strAdvertiserId;
	private final String m_strConversionKey;
	private String m_strGoogleAdvertisingId;
	private boolean m_bLimitAdTracking;
	private String m_strUserId;
	private int m_iSessionCount = 0;

	private MobileAppTracker(String _strAdvertiserId, String _strConversionKey) {
		m_strAdvertiserId = _strAdvertiserId;
		m_strConversionKey = _strConversionKey;
	}

	/** The context is not needed by the stand-in. */
	public static synchronized MobileAppTracker init(Context _context, String _strAdvertiserId, String _strConversionKey) {
		INSTANCE = new MobileAppTracker(_strAdvertiserId, _strConversionKey);
		return INSTANCE;
	}

	/** Null before init. */
	public static synchronized MobileAppTracker getInstance() {
		return INSTANCE;
	}

	public synchronized void setGoogleAdvertisingId(String _strId, boolean _bLimitAdTracking) {
		m_strGoogleAdvertisingId = _strId;
		m_bLimitAdTracking = _bLimitAdTracking;
	}

	public synchronized void setUserId(String _strUserId) {
		m_strUserId = _strUserId;
	}

	/**
	 * Only counts calls; the SDK's measureSession reports the session to its servers.
	 */
	public synchronized void measureSession() {
		m_iSessionCount++;
	}

	public String getAdvertiserId() {
		return m_strAdvertiserId;
	}

	public String getConversionKey() {
		return m_strConversionKey;
	}

	public synchronized String getGoogleAdvertisingId() {
		return m_strGoogleAdvertisingId;
	}

	public synchronized boolean isLimitAdTrackingEnabled() {
		return m_bLimitAdTracking;
	}

	public synchronized String getUserId() {
		return m_strUserId;
	}

	public synchronized int getSessionCount() {
		return m_iSessionCount;
	}
}
