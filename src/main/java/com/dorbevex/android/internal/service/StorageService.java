/*
 * Moves log, session and user-id writes onto an IntentService so that database work runs off the
 * caller's thread. Each static helper packs its arguments into an Intent under an action string
 * and extra keys, then starts the service. onHandleIntent reads the action back, unpacks the same
 * extras and calls the private method of the same name, which uses the Database taken from Hub in
 * onCreate. IntentService handles intents one at a time on one worker thread, so writes are
 * applied in the order they were started. Closing sessions first adds an end-of-session log where
 * one is missing, then marks the session closed.
 */
package com.dorbevex.android.internal.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorbevex.android.internal.Constants;
import com.dorbevex.android.internal.Hub;
import com.dorbevex.android.internal.object.FADetails;
import com.dorbevex.android.internal.object.FALog;
import com.dorbevex.android.internal.object.FASession;
import com.dorbevex.android.internal.storage.Database;
import com.dorbevex.android.internal.utils.Ln;

import java.util.Date;
import java.util.List;

public class StorageService extends IntentService {
    private static final String TAG = StorageService.class.getName();

    /**
     * The static senders and onHandleIntent share these keys. If a key is renamed on one side
     * only, the reader silently gets the Bundle default instead of the value: 0 for getLong and
     * getInt, null for getString.
     */
    public static final String ACTION_LOG = "com.dorbevex.internal.storage.LOG";
    public static final String EXTRA_SESSION_LOCAL_ID = "com.dorbevex.internal.storage.SESSION_LOCAL_ID";
    public static final String EXTRA_LOG_TYPE = "com.dorbevex.internal.storage.LOG_TYPE";
    public static final String EXTRA_USER_ID = "com.dorbevex.internal.storage.USER_ID";
    public static final String EXTRA_LOG_DATE = "com.dorbevex.internal.storage.DATE";
    public static final String EXTRA_LOG_NAME = "com.dorbevex.internal.storage.NAME";
    public static final String EXTRA_LOG_DETAILS = "com.dorbevex.internal.storage.DETAILS";

    public static final String ACTION_ADD_SESSION = "com.dorbevex.internal.storage.ADD_SESSION";
    public static final String EXTRA_SESSION_START_DATE = "com.dorbevex.internal.storage.SESSION_START_DATE";

    public static final String ACTION_CLOSE_SESSIONS = "com.dorbevex.internal.storage.CLOSE_SESSIONS";

    public static final String ACTION_UPDATE_USER_ID_FOR_SESSION_LOGS = "com.dorbevex.internal.storage.UPDATE_USER_ID_FOR_SESSION_LOGS";

    /**
     * Assigned in onCreate, which the framework runs before any intent reaches onHandleIntent.
     */
    private Database database;

    public StorageService() {
        super("StorageService");
    }

    @Override public void onCreate() {
        super.onCreate();
        this.database = Hub.getDatabase();
    }

    /**
     * Details travel as the string from forStorage(). When details is null the extra is left out,
     * and the handler then passes null from getString to buildFromFAJSON. A sessionLocalId of -1
     * is accepted here but dropped on the worker thread.
     */
    public static void log(Context context,
                           long sessionLocalId,
                           String userId,
                           long date,
                           int type,
                           String name,
                           FADetails details) {
        Intent intent = new Intent(context, StorageService.class);
        intent.setAction(ACTION_LOG);
        intent.putExtra(EXTRA_SESSION_LOCAL_ID, sessionLocalId);
        intent.putExtra(EXTRA_LOG_TYPE, type);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_LOG_DATE, date);
        intent.putExtra(EXTRA_LOG_NAME, name);

        if (details != null) {
            intent.putExtra(EXTRA_LOG_DETAILS, details.forStorage());
        }

        context.startService(intent);
    }

    /**
     * The start date goes under its own extra key, separate from the log date key, so the two
     * cannot be mixed up in onHandleIntent.
     */
    public static void addSession(Context context,
                                  long sessionLocalId,
                                  long date) {
        Intent intent = new Intent(context, StorageService.class);
        intent.setAction(ACTION_ADD_SESSION);
        intent.putExtra(EXTRA_SESSION_LOCAL_ID, sessionLocalId);
        intent.putExtra(EXTRA_SESSION_START_DATE, date);

        context.startService(intent);
    }

    /**
     * Carries no extras; the handler goes through every stored session and closes the ones not yet
     * closed.
     */
    public static void closeSessions(Context context) {
        Intent intent = new Intent(context, StorageService.class);
        intent.setAction(ACTION_CLOSE_SESSIONS);

        context.startService(intent);
    }

    /**
     * Because intents are handled in order, this update only reaches logs from log intents that
     * were started before it.
     */
    public static void updateUserIdForSessionLogs(Context context,
                                                  long sessionLocalId,
                                                  String userId) {
        Intent intent = new Intent(context, StorageService.class);
        intent.setAction(ACTION_UPDATE_USER_ID_FOR_SESSION_LOGS);
        intent.putExtra(EXTRA_SESSION_LOCAL_ID, sessionLocalId);
        intent.putExtra(EXTRA_USER_ID, userId);

        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        Bundle extras = intent.getExtras();

        long localSessionId;
        String userId;
        long date;
        int type;
        String name;
        FADetails details;

        // An action that matches none of these branches is ignored without any message.
        if (ACTION_LOG.equals(action)) {
            localSessionId = extras.getLong(EXTRA_SESSION_LOCAL_ID);
            userId = extras.getString(EXTRA_USER_ID);
            date = extras.getLong(EXTRA_LOG_DATE);
            type = extras.getInt(EXTRA_LOG_TYPE);
            name = extras.getString(EXTRA_LOG_NAME);
            details = FADetails.buildFromFAJSON(extras.getString(EXTRA_LOG_DETAILS));

            log(localSessionId, userId, date, type, name, details);
        } else if (ACTION_ADD_SESSION.equals(action)) {
            localSessionId = extras.getLong(EXTRA_SESSION_LOCAL_ID);
            date = extras.getLong(EXTRA_SESSION_START_DATE);

            addSession(localSessionId, date);
        } else if (ACTION_CLOSE_SESSIONS.equals(action)) {
            closeSessions();
        } else if (ACTION_UPDATE_USER_ID_FOR_SESSION_LOGS.equals(action)) {
            localSessionId = extras.getLong(EXTRA_SESSION_LOCAL_ID);
            userId = extras.getString(EXTRA_USER_ID);

            updateUserIdForSessionLogs(localSessionId, userId);
        }
    }

    /**
     * Milliseconds since the epoch, the unit the date extras carry and the one new Date(long)
     * expects.
     */
    public static final long now() {
        return System.currentTimeMillis();
    }

    private void log(long sessionLocalId,
                    String userId,
                    long date,
                    int type,
                    String name,
                    FADetails details) {
        // -1 means there is no session. The log is dropped before any FALog is built, so nothing
        // is inserted and RequestService is not told.
        if (sessionLocalId == -1) {
            Ln.w(TAG, "No session, discarding log \"" + name + "\"");
            return;
        }
        FALog log = new FALog();
        log.setType(type);
        log.setName(name);
        log.setDetails(details);
        log.setDate(new Date(date));
        log.setUserId(userId);
        log.setSessionLocalId(sessionLocalId);

        // A rejected log is only reported through Ln.e. RequestService.pendingAdded runs only
        // after an insert.
        if (isValid(log)) {
            database.insertLog(log);
            RequestService.pendingAdded(this, false);
        }
    }

    private void addSession(long sessionLocalId, long date) {
        FASession session = new FASession();
        session.setLocalId(sessionLocalId);
        session.setStartDate(new Date(date));
        database.insertSession(session);
    }

    private void closeSessions() {
        Ln.d(TAG, "Closing all previous sessions");
        // Every stored session is fetched, including closed ones, and each is checked one by one.
        List<FASession> sessions = database.getSessions();
        for (FASession session : sessions) {
            if (session != null) {
                if (!session.isClosed()) {
                    Ln.d(TAG,"closing session : " + session);
                    closeSession(session.getLocalId());
                } else {
                    Ln.d(TAG, "session already closed, do nothing :" + session);
                }
            } else {
                Ln.e(TAG, "Null session");
            }
        }
    }

    private void updateUserIdForSessionLogs(long sessionLocalId, String userId) {
        database.updateLogUserIdForSession(userId, sessionLocalId);
    }

    /**
     * Rejects a log whose name is null or empty, or whose getRawDataLength is above
     * Constants.MAX_LOG_NAME_PLUS_DETAIL_BYTES. A length exactly equal to the limit passes. Either
     * rejection is only logged.
     */
    private static boolean isValid(FALog log) {
        boolean isValid = false;
        String name = log.getName();
        if (TextUtils.isEmpty(name)) {
            Ln.e(TAG, "This log has a null or empty name, this should not happen, this log will not be saved.\nName : " + name);
        } else if (log.getRawDataLength() > Constants.MAX_LOG_NAME_PLUS_DETAIL_BYTES) {
            Ln.e(TAG, "This log is too big, name + details exceed current SDK limit : 60000 Bytes \nName : " + name + "\nDetails : " + log.getDetails());
        } else {
            isValid = true;
        }
        return isValid;
    }

    private void closeSession(long localSessionId) {
        // The end date and end log are written before the closed flag is set. If markSessionClosed
        // then affects no row, the end log stays stored.
        updateEndDateAndUpdateLogs(localSessionId);
        int nbAffectedRows = database.markSessionClosed(localSessionId);

        // Zero or a negative count means no row was marked closed; this is only logged, and
        // closeSessions moves on to the next session.
        if (nbAffectedRows <= 0) {
            Ln.e(TAG, "Failed to close session " + localSessionId + " : " + nbAffectedRows);
        }
    }

    private void updateEndDateAndUpdateLogs(long localSessionId) {
        // When no session has this id the method returns early, but closeSession still calls
        // markSessionClosed for that id afterwards.
        FASession session = database.getSession(localSessionId);

        if (session == null) {
            Ln.d(TAG, "update duration/end_date: no session with local id '" + localSessionId + "'");
            return;
        }

        // The session's stored logs are attached first so that hasEndSessionLog is asked with them
        // in place.
        List<FALog> logs = database.getLogsForSession(localSessionId);
        session.setLogs(logs);
        if (!session.hasEndSessionLog()) {
            // No end log yet: set the session end date and record an end-of-session log
            session.updateEndDate();
            // Goes straight to the private log(), on this worker thread, with no user id and type
            // SYSTEM. The end log therefore passes the same -1 and validity checks as any other log.
            log(localSessionId, null, session.getEndDate().getTime(), FALog.Type.SYSTEM, "FALogNameEndSession", null);
        }
    }
}
