/*
 * Handles the tap on a push notification. It makes sure a session is running, reloads campaigns,
 * then splits the intent extras into the campaign id and the remaining custom params. It logs the
 * open with the campaign id as details, passes the params to the configured push message handler
 * and asks CampaignService to show the campaign.
 */
package com.dorbevex.android.internal.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorbevex.android.internal.Hub;
import com.dorbevex.android.internal.object.FADetails;
import com.dorbevex.android.internal.object.FALog;
import com.dorbevex.android.internal.service.CampaignService;
import com.dorbevex.android.internal.service.RequestService;
import com.dorbevex.android.internal.utils.Ln;

import java.util.HashMap;
import java.util.Map;

public class NotificationActionReceiver extends BroadcastReceiver {

    public static final String EXTRA_CAMPAIGN_ID = "com.dorbevex.internal.CAMPAIGN_ID";
    public static final String EXTRA_CAMPAIGN_SECTION = "com.dorbevex.internal.CAMPAIGN_SECTION";

    private static final String TAG = NotificationActionReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Hub.getLogManager().startSessionIfNecessary();
        RequestService.loadCampaigns(context, false);

        Bundle extras = intent.getExtras();
        Map<String, String> params = new HashMap<String, String>();
        String campaignIdentifier = null;
        // Every extra except the campaign id goes into params; a non-string extra reads back as
        // null through getString.
        for (String key : extras.keySet()) {
            if (EXTRA_CAMPAIGN_ID.equals(key)) {
                campaignIdentifier = extras.getString(EXTRA_CAMPAIGN_ID);
                Ln.d(TAG, "Campaign to launch : " + campaignIdentifier);
            } else {
                params.put(key, extras.getString(key));
            }
        }

        // campaignIdentifier stays null when the extra is absent, which gives string-type details
        // with no value.
        Hub.getLogManager().log(FALog.Type.AUTOMATIC, "FALogNameApplicationOpenedFromPushMessage", new FADetails(campaignIdentifier));
        Hub.INSTANCE.getPushMessageHandler().onPushMessageReceived(context, params);
        CampaignService.displayCampaign(context, campaignIdentifier);
    }

}
