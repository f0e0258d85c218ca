/*
 * Holds the table and column names for the sessions, logs and campaigns database tables. Each
 * nested class gives one table's name, its column names and an ALL_COLUMNS projection. Each
 * implements BaseColumns, so _ID is inherited and listed first in every projection. The outer
 * class is package-private and cannot be instantiated, so only code in the storage package reads
 * these constants.
 */
package com.dorbevex.android.internal.storage;

import android.provider.BaseColumns;

class Contracts {

    /**
     * Private constructor so that no instance can be made; only the nested constants are used.
     */
    private Contracts() {}

    /**
     * SessionEntry and LogEntry both have a session_local_id column, which holds the
     * sessionLocalId that StorageService passes in.
     */
    static abstract class SessionEntry implements BaseColumns {
        public static final String TABLE_NAME = "sessions";
        public static final String COLUMN_NAME_SESSION_LOCAL_ID = "session_local_id";
        public static final String COLUMN_NAME_SESSION_ID = "session_id";
        public static final String COLUMN_NAME_START_DATE = "start_date";
        public static final String COLUMN_NAME_ID_DATE = "id_date";
        public static final String COLUMN_NAME_CLOSED = "closed";

        /**
         * The order of this array sets the column order of a cursor queried with it, so any code
         * that reads columns by index depends on it.
         */
        public static final String[] ALL_COLUMNS = new String[] {
                _ID,
                COLUMN_NAME_SESSION_LOCAL_ID,
                COLUMN_NAME_SESSION_ID,
                COLUMN_NAME_START_DATE,
                COLUMN_NAME_ID_DATE,
                COLUMN_NAME_CLOSED
        };
    }

    static abstract class LogEntry implements BaseColumns {
        public static final String TABLE_NAME = "logs";
        public static final String COLUMN_NAME_SESSION_LOCAL_ID = "session_local_id";
        public static final String COLUMN_NAME_NAME = "log_name";
        public static final String COLUMN_NAME_USER_ID = "log_user_id";
        public static final String COLUMN_NAME_LOG_DATE = "log_date";
        public static final String COLUMN_NAME_TYPE = "log_type";
        public static final String COLUMN_NAME_DETAILS = "log_details";
        public static final String COLUMN_NAME_SENT = "log_sent";

        public static final String[] ALL_COLUMNS = new String[] {
                _ID,
                COLUMN_NAME_SESSION_LOCAL_ID,
                COLUMN_NAME_NAME,
                COLUMN_NAME_USER_ID,
                COLUMN_NAME_LOG_DATE,
                COLUMN_NAME_TYPE,
                COLUMN_NAME_DETAILS,
                COLUMN_NAME_SENT
        };
    }

    /**
     * start_date and name also appear as column names in other tables here, so any query that
     * joins these tables must qualify them with the table name.
     */
    static abstract class CampaignEntry implements BaseColumns {
        public static final String TABLE_NAME = "campaigns";
        public static final String COLUMN_NAME_IDENTIFIER = "identifier";
        public static final String COLUMN_NAME_NAME = "name";
        public static final String COLUMN_NAME_START_DATE = "start_date";
        public static final String COLUMN_NAME_END_DATE = "end_date";
        public static final String COLUMN_NAME_TYPE = "type";
        public static final String COLUMN_NAME_CONTENT = "content";
        public static final String COLUMN_NAME_ALREADY_VIEWED = "already_viewed";

        public static final String[] ALL_COLUMNS = new String[] {
                _ID,
                COLUMN_NAME_IDENTIFIER,
                COLUMN_NAME_NAME,
                COLUMN_NAME_START_DATE,
                COLUMN_NAME_END_DATE,
                COLUMN_NAME_TYPE,
                COLUMN_NAME_CONTENT,
                COLUMN_NAME_ALREADY_VIEWED
        };
    }

}
