package com.valbetro.android.lib.util.object;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Google directions request from an origin to a destination (an address or "lat,lng") and the
 * steps of its answer.
 */
public class PPMapDestinationV2 {

	/**
	 * A step of the route; its path is an encoded polyline (see PolylineDecoderV2).
	 */
	public static class MapStepV2 {
		public String m_strPolyline_points;
	}

	String m_strOrigin;
	String m_strDestination;

	/**
	 * The steps of every leg of the first route, in order.
	 */
	public List<MapStepV2> m_listSteps = new ArrayList<MapStepV2>();

	public PPMapDestinationV2(String _strOrigin, String _strDestination) {
		m_strOrigin = _strOrigin;
		m_strDestination = _strDestination;
	}

	/**
	 * The host can be pointed elsewhere with the "standin.root" system property.
	 */
	public String getUrl() {
		return System.getProperty("standin.root", "http://maps.googleapis.com") + "/maps/api/directions/json?sensor=false&origin="
				+ URLEncoder.encode(m_strOrigin) + "&destination=" + URLEncoder.encode(m_strDestination);
	}

	/**
	 * Reads routes[0].legs[].steps[].polyline.points. An answer without a route (e.g. status
	 * "ZERO_RESULTS") throws JSONException.
	 */
	public void decodeJSON(String _strJson) throws JSONException {
		m_listSteps.clear();
		JSONArray jArrayLegs = new JSONObject(_strJson).getJSONArray("routes").getJSONObject(0).getJSONArray("legs");
		for (int iLeg = 0; iLeg < jArrayLegs.length(); iLeg++) {
			JSONArray jArraySteps = jArrayLegs.getJSONObject(iLeg).getJSONArray("steps");
			for (int iStep = 0; iStep < jArraySteps.length(); iStep++) {
				MapStepV2 step = new MapStepV2();
				step.m_strPolyline_points = jArraySteps.getJSONObject(iStep).getJSONObject("polyline").getString("points");
				m_listSteps.add(step);
			}
		}
	}
}
