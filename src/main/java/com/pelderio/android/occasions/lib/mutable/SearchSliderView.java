/*
 * Shows the fragment for a tapped search criterion in a slider panel. onSelect reads the
 * SearchCriteria from the tapped view's tag and takes one of three paths. A first tap replaces the
 * content fragment and slides the panel in. Tapping the same view again slides it out. Tapping
 * another view slides out and, 200 ms later, swaps the fragment and slides back in. m_lastItem and
 * the views' selected state keep track of the current choice.
 */
package com.pelderio.android.occasions.lib.mutable;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.pelderio.android.occasions.lib.R;
import com.pelderio.android.occasions.lib.fragment.SearchListFragment;
import com.pelderio.android.occasions.lib.object.SearchCriteria;

public class SearchSliderView implements SearchListFragment.OnListItemClicked {

	protected FragmentActivity  m_fragmentActivity;
	protected FragmentManager   m_fragmentManager;
	protected FrameLayout	   m_layoutSlider;
	/**
	 * The currently selected criterion view, or null when the panel is closed; onSelect compares
	 * it by identity.
	 */
	protected View			  m_lastItem;

	public SearchSliderView(FragmentActivity _fragmentActivity, FrameLayout _layoutSlider) {
		m_fragmentActivity = _fragmentActivity;
		m_fragmentManager  = m_fragmentActivity.getSupportFragmentManager();
		m_layoutSlider	 = _layoutSlider;
		// Hidden at first; INVISIBLE keeps the panel's layout space, unlike GONE.
		m_layoutSlider.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onItemSelected(final Fragment _fragment, final String _strTag) {
		FragmentTransaction fragmentTransaction = m_fragmentManager.beginTransaction();
		// Each selection replaces whatever fragment is already in the content frame.
		fragmentTransaction.replace(R.id.fragment_content, _fragment);
		fragmentTransaction.commit();
		expandPanel(m_layoutSlider);
	}

	@Override
	public void onItemDeselected(final Fragment _fragment) {
		shrinkPanel(m_layoutSlider);
	}

	@Override
	public void onNewItemSelected(final Fragment _fragment, final String _strTag) {
		onItemDeselected(_fragment);
		// The replacement and slide-in run 200 ms after the slide-out starts, on the panel's own
		// message queue.
		m_layoutSlider.postDelayed(new Runnable() {

			@Override
			public void run() {
				onItemSelected(_fragment, _strTag);
			}
		}, 200);
	}

	private void expandPanel(View _panel) {
		_panel.setVisibility(View.VISIBLE);
		Animation	   animation  = AnimationUtils.loadAnimation(m_fragmentActivity, R.anim.anim_slide_in_left);
		_panel.startAnimation(animation);
	}

	private void shrinkPanel(final View _panel) {
		Animation	   animation  = AnimationUtils.loadAnimation(m_fragmentActivity, R.anim.anim_slide_out_right);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The panel is set INVISIBLE only when the slide-out ends, so it stays drawn while
				// it moves.
				_panel.setVisibility(View.INVISIBLE);
			}
		});

		_panel.startAnimation(animation);
	}

	@Override
	public void onSelect(View _v) {
		SearchCriteria searchCriteria = (SearchCriteria) _v.getTag();
		if (m_lastItem == null) {
			// The criterion supplies both the fragment and, through name(), the tag;
			// onItemSelected here ignores the tag.
			onItemSelected(searchCriteria.m_fragment, searchCriteria.name());
			m_lastItem = _v;
			_v.setSelected(true);
		} else if (m_lastItem == _v) {
			onItemDeselected(searchCriteria.m_fragment);
			m_lastItem = null;
			_v.setSelected(false);
		} else {
			onNewItemSelected(searchCriteria.m_fragment, searchCriteria.name());
			_v.setSelected(true);
			// The previous view is deselected and the tapped one becomes m_lastItem.
			m_lastItem.setSelected(false);

			m_lastItem = _v;
		}
	}

}
