// Stand-in for Google Play services (outside library, not available here): the status of a
// finished call.
package com.google.android.gms.common.api;

public final class Status {

	private final boolean m_bSuccess;

	public Status(boolean _bSuccess) {
		m_bSuccess = _bSuccess;
	}

	public boolean isSuccess() {
		return m_bSuccess;
	}
}
