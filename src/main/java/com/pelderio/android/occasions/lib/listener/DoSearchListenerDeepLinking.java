/*
 * Handles a search launched from a deep link, where the search is never saved. On either outcome
 * it starts the home intent and finishes the current activity. On success the home intent starts
 * before the car list, so the list opens on top of home.
 */
package com.pelderio.android.occasions.lib.listener;

import android.app.Activity;
import android.content.Intent;

import com.valbetro.android.lib.util.ui.ModalLoading;
import com.pelderio.android.occasions.lib.entity.Car;
import com.pelderio.android.occasions.lib.entity.SearchItem;

import java.util.List;

public class DoSearchListenerDeepLinking extends DoSearchListener {

	private Intent	m_intentHome = null;
	
	/**
	 * Recherche poussée de lien profond
	 *  - la recherche n'est pas sauvegarde donc isSearchSaved = false
	 */
	public DoSearchListenerDeepLinking(Activity _activity, SearchItem _searchItem, int _iNbCars, ModalLoading _modalLoading, Intent _intentHome) {
		super(_activity, _searchItem, _iNbCars, _modalLoading, false);
		m_intentHome = _intentHome;
	}

	@Override
	public void onProcessFailed(int _iErrorCode, String _strLabel) {
		// The overlay is stopped without a null check, so this listener needs a non-null one.
		m_modalLoading.stopLoading();
		m_activity.startActivity(m_intentHome);
		m_activity.finish();
	}

	@Override
	public void onProcessSuccess(List<Car> _objectResponse) {
		m_activity.startActivity(m_intentHome);
		super.onProcessSuccess(_objectResponse);
		// Finishing comes after both starts, which removes the deep-link activity from the stack.
		m_activity.finish();
	}

}
