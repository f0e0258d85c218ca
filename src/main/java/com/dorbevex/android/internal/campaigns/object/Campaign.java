package com.dorbevex.android.internal.campaigns.object;

/**
 * A parsed campaign, ready to show. CampaignUtils picks the subclass from the stored type.
 */
public abstract class Campaign {

    /**
     * In the order of the stored type codes: CLASSIC is 1, EVALUATION 2, RICH 3.
     */
    public enum Type {
        CLASSIC, EVALUATION, RICH
    }

    private Type type;
    private String identifier;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{type=" + type + ", identifier='" + identifier + "'}";
    }
}
