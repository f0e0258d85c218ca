/*
 * Queues network work for a background service and retries it later by alarm. Static helpers start
 * the service with one of five actions, and each intent is handled in turn on the service's worker
 * thread. Any step that fails calls enablePendingAlarm, which later fires
 * ACTION_EXECUTE_PENDING_ACTIONS. That run first makes sure a server domain URL is stored, then
 * registers for push, syncs the push token, fetches session ids, sends a bounded batch of logs and
 * loads campaigns. State between runs lives in private shared preferences: the domain URL, when it
 * was fetched, two "requested" flags and the last execution time.
 */
package com.dorbevex.android.internal.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteConstraintException;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dorbevex.android.internal.Configuration;
import com.dorbevex.android.internal.Hub;
import com.dorbevex.android.internal.listener.ConnectivityReceiver;
import com.dorbevex.android.internal.network.RequestManager;
import com.dorbevex.android.internal.object.FACampaign;
import com.dorbevex.android.internal.object.FALog;
import com.dorbevex.android.internal.object.FASession;
import com.dorbevex.android.internal.push.TokenRetriever;
import com.dorbevex.android.internal.storage.Database;
import com.dorbevex.android.internal.utils.Ln;
import com.dorbevex.android.internal.utils.PrefsUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class RequestService extends IntentService {

    private static final String TAG = RequestService.class.getName();

    public static final String ACTION_PENDING_ADDED = "com.dorbevex.internal.request.PENDING_ADDED";
    public static final String ACTION_EXECUTE_PENDING_ACTIONS = "com.dorbevex.internal.request.EXECUTE_PENDING_ACTIONS";
    public static final String ACTION_LOAD_CAMPAIGNS = "com.dorbevex.internal.request.LOAD_CAMPAIGNS";
    public static final String ACTION_SYNC_PUSH_TOKEN = "com.dorbevex.internal.request.SYNC_PUSH_TOKEN";
    public static final String ACTION_REGISTER_GCM = "com.dorbevex.internal.request.REGISTER_GCM";

    public final static String EXTRA_ASAP = "com.dorbevex.internal.request.ASAP";
    public static final String EXTRA_DISPLAY_CAMPAIGN_IF_ANY = "com.dorbevex.internal.request.DISPLAY_CAMPAIGN_IF_ANY";

    private final static String PREFS_NAME = "dorbevex_pending";
    private final static String PREFS_DOMAIN_URL = "com.dorbevex.prefs.DOMAIN_URL";
    private final static String PREFS_DOMAIN_URL_TIME = "com.dorbevex.prefs.DOMAIN_URL_TIME";
    private final static String PREFS_LOAD_CAMPAIGNS_REQUESTED = "com.dorbevex.prefs.LOAD_CAMPAIGNS_REQUESTED";
    private final static String PREFS_GCM_REQUESTED = "com.dorbevex.prefs.GCM_REQUESTED";
    private final static String PREFS_LAST_PENDING_EXECUTION_TIME = "com.dorbevex.prefs.PREFS_LAST_PENDING_EXECUTION_TIME";

    /**
     * Together with the next constant, this limits forced domain refetches: more than 3 closed
     * sessions and more than 30 s since the last fetch.
     */
    private static final int MIN_TIME_IN_MILLIS_BEFORE_FETCHING_DOMAIN_AGAIN = 30 * 1000;
    private static final int MAX_NB_OF_QUEUED_SESSIONS_BEFORE_FETCHING_DOMAIN_AGAIN = 3;
    /**
     * Minimum spacing between two pending-action runs, measured from
     * PREFS_LAST_PENDING_EXECUTION_TIME.
     */
    private static final int EXECUTE_PENDING_INTERVAL = 10 * 1000;
    /**
     * One log request holds at most 100 logs and about 65,000 bytes. Whatever is left over waits
     * for the next run.
     */
    private static final int MAX_NB_OF_BYTES_TO_SEND_ON_EACH_REQUEST = 65 * 1000;
    private static final int MAX_NB_OF_LOGS_TO_SEND_ON_EACH_REQUEST = 100;

    /**
     * Static, so it is shared by every instance of the service in the process. It keeps at most
     * one alarm outstanding until executePendingActions clears it.
     */
    private static boolean alarmSet;
    /**
     * Cached so that setting and cancelling the alarm both use the same PendingIntent object.
     */
    private static PendingIntent sendPendingLogsIntent;


    private SharedPreferences prefs;
    private Database database;
    private RequestManager requestManager;

    /**
     * Token and authorization of the request now in flight, so syncPushToken does not send the
     * same pair twice.
     */
    private String pendingPushToken;
    private boolean pendingPushAuthorized;


    public RequestService() {
        super("RequestService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The fields are set here before any intent is handled, because every handler reads prefs,
        // database or requestManager.
        prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        database = Hub.getDatabase();
        requestManager = new RequestManager();
    }

    /**
     * When asap is true and there is connectivity, the pending actions run at once. Otherwise only
     * an alarm is scheduled.
     */
    public static void pendingAdded(final Context context, boolean asap) {
        final Intent i = new Intent(context, RequestService.class);
        i.setAction(ACTION_PENDING_ADDED);
        i.putExtra(EXTRA_ASAP, asap);
        context.startService(i);
    }

    public static void executePendingActions(final Context context) {
        final Intent i = new Intent(context, RequestService.class);
        i.setAction(ACTION_EXECUTE_PENDING_ACTIONS);
        context.startService(i);
    }

    public static void loadCampaigns(Context context, boolean displayCampaignIfAny) {
        final Intent i = new Intent(context, RequestService.class);
        i.setAction(ACTION_LOAD_CAMPAIGNS);
        i.putExtra(EXTRA_DISPLAY_CAMPAIGN_IF_ANY, displayCampaignIfAny);
        context.startService(i);
    }

    public static void syncPushToken(Context context) {
        final Intent i = new Intent(context, RequestService.class);
        i.setAction(ACTION_SYNC_PUSH_TOKEN);
        context.startService(i);
    }

    public static void registerGcm(Context context) {
        final Intent i = new Intent(context, RequestService.class);
        i.setAction(ACTION_REGISTER_GCM);
        context.startService(i);
    }

    /**
     * Dispatches on the action. PENDING_ADDED and EXECUTE_PENDING_ACTIONS leave
     * pendingActionsExecuted true because they schedule their own retry. The other three return
     * false on failure, and then an alarm is set.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        Bundle args = intent.getExtras();
        boolean pendingActionsExecuted = true;

        if (ACTION_PENDING_ADDED.equals(action)) {
            // The static helpers always put this extra, so args is not null for these two actions.
            boolean asap = args.getBoolean(EXTRA_ASAP);
            pendingAdded(asap);
        } else if (ACTION_EXECUTE_PENDING_ACTIONS.equals(action)) {
            executePendingActions();
        } else if (ACTION_LOAD_CAMPAIGNS.equals(action)) {
            boolean displayCampaignIfAny = args.getBoolean(EXTRA_DISPLAY_CAMPAIGN_IF_ANY);
            pendingActionsExecuted = loadCampaigns(displayCampaignIfAny);
        } else if (ACTION_SYNC_PUSH_TOKEN.equals(action)) {
            pendingActionsExecuted = syncPushToken();
        } else if (ACTION_REGISTER_GCM.equals(action)) {
            pendingActionsExecuted = registerGcm();
        }

        if (!pendingActionsExecuted) {
            enablePendingAlarm();
        }
    }

    private void pendingAdded(boolean asap) {
        if (isConnectivityAvailable()) {
            if (asap) {
                // Cancels the scheduled alarm first, so that it does not fire right after this
                // immediate run.
                cancelExecutePendingActionsAlarm(this);
                executePendingActions();
            } else {
                enablePendingAlarm();
            }
        }
        // Without connectivity nothing is scheduled here
    }

    private void executePendingActions() {
        Ln.d(TAG, "executePendingActions()");
        // Cleared before any work, so a failure later in this run can set a fresh alarm.
        alarmSet = false;
        // Stored before the work starts. enablePendingAlarm measures the 10 s spacing from this
        // moment, not from when the work ended.
        PrefsUtils.commitOrApply(prefs.edit().putLong(PREFS_LAST_PENDING_EXECUTION_TIME, System.currentTimeMillis()));

        boolean pendingActionsExecuted = true;
        if (!isConnectivityAvailable()) {
            Ln.d(TAG, "Cannot execute pending actions, no connectivity");
        } else {

            // Passing true allows a refetch of the domain when sessions pile up. None of the steps
            // below run without a domain.
            boolean everythingLoaded = loadDomainUrl(true);
            if (!everythingLoaded) {
                Ln.d(TAG, "Cannot execute pending actions, no valid domain URL");
                pendingActionsExecuted = false;
            }

            // Every step runs, even when an earlier one failed
            if (everythingLoaded) {
                pendingActionsExecuted &= registerPendingGcm();
                pendingActionsExecuted &= syncPushToken();
                pendingActionsExecuted &= loadSessionIds();
                pendingActionsExecuted &= sendSomePendingLogs();
                pendingActionsExecuted &= loadPendingCampaigns();
            }


            if (!pendingActionsExecuted) {
                enablePendingAlarm();
            }
        }
    }

    /**
     * Returns true when a domain URL is stored or was just fetched. A fetch happens if none is
     * stored. When forceIfTooManySessions is set, it also happens if more than 3 closed sessions
     * wait and the last fetch is over 30 s old. Example: 4 closed sessions and a fetch 31 s ago
     * cause a refetch; 3 sessions never do.
     */
    private boolean loadDomainUrl(final boolean forceIfTooManySessions) {
        boolean forceDomainUrl = false;
        final String domain = prefs.getString(PREFS_DOMAIN_URL, null);
        final long currentTimeMillis = System.currentTimeMillis();
        if (domain == null) {
            forceDomainUrl = true;
        } else if (forceIfTooManySessions) {
            final int countUnsentSessions = database.countClosedSessions();
            if (countUnsentSessions > MAX_NB_OF_QUEUED_SESSIONS_BEFORE_FETCHING_DOMAIN_AGAIN) {
                // A missing timestamp reads as 0, so the elapsed time is always large enough to
                // allow the refetch.
                final long lastTimeMillis = prefs.getLong(PREFS_DOMAIN_URL_TIME, 0);
                final long elapsedTimeMillis = currentTimeMillis - lastTimeMillis;
                if (elapsedTimeMillis > MIN_TIME_IN_MILLIS_BEFORE_FETCHING_DOMAIN_AGAIN) {
                    forceDomainUrl = true;
                }
            }
        }

        boolean domainAvailable;
        if (forceDomainUrl) {
            final URL urlSubdomain = getUrl(Configuration.getSubdomainUrl());
            final String faid = Configuration.getDorbeVexId();
            // The subdomain URL is formatted with the domain stored now, which may be null on the
            // very first fetch.
            final String urlDomain = requestManager.getUrlSubdomain(faid, urlSubdomain);
            SharedPreferences.Editor edit = prefs.edit();
            // An empty or null answer removes the old domain and time. The next call then fetches
            // again, and the steps that need a domain are skipped.
            if (TextUtils.isEmpty(urlDomain)) {
                edit.remove(PREFS_DOMAIN_URL);
                edit.remove(PREFS_DOMAIN_URL_TIME);
                domainAvailable = false;
            } else {
                edit.putString(PREFS_DOMAIN_URL, urlDomain);
                edit.putLong(PREFS_DOMAIN_URL_TIME, currentTimeMillis);
                domainAvailable = true;
            }
            PrefsUtils.commitOrApply(edit);
        } else {
            domainAvailable = true;
        }

        return domainAvailable;
    }

    /**
     * Requests one new id per session that has none. It keeps going after a failure, so one bad
     * request does not block the others. Returns false if any request failed, so that a retry is
     * scheduled.
     */
    private boolean loadSessionIds() {
        boolean sessionIdsLoaded = true;
        final List<FASession> sessionsWithoutSessionId = database.getSessionsWithoutSessionId();

        for (final FASession session : sessionsWithoutSessionId) {
            final String sessionId = getNewSessionId();
            if (sessionId != null) {
                database.setSessionId(session.getLocalId(), sessionId);
            } else {
                sessionIdsLoaded = false;
            }
        }
        return sessionIdsLoaded;
    }

    private String getNewSessionId() {
        final String faid = Configuration.getDorbeVexId();
        final URL url = getUrl(Configuration.getSessionIdUrl());
        final String configurationString = RequestManager.getJsonConfiguration();
        return requestManager.getSessionId(faid, url, configurationString);
    }

    /**
     * True only while the same token and the same authorization flag are in flight. A change in
     * either value counts as a new request.
     */
    private boolean isPendingPushToken(String pushToken, boolean pushTokenAuthorization) {
        return (pendingPushToken != null) && (pushToken.equals(pendingPushToken)) && (pushTokenAuthorization == pendingPushAuthorized);
    }

    private void setPendingPushToken(String pushToken, boolean pushTokenAuthorization) {
        pendingPushToken = pushToken;
        pendingPushAuthorized = pushTokenAuthorization;
    }

    /**
     * Clears the field only if it still holds this pair, so an unrelated pending pair is left
     * alone.
     */
    private void cancelPendingPushToken(String pushToken, boolean pushTokenAuthorization) {
        if (isPendingPushToken(pushToken, pushTokenAuthorization)) {
            pendingPushToken = null;
        }
    }

    /**
     * Nothing to send, because the token is already sent or absent, counts as success.
     * Configuration is read under its class lock, so the token and the authorization flag come
     * from one consistent moment.
     */
    private boolean syncPushToken() {
        String pushToken;
        boolean pushAuthorized;
        synchronized (Configuration.class) {
            if (Configuration.isDeviceTokenSent()) {
                return true;
            }

            pushToken = Configuration.getDeviceToken();
            if (pushToken == null) {
                return true;
            }

            pushAuthorized = Configuration.getPushAuthorization();
        }

        boolean success;
        // The same pair already in flight is treated as success, so a second request is not sent.
        if (isPendingPushToken(pushToken, pushAuthorized)) {
            success = true;
        } else {
            success = sendPushTokenNow(pushToken, pushAuthorized);
        }

        return success;
    }

    private boolean sendPushTokenNow(String pushToken, boolean pushAuthorized) {
        String faid = Configuration.getDorbeVexId();
        String deviceId = Configuration.getDeviceId();
        String bundleId = Configuration.getBundleId();
        URL url = getUrl(Configuration.getNotificationsUrl());

        // Marked as in flight before the blocking network call and cleared right after it,
        // whatever the result.
        setPendingPushToken(pushToken, pushAuthorized);

        boolean success = requestManager.sendNotificationToken(faid, url, deviceId, pushToken, bundleId, pushAuthorized);
        cancelPendingPushToken(pushToken, pushAuthorized);
        if (success) {
            // The token or the authorization may have changed during the request. The sent flag is
            // set only if both still match what was sent. Otherwise the new values stay unsent and
            // the next sync sends them.
            synchronized (Configuration.class) {
                if (pushToken.equals(Configuration.getDeviceToken())
                        && (pushAuthorized == Configuration.getPushAuthorization())) {
                    Configuration.setDeviceTokenSent(true);
                }
            }
        }

        return success;
    }

    /**
     * Runs only when an earlier loadCampaigns left its "requested" flag set, which means it could
     * not get a domain.
     */
    private boolean loadPendingCampaigns() {
        boolean result = true;
        final boolean loadCampaignsRequested = prefs.getBoolean(PREFS_LOAD_CAMPAIGNS_REQUESTED, false);
        if (loadCampaignsRequested) {
            result = loadCampaigns(false);
        }
        return result;
    }

    /**
     * Sets the requested flag first, so that a missing domain leaves the work for
     * loadPendingCampaigns. Once the API has answered, the flag is cleared, even when the answer
     * is null or empty. A campaign that fails to insert is only logged, so this still returns
     * true.
     */
    private boolean loadCampaigns(boolean displayCampaignIfAny) {
        boolean result = false;

        PrefsUtils.commitOrApply(prefs.edit().putBoolean(PREFS_LOAD_CAMPAIGNS_REQUESTED, true));

        if (loadDomainUrl(false)) {
            final List<FACampaign> campaigns = getCampaigns();
            // Cleared before looking at the result, so a null answer is not retried.
            PrefsUtils.commitOrApply(prefs.edit().putBoolean(PREFS_LOAD_CAMPAIGNS_REQUESTED, false));
            if (campaigns == null || campaigns.size() == 0) {
                Ln.d(TAG, "No Campaigns returned by API");
                result = true;
            } else {
                for (FACampaign campaign : campaigns) {
                    try {
                        final long rowId = database.insertCampaign(campaign);
                        if (rowId < 0) {
                            Log.e(TAG, "An error occurred while inserting : " + campaign.toString());
                        }
                    } catch (final SQLiteConstraintException sqe) {
                        Ln.d(TAG, "Campaign already exists in db : " + campaign.getIdentifier());
                    }
                }

                // Listeners are told only when new campaigns arrived and the caller asked for them
                // to be shown.
                if (displayCampaignIfAny) {
                    Ln.d(TAG, "notify campaigns updated");
                    CampaignService.campaignsUpdated(this);
                }
                result = true;
            }
        }
        return result;
    }

    private List<FACampaign> getCampaigns() {
        final String faid = Configuration.getDorbeVexId();
        final String deviceId = Configuration.getDeviceId();
        final String lang = Configuration.getLang();
        final String bundleIdentifier = Configuration.getBundleId();
        final URL url = getUrl(Configuration.getCampaignsUrl());
        return requestManager.getCampaigns(faid, url, deviceId, lang, bundleIdentifier);
    }

    /**
     * Sends one bounded batch, built by prepareForSending, in a single request. Only after that
     * request succeeds are the batch's logs marked sent and the closed, fully sent sessions
     * deleted. Returns false if the request failed or anything was held back by the limits, so
     * another run is scheduled.
     */
    private boolean sendSomePendingLogs() {
        boolean everythingSent;
        final String faid = Configuration.getDorbeVexId();
        final URL url = getUrl(Configuration.getSendLogsUrl());

        final List<FASession> filteredSessions = new ArrayList<>();
        final List<FASession> databaseSessions = database.getSessions();
        everythingSent = prepareForSending(databaseSessions, filteredSessions);

        boolean logsSentSuccessfully = requestManager.sendLogsToServer(faid, url, filteredSessions);
        if (!logsSentSuccessfully) {
            everythingSent = false;
        } else {
            for (final FASession session : filteredSessions) {
                // After prepareForSending, each session holds only the logs chosen for this batch,
                // so only those are marked.
                final List<FALog> sessionLogs = session.getNotSentLogs();
                for (final FALog log : sessionLogs) {
                    database.markLogSent(log);
                }
            }
            deleteAllSentAndClosedSessions();
        }
        return everythingSent;
    }

    /**
     * Return true if all sessions and logs have been returned in sessionsToBeFlushed.
     *
     * @param databaseSessions    A list of sessions and their logs to be filtered.
     * @param sessionsToBeFlushed A filtered list of sessions and their filtered logs
     * @return true if nothing was left out because of the log count or byte size limits
     */
    private boolean prepareForSending(List<FASession> databaseSessions, List<FASession> sessionsToBeFlushed) {
        // The count budget runs across all sessions. For example, 60 logs in the first session
        // leave 40 for the second session, and later sessions get none.
        boolean everythingSent = true;
        int remainingLogsCount = MAX_NB_OF_LOGS_TO_SEND_ON_EACH_REQUEST;
        // Set once the byte or count limit stops a session partway through; the loop then ends
        // after adding that session.
        boolean breakable = false;
        // Tracks whether any log was taken yet. The first log of the whole request is always
        // accepted, even over the limits.
        boolean nonEmptyLog = false;
        for (final FASession session : databaseSessions) {
            // Size of the sessions already chosen, taken once per session before its logs are
            // added.
            final int totalRequestByteSize = RequestManager.getSessionsByteSize(sessionsToBeFlushed);

            // Fetch one log more than allowed to know whether some are left over
            final List<FALog> notSentLogs = database.getNotSentLogsForSession(session.getLocalId(), remainingLogsCount + 1);
            if (notSentLogs.size() > remainingLogsCount) {
                // Drops the extra probe log. When the budget is 0, the probe is the only log, so
                // this session adds nothing.
                notSentLogs.remove(notSentLogs.size() - 1);
                everythingSent = false;
            }
            final List<FALog> filteredLogs = new ArrayList<>();
            // The session's log list is replaced by the list filled below, so the session later
            // carries only the chosen logs.
            session.setLogs(filteredLogs);
            for (final FALog log : notSentLogs) {
                final int logByteSize = RequestManager.getSessionByteSize(session);
                if (remainingLogsCount <= 0 || totalRequestByteSize + logByteSize > MAX_NB_OF_BYTES_TO_SEND_ON_EACH_REQUEST) {
                    if (nonEmptyLog) {
                        everythingSent = false;
                        breakable = true;
                        break;
                    }
                }
                filteredLogs.add(log);
                nonEmptyLog = true;
                remainingLogsCount--;
            }
            // Sessions with no chosen logs are left out of the request.
            if (!filteredLogs.isEmpty()) {
                sessionsToBeFlushed.add(session);
            }
            if (breakable) {
                break;
            }
        }

        Ln.d(TAG, "Found sessions to send : " + sessionsToBeFlushed);
        return everythingSent;
    }

    /**
     * Deletes sessions that are closed, have at least one log and have no unsent logs. Open
     * sessions and sessions with no logs stay.
     */
    private void deleteAllSentAndClosedSessions() {
        final List<FASession> databaseSessions = database.getSessions();
        for (final FASession session : databaseSessions) {
            if (session.isClosed()) {
                session.setLogs(database.getLogsForSession(session.getLocalId()));
                if (session.getNotSentLogs().size() == 0 && session.getLogs().size() > 0) {
                    database.deleteSessionAndLogs(session);
                    Ln.d(TAG, "Deleted session and logs : " + session);
                }
            }
        }
    }

    private boolean isConnectivityAvailable() {
        return ConnectivityReceiver.isActiveNetworkAvailable(this);
    }

    /**
     * Puts the stored domain into the template with String.format. On a malformed result the error
     * is logged and null is returned.
     */
    private URL getUrl(String urlTemplate) {
        final String urlDomain = prefs.getString(PREFS_DOMAIN_URL, null);
        final String urlString = String.format(urlTemplate, urlDomain);
        URL url = null;
        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            Ln.e(TAG, "Cannot generate url", e);
        }
        return url;
    }

    /**
     * Retries registration only when an earlier registerGcm left its requested flag set.
     */
    private boolean registerPendingGcm() {
        boolean result = true;
        final boolean gcmRequested = prefs.getBoolean(PREFS_GCM_REQUESTED, false);
        if (gcmRequested) {
            result = registerGcm();
        }
        return result;
    }

    /**
     * The requested flag is set first and cleared only after a token is retrieved. A failed
     * retrieval is retried by the next pending run. Without a domain nothing is attempted, and
     * false returned here makes onHandleIntent schedule an alarm.
     */
    private boolean registerGcm() {
        boolean result = false;

        PrefsUtils.commitOrApply(prefs.edit().putBoolean(PREFS_GCM_REQUESTED, true));

        if (loadDomainUrl(false)) {
            final TokenRetriever tokenRetriever = new TokenRetriever(getApplicationContext(), Configuration.getGcmSenderId());
            if (tokenRetriever.retrieveToken()) {
                final String registrationId = tokenRetriever.getRegistrationId();
                // The new token is handed over to Configuration, and syncPushToken later sends it
                // to the server.
                Configuration.setDeviceToken(registrationId, null);
                PrefsUtils.commitOrApply(prefs.edit().putBoolean(PREFS_GCM_REQUESTED, false));
            }

            result = true;
        }

        return result;
    }

    /**
     * Does nothing while an alarm is already set. The delay makes the next run come 10 s after the
     * last one. Example: the last run at T and now T+4000 ms give a 6000 ms delay. At T+15000 ms
     * the delay is -5000 ms and becomes 0. With no run recorded, the delay is 0.
     */
    private void enablePendingAlarm() {
        if (!alarmSet) {
            alarmSet = true;
            final long lastSendingTime = prefs.getLong(PREFS_LAST_PENDING_EXECUTION_TIME, 0L);
            int wakeInterval;
            if (lastSendingTime == 0L) {
                wakeInterval = 0;
            } else {
                final long currentTimeMillis = System.currentTimeMillis();
                wakeInterval = (int) ((lastSendingTime + (EXECUTE_PENDING_INTERVAL)) - currentTimeMillis);
            }
            setExecutePendingActionsAlarm(wakeInterval);
        }
    }

    private void setExecutePendingActionsAlarm(int wakeInterval) {
        // A negative delay means the spacing has already passed, so the alarm fires at once.
        if (wakeInterval < 0) {
            wakeInterval = 0;
        }
        Ln.d(TAG, "Set an 'execute pending actions' alarm with a delay of " + wakeInterval + "ms");
        final AlarmManager alarm = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        final PendingIntent operation = getExecutePendingActionsIntent(this);
        final long targetAlarm = System.currentTimeMillis() + wakeInterval;
        // RTC_WAKEUP wakes the device at this wall-clock time. Setting it again with the same
        // PendingIntent replaces the earlier alarm.
        alarm.set(AlarmManager.RTC_WAKEUP, targetAlarm, operation);
    }

    /**
     * Public so that callers can cancel a scheduled run; pendingAdded does so before an immediate
     * execution.
     */
    public static void cancelExecutePendingActionsAlarm(Context context) {
        Ln.d(TAG, "Cancel any 'execute pending actions' alarm");
        final AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        final PendingIntent operation = getExecutePendingActionsIntent(context);
        alarm.cancel(operation);
    }

    /**
     * Built once per process with request code 0, then reused. The PendingIntent given to
     * AlarmManager.cancel is therefore the same one used to set the alarm.
     */
    private static PendingIntent getExecutePendingActionsIntent(Context context) {
        if (sendPendingLogsIntent == null) {
            final Intent i = new Intent(context, RequestService.class);
            i.setAction(RequestService.ACTION_EXECUTE_PENDING_ACTIONS);
            sendPendingLogsIntent = PendingIntent.getService(context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        return sendPendingLogsIntent;
    }
}
