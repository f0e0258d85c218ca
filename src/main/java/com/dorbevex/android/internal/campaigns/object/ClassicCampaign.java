package com.dorbevex.android.internal.campaigns.object;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A dialog campaign: "title", "text", the "dismiss" button's text and the optional "buttons"
 * (see CampaignButton). Title and text are required.
 */
public class ClassicCampaign extends Campaign {

    private String title;
    private String text;
    private String dismissButtonText;
    private List<CampaignButton> campaignButtons = new ArrayList<CampaignButton>();

    public static ClassicCampaign parse(String identifier, JSONObject json) throws JSONException {
        ClassicCampaign classicCampaign = new ClassicCampaign();
        classicCampaign.setType(Type.CLASSIC);
        classicCampaign.setIdentifier(identifier);
        classicCampaign.title = json.getString("title");
        classicCampaign.text = json.getString("text");
        classicCampaign.dismissButtonText = json.optString("dismiss");
        JSONArray buttons = json.optJSONArray("buttons");
        if (buttons != null) {
            for (int i = 0; i < buttons.length(); i++) {
                classicCampaign.campaignButtons.add(CampaignButton.parse(buttons.getJSONObject(i)));
            }
        }
        return classicCampaign;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getDismissButtonText() {
        return dismissButtonText;
    }

    public List<CampaignButton> getCampaignButtons() {
        return campaignButtons;
    }
}
