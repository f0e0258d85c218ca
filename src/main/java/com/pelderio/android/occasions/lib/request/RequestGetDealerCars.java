/*
 * Fetches the cars of one dealer for a search and turns the reply's "vos" array into Car objects.
 * The URL comes from WSHelper, built from the search item and the dealer id. Parsing returns an
 * empty list rather than null when the data is missing or malformed.
 */
package com.pelderio.android.occasions.lib.request;

import android.app.Activity;

import com.valbetro.android.lib.util.PPLog;
import com.pelderio.android.occasions.lib.data.WSHelper;
import com.pelderio.android.occasions.lib.entity.Car;
import com.pelderio.android.occasions.lib.entity.SearchItem;
import com.pelderio.android.occasions.lib.request.manager.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestGetDealerCars extends RequestManager<List<Car>> {

    // =========================================================================
    // Attributes
    // =========================================================================
    private SearchItem m_searchItem;
    /**
     * Dealer id, passed to the URL builder together with the search item.
     */
    String m_strDealerId;

    // =========================================================================
    // Constructor
    // =========================================================================
    public RequestGetDealerCars(Activity _context, SearchItem _searchItem, String _strDealerId) {
        super(_context);
        m_searchItem = _searchItem;
        m_strDealerId = _strDealerId;
    }

    // =========================================================================
    // Methods
    // =========================================================================
    @Override
    public String getUrl() {
        final String strUrl = WSHelper.getDealerCarsUrl(m_context, m_searchItem, m_strDealerId);
        PPLog.i(strUrl);
        return strUrl;
    }

    @Override
    public List<NameValuePair> getListPostData() {
        return null;
    }

    @Override
    protected List<Car> parseProcedure(String _response) {
        // Created up front so that every path, including a caught JSONException, returns a list
        // rather than null.
        List<Car> listCars = new ArrayList<Car>();

        try {
            // optJSONArray gives null when "vos" is missing or is not an array, and in that case
            // the list stays empty.
            JSONArray jsonCarsArray = new JSONObject(_response).optJSONArray("vos");
            if (jsonCarsArray != null) {
                for (int i = 0; i < jsonCarsArray.length(); i++) {
                    Car car = new Car();
                    car.parseFromJson(jsonCarsArray.optJSONObject(i));
                    // A car is added only after parseFromJson returns, so a JSONException while
                    // parsing a car leaves that car out, stops the loop, and keeps the cars parsed
                    // before it.
                    listCars.add(car);
                }
            }
        } catch (JSONException _e) {
            _e.printStackTrace();
        }

        return listCars;
    }

    @Override
    protected String getMessageOnQueryFailed() {
        return null;
    }
}
