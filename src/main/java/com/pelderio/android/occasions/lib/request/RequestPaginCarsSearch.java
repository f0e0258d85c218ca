/*
 * Fetches one page of car results for a search item and page number, turning each element of the
 * response's "vos" array into a Car through the Car's own JSON parsing. RequestManager runs it
 * after the server status is accepted and passes the resulting list to onProcessSuccess.
 */
package com.pelderio.android.occasions.lib.request;

import android.app.Activity;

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

/**
 * 
 * Request to get next page of car search
 * 
 * 
 */
public class RequestPaginCarsSearch extends RequestManager<List<Car>> {

	private int m_iIdPage;
	private SearchItem m_searchItem;

	public RequestPaginCarsSearch(Activity _context, SearchItem _searchItem,
			int _iIdPage) {
		super(_context);
		m_searchItem = _searchItem;
		m_iIdPage = _iIdPage;
	}

	@Override
	public String getUrl() {
		return WSHelper.getCarsSearchUrl(m_context, m_searchItem, m_iIdPage);
	}

	@Override
	protected List<Car> parseProcedure(String _response) {

		List<Car> listCars = new ArrayList<Car>();

		try {
			JSONObject jsonRoot = new JSONObject(_response);
			// A missing "vos" array gives an empty list rather than a failure.
			JSONArray jsonItems = jsonRoot.optJSONArray("vos");
			if (jsonItems != null) {
				for (int i = 0; i < jsonItems.length(); i++) {
					Car car = new Car();
					car.parseFromJson(jsonItems.optJSONObject(i));
					listCars.add(car);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return listCars;
	}

	@Override
	public List<NameValuePair> getListPostData() {
		return null;
	}

	@Override
	protected String getMessageOnQueryFailed() {
		// On connection failure the listener therefore receives a null label.
		return null;
	}
}
