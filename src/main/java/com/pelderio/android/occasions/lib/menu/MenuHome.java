/*
 * Menu entry that returns to the home screen, or only closes the menu when home is already
 * showing.
 */
package com.pelderio.android.occasions.lib.menu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;

import com.pelderio.android.occasions.lib.FirstLevelActivity;
import com.pelderio.android.occasions.lib.HomeActivity;

public class MenuHome extends RenaultVoMenu {

	public MenuHome(FirstLevelActivity _activity) {
		super(_activity);
	}

	@Override
	@SuppressLint("InlinedApi")
	public void getAction() {
		if (m_activity instanceof HomeActivity) {
			m_activity.closeMenu();
		} else {
			Intent intent = new Intent();
			intent.setClass(m_activity, HomeActivity.class);

			// On newer APIs, CLEAR_TASK with NEW_TASK empties the task before home starts, so Back
			// cannot return to earlier screens. Older devices only get CLEAR_TOP, which removes
			// screens above an existing home instance.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			else
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

			m_activity.startActivity(intent);
		}
	}

}
