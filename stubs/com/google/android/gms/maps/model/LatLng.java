// Stand-in for Google Maps (outside library, not available here): a point in degrees, latitude
// clamped to [-90, 90] and longitude wrapped into [-180, 180).
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcels as two bare doubles, latitude then longitude, not the parcel layout Play services writes
 * for its LatLng.
 */
public final class LatLng implements Parcelable {

	public final double latitude;
	public final double longitude;

	public LatLng(double _dLatitude, double _dLongitude) {
		latitude = Math.max(-90.0, Math.min(90.0, _dLatitude));
		if (-180.0 <= _dLongitude && _dLongitude < 180.0) {
			longitude = _dLongitude;
		}
		else {
			longitude = ((_dLongitude - 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
		}
	}

	@Override
	public boolean equals(Object _o) {
		return _o instanceof LatLng && ((LatLng) _o).latitude == latitude && ((LatLng) _o).longitude == longitude;
	}

	@Override
	public int hashCode() {
		return Double.valueOf(latitude).hashCode() * 31 + Double.valueOf(longitude).hashCode();
	}

	@Override
	public String toString() {
		return "lat/lng: (" + latitude + "," + longitude + ")";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel _dest, int _iFlags) {
		_dest.writeDouble(latitude);
		_dest.writeDouble(longitude);
	}

	public static final Parcelable.Creator<LatLng> CREATOR = new Parcelable.Creator<LatLng>() {
		@Override
		public LatLng createFromParcel(Parcel _source) {
			return new LatLng(_source.readDouble(), _source.readDouble());
		}

		@Override
		public LatLng[] newArray(int _iSize) {
			return new LatLng[_iSize];
		}
	};
}
