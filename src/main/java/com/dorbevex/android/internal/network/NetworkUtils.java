/*
 * Turns sessions and their logs into the JSON sent to the server, and RequestManager also uses it
 * to measure payload byte sizes. sessionsToJSON maps each session through sessionToJSON, which
 * nests its logs via logsToJSON and logToJSON. A JSONException is logged and the partly filled
 * object is returned instead of failing the whole batch.
 */
package com.dorbevex.android.internal.network;

import com.dorbevex.android.internal.Constants;
import com.dorbevex.android.internal.object.FALog;
import com.dorbevex.android.internal.object.FASession;
import com.dorbevex.android.internal.utils.Ln;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NetworkUtils {

    private static final String TAG = NetworkUtils.class.getName();

    static JSONObject logToJSON(FALog log) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("logDate", getDateAndTimezone(log.getDate()));
            obj.put("logType", log.getType());
            // A null user id leaves the key out, since org.json's put with a null value removes
            // the mapping.
            obj.put("logUserId", log.getUserId());
            // The logDetails key is left out entirely when a log has no details.
            if (log.getDetails() != null) {
                obj.put("logDetails", log.getDetails().forRequest());
            }
            obj.put("logName", log.getName());
        } catch (JSONException e) {
            Ln.e(TAG, "Cannot create JSON of FALog", e);
        }
        return obj;
    }

    static JSONObject sessionToJSON(FASession session) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("sessionId", session.getSessionId());
            // Logs come from getNotSentLogs rather than from all of the session's logs.
            obj.put("logs", logsToJSON(session.getNotSentLogs()));
        } catch (JSONException e) {
            Ln.e(TAG, "Cannot create JSON of FASession", e);
        }
        return obj;
    }

    static JSONArray logsToJSON(List<FALog> logs) {
        JSONArray logsJSON = new JSONArray();
        for (FALog log : logs) {
            logsJSON.put(logToJSON(log));
        }
        return logsJSON;
    }

    static JSONArray sessionsToJSON(List<FASession> sessions) {
        JSONArray sessionsJSON = new JSONArray();
        for (FASession session : sessions) {
            sessionsJSON.put(sessionToJSON(session));
        }
        return sessionsJSON;
    }

    /**
     * Every log date goes through the shared Constants.DATE_FORMAT, so all payloads use one
     * format.
     */
    static String getDateAndTimezone(Date date) {
        return Constants.DATE_FORMAT.format(date);
    }
}
