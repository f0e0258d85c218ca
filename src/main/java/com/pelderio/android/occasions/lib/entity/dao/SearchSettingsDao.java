/*
 * Keeps one set of search settings in the Settings table along with the fuel list it carries:
 * insert replaces the contents of both tables, and getUniqueSettings reads the settings back or
 * falls back to a fresh default object. Fuels are not loaded back into m_energiesList here;
 * FuelDao reads them on its own.
 */
package com.pelderio.android.occasions.lib.entity.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelderio.android.occasions.lib.entity.Fuel;
import com.pelderio.android.occasions.lib.entity.SearchSettings;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearchSettingsDao extends Dao<SearchSettings> {

	SearchSettingsDao() {
		super();
	}
	
	@Override
	public long insert(SearchSettings _obj) {
		
		// Both tables are emptied before anything is written, so afterwards Settings holds only
		// this row and Fuel only the fuels in m_energiesList, which must not be null. The return
		// value is that of the settings insert; the results of the fuel inserts are ignored.
		Dao<Fuel> fuelDao = DaoFactory.getFuelDao();
		deleteAll();
		fuelDao.deleteAll();
		// Insertion des carburants
		List<Fuel> listFuels = _obj.m_energiesList;
		for(Fuel fuel : listFuels) {
			fuelDao.insert(fuel);
		}
	
		return super.insert(_obj);
	}

	@Override
	public ContentValues getContentValues(SearchSettings _obj) {
		ContentValues content = new ContentValues();
		content.put("settings_year_max", _obj.m_yearMax);
		content.put("settings_year_min", _obj.m_yearMin);
		content.put("settings_price_max", _obj.m_priceMax);
		content.put("settings_price_min", _obj.m_priceMin);
		content.put("settings_km_max", _obj.m_kmMax);
		content.put("settings_km_min", _obj.m_kmMin);
		content.put("settings_gen_date", formatDate(_obj.m_genDate));
		content.put("settings_img_base", _obj.m_strImgBase);
		return content;
	}

	@Override
	public SearchSettings getFromCursorRow(Cursor _cursor) {
		SearchSettings item = new SearchSettings();
		item.m_iId = _cursor.getInt(_cursor.getColumnIndex("settings_id_key"));
		item.m_yearMax = _cursor.getInt(_cursor.getColumnIndex("settings_year_max"));
		item.m_yearMin = _cursor.getInt(_cursor.getColumnIndex("settings_year_min"));
		item.m_priceMax = _cursor.getInt(_cursor.getColumnIndex("settings_price_max"));
		item.m_priceMin = _cursor.getInt(_cursor.getColumnIndex("settings_price_min"));
		item.m_kmMax = _cursor.getInt(_cursor.getColumnIndex("settings_km_max"));
		item.m_kmMin = _cursor.getInt(_cursor.getColumnIndex("settings_km_min"));
		// The column is read as a long count of milliseconds since the epoch to build the Date.
		item.m_genDate = new Date(_cursor.getLong(_cursor.getColumnIndex("settings_gen_date")));
		item.m_strImgBase = _cursor.getString(_cursor.getColumnIndex("settings_img_base"));
		return item;
	}

	@Override
	public String getDatabaseTable() {
		return "Settings";
	}
	
	@Override
	protected String getIdentifiableColumnId() {
		return "settings_id_key";
	}
	
	@Override
	public long getObjectId(SearchSettings _obj) {
		return _obj.m_iId;
	}
	
	public SearchSettings getUniqueSettings() {
		SearchSettings settings = new SearchSettings();
		ArrayList<SearchSettings> listSettings = getObjects();
		// Exactly one stored row is returned as is; zero or several rows give a new SearchSettings
		// with default fields, never null.
		if(!listSettings.isEmpty() && listSettings.size() == 1) {
			settings = listSettings.get(0);
		}
		return settings;
	}
}
