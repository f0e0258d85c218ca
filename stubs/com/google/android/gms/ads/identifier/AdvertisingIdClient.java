// Stand-in for Google Play services' advertising id (outside library, not available here): an
// id made once per install and kept in SharedPreferences; ad tracking is never limited.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {

	private static final String PREFS_NAME = "gms_advertising_id";
	private static final String KEY_ID = "id";

	/**
	 * This stub has no main-thread check, unlike Play services, which throws IllegalStateException
	 * on the main thread; it never throws the declared exceptions.
	 */
	public static synchronized Info getAdvertisingIdInfo(Context _context) throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
		SharedPreferences prefs = _context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String strId = prefs.getString(KEY_ID, null);
		if (strId == null) {
			strId = UUID.randomUUID().toString();
			prefs.edit().putString(KEY_ID, strId).commit();
		}
		return new Info(strId, false);
	}

	public static final class Info {

		private final String m_strId;
		private final boolean m_bLimitAdTracking;

		public Info(String _strId, boolean _bLimitAdTracking) {
			m_strId = _strId;
			m_bLimitAdTracking = _bLimitAdTracking;
		}

		public String getId() {
			return m_strId;
		}

		public boolean isLimitAdTrackingEnabled() {
			return m_bLimitAdTracking;
		}
	}
}
