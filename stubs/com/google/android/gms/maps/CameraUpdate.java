// Stand-in for Google Maps (outside library, not available here): a camera move, either to a
// point at a zoom or to fit bounds with a padding. Its getters are there for tests.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

	private final LatLng m_target;
	private final float m_fZoom;
	private final LatLngBounds m_bounds;
	private final int m_iPadding;

	CameraUpdate(LatLng _target, float _fZoom, LatLngBounds _bounds, int _iPadding) {
		m_target = _target;
		m_fZoom = _fZoom;
		m_bounds = _bounds;
		m_iPadding = _iPadding;
	}

	/** The point asked for, or the centre of the bounds. */
	public LatLng getTarget() {
		return m_bounds != null ? m_bounds.getCenter() : m_target;
	}

	/** The zoom asked for; NaN when fitting bounds (it depends on the view size). */
	public float getZoom() {
		return m_fZoom;
	}

	public LatLngBounds getBounds() {
		return m_bounds;
	}

	public int getPadding() {
		return m_iPadding;
	}
}
