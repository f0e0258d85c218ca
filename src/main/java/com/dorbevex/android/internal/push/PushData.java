/*
 * Parses the JSON of a push payload into a plain record that is used to build the notification.
 * parseJSon walks into aps, then into other inside aps, then into FA inside other. Fields read
 * with getString or getInt are required and throw JSONException when missing, while badge, url and
 * custom params fall back to -1, null and null. The identifier serves as the notification tag and,
 * through getHashCode, as the pending intent request code.
 */
package com.dorbevex.android.internal.push;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PushData {
    private String identifier;
    private String message;
    private boolean sound;
    private int badge;
    private String url;
    private Map<String, String> customParams;
    private boolean shouldForceDisplayWhenForeground;

    public static PushData parseJSon(String json) throws JSONException {
        PushData pushData = new PushData();
        JSONObject jsonObject = new JSONObject(json);

        // Expected shape:
        // {"aps":{"alert":..,"sound":..,"badge":..,"other":{"FA":{"i":..,"u":..,"d":..,"c":[{"k":..,"v":..}]}}}}.
        jsonObject = jsonObject.getJSONObject("aps");
        pushData.setMessage(jsonObject.getString("alert"));
        // Only the literal "default" turns sound on; any other string, such as "none", gives
        // false, and a missing key throws.
        pushData.setSound("default".equals(jsonObject.getString("sound")));
        pushData.setBadge(safeGetInt(jsonObject, "badge"));

        // "other" is looked up inside aps, because jsonObject now points at the aps object.
        jsonObject = jsonObject.getJSONObject("other");
        jsonObject = jsonObject.getJSONObject("FA");
        pushData.safeSetCustomParams(jsonObject);
        pushData.setIdentifier(jsonObject.getString("i"));
        pushData.setUrl(safeGetString(jsonObject, "u"));
        // "d" is required and must read as an int; 1 forces display in the foreground, and 0 or
        // any other number does not.
        pushData.setShouldForceDisplayWhenForeground(1 == jsonObject.getInt("d"));

        return pushData;
    }

    /**
     * A missing "c" array or any malformed entry discards the whole map, because the map is set
     * only after every entry has parsed, which leaves customParams null rather than partial; a
     * duplicate key keeps its last value.
     */
    private void safeSetCustomParams(JSONObject jsonObject) {
        Map<String, String> customParams = new HashMap<String, String>();
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("c");
            for (int index = 0; index < jsonArray.length(); index++) {
                JSONObject data = jsonArray.getJSONObject(index);
                String key = data.getString("k");
                String value = data.getString("v");
                customParams.put(key, value);
            }
            setCustomParams(customParams);
        } catch (JSONException je) {

        }
    }

    private static String safeGetString(JSONObject jsonObject, String key) {
        String value = null;
        try {
            value = jsonObject.getString(key);
        } catch (JSONException je) {

        }

        return value;
    }

    private static int safeGetInt(JSONObject jsonObject, String key) {
        // -1 is returned when the key is absent or cannot be read as an int; a numeric string such
        // as "3" still gives 3.
        int value = -1;
        try {
            value = jsonObject.getInt(key);
        } catch (JSONException je) {

        }

        return value;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSound() {
        return sound;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    public int getBadge() {
        return badge;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getHashCode() {
        // Needs a non-null identifier, which parseJSon provides through its required "i" field;
        // two different ids can still share a hash.
        return identifier.hashCode();
    }

    public boolean hasUrl() {
        return !TextUtils.isEmpty(url);
    }

    public Map<String, String> getCustomParams() {
        return customParams;
    }

    public void setCustomParams(Map<String, String> customParams) {
        this.customParams = customParams;
    }

    public boolean isShouldForceDisplayWhenForeground() {
        return shouldForceDisplayWhenForeground;
    }

    public void setShouldForceDisplayWhenForeground(boolean shouldForceDisplayWhenForeground) {
        this.shouldForceDisplayWhenForeground = shouldForceDisplayWhenForeground;
    }

    @Override
    public String toString() {
        return "PushData{" +
                "identifier='" + identifier + '\'' +
                ", message='" + message + '\'' +
                ", sound=" + sound +
                ", badge=" + badge +
                ", url='" + url + '\'' +
                ", customParams=" + customParams +
                ", shouldForceDisplayWhenForeground=" + shouldForceDisplayWhenForeground +
                '}';
    }
}
