/*
 * Reopens the app when a push is opened: it takes the package's launch intent, copies every push
 * data entry into it as a string extra, and starts it in a new task because the context given may
 * not be an activity.
 */
package com.dorbevex.android.internal.push;

import android.content.Context;
import android.content.Intent;

import com.dorbevex.android.PushMessageHandler;

import java.util.Map;

public class DefaultPushMessageHandler implements PushMessageHandler{

    @Override
    public void onPushMessageReceived(Context context, Map<String, String> data) {
        Intent intent =  context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        for (Map.Entry<String, String> entry : data.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
