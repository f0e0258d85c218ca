/*
 * Runs the app once, from its launcher through every screen it opens, printing each one. The p
 * property becomes the deep link only when set and non-empty, and the loop stops when no new
 * screen starts within five seconds.
 */
package com.pelderio.android.occasions.lib;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): runs the app from its launcher against the stand-in server and prints each
 * screen as it opens. -Dp=gd|ms|b gives the deep link. Not a test: surefire runs it only by name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void run() {
		AppHost.newProcess();
		String strDeepLink = System.getProperty("p");
		Activity activity = AppHost.launch(strDeepLink == null || strDeepLink.isEmpty() ? null : strDeepLink);
		AppHost.pump(300);
		AppHost.print(activity);
		while ((activity = AppHost.next(5000)) != null) {
			AppHost.pump(1500);
			AppHost.print(activity);
		}
	}
}
