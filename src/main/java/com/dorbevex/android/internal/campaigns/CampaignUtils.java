/*
 * Turns a stored campaign row into a typed campaign object by parsing its content as JSON with the
 * parser chosen by the row's numeric type.
 */
package com.dorbevex.android.internal.campaigns;

import com.dorbevex.android.internal.campaigns.object.Campaign;
import com.dorbevex.android.internal.campaigns.object.ClassicCampaign;
import com.dorbevex.android.internal.campaigns.object.EvaluationCampaign;
import com.dorbevex.android.internal.campaigns.object.RichCampaign;
import com.dorbevex.android.internal.object.FACampaign;
import com.dorbevex.android.internal.utils.Ln;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class for campaign manipulation.
 */
public class CampaignUtils {

    private static final String TAG = CampaignUtils.class.getName();

    /**
     * Type 1 maps to ClassicCampaign, 2 to EvaluationCampaign and 3 to RichCampaign; malformed
     * JSON throws JSONException to the caller, while an unknown type is logged and yields null.
     */
    public static Campaign getCampaign(final FACampaign facampaign) throws JSONException {

        final String campaignId = facampaign.getIdentifier();
        final String content = facampaign.getContent();

        final Campaign campaign;
        switch (facampaign.getType()) {
            case 1:
                campaign = ClassicCampaign.parse(campaignId, new JSONObject(content));
                break;
            case 2:
                campaign = EvaluationCampaign.parse(campaignId, new JSONObject(content));
                break;
            case 3:
                campaign = RichCampaign.parse(campaignId, new JSONObject(content));
                break;
            default:
                campaign = null;
                Ln.e(TAG, "Wrong type ?? : " + facampaign.getType() + " for " + facampaign);
        }

        return campaign;
    }

}
