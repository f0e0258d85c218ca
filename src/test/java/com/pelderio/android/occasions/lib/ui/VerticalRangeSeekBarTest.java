/*
 * Builds the slider alone in a plain activity, lays it out at 300 by 424 px, feeds it touch
 * sequences and records the minimum and maximum reported each time a drag ends. With the track
 * running 400 px from y = 12 to y = 412 over a range of 0 to 200000, each pixel is worth 500: y =
 * 132.36 gives 120.36 × 500 = 60180, which lands on 60200 with the 100 step.
 */
package com.pelderio.android.occasions.lib.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The slider is 424 px high at mdpi: thumbs of 12 px radius, so its track runs from y = 12 (minimum)
 * to y = 412 (maximum).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VerticalRangeSeekBarTest {

	/**
	 * Each ended drag appends "min-max " here, so a test reads its drags in order from one string.
	 */
	final StringBuilder m_stops = new StringBuilder();

	VerticalRangeSeekBar<Integer> bar(int _iMin, int _iMax, int _iStep) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		VerticalRangeSeekBar<Integer> bar = new VerticalRangeSeekBar<Integer>(_iMin, _iMax, activity, " Km", _iStep, true);
		// The bar is measured and laid out by hand because it maps touches through its height, and
		// an unlaid view has none.
		bar.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(424, View.MeasureSpec.EXACTLY));
		bar.layout(0, 0, 300, 424);
		bar.setOnRangeSeekBarChangeListener(new VerticalRangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
			@Override public void onRangeSeekBarValuesChanged(VerticalRangeSeekBar<?> _bar, Integer _min, Integer _max) { }
			@Override public void onStopTrackingTouch(VerticalRangeSeekBar<?> _bar, Integer _min, Integer _max) { m_stops.append(_min + "-" + _max + " "); }
		});
		return bar;
	}

	public static void drag(View _bar, float... _ys) {
		for (int i = 0; i < _ys.length; i++) {
			// The first point is a press, the last a release and any between are moves; with two
			// points there is no move at all.
			int iAction = i == 0 ? MotionEvent.ACTION_DOWN : i == _ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Every event uses x = 20 and time 0, so only y matters.
			_bar.onTouchEvent(MotionEvent.obtain(0, 0, iAction, 20, _ys[i], 0));
		}
	}

	@Test
	public void theNearestThumbMovesByStepsAndStopsAtTheEdgesAndAtTheOtherThumb() {
		VerticalRangeSeekBar<Integer> bar = bar(0, 200000, 100);
		// The minimum thumb, nearest y = 12, goes to 60200.
		drag(bar, 12, 132.36f, 132.36f);
		// Pushed 88 px past the bottom, the maximum thumb stays at 200000.
		drag(bar, 412, 500, 420);
		// Dragged to the top, the maximum thumb stops on the minimum one at 60200.
		drag(bar, 412, 0, 0);
		assertEquals("60200-200000 60200-200000 60200-60200 ", m_stops.toString());
	}

	@Test
	public void theEdgesAreReachedEvenOffTheStepGrid() {
		VerticalRangeSeekBar<Integer> bar = bar(1250, 48730, 100);
		// Here each pixel is worth 118.7, so y = 13.6 gives about 1439.9, which the 100 step turns
		// into 1400 rather than a value counted from 1250.
		drag(bar, 12, 13.6f, 13.6f);
		drag(bar, 13.6f, 12, 12);
		// A 0.1 px move off the bottom edge leaves the maximum at 48730 instead of 48700 on the
		// grid.
		drag(bar, 412, 411.9f, 411.9f);
		assertEquals("1400-48730 1250-48730 1250-48730 ", m_stops.toString());
	}

	@Test
	public void setValuesStayInsideTheRangeAndThumbsOnOneSpotMoveTheWayTheyAreDragged() {
		VerticalRangeSeekBar<Integer> bar = bar(0, 200000, 100);
		bar.setSelectedMinValue(150000);
		// The maximum is set below the minimum and ends on it, at 150000.
		bar.setSelectedMaxValue(100000);
		// Both thumbs now stand at 150000, y = 312.
		drag(bar, 312, 312);
		// With both thumbs on one spot, a downward drag moves the maximum.
		drag(bar, 312, 412, 412);
		// The maximum now sits at y = 412, so the thumb nearest y = 312 is the minimum, which goes
		// to (212 - 12) × 500 = 100000.
		drag(bar, 312, 212, 212);
		assertEquals("150000-150000 150000-200000 100000-200000 ", m_stops.toString());
	}
}
