/*
 * Builds an evaluation campaign from a JSON object and holds its texts. `parse` creates an
 * instance of `Type.EVALUATION` with the given identifier, then reads thirteen string values
 * through `get`. The values fall into a global group, a negative group and a positive group, and
 * each is stored through its setter. A key that is missing or unreadable does not stop parsing:
 * `get` logs it and the field gets an empty string.
 */
package com.dorbevex.android.internal.campaigns.object;

import com.dorbevex.android.internal.utils.Ln;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationCampaign extends Campaign implements CampaignDialog.Callback {
    /**
     * Log tag for the per-key parse errors reported by `get`.
     */
    private static final String TAG = EvaluationCampaign.class.getName();

    /**
     * After `parse`, none of these fields is null, because `get` returns an empty string in place
     * of any value it cannot read.
     */
    private String globalTitle;
    private String globalContents;
    private String globalPos;
    private String globalNeg;
    private String globalDismiss;
    private String negTitle;
    private String negContents;
    private String negDismiss;
    private String posTitle;
    private String posContents;
    private String posRate;
    private String posDismiss;
    private String posRateUrl;

    public String getGlobalTitle() {
        return globalTitle;
    }

    public void setGlobalTitle(String globalTitle) {
        this.globalTitle = globalTitle;
    }

    public String getGlobalContents() {
        return globalContents;
    }

    public void setGlobalContents(String globalContents) {
        this.globalContents = globalContents;
    }

    public String getGlobalPos() {
        return globalPos;
    }

    public void setGlobalPos(String globalPos) {
        this.globalPos = globalPos;
    }

    public String getGlobalNeg() {
        return globalNeg;
    }

    public void setGlobalNeg(String globalNeg) {
        this.globalNeg = globalNeg;
    }

    public String getGlobalDismiss() {
        return globalDismiss;
    }

    public void setGlobalDismiss(String globalDismiss) {
        this.globalDismiss = globalDismiss;
    }

    public String getNegTitle() {
        return negTitle;
    }

    public void setNegTitle(String negTitle) {
        this.negTitle = negTitle;
    }

    public String getNegContents() {
        return negContents;
    }

    public void setNegContents(String negContents) {
        this.negContents = negContents;
    }

    public String getNegDismiss() {
        return negDismiss;
    }

    public void setNegDismiss(String negDismiss) {
        this.negDismiss = negDismiss;
    }

    public String getPosTitle() {
        return posTitle;
    }

    public void setPosTitle(String posTitle) {
        this.posTitle = posTitle;
    }

    public String getPosContents() {
        return posContents;
    }

    public void setPosContents(String posContents) {
        this.posContents = posContents;
    }

    public String getPosRate() {
        return posRate;
    }

    public void setPosRate(String posRate) {
        this.posRate = posRate;
    }

    public String getPosDismiss() {
        return posDismiss;
    }

    public void setPosDismiss(String posDismiss) {
        this.posDismiss = posDismiss;
    }

    public String getPosRateUrl() {
        return posRateUrl;
    }

    public void setPosRateUrl(String posRateUrl) {
        this.posRateUrl = posRateUrl;
    }


    @Override
    public void buttonClicked(CampaignButton button) {
    }

    /**
     * Field reads cannot fail here, since `get` catches every `JSONException`, so one bad key does
     * not lose the others. For example, `{"global_title":"Hi"}` gives `globalTitle` "Hi" and an
     * empty string for the other twelve fields, with twelve error log lines.
     */
    public static EvaluationCampaign parse(String identifier, JSONObject json) throws JSONException {
        EvaluationCampaign evaluationCampaign = new EvaluationCampaign();
        evaluationCampaign.setType(Type.EVALUATION);
        evaluationCampaign.setIdentifier(identifier);

        // Each JSON key maps to exactly one setter, so adding a text means adding a field, its
        // accessors and one line here with its key.
        evaluationCampaign.setGlobalTitle(get(json, "global_title"));
        evaluationCampaign.setGlobalContents(get(json, "global_contents"));
        evaluationCampaign.setGlobalPos(get(json, "global_pos"));
        evaluationCampaign.setGlobalNeg(get(json, "global_neg"));
        evaluationCampaign.setGlobalDismiss(get(json, "global_dismiss"));

        evaluationCampaign.setNegTitle(get(json, "neg_title"));
        evaluationCampaign.setNegContents(get(json, "neg_contents"));
        evaluationCampaign.setNegDismiss(get(json, "neg_dismiss"));

        evaluationCampaign.setPosTitle(get(json, "pos_title"));
        evaluationCampaign.setPosContents(get(json, "pos_contents"));
        evaluationCampaign.setPosRate(get(json, "pos_rate"));
        evaluationCampaign.setPosDismiss(get(json, "pos_dismiss"));
        evaluationCampaign.setPosRateUrl(get(json, "pos_rate_url"));

        return evaluationCampaign;
    }

    /**
     * Returns `json.getString(key)`; if that throws, because the key is absent or its value cannot
     * be read as a string, the error is logged and the empty string set up front is returned.
     */
    private static String get(JSONObject json, String key) {
        String ret = "";
        try {
            ret = json.getString(key);
        } catch (JSONException e) {
            Ln.e(TAG, "Cannot parse key : " + key, e);
        }
        return ret;
    }
}
