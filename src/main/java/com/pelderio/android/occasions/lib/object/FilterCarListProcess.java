/*
 * Handles clicks on the car list's sort buttons: a click toggles that button between up and down,
 * derives an order mode from its id and state, stores it in the fragment's search item and starts
 * a search for page 0. Before a new search, cancelTask is called on the previous request. On
 * success the adapter's list is replaced and the page reset; on success or failure the loading
 * modal stops.
 */
package com.pelderio.android.occasions.lib.object;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.valbetro.android.lib.util.PPLog;
import com.valbetro.android.lib.util.ui.ModalLoading;
import com.pelderio.android.occasions.lib.R;
import com.pelderio.android.occasions.lib.entity.Car;
import com.pelderio.android.occasions.lib.entity.SearchItem;
import com.pelderio.android.occasions.lib.fragment.CarsListFragment;
import com.pelderio.android.occasions.lib.request.RequestPaginCarsSearch;
import com.pelderio.android.occasions.lib.request.manager.RequestManager;

import java.util.List;

public class FilterCarListProcess implements View.OnClickListener, RequestManager.OnQueryProcessListener<List<Car>> {

	private CarsListFragment m_fragment;
	Button[] m_filterButtons;
	private RequestPaginCarsSearch m_requestPaginCarsSearch;
	private ModalLoading m_modalLoading;
	private ListView m_listView;

	/**
	 * Registers this object as click listener on each button; the same array is later used to
	 * deselect the others.
	 */
	public FilterCarListProcess(CarsListFragment _fragment, Button... _filterButtonsList) {
		this.m_fragment = _fragment;

		for (Button buttonFilter : _filterButtonsList)
			buttonFilter.setOnClickListener(this);

		m_filterButtons = _filterButtonsList;
	}

	public void setModalLoading(ModalLoading _modalLoading) {
		m_modalLoading = _modalLoading;
	}

	public void setListView(ListView _listView) {
		m_listView = _listView;
	}

	/**
	 * The drawable id stored as tag records the state: no tag or down becomes up, up becomes down.
	 * Every other button is deselected and its tag cleared, so switching buttons starts the new
	 * one at up, which getStateFilter maps to ascending.
	 */
	public void setFilterSelected(Button _v) {
		if (_v != null) {
			PPLog.i((_v.getTag() == null) + "");

			if (_v.getTag() == null || (_v.getTag() != null && (Integer) _v.getTag() == R.drawable.v1_selector_btn_filter_down)) {
				_v.setTag(R.drawable.v1_selector_btn_filter_up);
				_v.setBackgroundResource(R.drawable.v1_selector_btn_filter_up);
			} else {
				_v.setTag(R.drawable.v1_selector_btn_filter_down);
				_v.setBackgroundResource(R.drawable.v1_selector_btn_filter_down);
			}

			for (Button filterButton : m_filterButtons) {
				filterButton.setSelected(filterButton == _v);

				if (filterButton != _v)
					filterButton.setTag(null);
			}
		}
	}

	@Override
	public void onClick(View _v) {
		if (_v instanceof Button) {
			// Must run before getStateFilter, which casts the tag to Integer and relies on it
			// being set here.
			setFilterSelected((Button) _v);

			// Recuperer la categorie de filtrage selon le bouton cliquer
			m_fragment.getSearchItem().m_orderMode = getStateFilter(_v);

			PPLog.i("" + m_fragment.getSearchItem().m_orderMode);

			if (m_requestPaginCarsSearch != null)
				m_requestPaginCarsSearch.cancelTask();

			if (m_modalLoading != null)
				m_modalLoading.startLoading();

			// Sorting restarts from page 0, matching the resetPage call on success.
			m_requestPaginCarsSearch = new RequestPaginCarsSearch(m_fragment.getActivity(), m_fragment.getSearchItem(), 0);
			m_requestPaginCarsSearch.doRequestAndParse(this);
		}
	}

	@Override
	public void onProcessFailed(int _iErrorCode, String _strLabel) {
		if (m_modalLoading != null)
			m_modalLoading.stopLoading();
	}

	@Override
	public void onProcessSuccess(List<Car> _objectResponse) {
		m_fragment.resetPage();
		m_fragment.getAdapter().getListCars().clear();
		m_fragment.getAdapter().getListCars().addAll(_objectResponse);
		m_fragment.getAdapter().notifyDataSetChanged();
		m_fragment.notifyNewListGenerated();

		if (m_listView != null)
			m_listView.clearChoices();

		if (m_modalLoading != null)
			m_modalLoading.stopLoading();
	}

	/**
	 * Down gives descending and up ascending, e.g. a first click on the year button sets up and
	 * yields ORDER_MODE_YEAR_ASC; any other id falls back to price descending.
	 */
	private int getStateFilter(View _v) {
		// Gestion bouton prix //
		if (_v.getId() == R.id.fragment_cars_list_filter_price_b) {
			if ((Integer) _v.getTag() == R.drawable.v1_selector_btn_filter_down)
				return SearchItem.ORDER_MODE_PRICE_DESC;
			else
				return SearchItem.ORDER_MODE_PRICE_ASC;
		}
		// Gestion bouton annee //
		else if (_v.getId() == R.id.fragment_cars_list_filter_year_b) {
			if ((Integer) _v.getTag() == R.drawable.v1_selector_btn_filter_down)
				return SearchItem.ORDER_MODE_YEAR_DESC;
			else
				return SearchItem.ORDER_MODE_YEAR_ASC;
		}
		// Gestion bouton kilometre //
		else if (_v.getId() == R.id.fragment_cars_list_filter_km_b) {
			if ((Integer) _v.getTag() == R.drawable.v1_selector_btn_filter_down)
				return SearchItem.ORDER_MODE_KM_DESC;
			else
				return SearchItem.ORDER_MODE_KM_ASC;
		}

		return SearchItem.ORDER_MODE_PRICE_DESC; // Classement par defaut
	}
}
