/*
 * Menu entry that opens the deals search, or only closes the menu when the car list is already
 * showing. It shows the loading modal, asks for the number of matching cars, and then asks for the
 * first page of results. The count must arrive first because the paging listener needs it. If the
 * count request fails, the modal is simply dismissed.
 */
package com.pelderio.android.occasions.lib.menu;

import com.pelderio.android.occasions.lib.CarListActivity;
import com.pelderio.android.occasions.lib.FirstLevelActivity;
import com.pelderio.android.occasions.lib.entity.SearchItem;
import com.pelderio.android.occasions.lib.listener.DoSearchListener;
import com.pelderio.android.occasions.lib.request.RequestGetNbCarsForSearch;
import com.pelderio.android.occasions.lib.request.RequestPaginCarsSearch;
import com.pelderio.android.occasions.lib.request.manager.RequestManager;

public class MenuDeals extends RenaultVoMenu {

	/**
	 * Shared by the count and paging requests so both use the same criteria.
	 */
	private SearchItem m_searchItem = SearchItem.getDealsSearchItem();

	public MenuDeals(FirstLevelActivity _activity) {
		super(_activity);
	}

	@Override
	public void getAction() {

		if (m_activity instanceof CarListActivity) {
			m_activity.closeMenu();
		} else {
			m_activity.getModalLoading().startLoading();

			RequestGetNbCarsForSearch requestGetNbCarsForSearch = new RequestGetNbCarsForSearch(m_activity, m_searchItem);
			requestGetNbCarsForSearch.doRequestAndParse(new OnNbCarsLoadedListener());
		}
	}

	private final class OnNbCarsLoadedListener implements RequestManager.OnQueryProcessListener<Integer> {

		@Override
		public void onProcessFailed(int _iErrorCode, String _strLabel) {
			m_activity.getModalLoading().stopLoading();
		}

		@Override
		public void onProcessSuccess(Integer _nbCars) {
			// Page index 0 asks for the first page; the listener receives the count and the modal,
			// so it can stop the loading.
			RequestPaginCarsSearch requestPaginCarsSearch = new RequestPaginCarsSearch(m_activity, m_searchItem, 0);
			requestPaginCarsSearch.doRequestAndParse(new DoSearchListener(m_activity, m_searchItem, _nbCars, m_activity.getModalLoading(), false));
		}
	}

}
