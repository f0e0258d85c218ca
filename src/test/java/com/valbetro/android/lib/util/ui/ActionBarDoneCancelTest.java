/*
 * Checks that ActionBarDoneCancel puts a custom view with done and cancel buttons into the
 * activity's action bar, forwards their clicks to the listener, and on hide sets the bar back to
 * title, home and home-as-up.
 */
package com.valbetro.android.lib.util.ui;

import static org.junit.Assert.assertEquals;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;

import com.valbetro.android.util.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActionBarDoneCancelTest {

	@Test
	public void showsDoneAndCancelInTheActionBarThenGivesItBack() {
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
		// The theme is set before setup runs onCreate, so the activity has an action bar and
		// getActionBar() is not null.
		controller.get().setTheme(android.R.style.Theme_DeviceDefault_Light);
		Activity activity = controller.setup().get();
		final StringBuilder clicks = new StringBuilder();
		ActionBarDoneCancel bar = new ActionBarDoneCancel(activity, new ActionBarDoneCancel.OnClickActionBarListener() {
			@Override public void onClickDone(ActionBarDoneCancel _actionBar) { clicks.append("done "); }
			@Override public void onClickCancel(ActionBarDoneCancel _actionBar) { clicks.append("cancel "); }
		});
		bar.show();
		ActionBar actionBar = activity.getActionBar();
		// Only the custom and title bits are tested: custom view on, title off.
		assertEquals(ActionBar.DISPLAY_SHOW_CUSTOM, actionBar.getDisplayOptions() & (ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE));
		actionBar.getCustomView().findViewById(R.id.actionbar_done).performClick();
		actionBar.getCustomView().findViewById(R.id.actionbar_cancel).performClick();
		// The two clicks reach the listener in the order they were made.
		assertEquals("done cancel ", clicks.toString());

		bar.hide();
		// The whole display options value is compared, so hide leaves exactly these three flags
		// and no custom view flag.
		assertEquals(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP, actionBar.getDisplayOptions());
	}
}
