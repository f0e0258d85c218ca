/*
 * Shows a list of cars that it takes from its fragment arguments, either as favorites or as the
 * results of a search. In search mode it adds a spinning loading footer and a
 * PaginationCarsProcess as the scroll listener, and gives that process this fragment so it can
 * reach the page counter, adapter and footer methods. In every mode it builds a
 * FilterCarListProcess for the price, year and km buttons. Row taps and deletions go to the parent
 * fragment when that parent implements OnCarModified. m_bFooterIsAdded tracks whether the footer
 * is attached, so repeated add and remove calls stay balanced.
 */
package com.pelderio.android.occasions.lib.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valbetro.android.lib.util.PPLog;
import com.valbetro.android.lib.util.ui.ModalLoading;
import com.pelderio.android.occasions.lib.R;
import com.pelderio.android.occasions.lib.SearchActivity;
import com.pelderio.android.occasions.lib.adapter.CarListAdapter;
import com.pelderio.android.occasions.lib.entity.Car;
import com.pelderio.android.occasions.lib.entity.SearchItem;
import com.pelderio.android.occasions.lib.entity.dao.DaoFactory;
import com.pelderio.android.occasions.lib.object.FilterCarListProcess;
import com.pelderio.android.occasions.lib.object.PaginationCarsProcess;

import java.util.ArrayList;
import java.util.List;

public class CarsListFragment extends Fragment
{
	/**
	 * Starts as an empty list and is replaced by the "cars" argument when arguments exist; the
	 * adapter is built on this list.
	 */
	private			List<Car>				    m_listCars;
	private			CarListAdapter			    m_adapter;
	private 		SearchItem				    m_searchItem;
	/**
	 * When true, the list shows the favorites empty text, hides the filter bar and never
	 * paginates.
	 */
	boolean 		m_bFavorites				= false;
	private 		ListView 				    m_listView;
	private 		View 					    m_footerView;
	private 		PaginationCarsProcess 	    m_paginationCarsProcess;
	/**
	 * Stays -1 when no "nbCars" argument was given; getTotalNbCars returns it unchanged.
	 */
	private int     m_iNbCars                   = -1;
	
	/**
	 * Starts at 0 and changes only through incrementPage, decrementPage and resetPage.
	 */
	int												m_iCurrentPage				= 0;
	/**
	 * Guards addFooterView against attaching the footer twice and removeFooterView against
	 * removing a footer that is not attached.
	 */
	boolean											m_bFooterIsAdded			= false;
	
	
	@Override
	public void onActivityCreated(Bundle _savedInstanceState)
	{
		super.onActivityCreated(_savedInstanceState);
		PPLog.i("activity created !");
	}
	
	
	
	/**
	 * Reads the mode, car list, search item and total count from the arguments before onCreateView
	 * uses them.
	 */
	@Override
	public void onCreate(Bundle _savedInstanceState)
	{
		super.onCreate(_savedInstanceState);
		m_listCars = new ArrayList<Car>();
		
		Bundle bundle = getArguments();
		if (bundle != null)
		{
			m_bFavorites 	= bundle.getBoolean("favorites", false);
			m_listCars 		= bundle.getParcelableArrayList("cars");
			m_searchItem 	= bundle.getParcelable("searchItem");
            m_iNbCars       = bundle.getInt("nbCars", -1);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater _inflater, ViewGroup _container, Bundle _savedInstanceState)
	{
		PPLog.i("");
		View v = _inflater.inflate(R.layout.fragment_cars_list, null);
		
		m_listView = (ListView)v.findViewById(R.id.list_cars);
		// In single choice mode one row can stay checked, which is why onCarDeleted clears the
		// choices.
		m_listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		FilterCarListProcess filterCarListProcess = new FilterCarListProcess(	this, (Button)v.findViewById(R.id.fragment_cars_list_filter_price_b),
																							(Button)v.findViewById(R.id.fragment_cars_list_filter_year_b),
																							(Button)v.findViewById(R.id.fragment_cars_list_filter_km_b) );

		ModalLoading modalLoading = new ModalLoading(getActivity(), (ViewGroup)v.findViewById(R.id.container_list_cars));
		filterCarListProcess.setModalLoading(modalLoading);
		// The price button starts as the selected filter.
		filterCarListProcess.setFilterSelected((Button)v.findViewById(R.id.fragment_cars_list_filter_price_b));
		filterCarListProcess.setListView(m_listView);
		
		if (m_bFavorites)
		{
			View emptyView = v.findViewById(R.id.part_empy_listview);
			TextView emptyText = (TextView) emptyView.findViewById(R.id.part_empy_list_text);
			emptyText.setText(R.string.text_v1_0_0_favorites_no_favorite);
			m_listView.setEmptyView(emptyView);
		}
		
		// Pagination runs only for search results, that is when this is not the favorites list and
		// a search item exists; otherwise the filter bar is hidden.
		if (!m_bFavorites && m_searchItem != null)
		{
			m_footerView = _inflater.inflate(R.layout.part_loading_listview, null);
			Animation rotation = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_rotation);
			// Repeats the loader rotation forever, so the footer spins for as long as it is
			// attached.
			rotation.setRepeatCount(Animation.INFINITE);
			ImageView loaderImage = (ImageView) m_footerView.findViewById(R.id.list_img_loader);
			loaderImage.startAnimation(rotation);
			m_paginationCarsProcess = new PaginationCarsProcess(CarsListFragment.this);
			m_listView.setOnScrollListener(m_paginationCarsProcess);
		
			// The footer is added before setAdapter further down, because older Android versions
			// only accept ListView footers added before an adapter is set.
			addFooterView();
		}
		else
			v.findViewById(R.id.fragment_cars_list_filter_ll).setVisibility(View.GONE);
		
		m_adapter = new CarListAdapter(this, m_listCars, m_bFavorites, _inflater);
		m_listView.setAdapter(m_adapter);
		m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> _parent, View _view, int _position, long _id)
			{
				// Relies on the adapter having tagged each row view with its Car.
				Car car = (Car)_view.getTag();

				// If the parent does not implement OnCarModified, a tap does nothing.
				if (getParentFragment() instanceof OnCarModified)
				{
					((OnCarModified)getParentFragment()).onItemClicked(car);
				}
				
			}});
		
		v.findViewById(R.id.fragment_search_btn_create_alert).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _v)
			{
				// Creates an alert from the current search when one exists and its
				// m_bExcellenceAndSO flag is false; in any other case it opens SearchActivity
				// instead.
				if (m_searchItem != null && m_searchItem.m_bExcellenceAndSO == false)
					m_searchItem.createAlert(getActivity());
				else
				{
					Intent intent = new Intent(getActivity(), SearchActivity.class);
					startActivity(intent);
				}
				
			}});
		
		return v;
	}
	
	
	/** @return the current page displayed by the list. */
	public int getCurrentPage()
	{
		return m_iCurrentPage;
	}
	
	public void incrementPage()
	{
		++ m_iCurrentPage;
	}
	
	
	public void decrementPage()
	{
		-- m_iCurrentPage;
	}

	/**
	 * Puts the counter back to its starting value of 0.
	 */
	public void resetPage()
	{
		m_iCurrentPage = 0;
	}
	
	public int getTotalNbCars()
	{
		return m_iNbCars;
	}
	
	
	public SearchItem getSearchItem()
	{
		return m_searchItem;
	}
	
	
	public CarListAdapter getAdapter()
	{
		return m_adapter;
	}
	
	
	/**
	 * The removal is posted to the list's message queue, so m_bFooterIsAdded only becomes false
	 * when the posted runnable runs, not when this method returns.
	 */
	public void removeFooterView()
	{
		if (m_footerView != null && m_bFooterIsAdded)
		{
			m_listView.post(new Runnable() {
				@Override
				public void run()
				{
					m_listView.removeFooterView(m_footerView);
					m_bFooterIsAdded = false;
				}
			});
		}
	}
	
	
	/**
	 * Does nothing in favorites mode or without a search item, because no footer was inflated
	 * then.
	 */
	public void addFooterView()
	{
		if (m_footerView != null && !m_bFooterIsAdded)
		{
			m_listView.addFooterView(m_footerView);
			m_bFooterIsAdded = true;
		}
	}
	
	
	/**
	 * Scrolls back to the first row. In search mode it then re-attaches the footer and unlocks the
	 * pagination process, which onCreateView created under this same condition.
	 */
	public void notifyNewListGenerated()
	{
		m_listView.setSelection(0);
		
		if (!m_bFavorites && m_searchItem != null)
		{
			addFooterView();
			
			m_paginationCarsProcess.unlockProcess();
		}
	}
	
	
	/** @param _car The car to delete. */
	public void onCarDeleted(Car _car)
	{
		// The car is deleted from storage first, then removed from the adapter's list, and the
		// view is refreshed before the parent is told.
		DaoFactory.getCarDao().delete(_car);
		m_adapter.getListCars().remove(_car);
		m_adapter.notifyDataSetChanged();
		if (getParentFragment() instanceof OnCarModified)
		{
			((OnCarModified)getParentFragment()).onItemDeleted(_car);
		}
		
		// Clears the single choice so no checked state is left on the row that now holds another
		// car.
		m_listView.clearChoices();
	}
	
	
	public ListView getListView()
	{
		return m_listView;
	}
	
	
	public void hideCreateAlertButton()
	{
		// Needs the view to exist, since getView returns null before onCreateView or after the
		// view is destroyed.
		getView().findViewById(R.id.fragment_search_btn_create_alert).setVisibility(View.GONE);
	}
	
	
	/**
	 * Callback for the parent fragment, which receives row taps and deletions from this list.
	 */
	public interface OnCarModified
	{
		void onItemClicked(Car _car);
		void onItemDeleted(Car _car);
	}
}
