package com.dorbevex.android.internal.utils;

import android.content.SharedPreferences;
import android.os.Build;

/**
 * Saves preference changes: asynchronously where the platform can (apply), else synchronously.
 */
public class PrefsUtils {

	private PrefsUtils() {
	}

	public static void commitOrApply(SharedPreferences.Editor editor) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			editor.apply();
		} else {
			editor.commit();
		}
	}
}
