/*
 * Hosts the list side of the deals screen. On view creation it puts a car list into a child
 * container and, on tablets, a car detail pane beside it, both given this fragment's own
 * arguments. Clicks and deletions reported by the list come back through the list callback. On
 * tablets they drive the detail pane, found again by its tag; otherwise a click opens a separate
 * detail activity carrying the car and the search item. A screen event is sent on creation and
 * each time the fragment is shown again.
 */
package com.pelderio.android.occasions.lib.fragment.deals;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelderio.android.occasions.lib.CarDetailActivity;
import com.pelderio.android.occasions.lib.R;
import com.pelderio.android.occasions.lib.analytics.RVOTracker;
import com.pelderio.android.occasions.lib.data.DataManager;
import com.pelderio.android.occasions.lib.entity.Car;
import com.pelderio.android.occasions.lib.entity.SearchItem;
import com.pelderio.android.occasions.lib.fragment.CarDetailFragment;
import com.pelderio.android.occasions.lib.fragment.CarsListFragment;

/**
 * Panel on dual mode Deals view
 */
public class DealsLeftFragment extends Fragment implements CarsListFragment.OnCarModified
{
	public static final String TAG = "PanelLeftFragment";

    /**
     * Search item read from the arguments in onCreateView; it stays null before that or when no
     * arguments were given, and it is passed on to the detail activity on phone clicks.
     */
    SearchItem m_searchItem = null;

    @Override
    public void onCreate(Bundle _savedInstanceState)
    {
        super.onCreate(_savedInstanceState);
        // Sends the screen event once per creation; onHiddenChanged covers later reappearances.
        sendEventScreen();
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater _inflater, ViewGroup _container, Bundle _savedInstanceState)
    {
        // The inflated layout decides which panes exist: each child fragment below is added only
        // when its container is found in this view.
        View v = _inflater.inflate(R.layout.fragment_deals_panel_left, null);

        if(getArguments() != null)
        {
            m_searchItem = (SearchItem)getArguments().get("searchItem");
        }

        FragmentManager fragmentListManager = getChildFragmentManager();

        FragmentTransaction transaction = fragmentListManager.beginTransaction();

        if(v.findViewById(R.id.container_fragment_car_list) != null)
        {
            Fragment carListFragment = new CarsListFragment();
            // The list gets this fragment's own arguments bundle, so it sees the same search item.
            carListFragment.setArguments(getArguments());
            transaction.replace(R.id.container_fragment_car_list, carListFragment);
        }
        if(DataManager.IS_ON_TABLET)
        {
            if(v.findViewById(R.id.container_fragment_car_detail) != null)
            {
                Fragment carDetailFragment = new CarDetailFragment();
                carDetailFragment.setArguments(getArguments());
                // The tag "CarDetailFragment" is how onItemClicked, onItemDeleted and onClick find
                // this pane again, so a change here must be matched there.
                transaction.replace(R.id.container_fragment_car_detail, carDetailFragment, "CarDetailFragment");
            }
        }

        // A single commit adds both child fragments together.
        transaction.commit();

        return v;
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onHiddenChanged(boolean)
     */

    @Override
    public void onHiddenChanged(boolean _bHidden)
    {
        super.onHiddenChanged(_bHidden);
        // Only the change to visible counts, so hiding the fragment sends no screen event.
        if(_bHidden == false)
        {
            sendEventScreen();
        }
    }

    private void sendEventScreen()
    {
        SearchItem searchItem = getArguments().getParcelable("searchItem");

        if(searchItem != null)
        {
            // The flag picks the event: the good-deals list when set, the general result list
            // otherwise; no event is sent without a search item.
            if(searchItem.m_bExcellenceAndSO)
            {
                RVOTracker.getEventHelper().sendEventScreenGoodDealsList(getActivity());
            }
            else
            {
                RVOTracker.getEventHelper().sendEventScreenResultList(getActivity());
            }
        }
    }

    /* (non-Javadoc)
     * @see com.pelderio.android.occasions.lib.fragment.CarsListFragment.OnCarModified#onItemClicked(com.pelderio.android.occasions.lib.entity.Car)
     */

    @Override
    public void onItemClicked(Car _car)
    {
        if(DataManager.IS_ON_TABLET)
        {
            // On tablets the detail pane already on screen is reused instead of opening a new
            // screen.
            CarDetailFragment carDetailfragment = (CarDetailFragment) getChildFragmentManager().findFragmentByTag("CarDetailFragment");

            // Hands the clicked car to that pane, with null as the second argument.
            carDetailfragment.init(_car, null);
        }
        else
        {
            Intent intent = new Intent(getActivity(), CarDetailActivity.class);
            intent.putExtra("car", _car);
            // The search item from the arguments travels with the car, so the detail activity gets
            // the same search context.
            intent.putExtra("searchItem", m_searchItem);

            startActivity(intent);
        }
    }

    /* (non-Javadoc)
     * @see com.pelderio.android.occasions.lib.fragment.CarsListFragment.OnCarModified#onItemDeleted(com.pelderio.android.occasions.lib.entity.Car)
     */

    @Override
    public void onItemDeleted(Car _car)
    {
        if(DataManager.IS_ON_TABLET)
        {
            // On tablets the detail pane is set to INVISIBLE, which keeps its space in the layout;
            // phones have no pane to update.
            getChildFragmentManager().findFragmentByTag("CarDetailFragment").getView().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Passe en paramètre au fragment les evenements de clic
     * @param _v View
     */
    public void onClick(View _v)
    {
        // Forwards view clicks to the detail pane; nothing happens on phones or when no pane is
        // found under the tag.
        if(DataManager.IS_ON_TABLET)
        {
            CarDetailFragment carDetailfragment = (CarDetailFragment) getChildFragmentManager().findFragmentByTag("CarDetailFragment");

            if(carDetailfragment != null)
            {
                carDetailfragment.onClick(_v);
            }
        }
    }
}
