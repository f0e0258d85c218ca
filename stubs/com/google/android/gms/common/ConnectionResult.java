// Stand-in for Google Play services (outside library, not available here): the outcome of a
// connection to Play services.
package com.google.android.gms.common;

public class ConnectionResult {

	public static final int SUCCESS = 0;

	/**
	 * Unlike Play services, this stub has no getErrorCode().
	 */
	private final int m_iErrorCode;

	public ConnectionResult(int _iErrorCode) {
		m_iErrorCode = _iErrorCode;
	}

	@Override
	public String toString() {
		return "ConnectionResult{errorCode=" + m_iErrorCode + "}";
	}
}
