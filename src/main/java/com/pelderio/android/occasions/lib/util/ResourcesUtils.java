package com.pelderio.android.occasions.lib.util;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Helpers for the app's cached resources.
 */
public class ResourcesUtils {

	/**
	 * @return a disk-cache key for the name: the 32 lower-case hex digits of its MD5, so any name
	 *         gives a valid file name.
	 */
	public static String getKey(String _strName) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(_strName.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		}
		catch (Exception e) {
			// MD5 and UTF-8 are always there on Android.
			throw new IllegalStateException(e);
		}
	}
}
