/*
 * Drives the phone map screen. Selecting a dealer fills a child car list and slides its panel in
 * from the top. Touching the map, pressing the close button or unselecting the dealer slides the
 * panel out. Clicking a car opens the detail screen with that car and the current search. The
 * slide-out listener sets m_bIsSlidingBottom while the animation runs and hides the panel when it
 * ends, so repeated close requests don't restart the slide-out.
 */
package com.pelderio.android.occasions.lib.mutable;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pelderio.android.occasions.lib.CarDetailActivity;
import com.pelderio.android.occasions.lib.R;
import com.pelderio.android.occasions.lib.entity.Car;
import com.pelderio.android.occasions.lib.entity.SearchItem;
import com.pelderio.android.occasions.lib.fragment.CarsListFragment;
import com.pelderio.android.occasions.lib.fragment.deals.DealsRightFragment;
import com.pelderio.android.occasions.lib.ui.TouchableWrapper;

import java.util.List;

public class MapAction implements DealsRightFragment.MapActionListener, TouchableWrapper.UpdateMapAfterUserInterection {

	private Fragment	  m_fragment;
	/**
	 * True between the start and end of the slide-out; checked so a second close request does not
	 * restart the animation.
	 */
	boolean				 m_bIsSlidingBottom	   = false;
	Animation			   m_animationBottom, m_animationTop;
	SearchItem			  m_searchItem		  = null;

	public MapAction(Fragment _fragment, View _v, SearchItem _item) {

		m_fragment		= _fragment;
		m_searchItem	  = _item;

		// Both animations are loaded once and reused; the listener attached here is what finally
		// sets the panel to GONE.
		m_animationBottom = AnimationUtils.loadAnimation(_fragment.getActivity(), R.anim.anim_slide_out_bottom);
		m_animationBottom.setAnimationListener(new AnimationToBottomListener());

		m_animationTop	= AnimationUtils.loadAnimation(_fragment.getActivity(), R.anim.anim_slide_in_top);
		((TouchableWrapper) _v.findViewById(R.id.fragment_map_fl)).setUpdateMap(this);

		// The car list panel starts hidden until a dealer is selected.
		_v.findViewById(R.id.panel_slide_car_list).setVisibility(View.GONE);
		_v.findViewById(R.id.fragment_map_close_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View _v) {
				closeListIfNeeded();
			}
		});
	}

	@Override
	public void onItemClicked(Car _car) {
		Intent intent = new Intent(m_fragment.getActivity(), CarDetailActivity.class);
		// The detail screen receives the search item along with the car.
		intent.putExtra("car", _car);
		intent.putExtra("searchItem", m_searchItem);
		m_fragment.getActivity().startActivity(intent);
	}

	@Override
	public void onDealerCarsSelected(List<Car> _carsDealer) {
		View containerFragmentCarList	 = m_fragment.getView().findViewById(R.id.panel_slide_car_list);
		Fragment fragment				 = m_fragment.getChildFragmentManager().findFragmentByTag("CarsListFragment");
		// Nothing happens, not even showing the panel, if no CarsListFragment is found under its
		// tag.
		if (fragment != null && fragment instanceof CarsListFragment) {
			CarsListFragment carsListFragment = (CarsListFragment) fragment;

			// The adapter's list is replaced in place. The list then returns to the top and the
			// alert button is hidden, since this list shows one dealer's cars.
			carsListFragment.getAdapter().getListCars().clear();
			carsListFragment.getAdapter().getListCars().addAll(_carsDealer);
			carsListFragment.getAdapter().notifyDataSetChanged();
			carsListFragment.getListView().setSelectionAfterHeaderView();
			carsListFragment.hideCreateAlertButton();
			containerFragmentCarList.setVisibility(View.VISIBLE);
			containerFragmentCarList.startAnimation(m_animationTop);
		}
	}

	@Override
	public boolean onDealerUnselected() {
		boolean hasUnselected = false;
		View containerCarsList = m_fragment.getView().findViewById(R.id.panel_slide_car_list);
		// Returns true whenever the panel is visible, even when a slide-out is already running and
		// no new animation starts.
		if (containerCarsList.getVisibility() != View.GONE) {
			if (!m_bIsSlidingBottom)
				m_fragment.getView().findViewById(R.id.panel_slide_car_list).startAnimation(m_animationBottom);
			hasUnselected = true;
		}
		return hasUnselected;
	}

	@Override
	public void onItemDeleted(Car _car) {
		throw new UnsupportedOperationException("Not allowed to deleted a car here !");
	}

	@Override
	public boolean onTouchMap() {
		closeListIfNeeded();
		// Always returns true after the close check, whether or not anything was closed.
		return true;
	}

	public void closeListIfNeeded() {
		// Same check as onDealerUnselected, without reporting whether the panel was open.
		if (m_fragment.getView().findViewById(R.id.panel_slide_car_list).getVisibility() != View.GONE) {
			if (!m_bIsSlidingBottom)
				m_fragment.getView().findViewById(R.id.panel_slide_car_list).startAnimation(m_animationBottom);
		}
	}

	private final class AnimationToBottomListener implements Animation.AnimationListener {
		@Override
		public void onAnimationStart(Animation _animation) {
			m_bIsSlidingBottom = true;
		}

		@Override
		public void onAnimationRepeat(Animation _animation) {
		}

		@Override
		public void onAnimationEnd(Animation _animation) {
			// The panel stays visible during the slide-out and is set to GONE only here; after
			// that a new close request can animate again.
			m_fragment.getView().findViewById(R.id.panel_slide_car_list).setVisibility(View.GONE);
			m_bIsSlidingBottom = false;
		}
	}

}
