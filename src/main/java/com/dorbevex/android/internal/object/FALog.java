/*
 * Holds one logged event as a plain record: its name, log type, date, details and the local id of
 * its session, plus a database id and a sent flag. The name decides the record's role, since each
 * is* check compares it with a fixed event name. createLog builds a record from a name and a time
 * in seconds, and getRawDataLength sizes the record in UTF-8 bytes from its name and details.
 */
package com.dorbevex.android.internal.object;

import java.io.UnsupportedEncodingException;
import java.util.Date;

public class FALog {

    private static final String TAG = FALog.class.getName();

    private long databaseId;

    private long sessionLocalId;

    private int type;

    private Date date;

    private String name;

    private FADetails details;

    private String userId;

    private boolean sent;

    /**
     * Integer codes kept in the type field; setType accepts any int, and the push receivers pass
     * AUTOMATIC when they log.
     */
    public static final class Type {
        public static final int SYSTEM = 0;
        public static final int ERROR = 1;
        public static final int CUSTOM = 2;
        public static final int AUTOMATIC = 3;
    }

    public long getDatabaseId() {
        return databaseId;
    }

    public void setDatabaseId(long databaseId) {
        this.databaseId = databaseId;
    }

    public long getSessionLocalId() {
        return sessionLocalId;
    }

    public void setSessionLocalId(long sessionLocalId) {
        this.sessionLocalId = sessionLocalId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public FADetails getDetails() {
        return details;
    }

    public void setDetails(FADetails details) {
        this.details = details;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isSent() {
        return sent;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    public boolean isEnterForeground() {
        return "FALogNameEnterForeground".equals(name);
    }

    public boolean isEnterBackground() {
        return "FALogNameEnterBackground".equals(name);
    }

    public boolean isEndSession() {
        return "FALogNameEndSession".equals(name);
    }

    @Override
    public String toString() {
        return "FALog{" +
                "databaseId=" + databaseId +
                ", sessionLocalId=" + sessionLocalId +
                ", type=" + type +
                ", date=" + date +
                ", name='" + name + '\'' +
                ", details='" + details + '\'' +
                ", userId='" + userId + '\'' +
                ", sent='" + sent + '\'' +
                '}';
    }

    public boolean isSessionDuration() {
        return "FALogNameSessionDuration".equals(name);
    }

    public static FALog createLog(String name, long dateInSecond) {
        FALog log = new FALog();
        log.setName(name);
        // Seconds are scaled to the milliseconds Date expects, so 1500 becomes 1,500,000 ms; the
        // multiply is done in long, so realistic second values do not overflow.
        log.setDate(new Date(dateInSecond * 1000));
        return log;
    }

    public int getRawDataLength() {
        // Absent details count as zero; details holding neither JSON nor a string still add their
        // -1, so a name "abc" then gives 2.
        int taille = details == null ? 0 : details.getRawDataLength();
        if (name != null) {
            try {
                // Counts bytes, not characters, so "é" adds 2 and "a" adds 1.
                taille += name.getBytes("UTF-8").length;
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        }
        return taille;
    }
}
