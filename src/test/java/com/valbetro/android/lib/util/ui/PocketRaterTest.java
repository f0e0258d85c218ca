/*
 * Checks when PocketRater shows its rating dialog across app launches and what each of its three
 * buttons leads to. launch() calls appLaunched a given number of times, failing if a dialog
 * appears before the last call, and returns the dialog shown at the last one. The overridden
 * callbacks write to m_clicks, so each test sees which button was handled.
 */
package com.valbetro.android.lib.util.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PocketRaterTest {

	/**
	 * Holds the callbacks in the order they fire.
	 */
	final StringBuilder m_clicks = new StringBuilder();

	final PocketRater m_rater = new PocketRater() {
		@Override public void onClickRateNow() { m_clicks.append("now "); }
		@Override public void onClickRateLater() { m_clicks.append("later "); }
		@Override public void onClickRateNever() { m_clicks.append("never "); }
	};

	/** Launches the app _iTimes; returns the dialog shown at the last one, or null. */
	Dialog launch(Activity _activity, int _iTimes) {
		// Clears earlier dialogs so getLatestDialog only reports one shown during this call.
		ShadowDialog.reset();
		for (int i = 0; i < _iTimes; i++) {
			// Checked before each launch, so a dialog shown by an earlier launch in the loop fails
			// here.
			assertNull("shown too early", ShadowDialog.getLatestDialog());
			m_rater.appLaunched(_activity);
		}
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void asksAtTheFifthLaunchThenEightLaunchesAfterLaterAndNeverAfterNever() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// No dialog for launches one to four, then one at the fifth.
		Dialog dialog = launch(activity, 5);
		assertTrue(dialog.isShowing());
		button(dialog, 1).performClick();
		assertEquals("later ", m_clicks.toString());

		// After later, seven launches pass quietly and the eighth asks again.
		dialog = launch(activity, 8);
		assertTrue(dialog.isShowing());
		button(dialog, 2).performClick();
		assertEquals("later never ", m_clicks.toString());
		// After never, twenty launches show nothing.
		assertNull(launch(activity, 20));
	}

	@Test
	public void rateNowWithNoStoreAppStillClosesAndAsksNoMore() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Makes startActivity throw when no activity can handle the intent, so the rate now button
		// finds no store app to open.
		shadowOf(activity.getApplication()).checkActivities(true);
		Dialog dialog = launch(activity, 5);
		// Rate now still closes the dialog and reports the click even though the store could not
		// be opened.
		button(dialog, 0).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("now ", m_clicks.toString());
		// After rate now, twenty launches show nothing.
		assertNull(launch(activity, 20));
	}

	/** The dialog's buttons: rate now, later, never. */
	static Button button(Dialog _dialog, int _iIndex) {
		// The first child of the content frame is the dialog's own layout.
		ViewGroup layout = (ViewGroup) ((ViewGroup) _dialog.findViewById(android.R.id.content)).getChildAt(0);
		// The layout's first child comes before the buttons, hence the shift by one.
		return (Button) layout.getChildAt(_iIndex + 1);
	}
}
