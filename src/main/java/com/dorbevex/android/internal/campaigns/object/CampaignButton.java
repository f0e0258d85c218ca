package com.dorbevex.android.internal.campaigns.object;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dorbevex.android.internal.utils.Ln;

import org.json.JSONObject;

/**
 * One button of a classic campaign: {"identifier", "text", "positive", "url"}. Pressing it opens
 * its url, when it has one.
 */
public class CampaignButton {

    private static final String TAG = CampaignButton.class.getName();

    private String identifier;
    private String text;
    private boolean positive;
    private String url;

    static CampaignButton parse(JSONObject json) {
        CampaignButton button = new CampaignButton();
        button.identifier = json.optString("identifier");
        button.text = json.optString("text");
        button.positive = json.optBoolean("positive");
        button.url = json.optString("url");
        return button;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getText() {
        return text;
    }

    public boolean isPositive() {
        return positive;
    }

    public void doAction(Context context) {
        if (!TextUtils.isEmpty(url)) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                Ln.e(TAG, "Nothing can open " + url, e);
            }
        }
    }
}
