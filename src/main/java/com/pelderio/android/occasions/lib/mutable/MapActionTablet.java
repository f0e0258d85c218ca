/*
 * Drives the tablet map screen, where the car list and car detail sit in containers instead of a
 * sliding panel. Selecting a dealer fills the child CarsListFragment and shows its container.
 * Clicking a car loads it into the child CarDetailFragment and shows both containers. Unselecting
 * the dealer or touching the map hides both containers at once, with no animation.
 */
package com.pelderio.android.occasions.lib.mutable;

import android.support.v4.app.Fragment;
import android.view.View;

import com.valbetro.android.lib.util.PPLog;
import com.pelderio.android.occasions.lib.R;
import com.pelderio.android.occasions.lib.entity.Car;
import com.pelderio.android.occasions.lib.fragment.CarDetailFragment;
import com.pelderio.android.occasions.lib.fragment.CarsListFragment;
import com.pelderio.android.occasions.lib.fragment.deals.DealsRightFragment;
import com.pelderio.android.occasions.lib.ui.TouchableWrapper;

import java.util.List;

public class MapActionTablet implements DealsRightFragment.MapActionListener, TouchableWrapper.UpdateMapAfterUserInterection {

	private Fragment	  m_fragment;
	/**
	 * Looked up once in the constructor and used by the hide paths; the show paths look the views
	 * up again through the fragment's view.
	 */
	private View		  m_carListContainer, m_carDetailContainer;

	public MapActionTablet(Fragment _fragment, View _v) {

		m_fragment			   = _fragment;
		m_carListContainer	  = _v.findViewById(R.id.container_fragment_car_list);
		m_carDetailContainer	= _v.findViewById(R.id.container_fragment_car_detail);
		((TouchableWrapper) _v.findViewById(R.id.fragment_map_fl)).setUpdateMap(this);
		// The list container starts hidden until a dealer is selected.
		_v.findViewById(R.id.container_fragment_car_list).setVisibility(View.GONE);
	}

	@Override
	public void onItemClicked(Car _car) {
		View containerFragmentCarDetail	  = m_fragment.getView().findViewById(R.id.container_fragment_car_detail);
		Fragment fragment				  = m_fragment.getChildFragmentManager().findFragmentByTag("CarDetailFragment");

		// The detail is shown only when both the container and the tagged CarDetailFragment exist;
		// the list container becomes visible either way.
		if (containerFragmentCarDetail != null && fragment != null && fragment instanceof CarDetailFragment) {
			containerFragmentCarDetail.setVisibility(View.VISIBLE);
			((CarDetailFragment) fragment).init(_car, null);
		}
		m_fragment.getView().findViewById(R.id.container_fragment_car_list).setVisibility(View.VISIBLE);

	}

	@Override
	public void onDealerCarsSelected(List<Car> _carsDealer) {
		View containerFragmentCarList	  = m_fragment.getView().findViewById(R.id.container_fragment_car_list);
		Fragment fragment				  = m_fragment.getChildFragmentManager().findFragmentByTag("CarsListFragment");
		// Nothing happens if no CarsListFragment is found under its tag; otherwise the adapter
		// list is replaced in place and scrolled back to the top.
		if (fragment != null && fragment instanceof CarsListFragment) {
			CarsListFragment carsListFragment = (CarsListFragment) fragment;
			carsListFragment.getAdapter().getListCars().clear();
			carsListFragment.getAdapter().getListCars().addAll(_carsDealer);
			carsListFragment.getAdapter().notifyDataSetChanged();
			carsListFragment.getListView().setSelectionAfterHeaderView();
			containerFragmentCarList.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onDealerUnselected() {
		// True if either container was visible and has now been hidden.
		boolean dealerhaveBeenUnselected = false;
		if (m_carListContainer.getVisibility() != View.GONE) {
			m_carListContainer.setVisibility(View.GONE);
			dealerhaveBeenUnselected = true;
		}
		if (m_carDetailContainer.getVisibility() != View.GONE) {
			m_carDetailContainer.setVisibility(View.GONE);
			dealerhaveBeenUnselected = true;
		}
		return dealerhaveBeenUnselected;
	}

	@Override
	public void onItemDeleted(Car _car) {
		throw new UnsupportedOperationException("Not allowed to deleted a car here !");
	}

	@Override
	public boolean onTouchMap() {
		// Starts true, and &= false turns it false as soon as either container is hidden. The
		// result is true only when nothing was open, for example when both containers were already
		// GONE.
		boolean result = true;
		if (m_carListContainer.getVisibility() != View.GONE) {
			m_carListContainer.setVisibility(View.GONE);
			result &= false;
		}
		if (m_carDetailContainer.getVisibility() != View.GONE) {
			m_carDetailContainer.setVisibility(View.GONE);
			result &= false;
		}
		PPLog.i("dispatch click :" + result);
		return result;
	}

}
