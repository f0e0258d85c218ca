/*
 * Menu entry that opens the search screen, first fetching search parameters when none are stored.
 * The class is its own request listener. getAction starts the modal and the request,
 * onProcessSuccess and onProcessFailed both stop the modal, and only success goes on to the search
 * screen.
 */
package com.pelderio.android.occasions.lib.menu;

import android.content.Intent;

import com.valbetro.android.lib.util.PPLog;
import com.pelderio.android.occasions.lib.FirstLevelActivity;
import com.pelderio.android.occasions.lib.HomeActivity;
import com.pelderio.android.occasions.lib.SearchActivity;
import com.pelderio.android.occasions.lib.entity.dao.DaoFactory;
import com.pelderio.android.occasions.lib.entity.dao.SearchSettingsDao;
import com.pelderio.android.occasions.lib.request.RequestGetSearchParams;
import com.pelderio.android.occasions.lib.request.manager.RequestManager;

public class MenuNewSearch extends RenaultVoMenu implements RequestManager.OnQueryProcessListener<Boolean> {

	public MenuNewSearch(FirstLevelActivity _activity) {
		super(_activity);
	}

	@Override
	public void getAction() {
		if(m_activity instanceof SearchActivity){
			m_activity.closeMenu();
		}else{
			SearchSettingsDao searchSettingsDao = (SearchSettingsDao) DaoFactory.getSearchSettingsDao();
	
			// Parameters are requested only when the stored settings carry id -1; otherwise the
			// search screen opens at once with no loading modal.
			if (searchSettingsDao.getUniqueSettings().m_iId == -1) {
				m_activity.getModalLoading().startLoading();
				RequestGetSearchParams.doProcessIfNeeded(m_activity, this);
			} else
				startSearchActivity();
		}

	}

	@Override
	public void onProcessFailed(int _iErrorCode, String _strLabel) {
		m_activity.getModalLoading().stopLoading();
		// On failure the user stays on the current screen with the menu as it was.
		PPLog.i("query failed");
	}

	@Override
	public void onProcessSuccess(Boolean _objectResponse) {
		m_activity.getModalLoading().stopLoading();
		startSearchActivity();
	}

	/**
	 * Uses the same rule as the other entries: non-home screens are finished before the search
	 * screen starts.
	 */
	private void startSearchActivity() {
		if (!(m_activity instanceof HomeActivity))
			m_activity.finish();

		Intent intent = new Intent();
		intent.setClass(m_activity, SearchActivity.class);
		m_activity.startActivity(intent);
	}
}
