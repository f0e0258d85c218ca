/*
 * Maps Fuel entities to the Fuel table, each row holding the id of its trim in fuel_id_trim, and
 * offers the stored fuel names as plain strings. SearchSettingsDao clears and refills this table
 * whenever it saves settings.
 */
package com.pelderio.android.occasions.lib.entity.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelderio.android.occasions.lib.entity.Fuel;

import java.util.ArrayList;

public class FuelDao extends Dao<Fuel> {

	FuelDao() {
		super();
	}

	@Override
	public ContentValues getContentValues(Fuel _obj) {
		ContentValues content = new ContentValues();
		content.put("fuel_name", _obj.m_strName);
		content.put("fuel_id_trim", _obj.m_lIdTrim);
		return content;
	}

	@Override
	public Fuel getFromCursorRow(Cursor _cursor) {
		Fuel item = new Fuel();
		item.m_lId = _cursor.getInt(_cursor.getColumnIndex("fuel_id_key"));
		item.m_lIdTrim = _cursor.getInt(_cursor.getColumnIndex("fuel_id_trim"));
		item.m_strName = _cursor.getString(_cursor.getColumnIndex("fuel_name"));
		return item;
	}

	/**
	 * Returns one name per stored fuel, in the order getObjects yields them, keeping duplicates;
	 * an empty table gives an empty list.
	 */
	public ArrayList<String> getObjectsString() {
		ArrayList<String> listFuels = new ArrayList<String>();
		ArrayList<Fuel> listFuelsObject = getObjects();
		for(Fuel fuel : listFuelsObject) {
			listFuels.add(fuel.m_strName);
		}
		return listFuels;
	}

	@Override
	public String getDatabaseTable() {
		return "Fuel";
	}

	@Override
	protected String getIdentifiableColumnId() {
		return "fuel_id_key";
	}

	@Override
	public long getObjectId(Fuel _obj) {
		return _obj.m_lId;
	}

}
