/*
 * Wires the SDK together once per process. init checks that it got an Application context, then in
 * a fixed order builds the database, gives Configuration the context and id, creates the
 * LogManager, starts foreground monitoring that feeds session state to the LogManager, installs a
 * crash handler wrapping the previous default handler, closes earlier sessions and asks
 * RequestService to run pending work. The static getters return the shared components, or null
 * before init. The push message handler falls back to a default on first read unless one was set.
 */
package com.dorbevex.android.internal;

import android.app.Application;
import android.content.Context;

import com.dorbevex.android.PushMessageHandler;
import com.dorbevex.android.internal.crash.CrashHandler;
import com.dorbevex.android.internal.lifecycle.foreground.ForegroundStateMonitor;
import com.dorbevex.android.internal.logger.LogManager;
import com.dorbevex.android.internal.push.DefaultPushMessageHandler;
import com.dorbevex.android.internal.service.RequestService;
import com.dorbevex.android.internal.storage.Database;
import com.dorbevex.android.internal.utils.Ln;

public enum Hub {
    INSTANCE;

	private static final String TAG = Hub.class.getName();

	private boolean init = false;

	private LogManager logManager;
	private ForegroundStateMonitor foregroundStateMonitor;
	private CrashHandler crashHandler;
	private Database database;

	private PushMessageHandler pushMessageHandler;

	/**
	 * Initalize all static instances
	 */
	public static void init(Context context, String faid) {
		// Only an Application context is accepted; a null or Activity context throws before any
		// state is set.
		if (context == null || !(context instanceof Application)) {
			throw new IllegalArgumentException("Context passed to Hub.init() is not an Application one :" + context);
		} else {
			// A repeated call only logs, and the faid it was given is ignored.
			if (INSTANCE.init) {
				Ln.d(TAG, "Hub.init was true, do nothing");
			} else {
				// The database is created first, ahead of the LogManager and the pending-action
				// run that come later.
				INSTANCE.database = new Database(context);
				// STEP 0: setup configuration
				Configuration.init(context);
				// Configuration must be ready before the LogManager and monitor, since its
				// settings and id are read through static calls.
				Configuration.setDorbeVexId(faid);

				// STEP 1: setup generic objects
				INSTANCE.logManager = new LogManager(context);

				// STEP 2 : configure Session Manager
				INSTANCE.foregroundStateMonitor = ForegroundStateMonitor.choose(context, new ForegroundStateMonitor.ForegroundStateListener() {
					@Override
					public void foregroundStateChanged(boolean foregroundState) {
						// Each foreground change marks the current session in the LogManager as
						// foreground or background.
						INSTANCE.logManager.setSessionForeground(foregroundState);
					}

				}, true);

				// STEP 3: Set up crash collection
				Thread.UncaughtExceptionHandler fallbackHandler = Thread.getDefaultUncaughtExceptionHandler();
				// The previous default handler is kept as a fallback, so crashes still reach it
				// after this one records them.
				INSTANCE.crashHandler = new CrashHandler(fallbackHandler, context);
				Thread.setDefaultUncaughtExceptionHandler(INSTANCE.crashHandler);

				// STEP 4: close previous sessions
				INSTANCE.logManager.closeSessions();

				// STEP 5: execute pending actions
				RequestService.executePendingActions(context);

				// Set last, so if a step throws, init stays false and a later call runs every step
				// again.
				INSTANCE.init = true;
			}
		}
	}

	public static Database getDatabase() {
		return INSTANCE.database;
	}

	public static ForegroundStateMonitor getForegroundStateMonitor() {
		return INSTANCE.foregroundStateMonitor;
	}

	public static LogManager getLogManager() {
		return INSTANCE.logManager;
	}


	/**
	 * Get the push notification handler. If none, it will instantiate the DefaultPushMessageHandler.
	 */
	public PushMessageHandler getPushMessageHandler() {
		// Created lazily on first read, unless setPushMessageHandler already supplied one.
		if (pushMessageHandler == null) {
			pushMessageHandler = new DefaultPushMessageHandler();
		}
		return pushMessageHandler;
	}

	/**
	 * Set a custom push message handler (override the DefaultPushMessageHandler)
	 */
	public void setPushMessageHandler(PushMessageHandler pushMessageHandler) {
		this.pushMessageHandler = pushMessageHandler;
	}
}
