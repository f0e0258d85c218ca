/*
 * Maps Trim entities to the Trim table, each linked to its model through trim_id_model.
 * SearchItemDao.queryValuesAvailable joins that column against model_id_key to relate trims to
 * their brands and models.
 */
package com.pelderio.android.occasions.lib.entity.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelderio.android.occasions.lib.entity.Trim;

public class TrimDao extends Dao<Trim> {

	TrimDao() {
		super();
	}

	@Override
	public ContentValues getContentValues(Trim _obj) {
		ContentValues content = new ContentValues();
		content.put("trim_name", _obj.m_strName);
		content.put("trim_id_model", _obj.m_lIdModel);
		return content;
	}

	@Override
	public Trim getFromCursorRow(Cursor _cursor) {
		Trim item = new Trim();
		// Both ids are read with getInt and widened into the long fields.
		item.m_lId = _cursor.getInt(_cursor.getColumnIndex("trim_id_key"));
		item.m_strName = _cursor.getString(_cursor.getColumnIndex("trim_name"));
		item.m_lIdModel = _cursor.getInt(_cursor.getColumnIndex("trim_id_model"));
		return item;
	}

	@Override
	public String getDatabaseTable() {
		return "Trim";
	}

	@Override
	protected String getIdentifiableColumnId() {
		return "trim_id_key";
	}

	@Override
	public long getObjectId(Trim _obj) {
		return _obj.m_lId;
	}

}
