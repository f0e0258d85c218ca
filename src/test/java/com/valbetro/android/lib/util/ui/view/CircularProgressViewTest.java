/*
 * Robolectric tests of CircularProgressView's timed run: each starts a 5 ms progress, sleeps past
 * it and draws the view, where these tests expect the listener calls and the arc. The second test
 * captures drawArc through an overriding Canvas on a 200 by 200 layout.
 */
package com.valbetro.android.lib.util.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CircularProgressViewTest {

	@Test
	public void runsForItsDurationThenTellsItsEndAndStops() throws Exception {
		CircularProgressView view = new CircularProgressView(RuntimeEnvironment.getApplication());
		final StringBuilder events = new StringBuilder();
		view.setListener(new CircularProgressView.ProgressListener() {
			@Override public void onProgressEnd() { events.append("end"); }
			@Override public void onProgress(double _time) { events.append(_time + " "); }
		});
		// A zero duration starts no run.
		view.startProgress(0);
		assertFalse(view.isProgressing());

		view.startProgress(5);
		assertTrue(view.isProgressing());
		// This sleeps twice the duration, so the draw below finds the run already over.
		Thread.sleep(10);
		view.draw(new Canvas());
		// The listener gets one onProgress of 0.005, the 5 given to startProgress rather than the
		// 10 ms slept, and then onProgressEnd.
		assertEquals("0.005 end", events.toString());
		assertFalse(view.isProgressing());
		assertEquals(-1, view.getProgressDuration());
	}

	@Test
	public void drawsItsArcInsideTheSizeMeasuredOnTheFirstDraw() throws Exception {
		CircularProgressView view = new CircularProgressView(RuntimeEnvironment.getApplication());
		view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 200, 200);
		final List<String> arcs = new ArrayList<>();
		view.startProgress(5);
		Thread.sleep(10);
		view.draw(new Canvas() {
			@Override
			public void drawArc(RectF _oval, float _fStart, float _fSweep, boolean _bUseCenter, Paint _paint) {
				arcs.add(_oval.toShortString() + " " + _fSweep);
			}
		});
		// The oval is inset 10 px on each side of the 200 px view, and the sweep is full because
		// the run is over.
		assertEquals(List.of("[10.0,10.0][190.0,190.0] 360.0"), arcs);
	}
}
