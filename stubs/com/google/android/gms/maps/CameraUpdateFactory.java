// Stand-in for Google Maps (outside library, not available here).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stores its values readably, unlike Maps' opaque CameraUpdate.
 */
public final class CameraUpdateFactory {

	public static CameraUpdate newLatLngZoom(LatLng _target, float _fZoom) {
		return new CameraUpdate(_target, _fZoom, null, 0);
	}

	public static CameraUpdate newLatLngBounds(LatLngBounds _bounds, int _iPadding) {
		return new CameraUpdate(null, Float.NaN, _bounds, _iPadding);
	}
}
