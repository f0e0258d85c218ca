/*
 * Fetches the dealers matching a search and parses the reply's "vos" array into Dealer objects.
 * Missing, non-array or malformed data gives an empty or partial list, never null. Unlike the
 * sibling requests here, a failed query supplies a network error message.
 */
package com.pelderio.android.occasions.lib.request;

import android.app.Activity;

import com.valbetro.android.lib.util.PPLog;
import com.pelderio.android.occasions.lib.R;
import com.pelderio.android.occasions.lib.data.WSHelper;
import com.pelderio.android.occasions.lib.entity.SearchItem;
import com.pelderio.android.occasions.lib.object.Dealer;
import com.pelderio.android.occasions.lib.request.manager.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestGetDealerList extends RequestManager<List<Dealer>> {

    // =========================================================================
    // Attributes
    // =========================================================================
    private SearchItem m_searchItem;

    // =========================================================================
    // Constructor
    // =========================================================================
    public RequestGetDealerList(Activity _context, SearchItem _searchItem) {
        super(_context);
        m_searchItem = _searchItem;
    }

    // =========================================================================
    // Methods
    // =========================================================================
    @Override
    public String getUrl() {
        final String strUrl = WSHelper.getDealerListUrl(m_context, m_searchItem);
        PPLog.i(strUrl);
        return strUrl;
    }

    @Override
    public List<NameValuePair> getListPostData() {
        // No post fields are supplied.
        return null;
    }

    @Override
    protected List<Dealer> parseProcedure(String _response) {
        List<Dealer> listDealers = new ArrayList<Dealer>();

        try {
            // optJSONArray returns null when "vos" is missing or is not an array, so no dealers
            // are added in that case.
            JSONArray jsonDealersArray = new JSONObject(_response).optJSONArray("vos");
            if (jsonDealersArray != null) {
                for (int i = 0; i < jsonDealersArray.length(); i++) {
                    Dealer dealer = new Dealer();
                    dealer.parseFromJson(jsonDealersArray.optJSONObject(i));
                    // A dealer is added only once parseFromJson returns; a JSONException stops the
                    // loop and keeps the dealers already parsed.
                    listDealers.add(dealer);
                }
            }
        } catch (JSONException _e) {
            _e.printStackTrace();
        }

        return listDealers;
    }

    @Override
    protected String getMessageOnQueryFailed() {
        // The text is read from the app's string resources through the request's context, so it
        // matches the resources of the current locale.
        return m_context.getString(R.string.text_v1_0_0_popup_error_network);
    }

}
