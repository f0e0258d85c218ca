/*
 * Maps Brand entities to and from rows of the Brand table for the shared Dao base: writes carry
 * only brand_name, while reads also pick up the brand_id_key column, the same key that
 * getIdentifiableColumnId names and getObjectId returns.
 */
package com.pelderio.android.occasions.lib.entity.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelderio.android.occasions.lib.entity.Brand;

public class BrandDao extends Dao<Brand> {

	BrandDao() {
		super();
	}

	@Override
	public ContentValues getContentValues(Brand _obj) {
		ContentValues content = new ContentValues();
		content.put("brand_name", _obj.m_strName);
		return content;
	}

	@Override
	public Brand getFromCursorRow(Cursor _cursor) {
		// Reads only the row the cursor is already on; moving the cursor is left to the caller.
		Brand item = new Brand();
		item.m_lId = _cursor.getInt(_cursor.getColumnIndex("brand_id_key"));
		item.m_strName = _cursor.getString(_cursor.getColumnIndex("brand_name"));
		return item;
	}

	@Override
	public String getDatabaseTable() {
		return "Brand";
	}

	@Override
	protected String getIdentifiableColumnId() {
		return "brand_id_key";
	}

	@Override
	public long getObjectId(Brand _obj) {
		return _obj.m_lId;
	}

}
