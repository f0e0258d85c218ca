/*
 * Fetches one car's detail by id and parses the JSON reply into a CarDetail. Malformed JSON, or a
 * JSONException raised while the object is being filled, yields null instead of a result.
 */
package com.pelderio.android.occasions.lib.request;

import android.app.Activity;

import com.pelderio.android.occasions.lib.data.WSHelper;
import com.pelderio.android.occasions.lib.object.CarDetail;
import com.pelderio.android.occasions.lib.request.manager.RequestManager;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestGetCarDetail extends RequestManager<CarDetail> {

    // =========================================================================
    // Attributes
    // =========================================================================
    private String m_strIdCar;

    // =========================================================================
    // Constructor
    // =========================================================================
    public RequestGetCarDetail(Activity _context, String _strIdCar) {
        super(_context);
        m_strIdCar = _strIdCar;
    }

    // =========================================================================
    // Methods
    // =========================================================================
    @Override
    public String getUrl() {
        // The id is passed unchanged to WSHelper, which builds the detail URL from it.
        return WSHelper.getDetailVehicleUrl(m_context, m_strIdCar);
    }

    @Override
    public List<NameValuePair> getListPostData() {
        return null;
    }

    @Override
    protected CarDetail parseProcedure(String _response) {
        CarDetail carDetail = null;

        try {
            JSONObject jsonRoot = new JSONObject(_response);
            carDetail = new CarDetail();
            carDetail.parseFromJson(jsonRoot);
        } catch (JSONException _e) {
            _e.printStackTrace();
            // Resets to null so that a CarDetail left half-filled by a JSONException inside
            // parseFromJson is not returned.
            carDetail = null;
        }

        return carDetail;
    }

    @Override
    protected String getMessageOnQueryFailed() {
        // No failure message is supplied for this request.
        return null;
    }

}
