package com.dorbevex.android.internal.lifecycle;

/**
 * What LogManager knows of the current session: its local id (-1 when none is open), the user id
 * and whether the app is in the foreground.
 */
public class SessionState {

	private volatile long sessionLocalId = -1;
	private volatile String userId;
	private volatile boolean foreground = false;

	public long getSessionLocalId() {
		return sessionLocalId;
	}

	public void setSessionLocalId(long sessionLocalId) {
		this.sessionLocalId = sessionLocalId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public boolean isForeground() {
		return foreground;
	}

	public void setForeground(boolean foreground) {
		this.foreground = foreground;
	}
}
