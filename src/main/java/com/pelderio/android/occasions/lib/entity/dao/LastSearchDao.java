/*
 * Keeps one latest search in its own LastSearchItem table, reusing every SearchItem column mapping
 * from SearchItemDao.
 */
package com.pelderio.android.occasions.lib.entity.dao;

import com.pelderio.android.occasions.lib.entity.SearchItem;

import java.util.ArrayList;

public class LastSearchDao extends SearchItemDao {

	LastSearchDao() {
		super();
	}

	@Override
	public String getDatabaseTable() {
		return "LastSearchItem";
	}

	public void insertNewSearch(SearchItem _searchItem) {
		// Clearing first keeps the table at one row at most.
		deleteAll();
		insert(_searchItem);
	}

	public SearchItem getLastSearch() {
		SearchItem search = null;
		ArrayList<SearchItem> list = getObjects();
		// Returns null unless exactly one row is stored.
		if(!list.isEmpty() && list.size() == 1) {
			search = list.get(0);
		}
		return search;
	}
}
