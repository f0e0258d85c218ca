// Stand-in for Google Maps (outside library, not available here): draws nothing, but keeps the
// markers added, the last camera move and the info window adapter and click listener set.
// Test hooks: getMarkers(), getCameraUpdate(), showInfoWindow(Marker), performInfoWindowClick(Marker).
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

	private static final float MAX_ZOOM_LEVEL = 21f;

	private final List<Marker> m_markers = new ArrayList<Marker>();
	private CameraUpdate m_cameraUpdate = null;
	private InfoWindowAdapter m_infoWindowAdapter = null;
	private OnInfoWindowClickListener m_onInfoWindowClickListener = null;

	GoogleMap() {
	}

	public Marker addMarker(MarkerOptions _options) {
		Marker marker = new Marker(_options);
		m_markers.add(marker);
		return marker;
	}

	public void animateCamera(CameraUpdate _update) {
		m_cameraUpdate = _update;
	}

	public float getMaxZoomLevel() {
		// This is a fixed value here; a real map's maximum depends on the camera position and map
		// type.
		return MAX_ZOOM_LEVEL;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter _adapter) {
		m_infoWindowAdapter = _adapter;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener _listener) {
		m_onInfoWindowClickListener = _listener;
	}

	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(m_markers);
	}

	/** The last camera move asked for, or null. */
	public CameraUpdate getCameraUpdate() {
		return m_cameraUpdate;
	}

	/**
	 * The view the info window of a marker shows: the adapter's window, else its contents; null
	 * without an adapter or when the adapter gives neither (the default window is not drawn here).
	 */
	public View showInfoWindow(Marker _marker) {
		if (m_infoWindowAdapter == null) {
			return null;
		}
		View window = m_infoWindowAdapter.getInfoWindow(_marker);
		return window != null ? window : m_infoWindowAdapter.getInfoContents(_marker);
	}

	/** A tap on a marker's info window; false when no listener is set. */
	public boolean performInfoWindowClick(Marker _marker) {
		if (m_onInfoWindowClickListener == null) {
			return false;
		}
		m_onInfoWindowClickListener.onInfoWindowClick(_marker);
		return true;
	}

	public interface InfoWindowAdapter {

		View getInfoWindow(Marker _marker);

		View getInfoContents(Marker _marker);
	}

	public interface OnInfoWindowClickListener {

		void onInfoWindowClick(Marker _marker);
	}
}
