package com.dorbevex.android.internal.object;

import com.dorbevex.android.internal.utils.Ln;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class maintains all the details linked to an event.
 * A FADetails could be given to EVENT in order to pass some details linked to the event.
 * A FADetails could be instantiated with a {@code java.util.Map} object.
 * Example :
 * <code>
 * Map<String, String> details = new HashMap<String,String>();
 * details.put(key, value);
 * details.put(key, value);
 * FADetails fa = new FADetails(details);
 * </code>
 */
public class FADetails {

    public static final String TAG = FADetails.class.getName();

    private JSONObject jsonData;

    private String data;

    public static final String TYPE = "TYPE";

    public static final String TYPE_JSON = "JSON";

    public static final String TYPE_STRING = "STRING";

    public static final String DETAILS = "DETAILS";

    /**
     * Parses the string written by forStorage. A null or empty input, an unknown TYPE, or a parse
     * error gives an empty FADetails rather than null, so callers can always use the result.
     */
    public static FADetails buildFromFAJSON(final String detailsJson) {
        if (detailsJson != null && !"".equals(detailsJson)) {
            try {
                JSONObject jsonDetails = new JSONObject(detailsJson);
                String type = jsonDetails.getString(TYPE);
                if (TYPE_JSON.equals(type)) {
                    // optJSONObject returns null when DETAILS is missing or is not an object, so
                    // forRequest on the result is null.
                    return new FADetails(jsonDetails.optJSONObject(DETAILS));
                } else if (TYPE_STRING.equals(type)) {
                    return new FADetails(jsonDetails.optString(DETAILS, null));
                } else {
                    Ln.e(TAG, "Unable to deserialize JSON details, unknown type : "
                            + detailsJson);
                }
            } catch (JSONException e) {
                Ln.e(TAG, "Unable to deserialize JSON details, error during parsing : "
                        + detailsJson, e);
            }
        }
        return new FADetails();
    }


    /**
     * Accepts only null, String, Integer, Date, Boolean, Float or Double values. One value of any
     * other type drops the whole map, not only that entry, and leaves jsonData null, as a null map does.
     */
    public FADetails(Map<String, ?> values){
        if (values != null) {
            for (Object o : values.values()) {
                if (o != null &&
                        !(o instanceof String) &&
                        !(o instanceof Integer) &&
                        !(o instanceof Date) &&
                        !(o instanceof Boolean) &&
                        !(o instanceof Float) &&
                        !(o instanceof Double)) {
                    Ln.e(TAG, "Invalid value in details map, only simples types allowed : " + o + "\n" +
                            " This detail will not be logged.");
                    return;
                }
            }
            jsonData = new JSONObject(values);
        }
    }

    public FADetails(String data) {
        this.data = data;
    }

    public FADetails() {}


    public FADetails(JSONObject data) {
        this.jsonData = data;
    }


    /**
     * If the put fails, jsonData stays an empty object instead of null, so the details still
     * serialize with TYPE JSON.
     */
    public FADetails(String key, Object value) {
        jsonData = new JSONObject();
        try {
            jsonData.put(key, value);
        } catch (JSONException e) {
            Ln.e(TAG, "error trying to create details for " + key+":"+value + "\n" +
                    " will drop this detail");
        }
    }

    /**
     * UTF-8 byte count of the request payload, or -1 when neither jsonData nor data is set.
     * Example: "héllo" is 5 characters but 6 bytes.
     */
    public int getRawDataLength() {
        if (forRequest() == null) {
            return -1;
        } else {
            try {
                return forRequest().toString().getBytes("UTF-8").length;
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this exception is not expected here.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Return a json String storable in database
     * @return a json String storable in database
     */
    public String forStorage() {
        // jsonData takes precedence over data. Example output:
        // {"TYPE":"JSON","DETAILS":{"k":"v"}}. buildFromFAJSON reads this exact shape back.
        JSONObject details_and_type = new JSONObject();
        try {
            if (jsonData != null) {
                details_and_type.put(TYPE, TYPE_JSON);
                details_and_type.put(DETAILS, jsonData);
            } else {
                details_and_type.put(TYPE, TYPE_STRING);
                details_and_type.put(DETAILS, data);
            }
        } catch (JSONException e) {
            Ln.e(TAG, "error during detail serialization for will drop this detail : "+ jsonData + " or "+ data);
        }
        return details_and_type.toString();
    }

    /**
     * get String or JSONObject with no extra attribut like type
     * @return the string or JSONObject used to construct FADetail
     */
    public Object forRequest(){
        // Same precedence as forStorage: jsonData first, then data, else null.
        return jsonData != null ? jsonData : data;
    }

    @Override
    public String toString(){
        return forStorage();
    }

}
