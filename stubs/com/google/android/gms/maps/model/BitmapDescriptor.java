// Stand-in for Google Maps (outside library, not available here): a marker image, here the
// drawable resource it comes from.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	private final int m_iResourceId;

	BitmapDescriptor(int _iResourceId) {
		m_iResourceId = _iResourceId;
	}

	public int getResourceId() {
		return m_iResourceId;
	}
}
