/*
 * Callback contract for push message data, set through DorbeVex.setPushMessageHandler.
 */
package com.dorbevex.android;

import android.content.Context;

import java.util.Map;

public interface PushMessageHandler {

    /**
     * Gets the push payload as string key-value pairs.
     */
    void onPushMessageReceived(final Context context, final Map<String, String> data);
}
