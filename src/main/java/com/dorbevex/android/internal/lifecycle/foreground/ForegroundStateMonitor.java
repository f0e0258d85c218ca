package com.dorbevex.android.internal.lifecycle.foreground;

import android.app.Application;
import android.content.Context;

/**
 * Tells whether the host app is in the foreground and reports each change to its listener.
 */
public abstract class ForegroundStateMonitor {

	public interface ForegroundStateListener {
		void foregroundStateChanged(boolean foregroundState);
	}

	/**
	 * Picks the monitor for this platform: one counting the app's started activities through the
	 * Application's lifecycle callbacks. With confirmBackground, going to background is reported
	 * only once the main thread has finished the current work, so an activity restarted at once
	 * (a rotation) does not end and begin the foreground.
	 */
	public static ForegroundStateMonitor choose(Context context, ForegroundStateListener listener, boolean confirmBackground) {
		return new ActivityCountForegroundStateMonitor((Application) context.getApplicationContext(), listener, confirmBackground);
	}

	public abstract boolean isForeground();
}
