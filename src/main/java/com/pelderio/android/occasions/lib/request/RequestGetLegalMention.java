/*
 * Fetches the legal mention entries and parses the reply's "ml" array into ZELegalMention objects,
 * skipping null entries. It needs only a Context, because the URL depends on nothing else. A
 * missing "ml" array or malformed JSON gives an empty list, and an error partway through keeps the
 * entries parsed so far.
 */
package com.pelderio.android.occasions.lib.request;

import android.content.Context;

import com.pelderio.android.occasions.lib.data.WSHelper;
import com.pelderio.android.occasions.lib.entity.ZELegalMention;
import com.pelderio.android.occasions.lib.request.manager.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestGetLegalMention extends RequestManager<List<ZELegalMention>> {

    // =========================================================================
    // Constructor
    // =========================================================================
    /*==========================================================================
     * RequestGetLegalMention(Context)
     *=========================================================================*/
    public RequestGetLegalMention(Context _context) {
        super(_context);
    }

    // =========================================================================
    // GetUrl
    // =========================================================================
    /*==========================================================================
     * getUrl()
     *=========================================================================*/
    @Override
    public String getUrl() {
        return WSHelper.getLegalMentionUrl(m_context);
    }

    // =========================================================================
    // Methods
    // =========================================================================

    /*==========================================================================
     * getListPostData()
     *=========================================================================*/
    @Override
    public List<NameValuePair> getListPostData() {
        return null;
    }

    @Override
    protected List<ZELegalMention> parseProcedure(final String _response) {
        List<ZELegalMention> listZELegalMentions = new ArrayList<ZELegalMention>();
        try {
            JSONObject jsonRoot = new JSONObject(_response);
            // getJSONArray, unlike optJSONArray, throws when "ml" is missing or is not an array,
            // so the catch below returns the still-empty list.
            JSONArray jsonZEs = jsonRoot.getJSONArray("ml");
            for (int i = 0; i < jsonZEs.length(); i++) {
                // isNull is true for JSON null entries, and those are skipped rather than parsed.
                if (!jsonZEs.isNull(i)) {
                    // Throws for an entry that is present but is not an object, which ends the
                    // loop with only the earlier mentions in the list.
                    JSONObject jsonZe = jsonZEs.getJSONObject(i);
                    ZELegalMention zeLegalMention = new ZELegalMention();
                    zeLegalMention.parseFromJson(jsonZe);
                    listZELegalMentions.add(zeLegalMention);
                }
            }
        } catch (JSONException _e) {
            _e.printStackTrace();
        }
        // Never null, because the list exists before parsing starts.
        return listZELegalMentions;
    }

    @Override
    protected String getMessageOnQueryFailed() {
        // No failure message is supplied.
        return null;
    }

}
