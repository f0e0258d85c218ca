// Stand-in for Google Maps (outside library, not available here).
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int _iResourceId) {
		return new BitmapDescriptor(_iResourceId);
	}
}
