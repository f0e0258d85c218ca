/*
 * Records uncaught exceptions as log events and then hands them on. `uncaughtException` has
 * `getCrashDetail` build a JSON report with "report", "crash" and "system" sections.
 * `logThrowable` wraps that report in `FADetails` and sends it to the hub's log manager as a
 * `SYSTEM` event. The previous handler is then called with the same thread and throwable. The
 * stored context is used only to look up this process's name, and every date is written in UTC
 * through `dateToString`.
 */
package com.dorbevex.android.internal.crash;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.Log;

import com.dorbevex.android.internal.Configuration;
import com.dorbevex.android.internal.Hub;
import com.dorbevex.android.internal.object.FADetails;
import com.dorbevex.android.internal.object.FALog;
import com.dorbevex.android.internal.utils.Ln;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uncaught-exception handler that records each crash as a "FALogNameCrash" event and then passes
 * it on to the handler it replaced.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * The quoted 'T' and 'Z' are literal characters, not a zone offset, so the text is only
     * correct because `dateToString` formats in UTC.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'kk:mm:ss'Z'";
    private static final String TAG = CrashHandler.class.getName();

    /**
     * May be null, in which case the crash is only logged and nothing further handles it here.
     */
    private Thread.UncaughtExceptionHandler previousHandler;
    private Context context;

    /**
     * The context is needed to reach the activity manager in `getProcessName`.
     */
    public CrashHandler(Thread.UncaughtExceptionHandler previousHandler, Context context) {
        this.context = context;
        this.previousHandler = previousHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Ln.e(TAG, "New crash detected", ex);
        // The crash is logged before the previous handler runs, as that handler may end the process.
        logThrowable(thread, ex);
        // The previous handler always runs, so the process ends as it would without this handler.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * A `JSONException` while building the report is logged and swallowed, so a failure to
     * describe the crash never stops it from reaching the previous handler.
     */
    private void logThrowable(Thread thread, Throwable ex) {
        try {
            JSONObject content = getCrashDetail(thread, ex);
            FADetails details = new FADetails(content);
            Hub.getLogManager().log(FALog.Type.SYSTEM, "FALogNameCrash", details);
        } catch (JSONException e) {
            Ln.e(TAG, "Cannot compile crash information", e);
        }
    }

    /**
     * The process name is looked up twice, once for the "report" section and once for the "system"
     * section; each lookup gives an empty string if this process is not listed.
     */
    private JSONObject getCrashDetail(Thread thread, Throwable ex) throws JSONException {
        JSONObject details = new JSONObject();
        JSONObject report = new JSONObject();
        report.put("type", "standard");
        report.put("process_name", getProcessName());
        report.put("timestamp", getTimeStamp());
        details.put("report", report);
        JSONObject crash = new JSONObject();
        crash.put("diagnosis", getDiagnosis(ex));
        JSONObject error = new JSONObject();
        error.put("type", ex.getClass().getName());
        crash.put("error", error);
        details.put("crash", crash);
        JSONObject system = new JSONObject();
        system.put("jailbroken", Configuration.isJailbroken());
        system.put("process_name", getProcessName());
        system.put("memory", getMemoryUsage());
        system.put("system_name", "Android");
        system.put("process_id", android.os.Process.myPid());
        system.put("machine", Build.DEVICE);
        system.put("os_version", Build.VERSION.RELEASE);
        system.put("model", Build.MODEL);
        system.put("cpu_arch", Build.CPU_ABI);
        system.put("kernel_version", Build.DISPLAY);
        system.put("boot_time", getBootTime());
        details.put("system", system);

        return details;
    }

    /**
     * Scans the running app processes for the one whose pid matches this process, and returns an
     * empty string when none matches.
     */
    private String getProcessName() {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == pid) {
                return processInfo.processName;
            }
        }
        return "";
    }

    private String getTimeStamp() {
        return dateToString(new Date());
    }

    private String getDiagnosis(Throwable ex) {
        // String concatenation turns a null message into "null", so an exception without a message
        // gives "null - " followed by the stack trace.
        return ex.getMessage() + " - " + Log.getStackTraceString(ex);
    }

    /**
     * Values are the runtime's heap figures in bytes: "free" is `freeMemory`, "usable" is
     * `totalMemory` (the heap currently allocated) and "size" is `maxMemory` (the most the heap
     * may grow to).
     */
    private JSONObject getMemoryUsage() throws JSONException {
        Runtime runtime = Runtime.getRuntime();
        JSONObject object = new JSONObject();
        object.put("free", runtime.freeMemory());
        object.put("usable", runtime.totalMemory());
        object.put("size", runtime.maxMemory());
        return object;
    }

    private String getBootTime() {
        // Boot time is the current wall-clock time minus the time elapsed since boot; for example,
        // 1,000,000 ms now and 400,000 ms elapsed give 600,000 ms.
        Date bootTime = new Date(System.currentTimeMillis() - SystemClock.elapsedRealtime());
        return dateToString(bootTime);
    }

    protected static String dateToString(Date date) {
        // Formatted in UTC, as the format's 'Z' says.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTime(date);
        return DateFormat.format(DATE_FORMAT, calendar).toString();
    }
}
