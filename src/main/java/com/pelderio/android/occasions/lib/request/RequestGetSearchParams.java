/*
 * Downloads the catalogue of search parameters and stores it locally, returning whether every step
 * succeeded. Inside one database transaction it deletes the stored brands, models and trims,
 * re-inserts them from the response, then inserts a search settings row built from fuels, year,
 * price and km bounds and an image base. RequestManager takes the URL from getUrl, checks the
 * response status, then calls parseProcedure on its background task. The returned Boolean reaches
 * the listener. doProcessIfNeeded starts the request and forwards both callbacks to an optional
 * caller listener.
 */
package com.pelderio.android.occasions.lib.request;

import android.content.Context;

import com.valbetro.android.lib.util.PPLog;
import com.pelderio.android.occasions.lib.R;
import com.pelderio.android.occasions.lib.data.DataManager;
import com.pelderio.android.occasions.lib.data.WSHelper;
import com.pelderio.android.occasions.lib.entity.Brand;
import com.pelderio.android.occasions.lib.entity.Fuel;
import com.pelderio.android.occasions.lib.entity.Model;
import com.pelderio.android.occasions.lib.entity.SearchSettings;
import com.pelderio.android.occasions.lib.entity.Trim;
import com.pelderio.android.occasions.lib.entity.dao.Dao;
import com.pelderio.android.occasions.lib.entity.dao.DaoFactory;
import com.pelderio.android.occasions.lib.request.manager.RequestManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * Request to get and store search parameters (search settings also store at the same moment)
 * 
 * 
 */
public class RequestGetSearchParams extends RequestManager<Boolean> {

	Dao<Brand> m_brandDao = DaoFactory.getBrandDao();
	Dao<Model> m_modelDao = DaoFactory.getModelDao();
	Dao<Trim> m_trimDao = DaoFactory.getTrimDao();
	
	Dao<Fuel> m_fuelDao = DaoFactory.getFuelDao();
	
	Dao<SearchSettings> m_searchSettingsDao = DaoFactory.getSearchSettingsDao();

	public RequestGetSearchParams(Context _context) {
		super(_context);
	}

	@Override
	public String getUrl() {
		return WSHelper.getSearchParamsUrl(m_context);
	}

	@Override
	protected Boolean parseProcedure(String _response) {
		try {
			// The transaction opens before the deletes. Success is marked only at the very end, so
			// a throw anywhere in between leaves the work unmarked when the finally block ends it.
			DataManager.getDataBase().getBdd().beginTransaction();
			m_brandDao.deleteAll();
			m_modelDao.deleteAll();
			m_trimDao.deleteAll();

			JSONObject jsonRoot = new JSONObject(_response);
            /* ------------ Brands - Models - Trims ---------------*/
			JSONArray jsonItems = jsonRoot.optJSONArray("brands");
			// If "brands" is absent, optJSONArray returns null and length() throws. The catch
			// below turns that into false. The same holds for "models" and "fuels", while trims
			// are checked for null explicitly.
			for (int i=0; i < jsonItems.length(); i++) {
				JSONObject jsonBrand = jsonItems.getJSONObject(i);
				Brand brand = new Brand();
				brand.m_strName = jsonBrand.optString("name");
				// The row id returned by insert becomes the brand key stored on each model. The
				// brand must therefore be inserted before its models, and each model before its
				// trims.
				brand.m_lId = m_brandDao.insert(brand);

				JSONArray arrayModels = jsonBrand.optJSONArray("models");
				for (int j=0; j < arrayModels.length(); j++) {
					JSONObject jsonModel = arrayModels.getJSONObject(j);
					Model model = new Model();
					model.m_lIdBrand = brand.m_lId;
					model.m_strName = jsonModel.optString("name");
					model.m_lId = m_modelDao.insert(model);
					
					JSONArray arrayTrims = jsonModel.optJSONArray("trims");
					if (arrayTrims == null) {
						PPLog.i(model.m_strName + " trim is null !!");
					} else {
						for (int k=0; k < arrayTrims.length(); k++) {
							Trim trim = new Trim();
							trim.m_lIdModel = model.m_lId;
							// Each trim entry is a plain string, not an object.
							trim.m_strName = arrayTrims.optString(k);
							trim.m_lId =  m_trimDao.insert(trim);
						}
					}
				}
			}
			/* ------------ Search settings ---------------*/
			
			SearchSettings settings = new SearchSettings();
			
			
			// Fuels
			settings.m_energiesList = new ArrayList<Fuel>();
			JSONArray arrayFuels = jsonRoot.optJSONArray("fuels");
			for (int i=0; i < arrayFuels.length(); i++) {
				Fuel fuel = new Fuel();
				fuel.m_strName = arrayFuels.getString(i);
				settings.m_energiesList.add(fuel);
			}
			// gendate is in seconds since the epoch.
			settings.m_genDate = new Date(jsonRoot.optLong("gendate") * 1000L);
			// optInt yields 0 for a missing key, so an absent bound is stored as 0.
			settings.m_yearMax = jsonRoot.optInt("YMAX");
			settings.m_yearMin = jsonRoot.optInt("YMIN");
			settings.m_priceMax = jsonRoot.optInt("PMAX");
			settings.m_priceMin = jsonRoot.optInt("PMIN");
			settings.m_kmMax = jsonRoot.optInt("KMAX");
			settings.m_kmMin = jsonRoot.optInt("KMIN");
			settings.m_strImgBase = jsonRoot.optString("imgbase");
			
			// When "new_imgbase" is present it replaces the "imgbase" value assigned just above.
			if(jsonRoot.has("new_imgbase")) 
			{
				settings.m_strImgBase = jsonRoot.optString("new_imgbase");
			}
			else
			{
				settings.m_strImgBase = jsonRoot.optString("imgbase");

			}
			
			long id = m_searchSettingsDao.insert(settings);
			PPLog.i("id settings : " + id);
			
            // Reached only after every delete and insert has returned without throwing.
            DataManager.getDataBase().getBdd().setTransactionSuccessful();
      	    
			return true;
		} catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        finally{
            // Runs on both the success and failure paths, after the return value is computed.
            DataManager.getDataBase().getBdd().endTransaction();
        }
	}

	@Override
	public List<NameValuePair> getListPostData() {
		// Null makes RequestManager issue the request without post data.
		return null;
	}

	@Override
	protected String getMessageOnQueryFailed() {
		// RequestManager uses this as the status label when the connection itself fails.
		return m_context.getString(R.string.text_v1_0_0_popup_error_network);
	}
	
	/**
	 * Get Search parameters and forward the result to the given listener.
	 * 
	 * @param _context
	 * @param _onQueryProcessListener
	 */
	public static void doProcessIfNeeded(Context _context, final OnQueryProcessListener<Boolean> _onQueryProcessListener) {

		// Each call builds a fresh request. A null listener is allowed because both callbacks
		// check for it before forwarding.
		RequestGetSearchParams requestGetSearchParams = new RequestGetSearchParams(_context);
		requestGetSearchParams.doRequestAndParse(new OnQueryProcessListener<Boolean>() {
			@Override
			public void onProcessFailed(int _iErrorCode, String _strLabel) {
				if (_onQueryProcessListener != null) {
					_onQueryProcessListener.onProcessFailed(_iErrorCode, _strLabel);
				}
			}

			@Override
			public void onProcessSuccess(Boolean _objectResponse) {
				if (_onQueryProcessListener != null) {
					_onQueryProcessListener.onProcessSuccess(_objectResponse);
				}
			}
		});
	}
}
