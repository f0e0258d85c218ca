/*
 * Lets tests drive the app and SDK under Robolectric. newProcess must come first in each test: it
 * clears the app's and SDK's static state and re-inits the SDK. After it, work, await and pump run
 * queued services, alarms and looper tasks. launch and next open screens in the order the app
 * started them, queued in STARTED. The JSON helpers read stubs/data/cars.json so tests can compute
 * expected results.
 */
package com.pelderio.android.occasions.lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import com.dorbevex.android.DorbeVex;
import com.dorbevex.android.internal.Configuration;
import com.dorbevex.android.internal.Hub;
import com.dorbevex.android.internal.crash.CrashHandler;
import com.dorbevex.android.internal.service.CampaignService;
import com.dorbevex.android.internal.service.RequestService;

import com.pelderio.android.occasions.lib.data.DataManager;
import com.pelderio.android.occasions.lib.database.RenaultVoBaseSQL;
import com.pelderio.android.occasions.lib.service.TaskDataLoading;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Test and start tooling: plays the host's part for the app under Robolectric. It starts the
 * stand-in server once and points the app at it, runs the main looper while background work
 * finishes, and opens each activity the app starts, as the system would.
 */
public class AppHost {

	/**
	 * Started lazily on first use and kept for the whole JVM, so every test shares it.
	 */
	private static StandInServer SERVER;

	public static synchronized StandInServer server() {
		if (SERVER == null) {
			try {
				// The port actually bound is read back with getPort for the property below.
				SERVER = StandInServer.start(0);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			// Tests that need an unreachable server swap this property and restore it afterwards.
			System.setProperty("standin.root", "http://127.0.0.1:" + SERVER.getPort());
		}
		return SERVER;
	}

	/** The stand-in server's data file. */
	public static JSONObject data() {
		try {
			// The file is read again on every call, relative to the working directory. Any read or
			// parse failure becomes an IllegalStateException.
			return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/cars.json")), StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The cars of the stand-in server's data file. */
	public static List<JSONObject> cars() {
		return list(data().optJSONArray("cars"));
	}

	public static JSONObject car(String _strId) {
		for (JSONObject car : cars()) if (car.optString("id").equals(_strId)) return car;
		// An unknown id throws instead of returning null, so a wrong id fails at the lookup.
		throw new IllegalArgumentException(_strId);
	}

	/** The stand-in server's dealer of that id. */
	public static JSONObject dealer(String _strId) {
		for (JSONObject dealer : list(data().optJSONArray("dealers"))) if (dealer.optString("DEALERID").equals(_strId)) return dealer;
		throw new IllegalArgumentException(_strId);
	}

	private static List<JSONObject> list(JSONArray _array) {
		List<JSONObject> list = new ArrayList<>();
		// optJSONObject returns null for an entry that is not an object, so the list can hold
		// nulls.
		for (int i = 0; i < _array.length(); i++) list.add(_array.optJSONObject(i));
		return list;
	}

	/** Forgets the app's process-wide state left by an earlier test (a new process each time). */
	public static void newProcess() {
		server();
		// Activities queued by an earlier test are dropped so that next() starts empty.
		STARTED.clear();
		try {
			// an earlier test's background work ends before its database goes
			Object task = field(TaskDataLoading.class, "TASK").get(null);
			// Waits at most 5 s for the loading thread; a thread still running after that is left
			// alone.
			if (task != null) ((Thread) task).join(5000);
			// An empty task is queued behind everything on AsyncTask's serial executor. Once it
			// completes, every serial task queued before it has run, unless 10 s pass first.
			FutureTask<Void> drained = new FutureTask<>(() -> null);
			AsyncTask.SERIAL_EXECUTOR.execute(drained);
			drained.get(10, TimeUnit.SECONDS);
			Object database = field(DataManager.class, "DATABASE").get(null);
			if (database != null) ((RenaultVoBaseSQL) database).close();
		} catch (Exception e) {
			// an earlier test's work still running, or its connection already closed: go on
		}
		// These static fields are nulled so the app builds a new loading task, database and cache
		// for this test's Application.
		reset("com.pelderio.android.occasions.lib.service.TaskDataLoading", "TASK");
		reset("com.pelderio.android.occasions.lib.data.DataManager", "DATABASE");
		reset("com.pelderio.android.occasions.lib.data.DataManager", "cacheManager");
		// the SDK too: its singletons are inited again for this Application
		try {
			Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
			// Each earlier init wrapped the previous default handler in a CrashHandler. Unwinding
			// to the first handler that is not a CrashHandler stops the chain from growing test
			// after test.
			while (handler instanceof CrashHandler)
				handler = (Thread.UncaughtExceptionHandler) field(CrashHandler.class, "previousHandler").get(handler);
			Thread.setDefaultUncaughtExceptionHandler(handler);
			// Clearing the init flags and the listener list lets DorbeVex.init below set the SDK
			// up again for the new Application.
			field(Hub.class, "init").set(Hub.INSTANCE, false);
			field(Configuration.class, "_init").set(Configuration.INSTANCE, false);
			((List<?>) field(Configuration.class, "listeners").get(Configuration.INSTANCE)).clear();
			// The request alarm state and the current-campaign flag are cleared as well, so an
			// earlier test's alarm or open campaign does not carry over.
			field(RequestService.class, "alarmSet").set(null, false);
			field(RequestService.class, "sendPendingLogsIntent").set(null, null);
			field(CampaignService.class, "hasCurrentCampaign").set(null, false);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		Hub.INSTANCE.setPushMessageHandler(null);
		DorbeVex.init(RuntimeEnvironment.getApplication());
		// Runs whatever the init started before the test body begins.
		work();
	}

	private static Field field(Class<?> _class, String _strName) throws Exception {
		Field f = _class.getDeclaredField(_strName);
		f.setAccessible(true);
		return f;
	}

	private static void reset(String _strClass, String _strField) {
		try {
			field(Class.forName(_strClass), _strField).set(null, null);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper, with its clock, until the condition holds or the time is out. */
	public static boolean await(BooleanSupplier _condition, long _lTimeoutMs) {
		// The deadline is wall-clock time. Each turn advances the looper clock by 100 ms and
		// sleeps 20 ms of real time so background threads make progress. A 1000 ms wait therefore
		// makes at most about fifty turns.
		long lEnd = System.currentTimeMillis() + _lTimeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			work();
			// The condition is checked before the deadline, so a condition met on the last turn
			// still returns true.
			if (_condition.getAsBoolean()) return true;
			if (System.currentTimeMillis() > lEnd) return false;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** Runs the services the app started and the SDK's pending-work alarms, as the system would. */
	@SuppressWarnings("unchecked")
	public static void work() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// The loop is bounded at 300 rounds, so a service or alarm that keeps rescheduling itself
		// cannot hang a test.
		for (int i = 0; i < 300; i++) {
			// Idling first lets posted main-thread work start its services before the queue is
			// read.
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = shadowOf(app).getNextStartedService();
			if (intent != null) {
				try {
					Class<? extends IntentService> c = (Class<? extends IntentService>) Class.forName(intent.getComponent().getClassName());
					// Each started service runs synchronously, from create through its intent to
					// destroy, before the next round.
					Robolectric.buildIntentService(c, intent).create().handleIntent().destroy();
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
			} else {
				// RequestService alarms are fired only when no service is pending, one per round.
				// With several such alarms, the last one listed is taken.
				ShadowAlarmManager.ScheduledAlarm pending = null;
				for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
					if (RequestService.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) pending = alarm;
				// Neither a started service nor a request alarm is left, so there is nothing more
				// to run.
				if (pending == null) return;
				alarms.fireAlarm(pending);
			}
		}
	}

	/** Lets the main looper and background work run for a while. */
	public static void pump(long _lMs) {
		await(() -> false, _lMs);
	}

	/** Starts the app from its launcher; the deep-link value goes in the "p" extra when given. */
	public static Activity launch(String _strDeepLink) {
		Application app = RuntimeEnvironment.getApplication();
		// Uses the package's own launcher intent, the intent a home screen would use to start the
		// app.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		if (_strDeepLink != null) intent.putExtra("p", _strDeepLink);
		return Robolectric.buildActivity(IntroActivity.class, intent).setup().get();
	}

	private static final Deque<Intent> STARTED = new ArrayDeque<>();

	/** Takes the activities the app started, oldest first (Robolectric gives the latest first). */
	private static boolean takeStarted() {
		Intent intent;
		Deque<Intent> latestFirst = new ArrayDeque<>();
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) latestFirst.push(intent);
		STARTED.addAll(latestFirst);
		// Returns true whenever anything is queued, which lets await use this method as its
		// condition.
		return !STARTED.isEmpty();
	}

	/** Waits for the next activity the app starts, and opens it. */
	@SuppressWarnings("unchecked")
	public static Activity next(long _lTimeoutMs) {
		if (STARTED.isEmpty() && await(AppHost::takeStarted, _lTimeoutMs)) {
			// Once the first activity appears, a 200 ms pump lets the app start any that follow in
			// the same step, so they queue behind it in order.
			pump(200);
			takeStarted();
		}
		Intent started = STARTED.poll();
		if (started == null) return null;
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0);
		// an intent for another app (a call, a share, a web page) is the system's: the app's next screen follows
		if (info == null || !info.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName()))
			return next(_lTimeoutMs);
		try {
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
			return Robolectric.buildActivity(c, started).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The texts a user sees on the activity's screen, in order. */
	public static List<String> texts(Activity _activity) {
		List<String> list = new ArrayList<>();
		collect(_activity.getWindow().getDecorView(), list);
		return list;
	}

	private static void collect(View _view, List<String> _list) {
		// A view that is not visible is skipped together with all its children.
		if (_view.getVisibility() != View.VISIBLE) return;
		if (_view instanceof TextView) {
			CharSequence text = ((TextView) _view).getText();
			// Blank texts are dropped and the rest trimmed, so a TextView holding only spaces adds
			// nothing.
			if (text != null && text.toString().trim().length() > 0) _list.add(text.toString().trim());
		}
		if (_view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) _view;
			for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), _list);
		}
	}

	/** Prints the screen: the activity, its title and its visible texts. */
	public static void print(Activity _activity) {
		System.out.println("== " + _activity.getClass().getSimpleName() + " — " + _activity.getTitle());
		// Newlines become spaces so that each text prints on a single line.
		for (String s : texts(_activity)) System.out.println("   " + s.replace('\n', ' '));
	}
}
