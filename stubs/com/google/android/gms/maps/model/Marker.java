// Stand-in for Google Maps (outside library, not available here): a marker on a GoogleMap.
// getPosition and getIcon are there for tests.
package com.google.android.gms.maps.model;

public final class Marker {

	private final LatLng m_position;
	private final BitmapDescriptor m_icon;
	private final String m_strTitle;
	private final String m_strSnippet;

	/**
	 * Google Maps gives markers only through GoogleMap.addMarker; this public constructor is the
	 * stub's own.
	 */
	public Marker(MarkerOptions _options) {
		if (_options.m_position == null) {
			throw new IllegalArgumentException("no position");
		}
		m_position = _options.m_position;
		m_icon = _options.m_icon;
		m_strTitle = _options.m_strTitle;
		m_strSnippet = _options.m_strSnippet;
	}

	public LatLng getPosition() {
		return m_position;
	}

	public BitmapDescriptor getIcon() {
		return m_icon;
	}

	public String getTitle() {
		return m_strTitle;
	}

	public String getSnippet() {
		return m_strSnippet;
	}
}
