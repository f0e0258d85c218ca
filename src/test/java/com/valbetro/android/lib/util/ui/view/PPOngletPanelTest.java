/*
 * Robolectric test of PPOngletPanel as a tab bar: each panel added becomes a cell, and its
 * fragment goes into the activity's container under the tag in its "TAG" argument. Selecting or
 * clicking a cell shows that fragment and hides the others. The looper is idled after each change
 * so the fragment transactions have run before the asserts.
 */
package com.valbetro.android.lib.util.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PPOngletPanelTest {

	/**
	 * A fragment that records each onHiddenChanged call in m_shown, so the test can see the order
	 * of hides and shows.
	 */
	public static class Panel extends Fragment {
		final StringBuilder m_shown = new StringBuilder();

		static Panel tagged(String _strTag) {
			Panel panel = new Panel();
			Bundle arguments = new Bundle();
			arguments.putString("TAG", _strTag);
			panel.setArguments(arguments);
			return panel;
		}

		@Override
		public void onHiddenChanged(boolean _bHidden) {
			m_shown.append(_bHidden ? "hidden " : "shown ");
		}
	}

	@Test
	public void putsThePanelsUnderTheirTagsAndShowsTheChosenOne() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FrameLayout container = new FrameLayout(activity);
		// The id must match the setContentContainer(42) call below.
		container.setId(42);
		activity.setContentView(container);
		Panel left = Panel.tagged("PanelLeftFragment"), right = Panel.tagged("PanelRightFragment");

		PPOngletPanel tabs = new PPOngletPanel(activity);
		tabs.setContentContainer(42);
		tabs.addNewPanel(left, android.R.color.white, android.R.drawable.ic_menu_agenda);
		tabs.addNewPanel(right, android.R.color.white, android.R.drawable.ic_menu_search);
		tabs.setSelectedCell(0);
		shadowOf(Looper.getMainLooper()).idle();
		// Both panels are added at once, and the unselected one is hidden.
		assertSame(right, activity.getSupportFragmentManager().findFragmentByTag("PanelRightFragment"));
		assertFalse(left.isHidden());
		assertTrue(right.isHidden());
		assertTrue(tabs.getChildAt(0).isSelected());

		tabs.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(left.isHidden());
		// The right panel was hidden when it was added and shown on the click.
		assertEquals("hidden shown ", right.m_shown.toString());
		assertTrue(tabs.getChildAt(1).isSelected() && !tabs.getChildAt(0).isSelected());
	}
}
