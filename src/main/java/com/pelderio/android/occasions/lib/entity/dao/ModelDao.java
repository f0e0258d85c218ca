/*
 * Maps Model entities, each linked to a brand through model_id_brand, to the Model table. It
 * refuses to store models without a name and lists the model names of one brand through a join
 * with Brand.
 */
package com.pelderio.android.occasions.lib.entity.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelderio.android.occasions.lib.entity.Model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ModelDao extends Dao<Model> {

	ModelDao() {
		super();
	}

	@Override
	public long insert(Model _obj) {
		// Filtrage de l'exception "null", sinon on insère !
		if (_obj.m_strName == null || _obj.m_strName.contentEquals("null")) {
			// Callers get -1 for a model skipped here.
			return -1;
		} else {
			return super.insert(_obj);
		}

	}

	@Override
	public ContentValues getContentValues(Model _obj) {
		ContentValues content = new ContentValues();
		content.put("model_name", _obj.m_strName);
		content.put("model_id_brand", _obj.m_lIdBrand);
		return content;
	}

	@Override
	public Model getFromCursorRow(Cursor _cursor) {
		Model item = new Model();
		item.m_lId = _cursor.getInt(_cursor.getColumnIndex("model_id_key"));
		item.m_strName = _cursor.getString(_cursor.getColumnIndex("model_name"));
		item.m_lIdBrand = _cursor.getInt(_cursor.getColumnIndex("model_id_brand"));
		return item;
	}

	@Override
	public String getDatabaseTable() {
		return "Model";
	}

	@Override
	protected String getIdentifiableColumnId() {
		return "model_id_key";
	}

	@Override
	public long getObjectId(Model _obj) {
		return _obj.m_lId;
	}

	public List<String> getModelsFromBrand(String _strBrandName) {

		List<String> listModels = new ArrayList<String>();

		// Apostrophes doublées pour rester dans le littéral SQL
		String strWhere = " WHERE brand_name = '" + (_strBrandName != null ? _strBrandName.replace("'", "''") : _strBrandName) + "'";

		final String query = "SELECT brand_name, model_name FROM Brand b INNER JOIN Model m ON m.model_id_brand = b.brand_id_key "
		+ strWhere;

		Cursor cursor = m_bdd.rawQuery(query, null);

		while (cursor.moveToNext()) {
			String strModel = cursor.getString(cursor.getColumnIndex("model_name"));
			listModels.add(strModel);
		}
		cursor.close();
		// Sorted by String natural order: case-sensitive, with uppercase letters before lowercase.
		// A model name found in several rows stays listed each time.
		Collections.sort(listModels);
		return listModels;
	}
}
