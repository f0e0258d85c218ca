/*
 * Holds the SDK's process-wide configuration in a single enum instance. After init stores the
 * context and opens a private SharedPreferences file, the static methods read and write the
 * current identifier, user consent flags and push token state in that file, and report device and
 * app facts taken from the context and Build. Service URLs are chosen once, test or production,
 * from an application meta-data flag, and then cached. Changing either log consent recomputes
 * whether location logs may be collected, and listeners hear about it only when that combined
 * answer flips; token and push-consent changes clear the sent flag and ask RequestService to sync
 * the token.
 */
package com.dorbevex.android.internal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.dorbevex.android.internal.object.FALog;
import com.dorbevex.android.internal.service.RequestService;
import com.dorbevex.android.internal.utils.Ln;
import com.dorbevex.android.internal.utils.PrefsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Enum singleton: INSTANCE owns every mutable field, and the static methods below read and write
 * it.
 */
public enum Configuration {
	INSTANCE;

	private static final String TAG = Configuration.class.getName();

	private static final String SETTING_CURRENT_IDENTIFIER = "current_identifier";
	private static final String SETTING_COLLECT_LOGS_AUTHORIZATION = "collect_logs_authorization";
	private static final String SETTING_COLLECT_LOCATION_LOGS_AUTHORIZATION = "collect_location_logs_authorization";

	private static final String SETTING_DEVICE_TOKEN = "device_token";
	private static final String SETTING_DEVICE_TOKEN_VERSION = "device_token_version";
	private static final String SETTING_DEVICE_TOKEN_SENT = "device_token_sent";
	private static final String SETTING_PUSH_AUTHORIZATION = "push_authorization";

	private static final String IDIOM_PHONE = "phone";
	private static final String IDIOM_TABLET = "tablet";
	private static final String PREFS_NAME = "dorbevex_preferences";

	/**
	 * Guards init so only the first call stores a context and opens the preferences file.
	 */
	private boolean _init = false;
	private Object gcmSenderId;
	private Context context;
	private String interfaceIdiom;

	private PackageInfo packageInfo = null;
	private SharedPreferences settings;
	/**
	 * Seconds a session may stay in the background, 120 by default; it lives in memory only, so a
	 * new process starts again from the default.
	 */
	private int sessionDuration = DorbeVexSettings.DEFAULT_SESSION_DURATION;
	/**
	 * Set by Hub.init; null until then.
	 */
	private String dorbeVexId;


	/**
	 * Five URL templates; the production entries other than serviceDomain contain a %s that the
	 * getters below return unformatted.
	 */
	private static class UrlPack {
		public String serviceDomain;
		public String sessionId;
		public String sendLog;
		public String campaigns;
		public String notifications;
	}

	/**
	 * Null until the first URL getter runs, then fixed for the life of the process.
	 */
	private UrlPack urlPack;

	public static final int getRequestTimeout(){
		return DorbeVexSettings.REQUEST_TIMEOUT;
	}

	public static final int getRequestRetryCount(){
		return DorbeVexSettings.REQUEST_RETRY_VALUE;
	}

	/**
	 * Must run before any method that touches settings or context, or those calls fail on a null
	 * field; later calls, even with another context, change nothing.
	 */
	public static void init(final Context context) {
		if (!INSTANCE._init) {
			INSTANCE.context = context;
			INSTANCE.settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			INSTANCE._init = true;
		}
	}

	/**
	 * Each URL getter is synchronized so two threads cannot both build the pack; the chosen
	 * template then passes through DorbeVexSettings.url before being returned.
	 */
	public static synchronized String getSubdomainUrl(){
		INSTANCE.initUrlPack();
		return DorbeVexSettings.url(INSTANCE.urlPack.serviceDomain);
	}

	public static synchronized String getSessionIdUrl(){
		INSTANCE.initUrlPack();
		return DorbeVexSettings.url(INSTANCE.urlPack.sessionId);
	}

	public static synchronized String getSendLogsUrl(){
		INSTANCE.initUrlPack();
		return DorbeVexSettings.url(INSTANCE.urlPack.sendLog);
	}

	public static synchronized String getCampaignsUrl(){
		INSTANCE.initUrlPack();
		return DorbeVexSettings.url(INSTANCE.urlPack.campaigns);
	}


	public static synchronized String getNotificationsUrl(){
		INSTANCE.initUrlPack();
		return DorbeVexSettings.url(INSTANCE.urlPack.notifications);
	}

	public static synchronized void setDorbeVexId(final String faid) {
		INSTANCE.dorbeVexId = faid;
	}

	public static synchronized String getDorbeVexId() {
		return INSTANCE.dorbeVexId;
	}

	public static String getGcmSenderId() {
		return DorbeVexSettings.GCM_SENDER_ID;
	}

	public static interface ConfigurationChangeListener {
		public void onCanCollectLocationLogsChanged(boolean authorized);
	}

	/**
	 * Listeners are notified in the order they were added; one added twice is called twice, and
	 * remove drops only the first match.
	 */
	private final List<ConfigurationChangeListener> listeners = new ArrayList<ConfigurationChangeListener>();

	public void addListener(ConfigurationChangeListener listener) {
		this.listeners.add(listener);
	}

	public void removeListener(ConfigurationChangeListener listener) {
		this.listeners.remove(listener);
	}

	/**
	 * Shows a two-button dialog on the given activity; only the positive and negative buttons
	 * change the setting, so closing the dialog any other way leaves it as it was. The setter is
	 * used so that listeners hear any change.
	 */
	public static void sendLocationAuthorization(String title, String message, String okStr, String noThanksStr, Activity activity) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						setCollectLocationLogsAuthorization(true);
						break;
					case DialogInterface.BUTTON_NEGATIVE:
						setCollectLocationLogsAuthorization(false);
						break;
				}
			}
		};
		builder.setTitle(title).setMessage(message).setPositiveButton(okStr, listener).setNegativeButton(noThanksStr, listener);

		final AlertDialog alertDialog = builder.create();

		alertDialog.show();
	}

	/**
	 * Same dialog pattern for general log consent; either answer also records an opt-in or opt-out
	 * log through the setter.
	 */
	public static void sendLogAuthorization(String title, String message, String okStr, String noThanksStr, Activity activity) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						setCollectLogsAuthorization(true);
						break;
					case DialogInterface.BUTTON_NEGATIVE:
						setCollectLogsAuthorization(false);
						break;
				}
			}
		};
		builder.setTitle(title).setMessage(message).setPositiveButton(okStr, listener).setNegativeButton(noThanksStr, listener);

		final AlertDialog alertDialog = builder.create();

		alertDialog.show();
	}


	/**
	 * Same dialog pattern for push consent; the setter acts only when the answer differs from the
	 * stored value.
	 */
	public static void pushAuthorization(String title, String message, String okStr, String noThanksStr, Activity activity) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					setPushAuthorization(true);
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					setPushAuthorization(false);
					break;
				}
			}
		};
		builder.setTitle(title).setMessage(message).setPositiveButton(okStr, listener)
				.setNegativeButton(noThanksStr, listener);

		final AlertDialog alertDialog = builder.create();

		alertDialog.show();
	}


	/**
	 * Reads the debuggable flag from the manifest's application info; needs init first.
	 */
	public static boolean isApplicationInDebug() {
		return (INSTANCE.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	/**
	 * Same value as getMaximumBackgroundTimeWithinSession, widened from int seconds to float.
	 */
	public static float getSessionTimeout() {
		return Configuration.getMaximumBackgroundTimeWithinSession();
	}

	public static String getSdkVersion() {
		return DorbeVexSettings.DORBEVEX_SDK_VERSION;
	}

	public static String getSdkPlatform() {
		return DorbeVexSettings.DORBEVEX_SDK_PLATFORM;
	}

	public static int getTimezone() {
		TimeZone tz = TimeZone.getDefault();
		// The offset is in milliseconds and includes daylight saving at the current instant; for
		// UTC+2 it is 7200000, so this returns 7200.
		return (tz.getOffset(new Date().getTime()) / 1000); // Returns the amount of time to be added to UT to get local time in offset of seconds.
	}

	public static int getMaximumBackgroundTimeWithinSession(){
		return INSTANCE.sessionDuration;
	}

	/**
	 * The value is stored as given, with no range check.
	 */
	public static void setMaximumBackgroundTimeWithinSession(final int seconds){
		INSTANCE.sessionDuration = seconds;
	}

	// ************************ Identifier functions ****************************

	public static String getCurrentIdentifier() {
		// Null when never set or after setCurrentIdentifier(null).
		return INSTANCE.settings.getString(SETTING_CURRENT_IDENTIFIER, null);
	}

	public static void setCurrentIdentifier(String userId) {
		// A null userId removes the key rather than storing null.
		INSTANCE.savePreference(SETTING_CURRENT_IDENTIFIER, userId);
	}

	// ************************ Logs authorization settings ****************************

	public static boolean getCollectLogsAuthorization() {
		return INSTANCE.settings.getBoolean(SETTING_COLLECT_LOGS_AUTHORIZATION, DorbeVexSettings.DEFAULT_COLLECT_LOGS_AUTHORIZATION);
	}

	public static void setCollectLogsAuthorization(boolean authorized) {
		// Read before saving because location collection also depends on this flag; for example,
		// with location consent true, turning logs from true to false flips the combined answer
		// from true to false and listeners get false.
		final boolean oldCanCollectLocationLogs = canCollectLocationLogs();
		INSTANCE.savePreference(SETTING_COLLECT_LOGS_AUTHORIZATION, authorized);
		final boolean newCanCollectLocationLogs = canCollectLocationLogs();
		if (oldCanCollectLocationLogs != newCanCollectLocationLogs) {
			triggerOnCanCollectLocationLogsChanged(newCanCollectLocationLogs);
		}
		String logName = (authorized ? "FALogNameUserOptedIn" : "FALogNameUserOptedOut");
		// Runs on every call, even when the value did not change, and needs Hub.init to have
		// created the LogManager.
		Hub.getLogManager().log(FALog.Type.AUTOMATIC, logName);
	}

	// ************************ Location logs authorization settings ****************************

	public static boolean getCollectLocationLogsAuthorization() {
		return INSTANCE.settings.getBoolean(SETTING_COLLECT_LOCATION_LOGS_AUTHORIZATION, DorbeVexSettings.DEFAULT_COLLECT_LOCATION_LOGS_AUTHORIZATION);
	}

	public static void setCollectLocationLogsAuthorization(boolean authorized) {
		final boolean oldCanCollectLocationLogs = canCollectLocationLogs();
		// Listeners fire only if the general log consent is also true, since otherwise the
		// combined answer stays false.
		INSTANCE.savePreference(SETTING_COLLECT_LOCATION_LOGS_AUTHORIZATION, authorized);
		final boolean newCanCollectLocationLogs = canCollectLocationLogs();
		if (oldCanCollectLocationLogs != newCanCollectLocationLogs) {
			triggerOnCanCollectLocationLogsChanged(newCanCollectLocationLogs);
		}
	}

	/**
	 * Called only when canCollectLocationLogs changed, and passes its new value.
	 */
	private static void triggerOnCanCollectLocationLogsChanged(boolean authorized) {
		for (final ConfigurationChangeListener listener : INSTANCE.listeners) {
			listener.onCanCollectLocationLogsChanged(authorized);
		}
	}

	public static boolean canCollectLocationLogs() {
		// Location logs need both consents, and location consent defaults to false.
		return getCollectLogsAuthorization() && getCollectLocationLogsAuthorization();
	}

	public static boolean canCollectLogs() {
		return getCollectLogsAuthorization();
	}

	// ************************ GCM settings ****************************

	public static boolean getPushAuthorization() {
		return INSTANCE.settings.getBoolean(SETTING_PUSH_AUTHORIZATION, DorbeVexSettings.DEFAULT_PUSH_AUTHORIZATION);
	}

	public static void setPushAuthorization(boolean authorized) {
		// Nothing is written or synced when the answer matches the stored value (default true).
		boolean oldAuthorization = getPushAuthorization();
		if (oldAuthorization != authorized) {
			SharedPreferences.Editor editor = INSTANCE.settings.edit();
			editor.putBoolean(SETTING_PUSH_AUTHORIZATION, authorized);
			// Clearing the sent flag makes the token count as unsent, so the sync reports the new
			// consent.
			editor.putBoolean(SETTING_DEVICE_TOKEN_SENT, false);
			PrefsUtils.commitOrApply(editor);
			// Runs after the editor is committed or applied, so the sync sees the new values.
			RequestService.syncPushToken(INSTANCE.context);
		}
	}

	public static synchronized String getDeviceToken() {
		// Integer.MIN_VALUE stands for a version never stored, so with no saved version the
		// comparison always differs, including when getBuildNumber falls back to -1.
		int version = INSTANCE.settings.getInt(SETTING_DEVICE_TOKEN_VERSION, Integer.MIN_VALUE);
		// A token saved under another build is dropped: saved at build 41, read at build 42, the
		// token, its version and its sent flag are removed and null is returned.
		if (version != Configuration.getBuildNumber()) {
			Ln.d(TAG, "Build number changes (previous : " + version + " - current : " + Configuration.getBuildNumber() + ")");
			SharedPreferences.Editor editor = INSTANCE.settings.edit();
			editor.remove(SETTING_DEVICE_TOKEN);
			editor.remove(SETTING_DEVICE_TOKEN_VERSION);
			editor.remove(SETTING_DEVICE_TOKEN_SENT);
			PrefsUtils.commitOrApply(editor);
		}
		return INSTANCE.settings.getString(SETTING_DEVICE_TOKEN, null);
	}

	public static synchronized boolean isDeviceTokenSent() {
		return INSTANCE.settings.getBoolean(SETTING_DEVICE_TOKEN_SENT, false);
	}

	public static synchronized void setDeviceTokenSent(boolean value) {
		INSTANCE.savePreference(SETTING_DEVICE_TOKEN_SENT, value);
	}

	/**
	 * deviceToken must not be null because equals is called on it; a null pushAuthorized leaves
	 * the stored push consent untouched.
	 */
	public static synchronized void setDeviceToken(String deviceToken, Boolean pushAuthorized) {
		String oldToken = INSTANCE.settings.getString(SETTING_DEVICE_TOKEN, null);
		boolean oldPushAuthorized = INSTANCE.settings.getBoolean(SETTING_PUSH_AUTHORIZATION, false);

		// Writes only when the token differs or a given consent differs from the stored one, here
		// read with a default of false.
		if (!deviceToken.equals(oldToken) || (pushAuthorized != null && oldPushAuthorized != pushAuthorized)) {
			SharedPreferences.Editor editor = INSTANCE.settings.edit();
			editor.putString(SETTING_DEVICE_TOKEN, deviceToken);
			// Stamps the token with the current build so getDeviceToken keeps it until the app
			// version changes.
			editor.putInt(SETTING_DEVICE_TOKEN_VERSION, Configuration.getBuildNumber());
			if (pushAuthorized != null) {
				editor.putBoolean(SETTING_PUSH_AUTHORIZATION, pushAuthorized);
			}
			// Any write marks the token as unsent before the sync request.
			editor.putBoolean(SETTING_DEVICE_TOKEN_SENT, false);
			PrefsUtils.commitOrApply(editor);
			RequestService.syncPushToken(INSTANCE.context);
		}
	}


	// ************************ Device information ****************************

	public static String getDeviceId() {
		// The platform's ANDROID_ID for this device.
		return android.provider.Settings.Secure.getString(INSTANCE.context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
	}

	public static String getDeviceType() {
		return Build.MANUFACTURER;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getOs() {
		return Build.VERSION.RELEASE;
	}

	public static String getLang() {
		return INSTANCE.context.getResources().getConfiguration().locale.toString();
	}

	public static String getMcc() {
		// Mobile country code from the resource configuration; it is 0 when undefined, which comes
		// back as "0". getMnc follows the same rule.
		return Integer.toString(INSTANCE.context.getResources().getConfiguration().mcc);
	}

	public static String getMnc() {
		return Integer.toString(INSTANCE.context.getResources().getConfiguration().mnc);
	}

	/**
	 * Returns true if any listed path exists; any Throwable raised while checking, such as a
	 * SecurityException, makes it return false.
	 */
	public static boolean isJailbroken() {
		boolean rooted = false;

		try {
			String[] listOfRootedFiles = new String[] {
					"/system/bin/su",
					"/system/xbin/su",
					"/sbin/su",
					"/system/su",
					"/system/bin/.ext/.su",
					"/system/usr/we-need-root/su-backup",
					"/system/xbin/mu",
					"/system/app/Superuser.apk"
			};

			for (int i = 0; i < listOfRootedFiles.length; i++) {
				// Once rooted is true the || skips the remaining file checks, and the result stays
				// true.
				if (rooted || new File(listOfRootedFiles[i]).exists()) {
					rooted = true;
				}
			}
		} catch (Throwable e) {
			rooted = false;
		}

		return rooted;
	}

	// ************************ App general information ****************************

	public static String getBundleId() {
		return INSTANCE.context.getPackageName();
	}

	public static String getBundleVersionName() {
		final PackageInfo pi = INSTANCE.getPackageInfo();
		// Null when package info could not be loaded.
		return pi != null ? pi.versionName : null;
	}

	public static int getBuildNumber() {
		final PackageInfo pi = INSTANCE.getPackageInfo();
		// Returns -1 when package info could not be loaded.
		return pi != null ? pi.versionCode : -1;
	}

	public static String getInterfaceIdiom() {
		// Computed on first call and then cached for the process.
		if (INSTANCE.interfaceIdiom != null) {
			return INSTANCE.interfaceIdiom;
		} else {
			INSTANCE.interfaceIdiom = INSTANCE.determineInterfaceIdiom();
			return INSTANCE.interfaceIdiom;
		}
	}

	private void initUrlPack() {
		if (this.urlPack == null) {
			// The first caller fixes the choice between test and production URLs.
			this.urlPack = getUrls();
		}
	}

	private UrlPack getUrls() {

		UrlPack urlPack = new UrlPack();

		// The meta-data flag is read once, when the pack is first built.
		if (isTestPlatform()) {
			urlPack.serviceDomain = DorbeVexSettings.SERVICE_DOMAIN_TESTING;
			urlPack.sessionId = DorbeVexSettings.SESSION_ID_TESTING;
			urlPack.sendLog = DorbeVexSettings.SEND_LOGS_TESTING;
			urlPack.campaigns = DorbeVexSettings.CAMPAIGNS_TESTING;
			urlPack.notifications = DorbeVexSettings.NOTIFICATION_TESTING;
		} else {
			urlPack.serviceDomain = DorbeVexSettings.SERVICE_DOMAIN_PROD;
			urlPack.sessionId = DorbeVexSettings.SERVICE_ID_PROD;
			urlPack.sendLog = DorbeVexSettings.SEND_LOGS_PROD;
			urlPack.campaigns = DorbeVexSettings.CAMPAIGNS_PROD;
			urlPack.notifications = DorbeVexSettings.NOTIFICATION_PROD;
		}

		return urlPack;

	}

	private Boolean isTestPlatform() {
		Boolean isTestPlatform = false;
		try {
			// Reads the application's manifest meta-data to find the test flag.
			ApplicationInfo ai = INSTANCE.context.getPackageManager().getApplicationInfo(INSTANCE.context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle aBundle = ai.metaData;

			if (aBundle != null) {
				// A missing key, or absent meta-data, means production; a present key is cast to
				// Boolean.
				isTestPlatform = aBundle.get(DorbeVexSettings.URL_BUILD_PACK_TEST_PLATFORM) != null
						? (Boolean) aBundle.get(DorbeVexSettings.URL_BUILD_PACK_TEST_PLATFORM)
						: false;
			}
		} catch (PackageManager.NameNotFoundException e) {
			// Lookup failure keeps the false default, so production URLs are used.
			Ln.d(TAG, "FA test mode disabled");
		}

		return isTestPlatform;
	}

	/**
	 * Returns the cached package info, loading it on first use.
	 */
	private synchronized PackageInfo getPackageInfo() {
		// Loaded on first use and cached; if loading fails the field stays null and the load is
		// tried again on the next call.
		if (this.packageInfo == null) {
			this.packageInfo = loadPackageInfo();
		}
		return this.packageInfo;
	}

	private PackageInfo loadPackageInfo() {
		PackageInfo packageInfo = null;

		try {
			packageInfo = this.context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

		} catch (PackageManager.NameNotFoundException e) {
			// Callers get null and fall back to a null version name or build number -1.
			Ln.e(TAG, "cannot load version name", e);
		}

		return packageInfo;
	}

	private String determineInterfaceIdiom() {
		try {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			// Pixels divided by dots per inch give physical inches per side.
			float screenWidth = dm.widthPixels / dm.xdpi;
			float screenHeight = dm.heightPixels / dm.ydpi;
			double size = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));

			// The diagonal decides: 720x1280 at 320 dpi gives 2.25 by 4 inches, about 4.6, so
			// phone; 6 inches or more is tablet.
			if (size >= 6) {
				return IDIOM_TABLET;
			}
		} catch (Exception e) {
			// Any failure here falls through to phone.
			Ln.e(TAG, "An issue occured when determining idioms", e);
		}

		return IDIOM_PHONE;
	}


	/**
	 * Save value into Shared Preferences
	 */
	private void savePreference(String key, String value) {
		final SharedPreferences.Editor editor = settings.edit();

		// A null value removes the key, so getString then returns its default.
		if (value == null) {
			editor.remove(key);
		} else {
			editor.putString(key, value);
		}

		PrefsUtils.commitOrApply(editor);
	}

	/**
	 * Save value into Shared Preferences
	 */
	private void savePreference(String key, boolean value) {
		final SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key, value);
		PrefsUtils.commitOrApply(editor);
	}

	/**
	 * Save value into Shared Preferences
	 */
	private void savePreference(String key, int value) {
		final SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, value);
		PrefsUtils.commitOrApply(editor);
	}

	/**
	 * Delete a setting
	 */
	private void deletePreference(String key) {
		// Removes the key so later reads return their defaults.
		final SharedPreferences.Editor editor = settings.edit();
		editor.remove(key);
		PrefsUtils.commitOrApply(editor);
	}
}
