/*
 * End-to-end tests of the SDK as the app embeds it, with each assertion reading what SdkBackend
 * recorded: deployments, sessions, logs, tokens and campaign requests. newProcess empties those
 * lists and has AppHost reset and re-init the SDK, so no test sees another's records. Each step
 * that triggers SDK work is followed by work(); without it the logs would not yet be sent when the
 * assertions run. Helpers find the newest log with a given name, the latest activity started for a
 * class, and the alarm aimed at a receiver.
 */
package com.dorbevex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dorbevex.android.internal.Configuration;
import com.dorbevex.android.internal.Hub;
import com.dorbevex.android.internal.activities.DialogActivity;
import com.dorbevex.android.internal.activities.RichCampaignActivity;
import com.dorbevex.android.internal.crash.CrashHandler;
import com.dorbevex.android.internal.service.CampaignService;
import com.dorbevex.android.internal.service.RequestService;
import com.pelderio.android.occasions.lib.AppHost;
import com.pelderio.android.occasions.lib.IntroActivity;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.SdkBackend;

/**
 * The SDK's jobs end to end, as the app joins it (RenaultVoAPP inits it at start), against the
 * stand-in backend. Robolectric runs no service or alarm by itself: work() plays the system.
 */
@RunWith(RobolectricTestRunner.class)
public class DorbeVexTest {

	private Application app;

	@Before
	public void newProcess() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The lists are cleared before AppHost.newProcess, so whatever the fresh init sends
		// belongs to this test. The first test relies on this: it asserts the single deployment
		// that init reports.
		for (List<?> list : new List<?>[] {SdkBackend.getDeployments(), SdkBackend.getSessions(), SdkBackend.getLogs(), SdkBackend.getTokens(), SdkBackend.getCampaignRequests()})
			list.clear();
		AppHost.newProcess();
	}

	private void work() {
		AppHost.work();
	}

	/**
	 * Compares the component class of each scheduled alarm's PendingIntent with the target. It
	 * returns the first match, or null when no alarm aims at that class.
	 */
	private ShadowAlarmManager.ScheduledAlarm alarmFor(Class<?> target) {
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			if (target.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) return alarm;
		}
		return null;
	}

	/** The app comes to the foreground: its launcher activity is started. */
	private ActivityController<IntroActivity> foreground() throws Exception {
		// The controller is returned so that a test can call stop() on it and send the app to the
		// background.
		ActivityController<IntroActivity> controller = Robolectric.buildActivity(IntroActivity.class).create().start();
		work();
		return controller;
	}

	private JSONObject log(String name) {
		// The logs are copied and reversed so the loop meets the newest one first. With two logs
		// of the same name, the later one is returned.
		List<JSONObject> logs = new ArrayList<>(SdkBackend.getLogs());
		Collections.reverse(logs);
		for (JSONObject log : logs) {
			if (name.equals(log.optString("logName"))) return log;
		}
		return null;
	}

	/** The latest activity of that class started (Robolectric gives the latest first), an implicit intent resolved. */
	private Intent nextActivity(Class<?> c) {
		// Each call pops one intent, so intents for other classes that are examined on the way are
		// used up and lost to later calls.
		for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
			// The intent is resolved through the package manager so that implicit intents, which
			// have no component, are matched too.
			android.content.ComponentName component = intent.resolveActivity(app.getPackageManager());
			if (component != null && c.getName().equals(component.getClassName())) return intent;
		}
		return null;
	}

	private static void click(int button) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(button).performClick();
		// Idles the main looper so that work posted by the click runs before the caller's next
		// assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A push from the app's sender naming a campaign, with a "p" custom param. */
	private void push(String _strText, String _strCampaign, String _strP) {
		// The "from" extra equals the SDK's own sender id, so the message counts as the app's. The
		// JSON nests the campaign id under aps.other.FA.i and the custom param as a k/v pair in c.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName()).putExtra("from", DorbeVex.getGcmSenderId())
				.putExtra("message", "{\"aps\":{\"alert\":\"" + _strText + "\",\"sound\":\"default\",\"other\":{\"FA\":{\"i\":\"" + _strCampaign + "\",\"d\":0,\"c\":[{\"k\":\"p\",\"v\":\"" + _strP + "\"}]}}}}"));
		// work() runs any services the broadcast started before the caller looks at notifications.
		work();
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void sessionStartsInForegroundAndEndsAfterTheBackgroundTimeout() throws Exception {
		// The deployment list was cleared in newProcess, so this single entry comes from the init
		// performed there.
		assertEquals(Collections.singletonList("occasions-app"), SdkBackend.getDeployments());
		// The value is in seconds: it is checked below as an alarm about 30000 ms ahead.
		DorbeVex.setMaximumBackgroundTimeWithinSession(30);
		ActivityController<IntroActivity> controller = foreground();
		assertEquals(1, SdkBackend.getSessions().size());
		String sessionId = SdkBackend.getSessions().get(0).getString("sessionId");
		assertEquals("com.pelderio.android.occasions.be", SdkBackend.getSessions().get(0).getJSONObject("sessionData").getString("bundleId"));
		assertEquals(sessionId, log("FALogNameStartSession").getString("sessionId"));
		assertNotNull(log("FALogNameEnterForeground"));

		controller.stop();
		work();
		assertNotNull(log("FALogNameEnterBackground"));
		ShadowAlarmManager.ScheduledAlarm timeout = alarmFor(com.dorbevex.android.internal.listener.SessionTimeoutReceiver.class);
		// The 2000 ms tolerance absorbs the time the test itself takes between stop() and this
		// read.
		assertEquals(System.currentTimeMillis() + 30000, timeout.triggerAtTime, 2000);
		assertNull(log("FALogNameEndSession"));
		// The end-of-session log was absent just above; it appears only once the timeout alarm
		// fires and work() runs what the alarm started.
		shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(timeout);
		work();
		assertEquals(sessionId, log("FALogNameEndSession").getString("sessionId"));
	}

	@Test
	public void eventsErrorsAndUserAttributesReachTheServer() throws Exception {
		foreground();
		DorbeVex.logEvent("Search", "brand=Clio");
		DorbeVex.logError("Timeout", Collections.singletonMap("code", 504));
		DorbeVex.setUserAttribute("city", "Lyon");
		// The city set before any identifier must produce no attribute log. The loop below asserts
		// user-7 on every attribute log and expects exactly two of them: the city set after
		// setCurrentIdentifier, and the age.
		assertNull(DorbeVex.getCurrentIdentifier());
		DorbeVex.setCurrentIdentifier("user-7");
		DorbeVex.setUserAttribute("city", "Lyon");
		DorbeVex.setUserAge(30);
		// A null details map is accepted: the event still reaches the server, which is checked
		// after work().
		DorbeVex.logEvent("Opened", (Map<String, ?>) null);
		work();
		assertNotNull(log("Opened"));
		assertEquals("brand=Clio", log("Search").getString("logDetails"));
		// logEvent records logType 2 and logError records logType 1, as this pair of assertions
		// shows.
		assertEquals(2, log("Search").getInt("logType"));
		assertEquals(504, log("Timeout").getJSONObject("logDetails").getInt("code"));
		assertEquals(1, log("Timeout").getInt("logType"));
		assertEquals("user-7", DorbeVex.getCurrentIdentifier());
		List<String> attributes = new ArrayList<>();
		for (JSONObject log : SdkBackend.getLogs()) {
			if ("FALogNameSetUserAttribute".equals(log.getString("logName"))) {
				assertEquals("user-7", log.getString("logUserId"));
				attributes.add(log.getJSONObject("logDetails").toString());
			}
		}
		// The list order is the sending order, because SdkBackend's logs are read front to back.
		assertEquals(List.of("{\"city\":\"Lyon\"}", "{\"FAUserAttributeAgeRange\":\"30 0\"}"), attributes);
	}

	@Test
	public void authorizationDialogsStoreTheAnswerAndARefusalStopsTheLogs() throws Exception {
		IntroActivity activity = foreground().get();
		DorbeVex.sendLocationAuthorization("Location", "May we?", "Yes", "No", activity);
		// click() answers the latest dialog shown, so each authorization dialog must be answered
		// before the next one opens.
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(DorbeVex.getCollectLocationLogsAuthorization());
		assertTrue(DorbeVex.canCollectLocationLogs());
		DorbeVex.pushAuthorization("Push", "May we?", "Yes", "No", activity);
		click(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(DorbeVex.getPushAuthorization());
		// The app registers for push at each start: the token that arrives keeps the refusal
		DorbeVex.registerGcm();
		work();
		assertFalse(DorbeVex.getPushAuthorization());
		// The last token sent, the one from this registration, carries acceptAlert false.
		assertFalse(SdkBackend.getTokens().get(SdkBackend.getTokens().size() - 1).getBoolean("acceptAlert"));
		push("New deals near you", "classic-welcome", "gd");
		// With push refused, a push from the right sender naming a campaign still shows no
		// notification.
		assertTrue(notifications().isEmpty());

		DorbeVex.sendLogAuthorization("Logs", "May we?", "Yes", "No", activity);
		click(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(DorbeVex.getCollectLogsAuthorization());
		assertFalse(DorbeVex.canCollectLogs());
		// Refusing logs also turns off location logs, even though location was granted above.
		assertFalse(DorbeVex.canCollectLocationLogs());
		DorbeVex.logEvent("AfterRefusal");
		work();
		assertNull(log("AfterRefusal"));
		// Logs sent before the refusal stay on the server; only logs made after it are withheld.
		assertNotNull(log("FALogNameEnterForeground"));
	}

	@Test
	public void pushIsRegisteredShownAndItsTapOpensTheAppAndItsCampaign() throws Exception {
		// No foreground() is called here: registration alone must send the token.
		DorbeVex.registerGcm();
		work();
		assertEquals(1, SdkBackend.getTokens().size());
		JSONObject token = SdkBackend.getTokens().get(0);
		assertEquals("com.pelderio.android.occasions.be:" + DorbeVex.getGcmSenderId(), token.getString("deviceToken"));
		assertTrue(token.getBoolean("acceptAlert"));

		// A message from another sender comes first and must be ignored, so only the two pushes
		// below yield notifications.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName()).putExtra("from", "someone-else").putExtra("message", "{}"));
		push("New deals near you", "classic-welcome", "gd");
		push("Tell us what you think", "evaluation-rate", "b");
		List<Notification> notifications = notifications();
		assertEquals(2, notifications.size());
		// The test does not rely on notification order: it picks the notification whose text
		// matches.
		Notification second = shadowOf(notifications.get(0)).getContentText().equals("Tell us what you think") ? notifications.get(0) : notifications.get(1);

		// Each opens its own campaign
		second.contentIntent.send();
		// Sending the content intent starts the SDK's handling of the tap. work() runs it, and the
		// DialogActivity it starts is then built so the campaign dialog appears.
		work();
		Robolectric.buildActivity(DialogActivity.class, nextActivity(DialogActivity.class)).setup();
		// The push's p custom param reaches the app's launcher activity as its "p" extra.
		assertEquals("b", nextActivity(IntroActivity.class).getStringExtra("p"));
		assertEquals("evaluation-rate", log("FALogNameApplicationOpenedFromPushMessage").getString("logDetails"));
		assertEquals("Do you like the app?", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
	}

	@Test
	public void classicCampaignLogsTheButtonPressedAndOpensItsLink() throws Exception {
		foreground();
		// The campaign is displayed directly, without a push, while the session that foreground()
		// opened is running.
		CampaignService.displayCampaign(app, "classic-welcome");
		work();
		ActivityController<DialogActivity> dialog = Robolectric.buildActivity(DialogActivity.class, nextActivity(DialogActivity.class)).setup();
		// Back from another app: the same dialog, alone
		dialog.pause().resume().postResume();
		// Counts only dialogs still showing, not every dialog created. A second copy shown on
		// resume would raise the count to 2.
		int showing = 0;
		for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) showing += shown.isShowing() ? 1 : 0;
		assertEquals(1, showing);
		click(DialogInterface.BUTTON_POSITIVE);
		// The positive button's action starts a view of the campaign's link, and that is the
		// latest activity started.
		assertEquals("https://ws.used-cars.example/deals", shadowOf(app).getNextStartedActivity().getDataString());
		work();
		// The details map the campaign id to the id of the button pressed.
		assertEquals("see-deals", log("FALogNameDismissedClassicCampaign").getJSONObject("logDetails").getString("classic-welcome"));
	}

	@Test
	public void evaluationCampaignPositivePathOpensTheStorePage() throws Exception {
		foreground();
		CampaignService.displayCampaign(app, "evaluation-rate");
		work();
		Robolectric.buildActivity(DialogActivity.class, nextActivity(DialogActivity.class)).setup();
		assertEquals("Do you like the app?", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
		// No other campaign opens over it
		CampaignService.displayCampaign(app, "classic-welcome");
		work();
		// Returns null: no DialogActivity was started for the second campaign while the first is
		// still open.
		assertNull(nextActivity(DialogActivity.class));
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Thank you", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
		// The first positive answer leads to a thank-you dialog, and that dialog's positive button
		// opens the app's store page.
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.pelderio.android.occasions.be", shadowOf(app).getNextStartedActivity().getDataString());
		work();
		assertEquals("FARateBtn", log("FALogNameDismissedConversationCampaignPos").getJSONObject("logDetails").getString("evaluation-rate"));
	}

	@Test
	public void richCampaignsOpenTheirPageOrAreBroadcastAndTheNextShowsWhenOneCloses() throws Exception {
		final HashMap<String, String> received = new HashMap<>();
		// The receiver is registered before foreground() because the session start sends the
		// rich-campaign broadcast during that call.
		app.registerReceiver(new CustomRichCampaignBaseReceiver() {
			@Override
			public void onRichCampaignDataReceived(Context context, String title, String urlText, HashMap<String, String> extra) {
				received.put("title", title);
				received.putAll(extra);
			}
		}, new IntentFilter(app.getPackageName() + ".BROADCAST_RICH_CAMPAIGNS_ACTION"));
		// The session start fetches the campaigns and shows the newest: the broadcast one
		foreground();
		assertEquals("Financing news", received.get("title"));
		assertEquals("financing", received.get("section"));
		// The campaign request names the deployment id under FAID.
		assertEquals("occasions-app", SdkBackend.getCampaignRequests().get(0).get("FAID"));

		CampaignService.displayCampaign(app, "rich-spring");
		work();
		ActivityController<RichCampaignActivity> rich = Robolectric.buildActivity(RichCampaignActivity.class, nextActivity(RichCampaignActivity.class)).setup();
		assertEquals("FASDK", log("FALogNameDisplayedConversationRichCampaign").getJSONObject("logDetails").getString("rich-spring"));
		// The content root holds a layout whose child 0 is the WebView and child 1 the close
		// button; the indexes below assume this.
		ViewGroup page = (ViewGroup) ((ViewGroup) rich.get().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("https://ws.used-cars.example/offers/spring.html", shadowOf((WebView) page.getChildAt(0)).getLastLoadedUrl());
		// Its X closes it, and the next current campaign shows
		page.getChildAt(1).performClick();
		// The activity is taken to destroy by hand, since Robolectric does not finish its
		// lifecycle on its own. work() then lets the next current campaign, the evaluation one,
		// start.
		rich.pause().stop().destroy();
		work();
		Robolectric.buildActivity(DialogActivity.class, nextActivity(DialogActivity.class)).setup();
		assertEquals("Do you like the app?", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
	}

	@Test
	public void crashLocationAndConnectivityAreLogged() throws Exception {
		foreground();
		// The crash goes on to the handler before the SDK's, which ends the process, even with SDK frames in its stack
		List<Throwable> passedOn = new ArrayList<>();
		// The default handler installed by init is a CrashHandler. Its previousHandler is replaced
		// with a recorder, so the crash is passed on to the recorder instead of a handler that
		// would end the test run.
		Field previous = CrashHandler.class.getDeclaredField("previousHandler");
		previous.setAccessible(true);
		previous.set(Thread.getDefaultUncaughtExceptionHandler(), (Thread.UncaughtExceptionHandler) (thread, ex) -> passedOn.add(ex));
		TimeZone zone = TimeZone.getDefault();
		// A zone offset from UTC is set while the crash is handled, and restored in finally. This
		// way the report's timestamp passes the check below only if it was written in UTC.
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
		try {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
		} finally {
			TimeZone.setDefault(zone);
		}
		assertEquals("boom", passedOn.get(0).getMessage());
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// Location logs need this authorization; the simulated GPS fix then reaches the SDK.
		DorbeVex.setCollectLocationLogsAuthorization(true);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(45.75);
		location.setLongitude(4.85);
		shadowOf(locations).simulateLocation(location);
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi network is made active before the connectivity broadcast, so the SDK
		// reports "Wifi".
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		work();
		JSONObject crash = log("FALogNameCrash").getJSONObject("logDetails").getJSONObject("crash");
		assertEquals("java.lang.IllegalStateException", crash.getJSONObject("error").getString("type"));
		// The diagnosis must start with the message followed by " - "; the rest of it is not
		// checked.
		assertTrue(crash.getString("diagnosis").startsWith("boom - "));
		SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		String timestamp = log("FALogNameCrash").getJSONObject("logDetails").getJSONObject("report").getString("timestamp");
		// The timestamp is parsed as UTC and must fall within a minute of now. A timestamp written
		// in local time would miss by the zone's offset of an hour or more.
		assertEquals(System.currentTimeMillis(), utc.parse(timestamp).getTime(), 60000);
		assertEquals("45.75,4.85", log("FALogNameLocation").getString("logDetails"));
		assertEquals("Wifi", log("FALogNameConnectionStatus").getString("logDetails"));
	}
}
