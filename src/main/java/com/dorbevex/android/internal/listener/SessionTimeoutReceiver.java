/*
 * Closes all sessions through the hub's log manager on every broadcast it receives, without
 * reading the intent.
 */
package com.dorbevex.android.internal.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorbevex.android.internal.Hub;

public class SessionTimeoutReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Hub.getLogManager().closeSessions();
    }
}
