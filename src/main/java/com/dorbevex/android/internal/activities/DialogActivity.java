/*
 * Shows a stored campaign as one or more native alert dialogs over an otherwise empty activity. A
 * caller builds the launch intent with getIntent and a database row id; onCreate reads that id and
 * the database handle, and onPostResume loads the row, parses it through CampaignUtils and routes
 * it to the classic or evaluation flow. Every dialog is non-cancelable, and each closing button
 * logs an automatic event keyed by the campaign identifier and a button tag before finishing the
 * activity. The evaluation flow chains a second dialog off its positive or negative button, and
 * its rate button opens the store page.
 */
package com.dorbevex.android.internal.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dorbevex.android.internal.Hub;
import com.dorbevex.android.internal.campaigns.CampaignUtils;
import com.dorbevex.android.internal.campaigns.object.Campaign;
import com.dorbevex.android.internal.campaigns.object.CampaignButton;
import com.dorbevex.android.internal.campaigns.object.ClassicCampaign;
import com.dorbevex.android.internal.campaigns.object.EvaluationCampaign;
import com.dorbevex.android.internal.object.FACampaign;
import com.dorbevex.android.internal.object.FADetails;
import com.dorbevex.android.internal.object.FALog;
import com.dorbevex.android.internal.storage.Database;
import com.dorbevex.android.internal.utils.Ln;

import org.json.JSONException;

public class DialogActivity extends FaBaseActivity {

    private static final String TAG = DialogActivity.class.getName();

    /**
     * Intent extra key; getIntent writes it and onCreate reads it back, so both must use this
     * constant.
     */
    private static final String EXTRA_CAMPAIGN_DATABASE_ID = "EXTRA_CAMPAIGN_DATABASE_ID";
    // log for button for user actions
    private static final String NEG_BUTTON = "FANegBtn";
    private static final String CANCEL_BUTTON = "FACancelBtn";
    private static final String POS_BUTTON = "FAPosBtn";
    private static final String RATE_BUTTON = "FARateBtn";
    /**
     * Holds the same tag text as CANCEL_BUTTON, so a classic dismiss and an evaluation cancel are
     * logged with identical button values.
     */
    private static final String DISMISS_BUTTON = "FACancelBtn";

    /**
     * Row id read from the launch intent; Bundle.getLong yields 0 when the extra is absent.
     */
    private long campaignDatabaseId;
    private Database database;

    /**
     * Null until the first onPostResume loads it, which makes it the already-loaded flag checked
     * on every later resume.
     */
    private FACampaign faCampaign;

    /**
     * Builds an explicit intent for this activity carrying the campaign's database row id, the
     * only input onCreate needs.
     */
    public static Intent getIntent(Context context, long campaignDatabaseId) {
        Intent intent = new Intent(context, DialogActivity.class);
        intent.putExtra(EXTRA_CAMPAIGN_DATABASE_ID, campaignDatabaseId);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Use the holo light panel theme for the dialogs
        try {
            // The theme id is looked up by reflection; on any failure the error is logged and the
            // activity keeps its current theme.
            this.setTheme(getHoloDialogTheme());
        } catch (Exception e) {
            Ln.e(TAG, "cannot set app theme", e);
        }

        final Bundle extras = this.getIntent().getExtras();

        this.campaignDatabaseId = extras.getLong(EXTRA_CAMPAIGN_DATABASE_ID);

        // Only the database handle is fetched here; the campaign row itself is read in
        // onPostResume.
        this.database = Hub.getDatabase();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Loaded at the first resume only: a dialog already shown stays on screen across later
        // resumes. The click listeners read faCampaign, so it must be set before a dialog is shown.
        if (this.faCampaign != null) {
            return;
        }
        this.faCampaign = this.database.getCampaign(this.campaignDatabaseId);

        if (this.faCampaign == null) {
            Ln.e(TAG, "No campaign for id : " + this.campaignDatabaseId);
            this.finish();
        } else {
            try {
                // Parses the stored JSON content into a typed campaign; a parse error lands in the
                // catch below.
                final Campaign campaign = CampaignUtils.getCampaign(this.faCampaign);
                this.handleCampaign(campaign);
            } catch (final JSONException e) {
                // On unparsable content no dialog is shown, so the activity closes as well.
                Ln.e(TAG, "Cannot parse content of " + this.faCampaign, e);
                this.finish();
            }
        }
    }

    /**
     * Dispatches on the parsed type with a cast to the matching subclass; any other type is only
     * logged and no dialog is shown.
     */
    private void handleCampaign(final Campaign campaign) {
        if (campaign.getType() == Campaign.Type.CLASSIC) {
            this.handleClassicCampaign((ClassicCampaign) campaign);
        } else if (campaign.getType() == Campaign.Type.EVALUATION) {
            this.handleEvaluationCampaign((EvaluationCampaign) campaign);
        } else {
            Ln.e(TAG, "Campaign not from Classic or evaluation type : " + campaign);
        }
    }

    private void handleClassicCampaign(final ClassicCampaign campaign) {
        this.launchDialog(campaign);
    }

    /**
     * Builds one dialog from the classic campaign: a fixed neutral dismiss button plus the
     * campaign's own buttons mapped onto the positive and negative slots.
     */
    private void launchDialog(final ClassicCampaign campaign) {
        final AlertDialog.Builder builder = this.getDialogBuilder();
        builder.setTitle(campaign.getTitle());
        builder.setMessage(campaign.getText());

        builder.setNeutralButton(campaign.getDismissButtonText(), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                // Logs the dismissal with the DISMISS_BUTTON tag, then closes the activity along
                // with its dialog.
                Hub.getLogManager().log(FALog.Type.AUTOMATIC, "FALogNameDismissedClassicCampaign",
                        new FADetails(DialogActivity.this.faCampaign.getIdentifier(), DISMISS_BUTTON));
                DialogActivity.this.finish();
            }

        });

        // A null button list leaves only the neutral dismiss button on the dialog.
        if (campaign.getCampaignButtons() != null) {
            for (final CampaignButton button : campaign.getCampaignButtons()) {
                // Each listener captures its own button, so the action run and the identifier
                // logged match the button tapped.
                final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // The button's action runs first, with this activity as context, before
                        // the log and finish.
                        button.doAction(DialogActivity.this);
                        Hub.getLogManager().log(FALog.Type.AUTOMATIC, "FALogNameDismissedClassicCampaign",
                            new FADetails(DialogActivity.this.faCampaign.getIdentifier(), button.getIdentifier()));
                        DialogActivity.this.finish();
                    }
                };

                // AlertDialog.Builder holds one positive and one negative button, so if several
                // campaign buttons share a side, the last one in the list replaces the earlier
                // ones.
                if (button.isPositive()) {
                    builder.setPositiveButton(button.getText(), listener);
                } else {
                    builder.setNegativeButton(button.getText(), listener);
                }
            }
        }

        // Back presses and outside taps cannot dismiss the dialog, so the activity only ends
        // through a button handler that calls finish.
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Shows the global question dialog with three buttons: neutral cancels and finishes, positive
     * leads to a rating dialog and negative to a follow-up message dialog.
     */
    private void handleEvaluationCampaign(final EvaluationCampaign campaign) {
        final AlertDialog.Builder builder = this.getDialogBuilder();
        builder.setTitle(campaign.getGlobalTitle());
        builder.setMessage(campaign.getGlobalContents());

        builder.setNeutralButton(campaign.getGlobalDismiss(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                Hub.getLogManager().log(FALog.Type.AUTOMATIC,
                        "FALogNameDismissedConversationCampaignGlobal", new FADetails(
                        DialogActivity.this.faCampaign.getIdentifier(), CANCEL_BUTTON));
                DialogActivity.this.finish();
            }
        });

        builder.setPositiveButton(campaign.getGlobalPos(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                Hub.getLogManager().log(FALog.Type.AUTOMATIC,
                        "FALogNameDismissedConversationCampaignGlobal", new FADetails(
                        DialogActivity.this.faCampaign.getIdentifier(), POS_BUTTON));
                // The activity is not finished here; the first dialog is dismissed and a second
                // one takes its place.
                dialog.dismiss();

                // This local builder shadows the outer one, which has already produced the dialog
                // being dismissed.
                final AlertDialog.Builder builder = DialogActivity.this.getDialogBuilder();
                builder.setTitle(campaign.getPosTitle());
                builder.setMessage(campaign.getPosContents());

                builder.setNeutralButton(campaign.getPosDismiss(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        Hub.getLogManager().log(FALog.Type.AUTOMATIC,
                                "FALogNameDismissedConversationCampaignPos", new FADetails(
                                DialogActivity.this.faCampaign.getIdentifier(), CANCEL_BUTTON));
                        DialogActivity.this.finish();
                    }
                });

                // Rate logs with RATE_BUTTON, opens the store page, then finishes; the store
                // activity started just before stays on top.
                builder.setPositiveButton(campaign.getPosRate(), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        Hub.getLogManager().log(FALog.Type.AUTOMATIC,
                                "FALogNameDismissedConversationCampaignPos", new FADetails(
                                DialogActivity.this.faCampaign.getIdentifier(), RATE_BUTTON));
                        DialogActivity.this.startStoreRatePage();
                        DialogActivity.this.finish();
                    }
                });

                builder.setCancelable(false);
                builder.create().show();

            }
        });

        builder.setNegativeButton(campaign.getGlobalNeg(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                Hub.getLogManager().log(FALog.Type.AUTOMATIC,
                        "FALogNameDismissedConversationCampaignGlobal", new FADetails(
                        DialogActivity.this.faCampaign.getIdentifier(), NEG_BUTTON));
                // As in the positive branch, the activity stays open while the negative follow-up
                // dialog is shown; that dialog has only a dismiss button.
                dialog.dismiss();

                final AlertDialog.Builder builder = DialogActivity.this.getDialogBuilder();
                builder.setTitle(campaign.getNegTitle());
                builder.setMessage(campaign.getNegContents());

                builder.setNeutralButton(campaign.getNegDismiss(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        Hub.getLogManager().log(FALog.Type.AUTOMATIC,
                                "FALogNameDismissedConversationCampaignNeg", new FADetails(
                                DialogActivity.this.faCampaign.getIdentifier(), CANCEL_BUTTON));
                        DialogActivity.this.finish();
                    }
                });

                builder.setCancelable(false);
                builder.create().show();

            }
        });

        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Opens this app's own store listing, first through the market scheme; if no app handles it,
     * the ActivityNotFoundException triggers a second attempt with the web store address.
     */
    public void startStoreRatePage() {
        final String appPackageName = this.getPackageName();
        try {
            this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (final ActivityNotFoundException anfe) {
            this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                    + appPackageName)));
        }
    }

    private final AlertDialog.Builder getDialogBuilder() {
        return new AlertDialog.Builder(this);
    }

    /**
     * Reads the static field android.R.style.Theme_Holo_Light_Panel by reflection, so a platform
     * without that field throws NoSuchFieldException, which onCreate catches.
     */
    private int getHoloDialogTheme() throws NoSuchFieldException, IllegalAccessException {
        final String fieldToGet = "Theme_Holo_Light_Panel";
        return (Integer) android.R.style.class.getDeclaredField(fieldToGet).get(null);
    }

}
