/*
 * Keeps the current logging session, stores each log under it, and switches location updates and a
 * session-timeout alarm on or off as the app moves between foreground and background. The session
 * id in SessionState is -1 while no session is open. log drops entries in that state.
 * forceNewSession sets a fresh id and closeSessions sets it back to -1. Going to background arms
 * an alarm aimed at SessionTimeoutReceiver, and returning to foreground cancels it and reopens a
 * session if none is open. The manager registers with Configuration, so a change to the location
 * setting re-applies the receiver state.
 */
package com.dorbevex.android.internal.logger;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;

import com.dorbevex.android.internal.Configuration;
import com.dorbevex.android.internal.Hub;
import com.dorbevex.android.internal.lifecycle.SessionState;
import com.dorbevex.android.internal.listener.LocationReceiver;
import com.dorbevex.android.internal.listener.SessionTimeoutReceiver;
import com.dorbevex.android.internal.object.FADetails;
import com.dorbevex.android.internal.object.FALog;
import com.dorbevex.android.internal.object.FASession;
import com.dorbevex.android.internal.service.RequestService;
import com.dorbevex.android.internal.service.StorageService;
import com.dorbevex.android.internal.utils.Ln;

import java.util.Date;

public class LogManager implements LocationReceiver.LocationCallback, Configuration.ConfigurationChangeListener {

    private static final String TAG = LogManager.class.getName();

    private final Context appContext;

    private final SessionState sessionState;

    private final LocationReceiver locationReceiver;

    /**
     * Cached copy of the location-collection setting, refreshed by the configuration listener and
     * combined with the foreground flag to decide registration.
     */
    private boolean canCollectLocationLogs;

    /**
     * Built lazily and reused, so cancelEndSessionAlarm cancels the same PendingIntent that
     * setEndSessionAlarm scheduled.
     */
    private PendingIntent closeSessionPendingIntent;

    public LogManager(final Context context) {
        this.appContext = context.getApplicationContext();
        this.locationReceiver = new LocationReceiver(context, this);
        this.sessionState = new SessionState();

        this.sessionState.setUserId(Configuration.getCurrentIdentifier());
        this.canCollectLocationLogs = Configuration.canCollectLocationLogs();
        // Applies the initial foreground state and setting before any foreground change arrives.
        configureLocationReceiver();

        Configuration.INSTANCE.addListener(this);
    }

    @Override
    public void onCanCollectLocationLogsChanged(boolean canCollectLocation) {
        this.canCollectLocationLogs = canCollectLocation;
        configureLocationReceiver();
    }

    /**
     * Location updates run only while in foreground with collection allowed; every other
     * combination unregisters, so repeated calls just re-apply the current state.
     */
    private void configureLocationReceiver() {
        if (sessionState.isForeground() && canCollectLocationLogs) {
            locationReceiver.register();
        } else {
            locationReceiver.unregister();
        }
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    /**
     * Writes one log under the open session and current user id. It is skipped when Configuration
     * forbids logs, and dropped with a warning when the session id is -1, so nothing is held back
     * for a later session. The other overloads fill in now() as the date and null as the details.
     */
    public void log(final long date, final int type, final String name, final FADetails details) {
        Ln.d(TAG, "Logging : context:" + appContext + " date:" + date + " type:" + type + " name:" + name + " details:" + details);
        if (!Configuration.canCollectLogs()) {
            Ln.d(TAG, "Not authorized to collect logs, skipping");
            return;
        }

        final long sessionLocalId = sessionState.getSessionLocalId();
        final String userId = sessionState.getUserId();
        if (sessionLocalId != -1) {
            StorageService.log(appContext, sessionLocalId, userId, date, type, name, details);
        } else {
            Ln.w(TAG, "No session, discarding log \"userId" + userId + " date:" + date + " type:" + type + " name:" + name + " details:" + details + "\"");
        }
    }

    public void log(final long date, final int type, final String name) {
        this.log(date, type, name, null);
    }

    public void log(final int type, final String name, final FADetails details) {
        this.log(now(), type, name, details);
    }

    public void log(final int type, final String name) {
        this.log(now(), type, name);
    }

    @Override
    public void locationUpdate(final Location location) {
        // Rechecks the setting when each update is delivered, because an update can still arrive
        // after collection was turned off.
        if (Configuration.canCollectLocationLogs()) {
            // Details take the form "latitude,longitude"; for example, 48.85 and 2.35 give
            // "48.85,2.35".
            FADetails details = new FADetails(location.getLatitude() + "," + location.getLongitude());
            Hub.getLogManager().log(FALog.Type.AUTOMATIC, "FALogNameLocation", details);
        }
    }

    /**
     * Closing first also cancels any pending timeout alarm. The new id is set before the start
     * event is logged, because log drops entries while the id is still -1.
     */
    public void forceNewSession() {
        closeSessions();
        Ln.d(TAG, "Starting a new session");
        // newSession is filled in only for the debug line; storage gets the id and start date
        // directly.
        FASession newSession = new FASession();
        final long sessionLocalId = FASession.createLocalId();
        final long startDate = System.currentTimeMillis();
        newSession.setLocalId(sessionLocalId);
        newSession.setStartDate(new Date(startDate));
        StorageService.addSession(appContext, sessionLocalId, startDate);
        RequestService.pendingAdded(appContext, true);
        RequestService.loadCampaigns(appContext, true);
        this.sessionState.setSessionLocalId(sessionLocalId);
        log(startDate, FALog.Type.SYSTEM, "FALogNameStartSession");
        Ln.d(TAG, "New current session : " + newSession);
    }

    /**
     * With the id back at -1, later log calls drop their entries until a new session starts.
     */
    public void closeSessions() {
        Ln.d(TAG, "closing session");
        this.sessionState.setSessionLocalId(-1);
        cancelEndSessionAlarm();
        StorageService.closeSessions(appContext);
    }

    public void setSessionForeground(boolean isForeground) {
        // Repeated calls with the same state do nothing, so duplicate notices neither log twice
        // nor re-arm the alarm.
        if (this.sessionState.isForeground() != isForeground) {
            this.sessionState.setForeground(isForeground);

            if (isForeground) {
                cancelEndSessionAlarm();
                // start a new session if the previous one was closed while in background
                if (this.sessionState.getSessionLocalId() == -1) {
                    // Runs before the enter-foreground log so that log has a session to attach to.
                    forceNewSession();
                }
                log(FALog.Type.AUTOMATIC, "FALogNameEnterForeground");
            } else {
                log(FALog.Type.AUTOMATIC, "FALogNameEnterBackground");
                // setEndSessionAlarm treats this value as seconds.
                final int sessionTimeout = Configuration.getMaximumBackgroundTimeWithinSession();
                setEndSessionAlarm(sessionTimeout);
            }
            configureLocationReceiver();
        }
    }

    /**
     * Opens a session in background only when none is open. The alarm is armed here because no
     * background transition will arm it.
     */
    public void startSessionIfNecessary() {
        // start session only if app is in background and no
        // session is started
        if (!this.sessionState.isForeground() && this.sessionState.getSessionLocalId() == -1) {
            forceNewSession();
            final int sessionTimeout = Configuration.getMaximumBackgroundTimeWithinSession();
            setEndSessionAlarm(sessionTimeout);
        }
    }

    public void setUserId(String userId) {
        String oldUserId = this.sessionState.getUserId();
        // Empty strings count as no user, so "" and null are treated the same below.
        userId = TextUtils.isEmpty(userId) ? null : userId;
        this.sessionState.setUserId(userId);
        long sessionLocalId = sessionState.getSessionLocalId();

        // Going from no user to a user re-tags the open session's stored logs with the new id
        // instead of starting a new session.
        if (oldUserId == null) {
            if (userId != null) {
                Ln.d(TAG, "User is now logged with an identifier : " + userId);
                // update userId only if a session has already been started
                // with no userId
                if (sessionLocalId != -1) {
                    StorageService.updateUserIdForSessionLogs(appContext, sessionLocalId, userId);
                }
            }
        } else if (!oldUserId.equals(userId)) {
            Ln.d(TAG, "User is now logged with another identifier : " + userId);
            if (sessionLocalId == -1) {
                // as user haven't started his session yet, don't start it
                // here, it will be done with
                // next session start
            } else {
                // as a session already started, and the userId is different
                // close current session and start a new one
                Ln.d(TAG, "As a session where already started with another user id, start a new one");
                forceNewSession();
            }
        }
    }

    public String getUserId() {
        return sessionState.getUserId();
    }

    /**
     * The delay is in seconds; for example, 30 schedules now + 30000 ms. RTC_WAKEUP uses
     * wall-clock time and wakes the device.
     */
    private void setEndSessionAlarm(int sessionTimeout) {
        Ln.d(TAG, "Set an end session alarm with a delay of " + sessionTimeout + "s");
        AlarmManager alarm = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        PendingIntent sessionTimeoutPending = getCloseSessionPendingIntent();
        long targetAlarm = System.currentTimeMillis() + (sessionTimeout * 1000);
        alarm.set(AlarmManager.RTC_WAKEUP, targetAlarm, sessionTimeoutPending);
    }

    private void cancelEndSessionAlarm() {
        Ln.d(TAG, "Cancel any end session alarm");
        AlarmManager alarm = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        PendingIntent sessionTimeoutPending = getCloseSessionPendingIntent();
        alarm.cancel(sessionTimeoutPending);
    }

    /**
     * On first use, request code 0 with FLAG_CANCEL_CURRENT replaces any matching broadcast
     * PendingIntent. Later calls return the cached one.
     */
    private PendingIntent getCloseSessionPendingIntent() {
        if (closeSessionPendingIntent == null) {
            Intent sessionTimeout = new Intent(appContext, SessionTimeoutReceiver.class);
            closeSessionPendingIntent = PendingIntent.getBroadcast(appContext, 0, sessionTimeout, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        return closeSessionPendingIntent;
    }
}
