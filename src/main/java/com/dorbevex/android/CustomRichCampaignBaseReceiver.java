package com.dorbevex.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorbevex.android.internal.utils.Ln;

import java.util.HashMap;

/**
 * A {@link BroadcastReceiver} abstract class allowing you to capture rich campaigns data.
 * <p/>
 * You <b>must override</b> this class and <b>implement</b> the
 * {@link CustomRichCampaignBaseReceiver#onRichCampaignDataReceived(Context, String, String, HashMap)}
 * method to handle this broadcast.
 * <p/>
 * You <b>must</b> register your receiver in AndroidManifest.xml file.
 * <p>
 * Failing to do so will make the broadcast unavailable.
 * </p>
 */
@SuppressWarnings("unused")
public abstract class CustomRichCampaignBaseReceiver extends BroadcastReceiver {

    /**
     * This method is triggered when a broadcast is received.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Ln.d("BROADCAST_RICH_CAMPAIGN_DATA", "Broadcast received");
        // Extract a title, a urlString, and custom params from the intent.
        String title = intent.getStringExtra(DorbeVex.EXTRA_FA_TITLE);
        // getStringExtra returns null when the extra is absent, so title and url may be null.
        String url = intent.getStringExtra(DorbeVex.EXTRA_FA_URL);
        // The map is cast without checking its entries. A missing extra gives null, while a
        // Serializable that is not a HashMap throws ClassCastException here.
        @SuppressWarnings("unchecked")
        HashMap<String, String> extra = (HashMap<String, String>) intent.getSerializableExtra(DorbeVex.EXTRA_FA_CUSTOM_PARAMS);

        // Values are passed through unchanged, so implementations must accept null title, url and
        // extra.
        onRichCampaignDataReceived(context, title, url, extra);
    }

    /**
     * This method is triggered when a broadcast is received.
     *
     * @param context the context.
     * @param title   the title of the rich campaign that may have been triggered.
     * @param urlText the urlString of the rich campaign that may have been triggered.
     * @param extra   an hashmap containing your custom parameters keys and values.
     */
    public abstract void onRichCampaignDataReceived(Context context, String title, String urlText, HashMap<String, String> extra);

}
