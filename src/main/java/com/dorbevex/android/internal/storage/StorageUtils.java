/*
 * Turns the cursor's current row from the logs, sessions or campaigns table into a new object,
 * finding each column by name. Database calls these helpers after moving its cursor onto a row.
 * They read only that row and never advance or close the cursor.
 */
package com.dorbevex.android.internal.storage;

import android.database.Cursor;

import com.dorbevex.android.internal.object.FACampaign;
import com.dorbevex.android.internal.object.FADetails;
import com.dorbevex.android.internal.object.FALog;
import com.dorbevex.android.internal.object.FASession;

import java.util.Date;

/**
 * Utility class that defines static methods used by the storage package to map the storage to our API.
 */
class StorageUtils {


    private static final String TAG = StorageUtils.class.getName();

    static FALog getLog(Cursor cursor) {
        FALog log = new FALog();
        // insertLog stores the date as epoch milliseconds, so a stored 1000 comes back as one
        // second after the epoch.
        log.setDate(new Date(cursor.getLong(cursor.getColumnIndex("log_date"))));
        String details = cursor.getString(cursor.getColumnIndex("log_details"));
        // The details are parsed only when present, because insertLog leaves log_details null for
        // a log without details.
        if(null != details) log.setDetails(FADetails.buildFromFAJSON(details));
        log.setName(cursor.getString(cursor.getColumnIndex("log_name")));
        log.setSessionLocalId(cursor.getLong(cursor.getColumnIndex("session_local_id")));
        log.setType(cursor.getInt(cursor.getColumnIndex("log_type")));
        log.setUserId(cursor.getString(cursor.getColumnIndex("log_user_id")));
        // The flag is stored as 1 or 0; any positive value reads as sent.
        log.setSent(cursor.getInt(cursor.getColumnIndex("log_sent")) > 0);
        // markLogSent and deleteLogs later match on this row ID.
        log.setDatabaseId(cursor.getLong(cursor.getColumnIndex("_id")));
        return log;
    }

    static FASession getSession(Cursor cursor) {
        FASession session = new FASession();
        session.setLocalId(cursor.getLong(cursor.getColumnIndex("session_local_id")));
        session.setStartDate(new Date(cursor.getLong(cursor.getColumnIndex("start_date"))));
        session.setClosed(cursor.getInt(cursor.getColumnIndex("closed")) > 0);
        // This stays null until setSessionId gives the row an ID.
        session.setSessionId(cursor.getString(cursor.getColumnIndex("session_id")));
        return session;
    }

    static FACampaign getCampaign(Cursor cursor) {
        FACampaign campaign = new FACampaign();
        campaign.setDatabaseId(cursor.getInt(cursor.getColumnIndex("_id")));
        campaign.setName(cursor.getString(cursor.getColumnIndex("name")));
        campaign.setIdentifier(cursor.getString(cursor.getColumnIndex("identifier")));
        campaign.setStartDate(new Date(cursor.getLong(cursor.getColumnIndex("start_date"))));
        campaign.setEndDate(new Date(cursor.getLong(cursor.getColumnIndex("end_date"))));
        // The flag is stored as 0 or 1, and getCurrentCampaigns selects only rows where it is 0.
        campaign.setAlreadyViewed(cursor.getInt(cursor.getColumnIndex("already_viewed")) > 0);
        campaign.setContent(cursor.getString(cursor.getColumnIndex("content")));
        campaign.setType(cursor.getInt(cursor.getColumnIndex("type")));
        return campaign;
    }
}
