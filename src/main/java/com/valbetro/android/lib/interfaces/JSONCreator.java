/*
 * Builds a new T from a JSON object, throwing JSONException when the object cannot be read.
 */
package com.valbetro.android.lib.interfaces;

import org.json.JSONException;
import org.json.JSONObject;

public interface JSONCreator<T> {
   public T create(JSONObject _json) throws JSONException;
}
