/*
 * Displays a rich campaign's URL full screen in a WebView with a close button. getIntent and
 * fillIntentExtras put the campaign's url, title and identifier as extras on an intent whose
 * target comes from the campaign itself, and onCreate reads back the url, builds the layout in
 * code and loads the page.
 */
package com.dorbevex.android.internal.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dorbevex.android.DorbeVex;
import com.dorbevex.android.internal.campaigns.object.RichCampaign;

public class RichCampaignActivity extends FaBaseActivity {

    public static final String FA_SDK = "FASDK";
    public static final String FA_DELEGATE = "FADelegate";

    private static final String TAG = RichCampaignActivity.class.getName();

    public static final Intent getIntent(final Context context, final RichCampaign campaign) {
        // The campaign chooses the handler: its intent is copied and the extras are added on top,
        // so a custom target still receives the same keys.
        final Intent intent = new Intent(campaign.getIntentTargetHandlerForDisplay(context));
        RichCampaignActivity.fillIntentExtras(intent, campaign);
        return intent;
    }

    /**
     * Puts the campaign's url, title and identifier into the intent extras.
     */
    public static final void fillIntentExtras(final Intent intent, final RichCampaign campaign) {
        intent.putExtra(DorbeVex.EXTRA_FA_URL, campaign.getUrl());
        intent.putExtra(DorbeVex.EXTRA_FA_TITLE, campaign.getTitle());
        intent.putExtra(DorbeVex.EXTRA_FA_CAMPAIGN_ID, campaign.getIdentifier());
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView below; Android rejects window features requested after
        // the content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final String url = this.getIntent().getStringExtra(DorbeVex.EXTRA_FA_URL);

        final RelativeLayout layout = new RelativeLayout(this);
        layout.setBackgroundColor(Color.WHITE);

        final WebView webView = new WebView(this);
        // Handling every link in the same WebView and returning true keeps navigation inside this
        // activity instead of handing it to another app.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        layout.addView(webView);

        final Button close = new Button(this);
        final RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        close.setLayoutParams(p);
        close.setTypeface(Typeface.DEFAULT_BOLD);
        close.setText("X");

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                RichCampaignActivity.this.finish();
            }
        });
        // The close button is added after the WebView, so it is drawn above the page in the
        // top-right corner.
        layout.addView(close);

        this.setContentView(layout);


        // Loading starts only after the content view is set; the url comes solely from the intent
        // extra.
        webView.loadUrl(url);
    }
}
