/*
 * Checks that PPCommandTime and PPLog write to the Android log only while the static flag
 * PPLog.ACTIVE_LOG is true. A timing goes under the tag given to PPLog.setTag, while PPLog.i keeps
 * the tag it is passed. The flag is shared by every test in the JVM, so the @After method turns it
 * back off.
 */
package com.valbetro.android.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PPCommandTimeTest {

	@After
	public void logsOff() {
		// Reset after every test, pass or fail, so a test that turns logging on cannot leave later
		// tests logging.
		PPLog.ACTIVE_LOG = false;
	}

	@Test
	public void timesAreLoggedUnderTheTagOnlyWhileLogsAreActive() {
		PPLog.setTag("Occasions");
		PPCommandTime.startCalcul();
		PPCommandTime.endCalcul("Search");
		PPLog.i("Screen", "Home");
		assertTrue(ShadowLog.getLogsForTag("Occasions").isEmpty());
		assertTrue(ShadowLog.getLogsForTag("Screen").isEmpty());

		// Everything before this line ran with logging off, which is why both tags were still
		// empty.
		PPLog.ACTIVE_LOG = true;
		PPCommandTime.startCalcul();
		PPCommandTime.endCalcul("Search");
		// A second end without a new start is an error
		PPCommandTime.endCalcul("Search");
		PPLog.i("Screen", "Home");
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Occasions");
		// One INFO line for the start and end pair and one ERROR line for the unmatched second
		// end; the Screen message is not counted here.
		assertEquals(2, logs.size());
		assertEquals(Log.INFO, logs.get(0).type);
		// Only the shape is checked, because the elapsed milliseconds vary from run to run; the
		// message doubles as the failure text.
		assertTrue(logs.get(0).msg, logs.get(0).msg.matches("Search : \\d+ ms"));
		assertEquals(Log.ERROR, logs.get(1).type);
		assertEquals("Home", ShadowLog.getLogsForTag("Screen").get(0).msg);
	}
}
