/*
 * Tablet variant of the slider, with a panel that stays visible. Selecting any criterion just
 * replaces the content fragment, with no animation and no delay, and tapping the selected
 * criterion again changes nothing.
 */
package com.pelderio.android.occasions.lib.mutable;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.valbetro.android.lib.util.PPLog;
import com.pelderio.android.occasions.lib.R;
import com.pelderio.android.occasions.lib.object.SearchCriteria;

public class SearchSliderViewTablet extends SearchSliderView {

	public SearchSliderViewTablet(FragmentActivity _fragmentActivity, FrameLayout _layoutSlider) {
		super(_fragmentActivity, _layoutSlider);
		// Overrides the INVISIBLE set by the parent constructor.
		m_layoutSlider.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemSelected(final Fragment _fragment, final String _strTag) {
		// Routed through onNewItemSelected so a first selection and a switch do the same plain
		// replace.
		onNewItemSelected(_fragment, _strTag);
	}

	@Override
	public void onNewItemSelected(final Fragment _fragment, final String _strTag) {
		FragmentTransaction fragmentTransaction = m_fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.fragment_content, _fragment);
		fragmentTransaction.commit();
	}

	@Override
	public void onItemDeselected(final Fragment _fragment) {
		// The panel is never hidden on tablet.
		PPLog.i("Do nothing");
	}

	@Override
	public void onSelect(View _v) {
		SearchCriteria searchCriteria = (SearchCriteria) _v.getTag();
		if (m_lastItem == null) {
			onItemSelected(searchCriteria.m_fragment, searchCriteria.name());
			m_lastItem = _v;
			_v.setSelected(true);
		} else if (m_lastItem == _v) {
			// Tapping the selected criterion again keeps it selected instead of closing the panel.
			return;
		} else {
			onNewItemSelected(searchCriteria.m_fragment, searchCriteria.name());
			_v.setSelected(true);
			m_lastItem.setSelected(false);
			m_lastItem = _v;
		}
	}

}
