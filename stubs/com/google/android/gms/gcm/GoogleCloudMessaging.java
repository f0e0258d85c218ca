// Stand-in for Google Play services' cloud messaging (outside library; Google's servers are not
// reachable here). Registration makes the token from the sender ids and the package name.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.IOException;

public class GoogleCloudMessaging {

	public static final String MESSAGE_TYPE_MESSAGE = "gcm";
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

	private final Context m_context;

	private GoogleCloudMessaging(Context _context) {
		m_context = _context.getApplicationContext();
	}

	/**
	 * The stand-in keeps no state, so each call may give a new instance.
	 */
	public static GoogleCloudMessaging getInstance(Context _context) {
		return new GoogleCloudMessaging(_context);
	}

	/**
	 * For example sender "12345" in package "a.b" gives "a.b:12345".
	 */
	public String register(String... _senderIds) throws IOException {
		if (_senderIds == null || _senderIds.length == 0 || TextUtils.isEmpty(_senderIds[0])) {
			throw new IllegalArgumentException("No senderIds");
		}
		// This stub never throws the declared IOException; GCM's register throws it when the
		// service is not available.
		return m_context.getPackageName() + ":" + TextUtils.join(",", _senderIds);
	}

	/**
	 * The "message_type" extra of a received message, a normal message when it has none; null for
	 * any other intent.
	 */
	public String getMessageType(Intent _intent) {
		if (!"com.google.android.c2dm.intent.RECEIVE".equals(_intent.getAction())) {
			return null;
		}
		String strType = _intent.getStringExtra("message_type");
		return strType != null ? strType : MESSAGE_TYPE_MESSAGE;
	}
}
