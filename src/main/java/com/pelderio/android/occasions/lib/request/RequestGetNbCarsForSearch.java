/*
 * Asks the server how many cars match a search and returns that count as an Integer. The count is
 * read from the reply's "vos_count" field. The value -1 stands for any reply without a usable
 * count, which keeps an unknown total distinct from zero.
 */
package com.pelderio.android.occasions.lib.request;

import android.content.Context;

import com.pelderio.android.occasions.lib.data.WSHelper;
import com.pelderio.android.occasions.lib.entity.SearchItem;
import com.pelderio.android.occasions.lib.request.manager.RequestManager;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestGetNbCarsForSearch extends RequestManager<Integer> {

    // =========================================================================
    // Attributes
    // =========================================================================
    private SearchItem m_searchItem;

    // =========================================================================
    // Constructor
    // =========================================================================
    /*==========================================================================
     * RequestGetNbCarsForSearch(Context, SearchItem)
     *=========================================================================*/
    public RequestGetNbCarsForSearch(Context _context, SearchItem _searchItem) {
        super(_context);
        m_searchItem = _searchItem;
    }

    // =========================================================================
    // Methods
    // =========================================================================
    /*==========================================================================
     * getListPostData()
     *=========================================================================*/
    @Override
    public List<NameValuePair> getListPostData() {
        // No post fields are supplied for this request.
        return null;
    }

    /*==========================================================================
     * getUrl()
     *=========================================================================*/
    @Override
    public String getUrl() {
        return WSHelper.getNbCarsForSearchUrl(m_context, m_searchItem);
    }

    @Override
    protected Integer parseProcedure(String _response) {
        // -1 is also the result when the JSON cannot be parsed at all, because the catch below
        // leaves this value in place.
        int iNbCars = -1;
        try {
            final JSONObject objectRoot = new JSONObject(_response);
            // optInt returns -1 when "vos_count" is missing or cannot be converted; a number or a
            // numeric string is converted to an int.
            iNbCars = objectRoot.optInt("vos_count", -1);
        } catch (JSONException _e) {
            _e.printStackTrace();
        }
        // Autoboxed from a primitive, so the result is never null.
        return iNbCars;
    }

    @Override
    protected String getMessageOnQueryFailed() {
        return null;
    }

}
