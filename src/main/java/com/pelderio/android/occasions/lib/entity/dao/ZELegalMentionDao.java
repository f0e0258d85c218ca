/*
 * Maps legal mention records to and from rows of a local database table through the generic Dao
 * base class, with each row holding a name and an info text. deleteOldInsertNews replaces the
 * whole table contents in one transaction, and getZEFromName looks up a single record by its name
 * column.
 */
package com.pelderio.android.occasions.lib.entity.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelderio.android.occasions.lib.entity.ZELegalMention;

import java.util.List;

/**
 * DAO pour l'entité {@link ZELegalMention}
 */
public class ZELegalMentionDao extends Dao<ZELegalMention> {

	/**
	 * Package-private, so instances can only be created from code in this package.
	 */
	ZELegalMentionDao() {
	}

	@Override
	protected String getIdentifiableColumnId() {
		return "zelegalmention_id_key";
	}

	@Override
	public String getDatabaseTable() {
		return "ZeLegalMention";
	}

	@Override
	public ContentValues getContentValues(ZELegalMention obj) {
		ContentValues values = new ContentValues();

		values.put("zelegalmention_name", obj.m_strZE);
		values.put("zelegalmention_info", obj.m_strInfoTxt);

		return values;
	}

	@Override
	public long getObjectId(ZELegalMention obj) {
		return -1L;
	}

	@Override
	public ZELegalMention getFromCursorRow(Cursor _cursor) {
		ZELegalMention obj = new ZELegalMention();
		obj.m_strZE = _cursor.getString(_cursor.getColumnIndex("zelegalmention_name"));
		obj.m_strInfoTxt = _cursor.getString(_cursor.getColumnIndex("zelegalmention_info"));
		return obj;
	}

	/**
	 * Deletes all rows and inserts the given list inside one transaction; setTransactionSuccessful
	 * is reached only if no exception was thrown, so when endTransaction runs a failure rolls back
	 * to the previous rows. An empty list leaves the table empty.
	 */
	public void deleteOldInsertNews(List<ZELegalMention> _legalMentions) {

		m_bdd.beginTransaction();
		try {
			deleteAll();
			for (ZELegalMention zeLegalMention : _legalMentions) {
				insert(zeLegalMention);
			}
			m_bdd.setTransactionSuccessful();
		} catch (Exception _e) {
			_e.printStackTrace();
		}
		m_bdd.endTransaction();
	}

	public ZELegalMention getZEFromName(final String _strZE) {
		Cursor cursor = m_bdd.query(getDatabaseTable(), null, "zelegalmention_name = ?", new String[] { _strZE }, null, null, null);

		ZELegalMention result = null;
		// Only the first matching row is read; when no row has that name the method returns null.
		if (cursor.moveToNext()) {
			result = getFromCursorRow(cursor);
		}
		cursor.close();

		return result;
	}

}
