/*
 * Receives GCM broadcasts. A registration intent stores a valid registration id as the device
 * token. A receive intent is accepted only when its "from" extra matches the configured sender id,
 * and the GCM message type then decides what happens. A regular message, when push is authorised,
 * has its "message" extra parsed into PushData and is shown as a notification, unless the app is
 * in the foreground and the push is not forced; campaigns are reloaded in both cases. Tapping the
 * notification fires a broadcast to NotificationActionReceiver that carries the custom params and
 * the campaign id.
 */
package com.dorbevex.android.internal.push;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.dorbevex.android.internal.Configuration;
import com.dorbevex.android.internal.Hub;
import com.dorbevex.android.internal.object.FADetails;
import com.dorbevex.android.internal.object.FALog;
import com.dorbevex.android.internal.service.RequestService;
import com.dorbevex.android.internal.utils.Ln;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.Map;

import org.json.JSONException;

public class GcmReceiver extends BroadcastReceiver {

    private static final String TAG = GcmReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Ln.d(TAG, "onReceive(context:" + context + ",intent:" + intent
                + ") with senderId:"
                + intent.getStringExtra("from"));
        // Any other action falls through without a result code being set.
        if (intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION")) {
            handleRegistration(context, intent);
        } else if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {
            String senderId = Configuration.getGcmSenderId();
            String from = intent.getStringExtra("from");
            // we verify sender id
            if (!TextUtils.isEmpty(from) && senderId.equals(from)) {
                Ln.d(TAG,
                        "Right sender id (" + senderId + ") : " + from);
                handleMessage(context, intent);
                setResultCode(Activity.RESULT_OK);
            } else {
                Ln.d(TAG, "Not our sender id (" + senderId
                        + ") : " + from);
                setResultCode(Activity.RESULT_CANCELED);
            }
        }
    }

    protected void handleMessage(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging
                .getInstance(context);
        // The getMessageType() intent parameter must be the intent you
        // received in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);
        // A push without extras is only logged; send-error and deleted types are logged, and any
        // unknown type is dropped.
        if (!extras.isEmpty()) {
            /*
             * Filter messages based on message type; any other message
             * type is ignored.
             */
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
                    .equals(messageType)) {
                Ln.e(TAG, "SEND_ERROR : " + extras.toString());
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
                    .equals(messageType)) {
                Ln.e(TAG, "DELETED : " + extras.toString());
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
                    .equals(messageType)) {
                // Regular GCM message: display a notification
                sendNotification(context, extras);
            }
        } else {
            Ln.d(TAG, "Received push without extra");
        }
    }

    protected void handleRegistration(Context context, Intent intent) {
        String registration = intent
                .getStringExtra("registration_id");
        // The id is stored only when the intent reports neither an error nor an unregistration;
        // the second argument is passed as null.
        if (intent.getStringExtra("error") == null
                && intent.getStringExtra("unregistered") == null
                && registration != null) {
            Configuration.setDeviceToken(registration, null);
        }
    }

    private static void sendNotification(final Context context, final Bundle data) {
        if (Configuration.getPushAuthorization()) {
            try {
                // The payload arrives as JSON in the "message" extra; a missing required field
                // throws JSONException, which is logged, and no notification is shown.
                PushData pushData = PushData.parseJSon(data.getString("message"));
                sendNotification(context, pushData);
            } catch (JSONException e) {
                Ln.e(TAG, "Failed to get push data", e);
            }
        } else {
            Ln.e(TAG, "NO authorisation for push notification");
        }
    }

    private static void sendNotification(Context context, PushData pushData) {
        Ln.d(TAG, "Evaluate current state to handle notification : " + pushData);
        // In the foreground a push is shown only when forced, and the received event is logged
        // only on that forced path.
        if (Hub.getForegroundStateMonitor().isForeground()) {
            Ln.d(TAG, "App foreground : don't display notif");
            if (pushData.isShouldForceDisplayWhenForeground()) {
                Ln.d(TAG, "Force display push notification");
                Hub.getLogManager().log(FALog.Type.AUTOMATIC, "FALogNameReceivedRemoteNotification", new FADetails(pushData.getIdentifier()));
                notify(context, pushData);
            } else {
                Ln.d(TAG, "Not forcing display, skipping this push");
            }
            // Campaigns are reloaded on both paths, with the flag true in the foreground and false
            // otherwise.
            RequestService.loadCampaigns(context, true);
        } else {
            Ln.d(TAG, "App not foreground, add notification for data : " + pushData);
            notify(context, pushData);
            RequestService.loadCampaigns(context, false);
        }
    }

    private static void notify(final Context context, PushData pushData) {
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(pushData.getMessage());
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(getApplicationName(context))
                .setContentText(pushData.getMessage())
                .setStyle(style)
                .setAutoCancel(true);

        // The badge is -1 when the payload has none, so only a positive count is set on the
        // notification.
        if (pushData.getBadge() > 0) {
            mBuilder.setNumber(pushData.getBadge());
        }

        // The tap goes to NotificationActionReceiver, which logs the open, runs the push handler
        // and shows the campaign.
        Intent intent = new Intent(context, NotificationActionReceiver.class);
        if (pushData.getCustomParams() != null) {
            for (Map.Entry<String, String> entry : pushData.getCustomParams().entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        // Added after the custom params, so a custom key equal to EXTRA_CAMPAIGN_ID is overwritten
        // by the real campaign id.
        intent.putExtra(NotificationActionReceiver.EXTRA_CAMPAIGN_ID, pushData.getIdentifier());
        // The identifier's hash is the request code, so pushes with different ids get separate
        // pending intents and do not replace each other's extras; FLAG_ONE_SHOT lets each one fire
        // once.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, pushData.getHashCode(), intent, PendingIntent.FLAG_ONE_SHOT);
        mBuilder.setContentIntent(contentIntent);

        // Only the payload sound "default" turns on the device's default notification sound.
        if (pushData.isSound()) {
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            mBuilder.setSound(alarmSound);
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The tag is the identifier and the id is 0, so a second push with the same identifier
        // replaces the earlier notification.
        notificationManager.notify(pushData.getIdentifier(), 0, mBuilder.build());
    }

    private static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // the label may be a literal string instead of a resource
        if (stringId == 0) {
            return String.valueOf(applicationInfo.nonLocalizedLabel);
        }
        return context.getString(stringId);
    }

}
