/*
 * Persists saved searches and works out which brands, models and trims a search can still offer.
 * Selection lists are joined into comma-separated text by stripList on write and split back by
 * destripList on read. queryValuesAvailable joins Brand, Model and Trim, filters by the chosen
 * lists and writes the distinct names into the item's m_available fields. LastSearchDao reuses all
 * of this against another table.
 */
package com.pelderio.android.occasions.lib.entity.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.valbetro.android.lib.util.location.LocationUtils;
import com.pelderio.android.occasions.lib.data.DataManager;
import com.pelderio.android.occasions.lib.entity.SearchItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchItemDao extends Dao<SearchItem> {

	SearchItemDao() {
		super();
	}

	@Override
	public ContentValues getContentValues(SearchItem _obj) {
		ContentValues content = new ContentValues();
		// Values in these lists must not contain commas, because destripList splits on the comma
		// when reading back.
		content.put("search_item_brands", stripList(_obj.m_brandsList));
		content.put("search_item_trims", stripList(_obj.m_trimsList));
		content.put("search_item_models", stripList(_obj.m_modelsList));
		content.put("search_item_energies", stripList(_obj.m_energiesList));
		content.put("search_item_year_max", _obj.m_yearMax);
		content.put("search_item_year_min", _obj.m_yearMin);
		content.put("search_item_price_max", _obj.m_priceMax);
		content.put("search_item_price_min", _obj.m_priceMin);
		content.put("search_item_km_max", _obj.m_kmMax);
		content.put("search_item_km_min", _obj.m_kmMin);
		content.put("search_item_dept_id", _obj.m_strIdDepartment);
		// ContentValues stores the Boolean as 1 or 0, which is why reading compares with 1; any
		// other stored value reads as false.
		content.put("search_item_position_enabled", _obj.m_bIsPositionChecked);
		content.put("search_item_custom_location_search", _obj.m_strCustomLocationSearch);
		content.put("search_item_date", _obj.m_lDate );
		return content;
	}

	@Override
	public SearchItem getFromCursorRow(Cursor _cursor) {
		SearchItem item = new SearchItem();
		item.m_lId = _cursor.getLong(_cursor.getColumnIndex("searchitem_id_key"));
		item.m_brandsList = destripList(_cursor.getString(_cursor.getColumnIndex("search_item_brands")));
		item.m_trimsList = destripList(_cursor.getString(_cursor.getColumnIndex("search_item_trims")));
		item.m_modelsList = destripList(_cursor.getString(_cursor.getColumnIndex("search_item_models")));
		item.m_energiesList = destripList(_cursor.getString(_cursor.getColumnIndex("search_item_energies")));
		item.m_yearMax = _cursor.getInt(_cursor.getColumnIndex("search_item_year_max"));
		item.m_yearMin = _cursor.getInt(_cursor.getColumnIndex("search_item_year_min"));
		item.m_priceMax = _cursor.getInt(_cursor.getColumnIndex("search_item_price_max"));
		item.m_priceMin = _cursor.getInt(_cursor.getColumnIndex("search_item_price_min"));
		item.m_kmMax = _cursor.getInt(_cursor.getColumnIndex("search_item_km_max"));
		item.m_kmMin = _cursor.getInt(_cursor.getColumnIndex("search_item_km_min"));
		item.m_strIdDepartment = _cursor.getString(_cursor.getColumnIndex("search_item_dept_id"));
		item.m_bIsPositionChecked = (_cursor.getInt(_cursor.getColumnIndex("search_item_position_enabled")) == 1 ? true : false);
		// The position is not stored: "my position" is the device's current one, which WSHelper
		// sends from m_latlng.
		if (item.m_bIsPositionChecked) {
			// With no location available, m_latlng keeps what new SearchItem gave it.
			Location location = LocationUtils.getBestLocation(DataManager.CONTEXT);
			if (location != null)
				item.m_latlng = new LatLng(location.getLatitude(), location.getLongitude());
		}
		item.m_strCustomLocationSearch = _cursor.getString(_cursor.getColumnIndex("search_item_custom_location_search"));
		// getColumnIndex returns -1 for a column the cursor lacks, so rows without
		// search_item_date still load and m_lDate keeps its default.
		if (_cursor.getColumnIndex("search_item_date") != -1) {
			item.m_lDate = _cursor.getLong(_cursor.getColumnIndex("search_item_date") );
		}
		return item;
	}

	@Override
	public String getDatabaseTable() {
		return "SearchItem";
	}

	@Override
	protected String getIdentifiableColumnId() {
		return "searchitem_id_key";
	}

	@Override
	public long getObjectId(SearchItem _obj) {
		return _obj.m_lId;
	}

	/**
	 * Builds one SELECT over Brand joined to Model and to Trim and adds an IN clause for each
	 * non-empty list. Example: brands [X] and trims [T1] give WHERE brand_name IN ('X') AND
	 * trim_name IN ('T1'). With every list null or empty there is no WHERE, so every joined row
	 * counts. Each name is kept once, in the order it first appears, and the results replace
	 * _obj's m_available fields.
	 */
	public void queryValuesAvailable(SearchItem _obj) {

		ArrayList<String> listBrandsInQuery = new ArrayList<String>();
		ArrayList<String> listModelsInQuery = new ArrayList<String>();
		ArrayList<String> listTrimsInQuery = new ArrayList<String>();

		StringBuilder query = new StringBuilder();
		query.append("SELECT ");
		query.append("brand_name").append(", ");
		query.append("model_name").append(", ");
		query.append("trim_name").append(" ");
		query.append("FROM ").append("Brand").append(" b ");
		query.append("INNER JOIN ").append("Model").append(" m ");
		query.append("ON ").append("m.").append("model_id_brand").append(" = ").append("b.").append("brand_id_key").append(" ");
		query.append("INNER JOIN ").append("Trim").append(" t ");
		query.append("ON ").append("t.").append("trim_id_model").append(" = ").append("m.").append("model_id_key");

		// Opens as WHERE and becomes AND once a clause is added; the trim clause comes last, so it
		// needs no switch.
		String strWhereAnd = " WHERE ";

		// Insertion éventuelle de marques
		if (_obj.m_brandsList != null && !_obj.m_brandsList.isEmpty()) {
			String[] brandsArray = new String[_obj.m_brandsList.size()];
			_obj.m_brandsList.toArray(brandsArray);
			query.append(strWhereAnd + "brand_name" + " IN (" + stripArray(brandsArray) + ")");
			strWhereAnd = " AND ";
		}
		// Insertion éventuelle de modèles
		if (_obj.m_modelsList != null && !_obj.m_modelsList.isEmpty()) {
			String[] modelsArray = new String[_obj.m_modelsList.size()];
			_obj.m_modelsList.toArray(modelsArray);
			query.append(strWhereAnd + "model_name" + " IN (" + stripArray(modelsArray) + ")");
			strWhereAnd = " AND ";
		}
		// Insertion éventuelle de versions
		if (_obj.m_trimsList != null && !_obj.m_trimsList.isEmpty()) {
			String[] trimsArray = new String[_obj.m_trimsList.size()];
			_obj.m_trimsList.toArray(trimsArray);
			query.append(strWhereAnd + "trim_name" + " IN (" + stripArray(trimsArray) + ")");
		}
		Cursor cursor = m_bdd.rawQuery(query.toString(), null);
		while (cursor.moveToNext()) {
			String strBrand = cursor.getString(cursor.getColumnIndex("brand_name"));
			String strModel = cursor.getString(cursor.getColumnIndex("model_name"));
			String strTrim = cursor.getString(cursor.getColumnIndex("trim_name"));

			if (!listBrandsInQuery.contains(strBrand)) {
				listBrandsInQuery.add(strBrand);
			}
			if (!listModelsInQuery.contains(strModel)) {
				listModelsInQuery.add(strModel);
			}
			if (!listTrimsInQuery.contains(strTrim)) {
				listTrimsInQuery.add(strTrim);
			}
		}
		cursor.close();
		_obj.m_availableBrands = listBrandsInQuery;
		_obj.m_availableModels = listModelsInQuery;
		_obj.m_availableTrims = listTrimsInQuery;
	}

	// UTIL
	private List<String> destripList(String _strippedString) {
		// Splitting "" yields one empty string, which is replaced below by an empty ArrayList.
		// Otherwise the list comes from Arrays.asList and is fixed-size, so adding to it or
		// removing from it throws. "A,B" gives [A, B], and split drops trailing empty strings, so
		// "A," gives [A].
		List<String> list = Arrays.asList(_strippedString.split(","));
		if (list != null) {
			if (list.size() == 1 && list.get(0).contentEquals("")) {
				list = new ArrayList<String>();
			}
		}
		return list;
	}

	/**
	 * Joins without quotes or escaping: ["A","B"] gives "A,B" and an empty list gives "".
	 */
	private String stripList(List<String> _listStrings) {
		String[] arr = new String[_listStrings.size()];
		_listStrings.toArray(arr);
		return stripArray(arr, false);
	}

	private String stripArray(String[] _strArray) {
		return stripArray(_strArray, true);
	}

	/**
	 * Appends each value followed by a comma, then drops the final comma. When quoting, each value
	 * is wrapped in apostrophes with inner apostrophes doubled, so ["A","O'B"] gives 'A','O''B'. A
	 * null element appends the text null, and an empty array gives "".
	 */
	private String stripArray(String[] _strArray, boolean _bWithApostrophe) {
		StringBuilder strBuilder = new StringBuilder();

		for (String s : _strArray) {
			if (_bWithApostrophe) {
				strBuilder.append('\'');
			}
			// Apostrophes doublées dans les littéraux SQL
			strBuilder.append(_bWithApostrophe && s != null ? s.replace("'", "''") : s);
			if (_bWithApostrophe) {
				strBuilder.append('\'');
			}
			strBuilder.append(',');
		}

		if (strBuilder.length() != 0) {
			strBuilder.deleteCharAt(strBuilder.length() - 1);
		}

		return strBuilder.toString();
	}

}
