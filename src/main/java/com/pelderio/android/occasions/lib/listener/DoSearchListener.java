/*
 * Receives the outcome of a car search request and passes the result to the car list screen. Both
 * outcomes first stop the loading overlay if one was given. A failure shows a short network error
 * toast. A success starts CarListActivity with the cars, the search, the car count and the saved
 * flag as extras.
 */
package com.pelderio.android.occasions.lib.listener;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.valbetro.android.lib.util.ui.ModalLoading;
import com.pelderio.android.occasions.lib.CarListActivity;
import com.pelderio.android.occasions.lib.R;
import com.pelderio.android.occasions.lib.entity.Car;
import com.pelderio.android.occasions.lib.entity.SearchItem;
import com.pelderio.android.occasions.lib.request.manager.RequestManager;

import java.util.ArrayList;
import java.util.List;

public class DoSearchListener implements RequestManager.OnQueryProcessListener<List<Car>> {

	protected Activity    m_activity  = null;
    protected SearchItem  m_searchItem    = null;
    protected int         m_iNbCars = -1;
    protected ModalLoading m_modalLoading = null;
    protected boolean     m_bSearchSaved = false;

    /**
     * This form leaves the count at -1, no overlay and the saved flag false.
     */
    public DoSearchListener(Activity _activity, SearchItem _searchItem) {
        m_activity = _activity;
        m_searchItem = _searchItem;
    }

	public DoSearchListener(Activity _activity, SearchItem _searchItem, int _iNbCars, ModalLoading _modalLoading, boolean _bSearchSaved) {
		m_activity  = _activity;
		m_searchItem  = _searchItem;
		m_iNbCars = _iNbCars;
		m_modalLoading = _modalLoading;
		m_bSearchSaved = _bSearchSaved;
    }

	@Override
	public void onProcessFailed(int _iErrorCode, String _strLabel) {
		if(m_modalLoading != null){
			m_modalLoading.stopLoading();
		}		
		Toast.makeText(m_activity, R.string.text_v1_0_0_popup_error_network, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onProcessSuccess(List<Car> _objectResponse) {
		if(m_modalLoading != null){
			m_modalLoading.stopLoading();
		}
		
		// The response is expected to be an ArrayList, because putParcelableArrayListExtra takes
		// only that type.
		ArrayList<Car> listCars = (ArrayList<Car>)_objectResponse;
		
		final Intent intent = new Intent(m_activity, CarListActivity.class);
		intent.putParcelableArrayListExtra("cars", listCars);
		// A null search is replaced by a new empty SearchItem, so the list screen always receives
		// this extra.
		intent.putExtra("searchItem", m_searchItem != null ? m_searchItem : new SearchItem());
		intent.putExtra("nbCars", m_iNbCars);
		intent.putExtra("searchSaved", m_bSearchSaved);
		m_activity.startActivity(intent);
	}
   
}
