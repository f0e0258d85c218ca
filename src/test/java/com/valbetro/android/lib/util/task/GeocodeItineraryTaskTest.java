/*
 * Runs GeocodeItineraryTask between two points and reads its outcome from onPostExecute. The Task
 * subclass stores the Boolean result and does nothing before execution, and run() starts it and
 * waits up to 5000 ms through AppHost.await for a result. A successful run leaves the route in
 * m_mapDestinationV2, which GoogleMapsUtils turns into points.
 */
package com.valbetro.android.lib.util.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.android.gms.maps.model.LatLng;
import com.pelderio.android.occasions.lib.AppHost;
import com.valbetro.android.lib.util.ui.GoogleMapsUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GeocodeItineraryTaskTest {

	static class Task extends GeocodeItineraryTask {
		/**
		 * Null until onPostExecute runs; run() waits on that change.
		 */
		Boolean m_bResult;

		Task(LatLng _from, LatLng _to) {
			super(_from, _to, RuntimeEnvironment.getApplication());
		}

		/**
		 * Overridden with an empty body, so nothing of the parent's pre-execute step runs here.
		 */
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(Boolean _bSuccess) {
			m_bResult = _bSuccess;
		}
	}

	static Task run(Task _task) {
		_task.execute();
		// The await result is not checked; on a timeout m_bResult stays null and the caller's
		// assertion on it fails.
		AppHost.await(() -> _task.m_bResult != null, 5000);
		return _task;
	}

	@Test
	public void fetchesTheRouteFromTheStartToTheEnd() {
		AppHost.server();
		Task task = run(new Task(new LatLng(45.7332, 4.8299), new LatLng(48.8443, 2.2966)));
		assertTrue(task.m_bResult);
		// Colour and width do not affect the points; the first point should match the start
		// latitude and the last the end longitude, within 1e-5.
		List<LatLng> points = GoogleMapsUtils.getPolylineOptions(task.m_mapDestinationV2, 0, 1).getPoints();
		assertEquals(45.7332, points.get(0).latitude, 1e-5);
		assertEquals(2.2966, points.get(points.size() - 1).longitude, 1e-5);
	}

	@Test
	public void failsForOnePointTwiceOrAnUnknownPosition() {
		// The same point as start and end gives false.
		assertFalse(run(new Task(new LatLng(45.7, 4.8), new LatLng(45.7, 4.8))).m_bResult);
		Task task = new Task(new LatLng(45.7, 4.8), new LatLng(48.8, 2.3));
		// No provider has a position here.
		task.setStartFromMyPosition(true);
		// Asking to start from the device's position with no known fix gives false.
		assertFalse(run(task).m_bResult);
	}
}
