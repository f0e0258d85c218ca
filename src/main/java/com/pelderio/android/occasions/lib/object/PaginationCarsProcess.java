package com.pelderio.android.occasions.lib.object;

import android.widget.AbsListView;

import com.valbetro.android.lib.util.PPLog;
import com.pelderio.android.occasions.lib.entity.Car;
import com.pelderio.android.occasions.lib.fragment.CarsListFragment;
import com.pelderio.android.occasions.lib.request.RequestPaginCarsSearch;
import com.pelderio.android.occasions.lib.request.manager.RequestManager;

import java.util.List;

/**
 * Loads the next page of cars when the list is scrolled to its end. m_bLocked keeps at most one
 * page request running. It is released only by a non-empty page in onProcessSuccess, a failed
 * request in onProcessFailed or unlockProcess.
 */
public class PaginationCarsProcess implements AbsListView.OnScrollListener,
        RequestManager.OnQueryProcessListener<List<Car>> {
    // =========================================================================
    // Attributes
    // =========================================================================
    private CarsListFragment m_fragment;
    private boolean m_bLocked = false;
    private RequestPaginCarsSearch m_requestPaginCarsSearch;

    // =========================================================================
    // Constructor
    // =========================================================================
    /*==========================================================================
     * Basic constructor with parent callback
     *=========================================================================*/
    public PaginationCarsProcess(final CarsListFragment _fragment) {
        m_fragment = _fragment;
    }

    // =========================================================================
    // Methods
    // =========================================================================
    /*==========================================================================
     * onScrollStateChanged(AbsListView, int)
     *=========================================================================*/
    @Override
    public void onScrollStateChanged(AbsListView _view, int _scrollState) {

    }

    /*==========================================================================
     * onScroll(AbsListView, int, int, int)
     *=========================================================================*/
    @Override
    public void onScroll(AbsListView _view, int _firstVisibleItem, int _visibleItemCount, int _totalItemCount) {
        if (!m_bLocked) {
            boolean automaticPagination = true;

            // Allows to verify if the page will be the last one of the list
            boolean endPagination = ((_firstVisibleItem + _visibleItemCount) > m_fragment.getTotalNbCars());

            // Remove the footer once the end of the list is reached
            if (endPagination && m_fragment.getTotalNbCars() != -1) {
                PPLog.e((_firstVisibleItem + _visibleItemCount) + " > " + m_fragment.getTotalNbCars());
                // A total of -1 is treated as unknown, and the end check is skipped. Example:
                // first visible 10 plus 5 visible gives 15 > 14 cars, so the lock is set and the
                // footer removed. Nothing in this class releases that lock except unlockProcess.
                m_bLocked = true;
                m_fragment.removeFooterView();
            } else {
                // Fires when the last loaded row is visible. A _totalItemCount of 0 means nothing
                // is loaded yet, so no page is requested for an empty list.
                automaticPagination = ((_firstVisibleItem + _visibleItemCount) >= _totalItemCount);

                // Find the list end, and pagination are not done
                if (automaticPagination && _totalItemCount != 0) {

                    // lock another scroll
                    m_bLocked = true;

                    // If the request pagination is not null, cancel task
                    if (m_requestPaginCarsSearch != null) m_requestPaginCarsSearch.cancelTask();

                    // Increment page
                    m_fragment.incrementPage();

                    // Create one request for search
                    m_requestPaginCarsSearch = new RequestPaginCarsSearch(m_fragment.getActivity(), m_fragment.getSearchItem(), m_fragment.getCurrentPage());
                    // The page is incremented before the request is built, so the request asks for
                    // the new page number.
                    m_requestPaginCarsSearch.doRequestAndParse(this);
                }
            }
        }

    }

    /*==========================================================================
     * onProcessFailed(int, String)
     *=========================================================================*/
    @Override
    public void onProcessFailed(int _iErrorCode, String _strLabel) {
        // The page was not loaded: the next scroll to the end asks for it again.
        m_fragment.decrementPage();
        m_bLocked = false;
    }

    /*==========================================================================
     * onProcessSuccess(Object)
     *=========================================================================*/
    @Override
    public void onProcessSuccess(List<Car> _newPageOfCars) {
        // If there's new cars to add
        if (!_newPageOfCars.isEmpty()) {
            // Add all new cars to the array
            m_fragment.getAdapter().getListCars().addAll(_newPageOfCars);
            // Refresh list
            m_fragment.getAdapter().notifyDataSetChanged();
            // Unlock the list
            m_bLocked = false;
        } else {
            // An empty page ends pagination: the lock stays set and the footer is removed.
            m_fragment.removeFooterView();
        }
    }

    /*==========================================================================
     * unlockProcess()
     *=========================================================================*/
    public void unlockProcess() {
        m_bLocked = false;
    }
}
