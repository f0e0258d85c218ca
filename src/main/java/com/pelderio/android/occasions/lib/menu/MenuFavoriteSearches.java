/*
 * Menu entry that opens the saved searches screen, or only closes the menu when that screen is
 * already showing.
 */
package com.pelderio.android.occasions.lib.menu;

import android.content.Intent;

import com.pelderio.android.occasions.lib.FirstLevelActivity;
import com.pelderio.android.occasions.lib.HomeActivity;
import com.pelderio.android.occasions.lib.MySearchesActivity;

public class MenuFavoriteSearches extends RenaultVoMenu {

	public MenuFavoriteSearches(FirstLevelActivity _activity) {
		super(_activity);
	}

	@Override
	public void getAction() {
		if (m_activity instanceof MySearchesActivity) {
			m_activity.closeMenu();
		} else {
			// Finishes the current screen unless it is home, so home stays in the back stack while
			// other screens are replaced.
			if (!(m_activity instanceof HomeActivity))
				m_activity.finish();

			Intent intent = new Intent();
			intent.setClass(m_activity, MySearchesActivity.class);
			m_activity.startActivity(intent);
		}

	}
}
