package com.dorbevex.android.internal.campaigns.object;

/**
 * The dialog a campaign is shown in; a campaign that wants to hear of its button presses
 * implements the callback.
 */
public class CampaignDialog {

    public interface Callback {
        void buttonClicked(CampaignButton button);
    }
}
