package com.dorbevex.android.internal;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public interface Constants {

	/**
	 * Combined byte limit for a log name together with its detail.
	 */
	int MAX_LOG_NAME_PLUS_DETAIL_BYTES = 60000;

	/**
	 * Date of a log as sent to the server: local time with its offset, e.g. 2015-07-14T10:30:00+0200.
	 * Used only on RequestService's single worker thread.
	 */
	DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
}
