// Stand-in for Google Maps (outside library, not available here): what a marker is made of.
package com.google.android.gms.maps.model;

/**
 * Lacks Google Maps' getters like getPosition; Marker reads fields directly.
 */
public final class MarkerOptions {

	LatLng m_position;
	BitmapDescriptor m_icon;
	String m_strTitle;
	String m_strSnippet;

	public MarkerOptions position(LatLng _position) {
		m_position = _position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor _icon) {
		m_icon = _icon;
		return this;
	}

	public MarkerOptions title(String _strTitle) {
		m_strTitle = _strTitle;
		return this;
	}

	public MarkerOptions snippet(String _strSnippet) {
		m_strSnippet = _strSnippet;
		return this;
	}
}
