package com.dorbevex.android;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dorbevex.android.internal.Configuration;
import com.dorbevex.android.internal.Hub;
import com.dorbevex.android.internal.campaigns.object.RichCampaign;
import com.dorbevex.android.internal.object.FADetails;
import com.dorbevex.android.internal.object.FALog;
import com.dorbevex.android.internal.service.RequestService;
import com.dorbevex.android.internal.utils.Ln;

import java.util.Map;

/**
 * Static entry point. Most calls only log an error and do nothing until init has succeeded, but
 * the authorization, device id and GCM calls skip that check.
 */
public class DorbeVex {

    // Logger TAG
    private static final String TAG = DorbeVex.class.getName();

    public static final String EXTRA_FA_TITLE = "EXTRA_FA_TITLE";

    public static final String EXTRA_FA_URL = "EXTRA_FA_URL";

    public static final String EXTRA_FA_CUSTOM_PARAMS = "EXTRA_FA_CUSTOM_PARAMS";

    public static final String EXTRA_FA_SECTION = "EXTRA_FA_SECTION";

    public static final String EXTRA_FA_CAMPAIGN_ID = "com.dorbevex.internal.CAMPAIGN_ID";

    /**
     * Only ever holds the application context, never the Context passed by the caller.
     */
    private static Context appContext;

    private static RichCampaign richCampaign;

    // Used for init the DorbeVex
    private static volatile boolean initDone = false;

    /**
     * Initialization
     * FA Id is automatically loaded through resources (faid).
     *
     * @param context (should be the Application Context like GetApplicationContext() or getBaseContext())
     * @throws IllegalArgumentException if context is null
     */
    public static void init(Context context) {
        // getIdentifier returns 0 when the app has no string resource named faid. Init is then
        // skipped with only a log, so the library stays uninitialized.
        int id = context.getResources().getIdentifier("faid", "string", context.getPackageName());
        if (id == 0) {
            Ln.e(TAG, "faid not found in application ressource !");
        } else {
            String faid = context.getString(id);
            init(context, faid);
        }
    }

    /**
     * Initialization
     *
     * @param context (should be the Application Context like GetApplicationContext() or getBaseContext())
     * @param faId    : the DorbeVex id of the application
     * @throws IllegalArgumentException if context is null
     */
    public static void init(Context context, String faId) {
        // The context is logged before the null check. Concatenating null prints "null" and does
        // not throw.
        Ln.d(TAG, "init(" + context + ")");

        if (context == null) {
            throw new IllegalArgumentException("Context must not be null");
        } else {
            // Do not leak an Activity Context!
            appContext = context.getApplicationContext();
        }

        // Any Throwable from Hub.init is caught and logged rather than rethrown, and initDone then
        // stays false. appContext has already been set by this point.
        try {
            // Initialize internal hub, it will do everything
            // from here
            Hub.init(appContext, faId);
            // Set only after Hub.init returns normally. The flag is volatile, so calls on other
            // threads see it once set.
            initDone = true;
        } catch (Throwable e) {
            Ln.e(TAG, "Dorbevex init() fails", e);
        }
    }

    /**
     * Get the calculated UUID used by DorbeVex for your device.
     *
     * @return UUID used for the current device
     */
    public static String getDeviceId() {
        // Not gated by isInitialized, so the result comes straight from Configuration even before
        // init.
        return Configuration.getDeviceId();
    }

    /**
     * Register your application for Google Cloud Messaging use.
     */
    public static void registerGcm() {
        // Uses the stored appContext, which is still null if init(Context, String) was never
        // called.
        RequestService.registerGcm(appContext);
    }

    /**
     * Get the Google Cloud Messaging sender id configured for your app.
     *
     * @return The Google Cloud Messaging sender Id.
     */
    public static String getGcmSenderId() {
        return Configuration.getGcmSenderId();
    }

    /**
     * Set DorbeVex verbose mode.
     *
     * @param isVerbose Enable (true) or disable (false) verbose mode.
     */
    public static void setVerbose(boolean isVerbose) {
        // Calls made before init are ignored, so verbose logging cannot be turned on early.
        if (isInitialized()) {
            Ln.setVerbose(isVerbose);
        }
    }


    /**
     * Ease the calculation of session, if the application goes in background we will wait
     * maxSessionTime given in seconds before counting it as a new user session.
     *
     * @param maxSessionTime Time past in background you will wait before calculating a new session (seconds)
     */
    public static void setMaximumBackgroundTimeWithinSession(int maxSessionTime) {
        if (isInitialized()) {
            Configuration.setMaximumBackgroundTimeWithinSession(maxSessionTime);
        }
    }

    /**
     * Returns the currently defined user identifier.
     *
     * @return the current identifier for the session
     */
    public static String getCurrentIdentifier() {
        // Before init this returns null, the same as when no identifier is set.
        return !isInitialized() ? null : Configuration.getCurrentIdentifier();
    }

    /**
     * Use this function to set a user specific identifier.
     *
     * @param currentIdentifier the identifier to set for the current session.
     */
    public static void setCurrentIdentifier(String currentIdentifier) {
        if (isInitialized()) {
            // Both stores are updated. The attribute calls check the log manager's user id, so
            // they fail validation until this has run with a non-null value.
            Configuration.setCurrentIdentifier(currentIdentifier);
            Hub.getLogManager().setUserId(currentIdentifier);
        }
    }

    /**
     * Use this function to unset any user specific identifier.
     */
    public static void unsetCurrentIdentifier() {
        // Passing null clears the identifier in both Configuration and the log manager.
        setCurrentIdentifier(null);
    }

    /**
     * Attribute changes need an identified user plus a non-empty key and value. Failures are only
     * logged, never thrown, and the change is dropped.
     */
    private static boolean validateUserAttributeChange(final String key, final String value) {
        boolean valid = false;
        if (Hub.getLogManager().getUserId() == null) {
            Ln.e(TAG, "Current session is not identified, you should first call 'setCurrentIdentifier(String currentUser);' before changing it's attributes");
        } else if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            Ln.e("DorbeVex", "ERROR : key or value is null or empty, this should not happen, this log will not be saved. \nKey : " + key + "\nValue : " + value);
        } else {
            valid = true;
        }
        return valid;
    }

    public static void addUserAttribute(String attribute, String value) {
        if (isInitialized()) {
            if (validateUserAttributeChange(attribute, value)) {
                // Attribute changes are SYSTEM logs, errors ERROR and events CUSTOM throughout this
                // class.
                Hub.getLogManager().log(FALog.Type.SYSTEM, "FALogNameAddUserAttribute", new FADetails(attribute, value));
            }
        }
    }

    public static void removeUserAttribute(String attribute, String value) {
        if (isInitialized()) {
            if (validateUserAttributeChange(attribute, value)) {
                Hub.getLogManager().log(FALog.Type.SYSTEM, "FALogNameRemoveUserAttribute", new FADetails(attribute, value));
            }
        }
    }

    public static void setUserAttribute(String attribute, String value) {
        if (isInitialized()) {
            if (validateUserAttributeChange(attribute, value)) {
                Hub.getLogManager().log(FALog.Type.SYSTEM, "FALogNameSetUserAttribute", new FADetails(attribute, value));
            }
        }
    }

    public static void setUserAge(int age) {
        // An exact age is sent as a range of 0. For example, setUserAge(30) stores "30 0".
        setUserAgeRange(age, 0);
    }

    public static void setUserAgeRange(int age, int range) {
        if (isInitialized()) {
            // Zero is accepted and only negative values are rejected.
            if (age >= 0 && range >= 0) {
                // Sent as "age range" separated by a space, e.g. age 25 with range 5 gives "25 5".
                // It is stored through setUserAttribute, so an identified user is still required.
                String raw = age + " " + range;
                setUserAttribute("FAUserAttributeAgeRange", raw);
            } else {
                Ln.e("DorbeVex", "ERROR : age or range is negative, this should not happen, this log will not be saved. \nAge : " + age + "\nRange : " + range);
            }
        }
    }

    /**
     * Log a user event with your custom name.
     *
     * @param name log name associated to the event action
     */
    public static void logEvent(String name) {
        if (isInitialized()) {
            // The name is not validated here and goes to the log manager as given.
            Hub.getLogManager().log(FALog.Type.CUSTOM, name);
        }
    }

    /**
     * Log a user event with your custom event name and auxiliary informations.
     *
     * @param name    log name associated to the event action
     * @param details event details
     */
    public static void logEvent(String name, String details) {
        if (isInitialized()) {
            Hub.getLogManager().log(FALog.Type.CUSTOM, name, new FADetails(details));
        }
    }

    /**
     * Log a user event with your custom event name and auxiliary informations.
     *
     * @param name    log name associated to the event action
     * @param details event details
     */
    public static void logEvent(String name, Map<String, ?> details) {
        if (isInitialized()) {
            Hub.getLogManager().log(FALog.Type.CUSTOM, name, new FADetails(details));
        }
    }

    /**
     * Log a user error with your custom error name.
     *
     * @param name log error name associated to the error action
     */
    public static void logError(String name) {
        if (isInitialized()) {
            Hub.getLogManager().log(FALog.Type.ERROR, name);
        }
    }

    /**
     * Log a user error with your custom error name and auxiliary informations.
     *
     * @param name    log error name associated to the error action
     * @param details error details associated
     */
    public static void logError(String name, String details) {
        if (isInitialized()) {
            Hub.getLogManager().log(FALog.Type.ERROR, name, new FADetails(details));
        }
    }

    /**
     * Log a user error with your custom error name and auxiliary informations.
     *
     * @param name    log error name associated to the error action
     * @param details error details associated
     */
    public static void logError(String name, Map<String, ?> details) {
        if (isInitialized()) {
            Hub.getLogManager().log(FALog.Type.ERROR, name, new FADetails(details));
        }
    }

    /**
     * Return if the library is authorized to send logs on DorbeVex servers.
     *
     * @return authorization status
     */
    public static boolean getCollectLogsAuthorization() {
        // The authorization getters and setters below are not gated by isInitialized and can be
        // used before init.
        return Configuration.getCollectLogsAuthorization();
    }

    /**
     * Set authorization value for sending logs on DorbeVex servers.
     *
     * @param isAuthorized : authorization value
     */
    public static void setCollectLogsAuthorization(boolean isAuthorized) {
        Configuration.setCollectLogsAuthorization(isAuthorized);
    }

    /**
     * Return if the library is authorized to send location logs on DorbeVex servers.
     *
     * @return authorization status
     */
    public static boolean getCollectLocationLogsAuthorization() {
        return Configuration.getCollectLocationLogsAuthorization();
    }

    /**
     * Set authorization value for sending location logs on DorbeVex servers.
     *
     * @param isAuthorized : authorization value
     */
    public static void setCollectLocationLogsAuthorization(boolean isAuthorized) {
        Configuration.setCollectLocationLogsAuthorization(isAuthorized);
    }

    /**
     * Tells if the collection of user location logs is allowed and possible.
     *
     * @return true if collection is possible, false otherwise.
     */
    public static boolean canCollectLocationLogs() {
        return Configuration.canCollectLocationLogs();
    }

    /**
     * Tells if the collection of user events logs is allowed and possible.
     *
     * @return true if collection is possible, false otherwise.
     */
    public static boolean canCollectLogs() {
        return Configuration.canCollectLogs();
    }

    /**
     * Return if the library is authorized to get push messages related to current app.
     *
     * @return authorization status
     */
    public static boolean getPushAuthorization() {
        return Configuration.getPushAuthorization();
    }

    /**
     * Set authorization value for getting push messages related to the current app.
     *
     * @param isAuthorized : authorization value
     */
    public static void setPushAuthorization(boolean isAuthorized) {
        Configuration.setPushAuthorization(isAuthorized);
    }

    /**
     * Ask the user for authorization to receive push messages.
     *
     * @param title                 : title of the dialog
     * @param message               : message asking for authorization
     * @param yesButtonTitle        : positive button label
     * @param noButtonTitle         : negative button label
     * @param activityBaseCallingUI : the app context (application window visible) to call
     */
    public static void pushAuthorization(final String title, final String message, final String yesButtonTitle,
                                         final String noButtonTitle, final Activity activityBaseCallingUI) {
        if (isInitialized()) {
            Configuration.pushAuthorization(title, message, yesButtonTitle, noButtonTitle, activityBaseCallingUI);
        }
    }

    /**
     * Ask the user for authorization to collect his logs.
     *
     * @param title                 : title of the dialog
     * @param message               : message asking for collection
     * @param yesButtonTitle        : positive button label
     * @param noButtonTitle         : negative button label
     * @param activityBaseCallingUI : the app context (application window visible) to call
     */
    public static void sendLogAuthorization(final String title, final String message, final String yesButtonTitle,
                                            final String noButtonTitle, final Activity activityBaseCallingUI) {
        if (isInitialized()) {
            Configuration.sendLogAuthorization(title, message, yesButtonTitle, noButtonTitle, activityBaseCallingUI);
        }
    }

    /**
     * Ask the user for authorization to collect his location logs.
     *
     * @param title                 : title of the dialog
     * @param message               : message asking for collection
     * @param yesButtonTitle        : positive button label
     * @param noButtonTitle         : negative button label
     * @param activityBaseCallingUI : the app context (application window visible) to call
     */
    public static void sendLocationAuthorization(final String title, final String message, final String yesButtonTitle,
                                                 final String noButtonTitle, final Activity activityBaseCallingUI) {
        if (isInitialized()) {
            Configuration.sendLocationAuthorization(title, message, yesButtonTitle, noButtonTitle, activityBaseCallingUI);
        }
    }

    /**
     * Return the initialization status
     *
     * @return true if initialized
     */
    private static final boolean isInitialized() {
        // Every gated call made before a successful init logs this error again.
        if (initDone == false) {
            Ln.e(TAG, "DorbeVex has not been initialized !");
        }
        return initDone;
    }

    /**
     * A simple method to set your own {@link PushMessageHandler}.
     *
     * @param pushMessageHandler the handler receiving push messages
     */
    public static void setPushMessageHandler(final PushMessageHandler pushMessageHandler) {
        // Not gated by isInitialized, so a handler can be set before init.
        Hub.INSTANCE.setPushMessageHandler(pushMessageHandler);
    }


}
