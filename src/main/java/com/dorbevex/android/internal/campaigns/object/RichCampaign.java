/*
 * Builds a rich campaign from a JSON object and derives the intent action strings used to show or
 * broadcast it. `parse` needs a content URL and a title, and throws if either is missing. It reads
 * an optional auto-display flag that defaults to true, and copies an optional nested parameters
 * object into a string map. Both optional reads first ask `isValuePresentForKey`, so a key that
 * holds JSON null or an empty string counts as absent.
 */
package com.dorbevex.android.internal.campaigns.object;

import android.content.Context;

import com.dorbevex.android.internal.utils.Ln;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class RichCampaign extends Campaign {
    /**
     * Suffix of the broadcast action for rich campaigns.
     */
    public static final String BROADCAST_RICH_CAMPAIGNS_ACTION_SUFFIX = ".BROADCAST_RICH_CAMPAIGNS_ACTION";

    /**
     * Name of the Activity / Intent.
     */
    public static final String RICH_CAMPAIGN_DISPLAY_SUFFIX = ".RICH_CAMPAIGN_VIEW";

    /**
     * Log tag for parameter entries skipped in `parseInAppParams`.
     */
    private static final String TAG = RichCampaign.class.getName();

    private String url;
    private String title;
    private boolean isAutoDisplay;
    /**
     * Starts as an empty map, so `getCustomParameters` never returns null, even on an instance not
     * built by `parse`; `parse` replaces it.
     */
    private HashMap<String, String> customParameters = new HashMap<String, String>();

    /**
     * Parse a json object to create a RichCampaign object.
     *
     * @param identifier the identifier campaign
     * @param content    the json object
     * @return the campaign
     */
    public static RichCampaign parse(String identifier, JSONObject content) throws JSONException {
        RichCampaign richCampaign = new RichCampaign();

        richCampaign.setIdentifier(identifier);
        richCampaign.setType(Type.RICH);
        // `getString` throws when the key is absent, so a campaign without a URL or title fails to
        // parse as a whole.
        richCampaign.setUrl(content.getString("inapp_content_url"));
        richCampaign.setTitle(content.getString("inapp_content_title"));

        /*
         * The "inapp_content_auto_display" tag is optional.
         * If the tag is not set, it's by default set to true.
         */
        if (RichCampaign.isValuePresentForKey(content, "inapp_content_auto_display")) {
            richCampaign.setAutoDisplay(content.getBoolean("inapp_content_auto_display"));
        } else {
            richCampaign.setAutoDisplay(true);
        }

        richCampaign.customParameters = RichCampaign.parseInAppParams(content);

        return richCampaign;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isAutoDisplay() {
        return isAutoDisplay;
    }

    public void setAutoDisplay(boolean isAutoDisplay) {
        this.isAutoDisplay = isAutoDisplay;
    }

    /**
     * Appends the suffix to the app's package name; for example, package "com.example.app" gives
     * "com.example.app.RICH_CAMPAIGN_VIEW".
     */
    public String getIntentTargetHandlerForDisplay(Context context) {
        return context.getPackageName() + RICH_CAMPAIGN_DISPLAY_SUFFIX;
    }

    public String getIntentTargetHandlerForBroadcast(Context context) {
        return context.getPackageName() + BROADCAST_RICH_CAMPAIGNS_ACTION_SUFFIX;
    }

    /**
     * Returns the map held by the campaign itself, so changes a caller makes to it show up in this
     * campaign.
     */
    public HashMap<String, String> getCustomParameters() {
        return customParameters;
    }

    /**
     * True only when the key exists, is not JSON null and its string form is non-empty. For
     * example, "" gives false and 0 gives true, since "0" has length 1; a read error also gives
     * false.
     */
    private static boolean isValuePresentForKey(JSONObject o, String key) {
        try {
            return o.has(key) && !o.isNull(key) && o.get(key).toString().length() > 0;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Returns an empty map when `inapp_parameters` is absent, null or empty. `getJSONObject`
     * throws out of `parse` if the value is present but not an object. A single entry that
     * `getString` cannot read is logged and skipped, so the other entries are still copied.
     */
    private static HashMap<String, String> parseInAppParams(JSONObject content) throws JSONException {
        HashMap<String, String> customParams = new HashMap<String, String>();

        if (RichCampaign.isValuePresentForKey(content, "inapp_parameters")) {
            JSONObject inappParameters = content.getJSONObject("inapp_parameters");
            if (inappParameters != null) {
                for (Iterator<String> keys = inappParameters.keys(); keys.hasNext(); ) {
                    String key = null;

                    try {
                        key = keys.next();
                        String value = inappParameters.getString(key);
                        customParams.put(key, value);

                    } catch (JSONException e) {
                        Ln.e(TAG, "Cannot parse campaign inapp parameters", e);
                    }
                }
            }
        }

        return customParams;
    }

}
