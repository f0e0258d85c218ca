/*
 * Lists the searches saved in storage. Tapping one sorts it by ascending price and runs a paged
 * search request from page 0, whose result goes to a DoSearchListener. onSearchItemDeleted removes
 * a search from both storage and the displayed list. Each start sends an analytics screen event.
 */
package com.pelderio.android.occasions.lib.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelderio.android.occasions.lib.R;
import com.pelderio.android.occasions.lib.adapter.SearchesListAdapter;
import com.pelderio.android.occasions.lib.analytics.RVOTracker;
import com.pelderio.android.occasions.lib.entity.SearchItem;
import com.pelderio.android.occasions.lib.entity.dao.Dao;
import com.pelderio.android.occasions.lib.entity.dao.DaoFactory;
import com.pelderio.android.occasions.lib.listener.DoSearchListener;
import com.pelderio.android.occasions.lib.request.RequestPaginCarsSearch;

import java.util.ArrayList;

public class MySearchesFragment extends Fragment
{
	/**
	 * Loaded once in onCreate and handed to the adapter.
	 */
	private		ArrayList<SearchItem>	m_searchItems;
	
	@Override
	public void onStart()
	{
		super.onStart();
		
		RVOTracker.getEventHelper().sendEventScreenFavoriteSearch(getActivity());
	}
	
	
	@Override
	public void onCreate(Bundle _savedInstanceState)
	{
		super.onCreate(_savedInstanceState);
		// Runs once per fragment creation, so a view rebuilt from the same instance shows this
		// list, not a fresh read from storage.
		Dao<SearchItem> searchItemDao = DaoFactory.getSearchItemDao();
		m_searchItems = searchItemDao.getObjects();
	}
	
	@Override
	public View onCreateView(LayoutInflater _inflater, ViewGroup _container, Bundle _savedInstanceState)
	{
		View v = _inflater.inflate(R.layout.fragment_mysearches, null);
		
		ListView listSearches = (ListView)v.findViewById(R.id.fragment_mysearches_list);
		
		// A dedicated text is shown when there are no saved searches.
		View emptyView = v.findViewById(R.id.part_empy_listview);
		TextView emptyText = (TextView) emptyView.findViewById(R.id.part_empy_list_text);
		emptyText.setText(R.string.text_v1_0_0_my_searchs_no_search);
		listSearches.setEmptyView(emptyView);
		
		listSearches.setAdapter(new SearchesListAdapter(this, m_searchItems));
		
		listSearches.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> _parent, View _view, int _position, long _id)
			{
				// Relies on the adapter having tagged each row with its SearchItem.
				SearchItem searchItem = (SearchItem) _view.getTag();
				// The ascending-price order is written onto the tapped item itself before the request is built
				// from it.
				searchItem.m_orderMode = SearchItem.ORDER_MODE_PRICE_ASC;
				// The request starts at page 0.
				RequestPaginCarsSearch requestPaginCarsSearch = new RequestPaginCarsSearch(getActivity(), searchItem, 0);
				requestPaginCarsSearch.doRequestAndParse(new DoSearchListener(getActivity(), searchItem));
				
			}});
		return v;
	}
	
	/**
	 * Needs the fragment's view to exist. The search is deleted from storage first, then removed
	 * from the adapter's list, which is then refreshed.
	 */
	public void onSearchItemDeleted(SearchItem _searchItem)
	{
		ListView listSearches = (ListView)getView().findViewById(R.id.fragment_mysearches_list);
		SearchesListAdapter adapter = (SearchesListAdapter) listSearches.getAdapter();
		
		Dao<SearchItem> searchItemDao = DaoFactory.getSearchItemDao();
		searchItemDao.delete(_searchItem);
		
		adapter.getList().remove(_searchItem);
		adapter.notifyDataSetChanged();
	}
}
