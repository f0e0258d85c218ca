/*
 * Asks the server to create an alert for a search, identified by a search item and an email
 * address. Both values go only to WSHelper's URL builder. The class adds no post data of its own
 * and reads nothing from the reply.
 */
package com.pelderio.android.occasions.lib.request;

import android.app.Activity;

import com.valbetro.android.lib.util.PPLog;
import com.pelderio.android.occasions.lib.data.WSHelper;
import com.pelderio.android.occasions.lib.entity.SearchItem;
import com.pelderio.android.occasions.lib.request.manager.RequestManager;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Typed with Void, so a successful query produces no result value.
 */
public class RequestCreateAlert extends RequestManager<Void> {

    // =========================================================================
    // Attributes
    // =========================================================================
    private SearchItem m_searchItem;
    private String m_strEmail;

    // =========================================================================
    // Constructors
    // =========================================================================
    /*==========================================================================
     * RequestCreateAlert(Activity, SearchItem, String)
     *=========================================================================*/
    public RequestCreateAlert(Activity _context, SearchItem _searchItem, String _strEmail) {
        // The context is handed to RequestManager and is read below as the inherited m_context.
        super(_context);
        m_searchItem = _searchItem;
        m_strEmail = _strEmail;
    }

    // =========================================================================
    // GetUrl
    // =========================================================================
    /*==========================================================================
     * getUrl()
     *=========================================================================*/
    @Override
    public String getUrl() {
        final String strUrl = WSHelper.getAlertCreationUrl(m_context, m_searchItem, m_strEmail);
        PPLog.TODO(strUrl);
        return strUrl;
    }

    // =========================================================================
    // Methods
    // =========================================================================

    /*==========================================================================
     * getListPostData()
     *=========================================================================*/
    @Override
    public List<NameValuePair> getListPostData() {
        // No form fields are supplied for this request.
        return null;
    }

    @Override
    protected Void parseProcedure(final String _response) {

        // Void has no instances, so null is the only value this method can return; the response
        // body is ignored.
        return null;
    }

    @Override
    protected String getMessageOnQueryFailed() {
        // Returns no failure message of its own.
        return null;
    }

}
