/*
 * Handles campaign requests on an IntentService worker and shows at most one campaign at a time.
 * The static helpers send intents with one of three actions. onHandleIntent routes each one to
 * displayCampaign, which picks a campaign from the database by id, or else the first current one.
 * It then parses it, marks it viewed and, by type, starts a dialog activity or a rich activity, or
 * sends a broadcast. The static hasCurrentCampaign flag blocks new displays while a screen is up.
 * Only the stopped action, a rich broadcast or an unknown type clears it.
 */
package com.dorbevex.android.internal.service;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorbevex.android.DorbeVex;
import com.dorbevex.android.internal.Hub;
import com.dorbevex.android.internal.activities.DialogActivity;
import com.dorbevex.android.internal.activities.RichCampaignActivity;
import com.dorbevex.android.internal.campaigns.CampaignUtils;
import com.dorbevex.android.internal.campaigns.object.Campaign;
import com.dorbevex.android.internal.campaigns.object.RichCampaign;
import com.dorbevex.android.internal.object.FACampaign;
import com.dorbevex.android.internal.object.FADetails;
import com.dorbevex.android.internal.object.FALog;
import com.dorbevex.android.internal.storage.Database;
import com.dorbevex.android.internal.utils.Ln;

import java.util.List;

import org.json.JSONException;

public class CampaignService extends IntentService {

    private static final String TAG = CampaignService.class.getName();

    public static final String ACTION_DISPLAY_CAMPAIGN = "com.dorbevex.internal.campaigns.DISPLAY";

    public static final String ACTION_CAMPAIGNS_STOPPED = "com.dorbevex.internal.campaigns.STOPPED";

    public static final String ACTION_CAMPAIGNS_UPDATED = "com.dorbevex.internal.campaigns.UPDATED";

    /**
     * String extra to be associated with {@link #ACTION_DISPLAY_CAMPAIGN}
     */
    public static final String EXTRA_CAMPAIGN_ID = "com.dorbevex.internal.CAMPAIGN_ID";

    /**
     * Set in onCreate from Hub, so it is available to every onHandleIntent call, which runs after
     * onCreate.
     */
    private Database database;

    /**
     * Only one campaign is shown at a time. IntentService runs intents one by one on a single
     * worker thread, so this flag needs no locking. It is static so that it outlives the service
     * instance, which is discarded once its queue is empty.
     */
    private static boolean hasCurrentCampaign;

    public CampaignService() {
        super("CampaignService");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        this.database = Hub.getDatabase();
    }

    /**
     * Method to call {@link CampaignService} for displaying a campaign in the foreground.
     *
     * @param context      The calling context.
     * @param dbCampaignId The id of the campaign.
     */
    public static void displayCampaign(Context context, String dbCampaignId) {
        Intent intent = new Intent(context, CampaignService.class);
        intent.setAction(ACTION_DISPLAY_CAMPAIGN);
        intent.putExtra(EXTRA_CAMPAIGN_ID, dbCampaignId);
        context.startService(intent);
    }

    /**
     * Method to call to signal {@link CampaignService} that campaigns have stopped.
     */
    public static void campaignsStopped(Context context) {
        Intent intent = new Intent(context, CampaignService.class);
        intent.setAction(ACTION_CAMPAIGNS_STOPPED);
        context.startService(intent);
    }

    /**
     * Method to call to signal {@link CampaignService} that campaigns have been updated.
     */
    public static void campaignsUpdated(Context context) {
        Intent intent = new Intent(context, CampaignService.class);
        intent.setAction(ACTION_CAMPAIGNS_UPDATED);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        Ln.d(TAG, "onReceive() - action:" + action + " campaignDisplayed? " + hasCurrentCampaign);
        Bundle extras = intent.getExtras();

        if (ACTION_DISPLAY_CAMPAIGN.equals(action)) {
            Ln.d(TAG, EXTRA_CAMPAIGN_ID);
            // The id is passed through as given; a null id here behaves like the updated action
            // and takes the first current campaign.
            String dbCampaignId = extras.getString(EXTRA_CAMPAIGN_ID);
            displayCampaign(dbCampaignId);
        } else if (ACTION_CAMPAIGNS_STOPPED.equals(action)) {
            // The flag is cleared before the lookup, so the next current campaign in the database
            // can be shown as soon as the previous one is reported stopped.
            hasCurrentCampaign = false;
            displayCampaign(null);
        } else if (ACTION_CAMPAIGNS_UPDATED.equals(action)) {
            // Has an effect only when no campaign is on screen; otherwise displayCampaign returns
            // at once.
            displayCampaign(null);
        }
    }

    private void displayCampaign(String dbCampaignId) {
        // Requests made while a campaign is shown are dropped, not queued; a later stopped or
        // updated action queries the database again.
        if (!hasCurrentCampaign) {
            FACampaign faCampaignToDisplay = retrieveCampaign(dbCampaignId);
            Campaign parsedCampaign = parseFACampaign(faCampaignToDisplay);

            // Null when there are no current campaigns or the id matched nothing; then nothing is
            // shown and the flag stays false.
            if (faCampaignToDisplay != null) {
                // Marking happens before the parse check, so a campaign whose content cannot be
                // parsed is still recorded as viewed; the boolean result is not used.
                markCampaignAsViewed(faCampaignToDisplay);
                // content could not be parsed, nothing to display
                if (parsedCampaign == null) {
                    return;
                }
                // Set before the launch so that requests handled after this one on the worker see
                // a campaign in progress.
                hasCurrentCampaign = true;
                switch (parsedCampaign.getType()) {
                    case CLASSIC:
                    case EVALUATION:
                        // The dialog receives only the database id, not the parsed campaign.
                        launchDialogActivity(faCampaignToDisplay.getDatabaseId());
                        break;
                    case RICH:
                        RichCampaign richCampaign = (RichCampaign) parsedCampaign;
                        if(richCampaign.isAutoDisplay()){
                            launchRichActivity(richCampaign);
                        } else {
                            broadcastRichCampaignDataIntent(richCampaign);
                            // The broadcast shows no screen of its own, so nothing will stop it.
                            hasCurrentCampaign = false;
                        }
                        break;
                    default:
                        // Unknown types start no screen, so the flag is cleared here instead of
                        // waiting for a stopped action.
                        hasCurrentCampaign = false;
                }
            }
        }
    }

    /**
     * With a null id, returns the first entry of getCurrentCampaigns, or null when that list is
     * empty; with an id, returns whatever getCampaign gives for it.
     */
    private FACampaign retrieveCampaign(String dbCampaignId) {
        FACampaign faCampaignToDisplay = null;
        if (dbCampaignId == null) {
            List<FACampaign> faCampaigns = database.getCurrentCampaigns();

            if (faCampaigns.isEmpty()) {
                Ln.d(TAG, "No campaigns");
            } else {
                if (faCampaigns.size() > 1) {
                    Ln.d(TAG, "More than one campaign ! Will only treat the first one");
                }
                faCampaignToDisplay = faCampaigns.get(0);
            }
        } else {
            faCampaignToDisplay = database.getCampaign(dbCampaignId);
        }
        return faCampaignToDisplay;
    }

    /**
     * Returns null both for a null input and for content that throws JSONException, so the caller
     * treats both as nothing to display.
     */
    private static Campaign parseFACampaign(FACampaign faCampaign) {
        Campaign campaign = null;
        if (faCampaign != null) {
            try {
                campaign = CampaignUtils.getCampaign(faCampaign);
            } catch (JSONException e) {
                Ln.e(TAG, "Cannot parse Campaign content", e);
            }
        }
        return campaign;
    }

    /**
     * Returns true when the database update touched at least one row; an update count of 0 is
     * logged as an error.
     */
    private boolean markCampaignAsViewed(FACampaign faCampaignToDisplay) {
        faCampaignToDisplay.setAlreadyViewed(true);
        int updateCount = database.updateCampaign(faCampaignToDisplay);
        String message;
        boolean isOk;
        if (updateCount == 0) {
            message = "Campaign " + faCampaignToDisplay.getIdentifier() + " cannot be marked as viewed";
            isOk = false;
            Ln.e(TAG, message);
        } else {
            message = "Campaign " + faCampaignToDisplay.getIdentifier() + " mark as viewed";
            isOk = true;
            Ln.d(TAG, message);
        }
        return isOk;
    }

    private void launchDialogActivity(long campaignId) {
        Intent intent = DialogActivity.getIntent(this, campaignId);
        // Starting an activity from a Service context needs FLAG_ACTIVITY_NEW_TASK, which
        // addNeededFlags adds.
        addNeededFlags(intent);
        startActivity(intent);
    }

    /**
     * Uses the intent built by RichCampaignActivity.getIntent when some activity resolves it, else
     * an explicit intent to RichCampaignActivity. It records which handler was used as FA_SDK or
     * FA_DELEGATE.
     */
    private void launchRichActivity(RichCampaign campaign) {
        Intent intent = RichCampaignActivity.getIntent(this, campaign);

        // resolveActivity returns null when no installed activity matches the intent's action and
        // categories.
        ComponentName componentNameFound = intent.resolveActivity(getPackageManager());
        Ln.d(TAG, "Component found for handling rich campaign: " + componentNameFound);

        String logHandlerValue;

        if (componentNameFound == null) {

            Ln.e(TAG, "Unable to resolve handler for " + campaign.getIntentTargetHandlerForDisplay(this) +
                    "\n Please add the following configuration to AndroidManifest.xml : \n\n"
                    + " <activity android:name=\"com.dorbevex.android.internal.activities.RichCampaignActivity\"\n"
                    + "            android:theme=\"@android:style/Theme.Translucent.NoTitleBar\"\n"
                    + "            android:configChanges=\"keyboardHidden|orientation\">\n"
                    + "            <intent-filter>\n"
                    + "                <action android:name=\"%YOUR_APP_PACKAGE_NAME%.RICH_CAMPAIGN_VIEW\"/>\n"
                    + "                <category android:name=\"android.intent.category.BROWSABLE\" />\n"
                    + "                <category android:name=\"android.intent.category.DEFAULT\" />\n"
                    + "            </intent-filter>\n"
                    + "        </activity>\n"
                    + " Trying to use the default handler instead"
            );

            // An explicit component needs no intent filter. The extras are filled again because
            // this is a new intent and does not carry those of the one built by getIntent.
            intent = new Intent(this, RichCampaignActivity.class);
            RichCampaignActivity.fillIntentExtras(intent, campaign);
            logHandlerValue = RichCampaignActivity.FA_SDK;

        } else {
            ComponentName candidate = new ComponentName(this, RichCampaignActivity.class);
            // FA_SDK when the resolved component is the bundled RichCampaignActivity, FA_DELEGATE
            // when another activity of the app answers the action.
            logHandlerValue = candidate.equals(componentNameFound) ? RichCampaignActivity.FA_SDK : RichCampaignActivity.FA_DELEGATE;
        }

        // Logged before startActivity, so the entry is written even if the launch then fails.
        Hub.getLogManager().log(FALog.Type.AUTOMATIC, "FALogNameDisplayedConversationRichCampaign", new FADetails(campaign.getIdentifier(), logHandlerValue));

        addNeededFlags(intent);
        startActivity(intent);
    }

    /**
     * NEW_TASK is needed to start an activity from a Service. NO_HISTORY drops the activity from
     * the back stack once the user leaves it, and EXCLUDE_FROM_RECENTS keeps it out of the
     * recent-apps list.
     */
    private static void addNeededFlags(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

    }

    /**
     * Sends the campaign's URL, title and custom parameters to whatever receiver handles the
     * action given by getIntentTargetHandlerForBroadcast; no activity is started.
     */
    public void broadcastRichCampaignDataIntent(RichCampaign richCampaign){
        final String KEY = "BROADCAST_RICH_CAMPAIGN_DATA";
        Intent intent =  new Intent(KEY);
        // setAction replaces the action given to the constructor, so KEY only serves as the log
        // tag below.
        intent.setAction(richCampaign.getIntentTargetHandlerForBroadcast(this));
        intent.putExtra(DorbeVex.EXTRA_FA_URL, richCampaign.getUrl());
        intent.putExtra(DorbeVex.EXTRA_FA_TITLE, richCampaign.getTitle());
        intent.putExtra(DorbeVex.EXTRA_FA_CUSTOM_PARAMS, richCampaign.getCustomParameters());

        sendBroadcast(intent);
        Ln.d(KEY, "Broadcast sent");
    }

}
