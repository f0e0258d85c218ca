/*
 * Checks the route pieces without any network. PolylineDecoderV2 turns an encoded string into
 * points, PPMapDestinationV2 builds the directions request URL and reads a directions JSON into
 * m_listSteps, and GoogleMapsUtils joins those steps into PolylineOptions and bounds them. The
 * last two tests read the same DIRECTIONS answer, so both see the same three steps.
 */
package com.valbetro.android.lib.util.object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;
import com.valbetro.android.lib.util.ui.GoogleMapsUtils;

import java.util.List;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The itinerary's pieces: polyline decoding, the directions answer, the polyline and bounds built
 * from them.
 */
@RunWith(RobolectricTestRunner.class)
public class ItineraryTest {

	/**
	 * Two legs, the first with two steps and the second with one; the three point strings together
	 * are the string decoded in the first test, one chunk per step.
	 */
	static final String DIRECTIONS = "{\"status\":\"OK\",\"routes\":[{\"legs\":["
			+ "{\"steps\":[{\"polyline\":{\"points\":\"_p~iF~ps|U\"}},{\"polyline\":{\"points\":\"_ulLnnqC\"}}]},"
			+ "{\"steps\":[{\"polyline\":{\"points\":\"_mqNvxq`@\"}}]}]}]}";

	/**
	 * Compares within 1e-9 degrees, since the decoded values come from integer steps and are not
	 * exact doubles.
	 */
	static void assertPoint(double _dLat, double _dLng, LatLng _point) {
		assertEquals(_dLat, _point.latitude, 1e-9);
		assertEquals(_dLng, _point.longitude, 1e-9);
	}

	@Test
	public void decodesAPolylineOfDeltasWithSignsAndSeveralChunks() {
		// From the asserted values, each point after the first is stored as a change from the one
		// before: 38.5 + 2.2 = 40.7 and -120.2 - 0.75 = -120.95.
		List<LatLng> points = PolylineDecoderV2.decodePoints("_p~iF~ps|U_ulLnnqC_mqNvxq`@");
		assertEquals(3, points.size());
		assertPoint(38.5, -120.2, points.get(0));
		assertPoint(40.7, -120.95, points.get(1));
		assertPoint(43.252, -126.453, points.get(2));
		// An empty string gives an empty list rather than an exception.
		assertTrue(PolylineDecoderV2.decodePoints("").isEmpty());
	}

	@Test
	public void readsTheStepsOfEveryLegInOrderAndRefusesAnAnswerWithoutRoute() throws Exception {
		PPMapDestinationV2 destination = new PPMapDestinationV2("Gent", "50.8,4.35");
		// Origin and destination go into the query URL-encoded, so the comma becomes %2C.
		assertTrue(destination.getUrl().endsWith("/maps/api/directions/json?sensor=false&origin=Gent&destination=50.8%2C4.35"));
		destination.decodeJSON(DIRECTIONS);
		// Steps of all legs are flattened in order, 2 + 1 = 3, so index 2 is the only step of the
		// second leg.
		assertEquals(3, destination.m_listSteps.size());
		assertEquals("_mqNvxq`@", destination.m_listSteps.get(2).m_strPolyline_points);
		try {
			destination.decodeJSON("{\"status\":\"ZERO_RESULTS\",\"routes\":[]}");
			// Thrown outside the JSONException catch, so reaching this line fails the test.
			throw new AssertionError("no route must throw");
		}
		catch (JSONException e) {
			// The list was filled by the earlier decode, so a failed decode also clears steps left
			// from a previous answer.
			assertTrue(destination.m_listSteps.isEmpty());
		}
	}

	@Test
	public void joinsTheStepsIntoOnePolylineAndBoundsItsPoints() throws Exception {
		PPMapDestinationV2 destination = new PPMapDestinationV2("a", "b");
		destination.decodeJSON(DIRECTIONS);
		// The colour is ARGB and 5 is the width; neither changes the points.
		PolylineOptions options = GoogleMapsUtils.getPolylineOptions(destination, 0xFF0000FF, 5);
		// Each step starts again from (0, 0), so the points are those of each step.
		assertEquals(3, options.getPoints().size());
		// The second step decoded on its own gives 2.2, -0.75, the change between the first two
		// points, not 40.7, -120.95.
		assertPoint(2.2, -0.75, options.getPoints().get(1));

		// Southwest takes the lowest latitude and longitude over all points, here 2.2 and -120.2,
		// and northeast the highest, 38.5 and -0.75.
		LatLngBounds bounds = GoogleMapsUtils.buildBounds(options.getPoints().toArray(new LatLng[0]));
		assertPoint(2.2, -120.2, bounds.southwest);
		assertPoint(38.5, -0.75, bounds.northeast);
	}
}
