package com.dorbevex.android.internal.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.dorbevex.android.internal.object.FACampaign;
import com.dorbevex.android.internal.object.FALog;
import com.dorbevex.android.internal.object.FASession;
import com.dorbevex.android.internal.utils.Ln;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * SQLite database for storing sessions, logs and campaigns.
 */
public class Database {

    private static final String TAG = Database.class.getName();

    private static final String DATABASE_NAME = "faagent";
    /**
     * onCreate runs only when the database file does not exist yet, so any change to the table
     * definitions needs a bump here. Every version change, up or down, drops all three tables and
     * recreates them, discarding all stored sessions, logs and campaigns.
     */
    private static final int DATABASE_VERSION = 7;

    // Create tables
    private static final String CREATE_TABLE = "CREATE TABLE ";
    private static final String CREATE_SESSIONS_TABLE = "CREATE TABLE sessions(_id INTEGER PRIMARY KEY,session_local_id INTEGER,session_id TEXT,start_date INTEGER NOT NULL,id_date INTEGER,closed INTEGER);";
    private static final String CREATE_LOGS_TABLE = "CREATE TABLE logs(_id INTEGER PRIMARY KEY,session_local_id INTEGER NOT NULL,log_type INTEGER NOT NULL,log_details TEXT,log_name TEXT NOT NULL,log_user_id TEXT,log_date INTEGER NOT NULL,log_sent INTEGER NOT NULL);";
    /**
     * identifier is unique per row. insertCampaign passes its own conflict algorithm, which SQLite
     * uses in place of this column's FAIL clause.
     */
    private static final String CREATE_CAMPAIGNS_TABLE = "CREATE TABLE campaigns(_id INTEGER PRIMARY KEY,identifier TEXT UNIQUE ON CONFLICT FAIL,name TEXT,start_date INTEGER,end_date INTEGER,type INTEGER,content TEXT,already_viewed INTEGER NOT NULL);";

    private static final String INTEGER_TYPE = " INTEGER";
    private static final String TEXT_TYPE = " TEXT";
    private static final String PRIMARY_KEY = " PRIMARY KEY";
    private static final String NOT_NULL = " NOT NULL";
    private static final String COMMA_SEP = ",";
    private static final String UNIQUE = " UNIQUE ON CONFLICT FAIL";
    private static final String DEFAULT = " DEFAULT";

    private DatabaseHelper helper;

    /**
     * Creates a higher level database object.
     *
     * @param context the application context
     */
    public Database(Context context) {
        if (null == context) {
            throw new IllegalArgumentException("context cannot be null");
        }
        // SQLiteOpenHelper only opens or creates the file on the first getWritableDatabase call,
        // not here.
        helper = new DatabaseHelper(context);
    }

    /**
     * Persists the new session in database.
     *
     * @param session the session to persist
     * @return the row ID of the new session, -1 if an error occurs
     */
    public long insertSession(FASession session) {
        // Gets the data repository in write mode
        SQLiteDatabase db = helper.getWritableDatabase();
        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        // session_id and id_date stay NULL after this insert. The row is therefore returned by
        // getSessionsWithoutSessionId until setSessionId or updateSession fills the ID in.
        // start_date is NOT NULL and is stored in milliseconds since the epoch.
        values.put("start_date", session.getStartDate().getTime());
        values.put("session_local_id", session.getLocalId());
        values.put("closed", session.isClosed() ? 1 : 0);
        // Insert the new row, returning the primary key value of the new row
        return db.insert("sessions", null, values);
    }

    /**
     * Update a session in database if existing.
     *
     * @param session the session to update
     * @return the number of rows affected (0 or 1)
     */
    public int updateSession(FASession session) {
        // Gets the data repository in write mode
        SQLiteDatabase db = helper.getWritableDatabase();
        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        // Only session_id is written, and only when it is non-empty, so a null or empty ID never
        // overwrites one already stored.
        if (!TextUtils.isEmpty(session.getSessionId())) {
            values.put("session_id", session.getSessionId());
        }
        // Which row to update, based on the ID
        String selection = "session_local_id=?";
        // Rows are matched on session_local_id, not _id. The schema does not make that column
        // unique, so every row sharing the local ID is updated.
        String[] selectionArgs = {String.valueOf(session.getLocalId())};
        return db.update("sessions", values, selection, selectionArgs);
    }

    /**
     * Marks the session with the given local ID as closed.
     *
     * @param sessionLocalId the session local ID
     * @return the number of rows affected
     */
    public int markSessionClosed(long sessionLocalId) {
        // Gets the data repository in write mode
        SQLiteDatabase db = helper.getWritableDatabase();
        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        values.put("closed", 1);
        // Which row to update, based on the ID
        String selection = "session_local_id=?";
        String[] selectionArgs = {String.valueOf(sessionLocalId)};
        return db.update("sessions", values, selection, selectionArgs);
    }

    /**
     * Persist the new log in Database if not existing yet.
     *
     * @param log The log to persist
     * @return The log ID if inserted, -1 if an error occurs
     */
    public long insertLog(FALog log) {
        // Gets the data repository in write mode
        SQLiteDatabase db = helper.getWritableDatabase();
        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        values.put("log_type", log.getType());
        // log_name, log_type, log_date, session_local_id and log_sent are NOT NULL. A null name
        // makes the insert fail, and it returns -1 rather than throwing.
        values.put("log_name", log.getName());
        values.put("log_date", log.getDate().getTime());
        values.put("session_local_id", log.getSessionLocalId());
        // With no details the column stays NULL. StorageUtils.getLog skips parsing in that case,
        // so the two sides must agree.
        if(null != log.getDetails()) values.put("log_details", log.getDetails().forStorage());
        values.put("log_user_id", log.getUserId());
        values.put("log_sent", log.isSent() ? 1 : 0);
        // Insert the new row, returning the primary key value of the new row
        return db.insert("logs", null, values);
    }

    /**
     * Updates the User ID of Logs belonging to the the session
     * @param userId The new User ID to set
     * @param sessionLocalId Session local ID of the Logs impacted
     * @return Number of Logs updated
     */
    public int updateLogUserIdForSession(String userId, long sessionLocalId) {
        // Gets the data repository in write mode
        SQLiteDatabase db = helper.getWritableDatabase();
        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        // Applies to every log of the session, whether sent or not.
        values.put("log_user_id", userId);
        // Which row to update, based on the ID
        String selection = "session_local_id=?";
        String[] selectionArgs = {String.valueOf(sessionLocalId)};
        return db.update("logs", values, selection, selectionArgs);
    }

    /**
     * Marks the specified log as sent.
     *
     * @param log Log to be marked as sent
     * @return 0 or 1 depending on whether the update has been done or not
     */
    public int markLogSent(FALog log) {
        // Gets the data repository in write mode
        SQLiteDatabase db = helper.getWritableDatabase();
        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        values.put("log_sent", 1);
        // Which row to update, based on the ID
        String selection = "_id=?";
        // Matches on _id, so the log must carry the database ID that StorageUtils.getLog sets when
        // reading it back.
        String[] selectionArgs = {String.valueOf(log.getDatabaseId())};
        return db.update("logs", values, selection, selectionArgs);
    }

    /**
     * Retrieves all the logs of a session, ordered by ID (ascending).
     *
     * @param sessionLocalId The id of session
     * @return The list of log
     */
    public List<FALog> getLogsForSession(long sessionLocalId) {
        List<FALog> items = new ArrayList<>();
        SQLiteDatabase db = helper.getWritableDatabase();
        String selection = "session_local_id=?";
        String[] args = {String.valueOf(sessionLocalId)};
        String sortOrder = "_id ASC";
        Cursor cursor = db.query("logs", Contracts.LogEntry.ALL_COLUMNS, selection, args, null, null, sortOrder);
        while (cursor.moveToNext()) {
            items.add(StorageUtils.getLog(cursor));
        }
        cursor.close();
        return items;
    }

    /**
     * Retrieves the non sent logs, ordered by ID (ascending).
     *
     * @param sessionLocalId The id of session
     * @param maxReturned    The number of max logs to return
     * @return The list of log
     */
    public List<FALog> getNotSentLogsForSession(long sessionLocalId, int maxReturned) {
        List<FALog> items = new ArrayList<>();
        SQLiteDatabase db = helper.getWritableDatabase();
        String selection = "log_sent=? AND session_local_id=?";
        String[] args = {Integer.toString(0), String.valueOf(sessionLocalId)};
        String sortOrder = "_id ASC";
        Cursor cursor = db.query("logs", Contracts.LogEntry.ALL_COLUMNS, selection, args, null, null, sortOrder);
        int i = 0;
        // The limit is applied while reading, not in the query, so all matching rows are still
        // fetched. A maxReturned of 0 or less yields an empty list. moveToNext is evaluated before
        // the count check, so the cursor moves one row past the limit; this has no effect because
        // the cursor is closed right after.
        while (cursor.moveToNext() && (i < maxReturned)) {
            items.add(StorageUtils.getLog(cursor));
            i++;
        }
        cursor.close();
        return items;
    }

    /**
     * Retrieves the sessions having a session ID, ordered by ID (descending).
     *
     * @return the list of sessions
     */
    public List<FASession> getSessions() {
        SQLiteDatabase db = helper.getWritableDatabase();
        String selection = "session_id IS NOT NULL OR session_id = ''";
        String sortOrder = "_id DESC";
        Cursor cursor = db.query("sessions", Contracts.SessionEntry.ALL_COLUMNS,
                selection, null, null, null, sortOrder);
        List<FASession> rval = getSessionListFromCursor(cursor);
        cursor.close();
        return rval;
    }

    /**
     * Retrieves all sessions without session IDs, ordered by ID (descending).
     *
     * @return the list of sessions
     */
    public List<FASession> getSessionsWithoutSessionId() {
        SQLiteDatabase db = helper.getWritableDatabase();
        String selection = "(session_id IS NULL OR session_id = '' )";
        String[] args = {};
        String sortOrder = "_id DESC";
        Cursor cursor = db.query("sessions", Contracts.SessionEntry.ALL_COLUMNS,
                selection, args, null, null, sortOrder);
        List<FASession> rval = getSessionListFromCursor(cursor);
        cursor.close();
        return rval;
    }

    /**
     * Counts the closed sessions.
     *
     * @return the number of closed sessions
     */
    public int countClosedSessions() {
        SQLiteDatabase db = helper.getWritableDatabase();
        String selection = "closed=?";
        String[] args = {Integer.toString(1)};
        // The count is the cursor's row count, so all columns of every closed session are queried
        // just to count them.
        Cursor cursor = db.query("sessions", Contracts.SessionEntry.ALL_COLUMNS, selection, args, null, null,null);
        int nbExpiredSessions = cursor.getCount();
        cursor.close();
        return nbExpiredSessions;
    }

    /**
     * Does not close the cursor; the caller closes it.
     */
    private List<FASession> getSessionListFromCursor(Cursor cursor) {
        List<FASession> sessions = new ArrayList<>();
        while (cursor.moveToNext()) {
            sessions.add(StorageUtils.getSession(cursor));
        }
        return sessions;
    }

    /**
     * Retrieves the session by local ID.
     *
     * @param sessionLocalId the session local ID
     * @return the session found with given ID, null if none
     */
    public FASession getSession(long sessionLocalId) {
        FASession rval = null;
        SQLiteDatabase db = helper.getWritableDatabase();
        String selection = "session_local_id=?";
        String[] args = {String.valueOf(sessionLocalId)};
        Cursor cursor = db.query("sessions", Contracts.SessionEntry.ALL_COLUMNS,
                selection, args, null, null, null);
        if (cursor.moveToFirst()) {
            rval = StorageUtils.getSession(cursor);
        }
        cursor.close();
        return rval;
    }

    /**
     * Sets session unique ID
     *
     * @param sessionLocalId the session local ID to update
     * @param sessionId      the session unique ID
     * @return 0 or 1 depending on whether the update has been done or not
     */
    public int setSessionId(long sessionLocalId, String sessionId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("session_id", sessionId);
        // id_date records when the ID was assigned, in milliseconds since the epoch, taken from
        // the device clock.
        values.put("id_date", (new Date()).getTime());
        String selection = "session_local_id=?";
        String[] args = {String.valueOf(sessionLocalId)};
        return db.update("sessions", values, selection, args);
    }

    /**
     * Deletes the session and the logs associated with this session.
     *
     * @param session the session to delete
     * @return true if the logs have been removed, false otherwise
     */
    public boolean deleteSessionAndLogs(FASession session) {
        // The session row is removed only if it is marked closed, but the logs are deleted either
        // way. The result reflects only the log deletion. The logs come from the session object,
        // not from a query, so logs not held by it stay in the table.
        deleteSession(session.getLocalId());
        return deleteLogs(session.getLogs());
    }

    /**
     * Delete the session given its local ID, if it is closed.
     *
     * @param sessionLocalId the session local ID
     * @return true if the session has been deleted, false otherwise
     */
    boolean deleteSession(long sessionLocalId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String selection = "session_local_id=? AND closed=1";
        String[] args = {String.valueOf(sessionLocalId)};
        return db.delete("sessions", selection, args) > 0;
    }

    /**
     * Deletes logs given a list of logs to delete
     *
     * @param logs the logs to delete
     * @return true if all logs are deleted, false otherwise
     */
    boolean deleteLogs(List<FALog> logs) {
        // A null or empty list counts as success. The &= keeps deleting after a miss, and a single
        // missing row makes the result false. One argument array is reused for every delete.
        boolean rval = true;
        if (null != logs) {
            SQLiteDatabase db = helper.getWritableDatabase();
            String logsSelection = "_id=?";
            String[] logsArgs = new String[1];
            for (FALog log : logs) {
                logsArgs[0] = Long.toString(log.getDatabaseId());
                rval &= db.delete("logs", logsSelection, logsArgs) > 0;
            }
        }
        return rval;
    }

    /**
     * Persist the new Campaign in Database if not existing yet.
     *
     * @param campaign The Campaign to persist
     * @return The Campaign ID if inserted, -1 if an error occurs
     */
    public long insertCampaign(FACampaign campaign) {
        // Gets the data repository in write mode
        SQLiteDatabase db = helper.getWritableDatabase();
        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        values.put("identifier", campaign.getIdentifier());
        values.put("name", campaign.getName());
        values.put("start_date", campaign.getStartDate().getTime());
        values.put("end_date", campaign.getEndDate().getTime());
        values.put("type", campaign.getType());
        values.put("content", campaign.getContent());
        // The Boolean is stored as 0, which is the value getCurrentCampaigns filters on.
        values.put("already_viewed", false);
        // Insert the new row, returning the primary key value of the new row
        return db.insertWithOnConflict("campaigns", null, values,
                SQLiteDatabase.CONFLICT_ROLLBACK);
    }

    /**
     * Update a Campaign in database if existing.
     *
     * @param campaign the Campaign to update
     * @return the number of row affected (0 or 1)
     */
    public int updateCampaign(FACampaign campaign) {
        // Gets the data repository in write mode
        SQLiteDatabase db = helper.getWritableDatabase();
        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        // Stored as 1 or 0. Once it is 1, the campaign drops out of getCurrentCampaigns.
        values.put("already_viewed", campaign.isAlreadyViewed());
        // Which row to update, based on the ID
        String selection = "_id=?";
        String[] selectionArgs = {String.valueOf(campaign.getDatabaseId())};
        return db.update("campaigns", values, selection, selectionArgs);
    }

    /**
     * Retrieves a Campaign by unique Identifier field.
     *
     * @param id The unique identifier field of the Campaign
     * @return The Campaign found. null if not found.
     */
    public FACampaign getCampaign(String id) {
        SQLiteDatabase db = helper.getWritableDatabase();

        String selection = "identifier = ?";
        // id must be non-null, because Android rejects null bind arguments.
        String[] args = {id};
        Cursor cursor = db.query("campaigns", Contracts.CampaignEntry.ALL_COLUMNS,
                selection, args, null, null, null);
        FACampaign result = null;
        if (cursor.moveToFirst()) {
            result = StorageUtils.getCampaign(cursor);
        } else {
            Ln.d(TAG, "Cannot retrieve campaign : " + id);
        }
        cursor.close();
        return result;
    }

    /**
     * Retrieves the current Campaigns.
     * A Campaign is current if it has already started, has not expired yet and has not been viewed yet.
     *
     * @return The list of current Campaigns found.
     */
    public List<FACampaign> getCurrentCampaigns() {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Both bounds are inclusive and compared in milliseconds, the same unit insertCampaign
        // stores. For example, with start_date = end_date = 1000 and now = 1000, the campaign
        // still matches.
        String selection = "start_date <= ? AND end_date >= ? AND already_viewed=0";
        String now = Long.toString((new Date()).getTime());
        String[] args = {now, now};
        String sortOrder = "_id DESC";
        Cursor cursor = db.query("campaigns", Contracts.CampaignEntry.ALL_COLUMNS, selection,
                args, null, null, sortOrder);
        List<FACampaign> rval = getCampaignListFromCursor(cursor);
        cursor.close();
        return rval;
    }

    /**
     * Retrieves a Campaign by database ID.
     *
     * @param id The database ID of the Campaign
     * @return The Campaign found, null if none
     */
    public FACampaign getCampaign(long id) {
        FACampaign rval = null;
        SQLiteDatabase db = helper.getWritableDatabase();
        // In SQLite, == is the same equality test as =.
        String selection = "_id == ?";
        String[] args = {Long.toString(id)};
        String sortOrder = "_id DESC";
        Cursor cursor = db.query("campaigns", Contracts.CampaignEntry.ALL_COLUMNS,
                selection, args, null, null, sortOrder);
        if (cursor.moveToFirst()) {
            rval = StorageUtils.getCampaign(cursor);
        }
        cursor.close();
        return rval;
    }

    /**
     * Reads all the Campaigns of the given cursor.
     *
     * @return a list of FACampaign
     */
    private List<FACampaign> getCampaignListFromCursor(Cursor cursor) {
        List<FACampaign> campaigns = new ArrayList<>();
        while (cursor.moveToNext()) {
            campaigns.add(StorageUtils.getCampaign(cursor));
        }
        return campaigns;
    }

    /**
     * SQLite helper class allowing for creating or updating the database.
     * You cannot instantiate an helper directly, only {@link com.dorbevex.android.internal.storage.Database}.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_SESSIONS_TABLE);
            db.execSQL(CREATE_LOGS_TABLE);
            db.execSQL(CREATE_CAMPAIGNS_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            handleMigration(db);
        }

        /**
         * The default onDowngrade throws. Overriding it lets an older build open a newer file, at
         * the cost of wiping it.
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            handleMigration(db);
        }

        /**
         * Drop must come before create, because the CREATE TABLE statements lack IF NOT EXISTS and
         * would fail on existing tables.
         */
        private void handleMigration(SQLiteDatabase db) {
            deleteTables(db);
            onCreate(db);
        }

        private void deleteTables(SQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS sessions");
            db.execSQL("DROP TABLE IF EXISTS logs");
            db.execSQL("DROP TABLE IF EXISTS campaigns");
        }
    }
}
