// Stand-in for Google Play services (outside library, not available here): names a service that
// a GoogleApiClient is built for.
package com.google.android.gms.common.api;

public final class Api {

	private final String m_strName;

	public Api(String _strName) {
		m_strName = _strName;
	}

	@Override
	public String toString() {
		return m_strName;
	}
}
