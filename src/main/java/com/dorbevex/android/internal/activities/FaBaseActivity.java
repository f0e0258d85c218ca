package com.dorbevex.android.internal.activities;

import android.app.Activity;

import com.dorbevex.android.internal.service.CampaignService;

/**
 * Base activity of the SDK's campaign screens (and of the host's launcher). When a campaign
 * screen closes, CampaignService is told so it can show the next current campaign.
 */
public class FaBaseActivity extends Activity {

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && (this instanceof DialogActivity || this instanceof RichCampaignActivity)) {
            CampaignService.campaignsStopped(this);
        }
    }
}
