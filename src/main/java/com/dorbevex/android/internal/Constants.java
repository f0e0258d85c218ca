package com.dorbevex.android.internal;

public interface Constants {

	/**
	 * Combined byte limit for a log name together with its detail.
	 */
	int MAX_LOG_NAME_PLUS_DETAIL_BYTES = 60000;
}
