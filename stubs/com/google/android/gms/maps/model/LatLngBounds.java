// Stand-in for Google Maps (outside library, not available here): the smallest box holding the
// points included (plain min / max, no crossing of the 180th meridian).
package com.google.android.gms.maps.model;

public final class LatLngBounds {

	public final LatLng southwest;
	public final LatLng northeast;

	public LatLngBounds(LatLng _southwest, LatLng _northeast) {
		// This stub does not check that southwest lies no further north than northeast; the Maps
		// constructor throws IllegalArgumentException in that case.
		southwest = _southwest;
		northeast = _northeast;
	}

	public LatLng getCenter() {
		return new LatLng((southwest.latitude + northeast.latitude) / 2, (southwest.longitude + northeast.longitude) / 2);
	}

	@Override
	public String toString() {
		return "LatLngBounds{southwest=" + southwest + ", northeast=" + northeast + "}";
	}

	public static final class Builder {

		private double m_dSouth = Double.POSITIVE_INFINITY;
		private double m_dNorth = Double.NEGATIVE_INFINITY;
		private double m_dWest = Double.POSITIVE_INFINITY;
		private double m_dEast = Double.NEGATIVE_INFINITY;

		public Builder include(LatLng _point) {
			m_dSouth = Math.min(m_dSouth, _point.latitude);
			m_dNorth = Math.max(m_dNorth, _point.latitude);
			m_dWest = Math.min(m_dWest, _point.longitude);
			m_dEast = Math.max(m_dEast, _point.longitude);
			return this;
		}

		/**
		 * @throws IllegalStateException when no point was included.
		 */
		public LatLngBounds build() {
			if (m_dSouth > m_dNorth) {
				throw new IllegalStateException("no included points");
			}
			return new LatLngBounds(new LatLng(m_dSouth, m_dWest), new LatLng(m_dNorth, m_dEast));
		}
	}
}
