/*
 * Fills an existing object from a JSON object, throwing JSONException when a field cannot be read.
 */
package com.valbetro.android.lib.interfaces;

import org.json.JSONException;
import org.json.JSONObject;

public interface JSONParcelable 
{
    public void parseFromJson(JSONObject _json) throws JSONException;
}
