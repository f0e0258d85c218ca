/*
 * Groups the logs of one session with its start and end dates, a local id and a closed flag.
 * updateEndDate derives the end date from the start date and the log list, hasEndSessionLog scans
 * the list for an end-session log, and getNotSentLogs filters the logs not yet marked sent. The
 * list is kept by reference, so changes made through the list returned by getLogs, or a list set
 * with setLogs, are seen by all three methods.
 */
package com.dorbevex.android.internal.object;

import com.dorbevex.android.internal.utils.Ln;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FASession {

    private static final String TAG = FASession.class.getName();

    /**
     * Stays -1 until setLocalId assigns an id, such as one made by createLocalId.
     */
    private long localId = -1;
    private String sessionId;
    private Date startDate;
    private Date endDate;
    private boolean closed = false;
    private List<FALog> logs;


    public static long createLocalId(){
        // The id is the current wall-clock time in milliseconds.
        return System.currentTimeMillis();
    }

    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date starDate) {
        this.startDate = starDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public List<FALog> getLogs() {
        return logs;
    }

    public void setLogs(List<FALog> logs) {
        this.logs = logs;
    }

    /**
     * Returns false both when no end-session log is found and when the list is null; only the null
     * case is logged as an error.
     */
    public boolean hasEndSessionLog(){
        if (getLogs() != null) {
            for (FALog log : getLogs()) {
                if (log.isEndSession()) {
                    return true;
                }
            }
        } else {
            Ln.e(TAG, "called hasEndSession on an empty or null session : ");
        }
        return false;
    }

    public void updateEndDate() {

        if (getStartDate() == null) {
            Ln.e(TAG, "start date is null. SessionID : " + getLocalId());
        } else {
            // The start date is the fallback, so a session with no dated logs ends at the moment
            // it started.
            long lastLogDate = getStartDate().getTime();
            if (logs == null || logs.isEmpty()) {
                Ln.e(TAG, "empty session found with id : " + getLocalId());
            } else {

                for (FALog log : logs) {
                    // An undated log is skipped before the end-session check, so an undated
                    // end-session log does not end the scan.
                    if (log.getDate() == null) {
                        Ln.e(TAG, "log without date with id : " + log.getDatabaseId());
                    } else {

                        // The first dated end-session log sets the end date and stops the scan;
                        // any logs after it are ignored.
                        if (log.isEndSession()) {
                            setEndDate(log.getDate());
                            return;
                        }

                        // Keeps the last dated log in list order, not the latest date: logs dated
                        // 10 s then 5 s give an end date of 5 s.
                        lastLogDate = log.getDate().getTime();
                    }
                }
        }
            setEndDate(new Date(lastLogDate));
        }
    }

    public List<FALog> getNotSentLogs() {
        // Always a new list, empty when logs is null, so callers can iterate it without a null
        // check.
        List<FALog> notSentLogs = new ArrayList<FALog>();
        if (logs != null) {
            for (FALog log : logs) {
                if (!log.isSent()) {
                    notSentLogs.add(log);
                }
            }
        }
        return notSentLogs;
    }

    @Override
    public String toString() {
        return "FASession{" +
                "databaseId=" + localId +
                ", sessionId='" + sessionId + '\'' +
                ", startDate=" + startDate +
                ", closed=" + closed +
                ", logs=" + logs +
                '}';
    }
}
