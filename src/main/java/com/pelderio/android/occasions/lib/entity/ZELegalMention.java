/*
 * Fills two strings from a JSON object's "ZE" and "texte" keys; optString returns an empty string
 * instead of throwing when a key is absent.
 */
package com.pelderio.android.occasions.lib.entity;

import com.valbetro.android.lib.interfaces.JSONParcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ZELegalMention implements JSONParcelable
{
    public String m_strZE;
    public String m_strInfoTxt;

    @Override
    public void parseFromJson(JSONObject _jsonObject) throws JSONException
    {
        m_strZE = _jsonObject.optString("ZE");
        m_strInfoTxt = _jsonObject.optString("texte");
    }
}
