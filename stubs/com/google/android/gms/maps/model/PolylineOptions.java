// Stand-in for Google Maps (outside library, not available here): a line through points, kept
// in order.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps only points, width, colour and geodesic, with Maps' defaults; other Maps polyline options
 * are absent here.
 */
public final class PolylineOptions {

	private final List<LatLng> m_points = new ArrayList<LatLng>();
	private float m_fWidth = 10;
	private int m_iColor = 0xff000000;
	private boolean m_bGeodesic = false;

	public PolylineOptions add(LatLng _point) {
		m_points.add(_point);
		return this;
	}

	public PolylineOptions width(float _fWidth) {
		m_fWidth = _fWidth;
		return this;
	}

	public PolylineOptions color(int _iColor) {
		m_iColor = _iColor;
		return this;
	}

	public PolylineOptions geodesic(boolean _bGeodesic) {
		m_bGeodesic = _bGeodesic;
		return this;
	}

	public List<LatLng> getPoints() {
		return m_points;
	}

	public float getWidth() {
		return m_fWidth;
	}

	public int getColor() {
		return m_iColor;
	}

	public boolean isGeodesic() {
		return m_bGeodesic;
	}
}
