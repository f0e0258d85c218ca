package com.dorbevex.android.internal.lifecycle.foreground;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Foreground while at least one of the app's activities is started.
 */
class ActivityCountForegroundStateMonitor extends ForegroundStateMonitor implements Application.ActivityLifecycleCallbacks {

	private final ForegroundStateListener listener;
	private final boolean confirmBackground;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int startedActivities = 0;
	private boolean foreground = false;

	private final Runnable backgroundCheck = new Runnable() {
		@Override
		public void run() {
			if (startedActivities == 0) {
				setForeground(false);
			}
		}
	};

	ActivityCountForegroundStateMonitor(Application application, ForegroundStateListener listener, boolean confirmBackground) {
		this.listener = listener;
		this.confirmBackground = confirmBackground;
		application.registerActivityLifecycleCallbacks(this);
	}

	@Override
	public boolean isForeground() {
		return foreground;
	}

	private void setForeground(boolean isForeground) {
		if (foreground != isForeground) {
			foreground = isForeground;
			listener.foregroundStateChanged(isForeground);
		}
	}

	@Override
	public void onActivityStarted(Activity activity) {
		startedActivities++;
		handler.removeCallbacks(backgroundCheck);
		setForeground(true);
	}

	@Override
	public void onActivityStopped(Activity activity) {
		if (startedActivities > 0) {
			startedActivities--;
		}
		if (startedActivities == 0) {
			if (confirmBackground) {
				handler.post(backgroundCheck);
			} else {
				setForeground(false);
			}
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
