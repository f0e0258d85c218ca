/*
 * Hosts the map side of the deals screen: a map, a car list and, on tablets, a hidden car detail
 * pane, all as child fragments. On creation it requests the dealers for the search item and puts
 * them on the map when the request succeeds. A click on a dealer's info window requests that
 * dealer's cars behind a loading overlay and passes them to the map action object. That object,
 * chosen by device type, also receives list clicks, deletions and the back press, so the
 * per-device behaviour lives there. Screen events follow the same rule as on the list side but
 * name the map screens.
 */
package com.pelderio.android.occasions.lib.fragment.deals;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valbetro.android.lib.util.ui.ModalLoading;
import com.pelderio.android.occasions.lib.R;
import com.pelderio.android.occasions.lib.analytics.RVOTracker;
import com.pelderio.android.occasions.lib.data.DataManager;
import com.pelderio.android.occasions.lib.entity.Car;
import com.pelderio.android.occasions.lib.entity.SearchItem;
import com.pelderio.android.occasions.lib.fragment.CarDetailFragment;
import com.pelderio.android.occasions.lib.fragment.CarsListFragment;
import com.pelderio.android.occasions.lib.fragment.VOMapFragment;
import com.pelderio.android.occasions.lib.mutable.MapAction;
import com.pelderio.android.occasions.lib.mutable.MapActionTablet;
import com.pelderio.android.occasions.lib.object.Dealer;
import com.pelderio.android.occasions.lib.request.RequestGetDealerCars;
import com.pelderio.android.occasions.lib.request.RequestGetDealerList;
import com.pelderio.android.occasions.lib.request.manager.RequestManager;

import java.util.List;

/**
 * Panel on dual mode Deals view
 */
public class DealsRightFragment extends Fragment implements CarsListFragment.OnCarModified, RequestManager.OnQueryProcessListener<List<Dealer>>, VOMapFragment.OnDealerWindowsInfoClickListener
{
	public static final String TAG = "PanelRightFragment";

    VOMapFragment m_mapFragment = null;
    /**
     * Read from the arguments in onCreateView before the action object is built, since the phone
     * variant receives it.
     */
    SearchItem m_searchItem = null;


    /**
     * Gestion des actions liées à la carte
     */
    public interface MapActionListener extends CarsListFragment.OnCarModified
    {
        /**
         * Gestion de la sélection d'un dealer
         * @param _cars La liste des véhicule associés au dealer
         */
        public void onDealerCarsSelected(List<Car> _cars);
        /**
         * Gestion du passage en mode non sélectionnable d'un dealer
         */
        public boolean onDealerUnselected();
    }

    /**
     * Per-device handler of list and dealer events; it is set in onCreateView, so the callbacks
     * that use it assume the view has been created.
     */
    MapActionListener m_mapAction;

    /**
     * Overlay shown while a dealer's cars are loading; it is attached to the activity's content
     * view so it covers the whole screen.
     */
    ModalLoading m_modalLoading;

    @Override
    public View onCreateView(LayoutInflater _inflater, ViewGroup _container, Bundle _savedInstanceState)
    {
        View v = _inflater.inflate(R.layout.fragment_deals_panel_right, null);

        if(getArguments() != null)
        {
            m_searchItem = (SearchItem)getArguments().get("searchItem");
        }

        // The tablet variant gets this fragment and the view; the phone variant also gets the
        // search item.
        m_mapAction = (DataManager.IS_ON_TABLET) ? new MapActionTablet(this, v) : new MapAction(this, v, m_searchItem);

        FragmentManager fragmentListManager = getChildFragmentManager();
        // The list is tagged "CarsListFragment" and, unlike on the list side, gets no arguments
        // here.
        FragmentTransaction transaction = fragmentListManager.beginTransaction()
                .replace(R.id.container_fragment_car_list, new CarsListFragment(), "CarsListFragment");

        if(DataManager.IS_ON_TABLET)
        {
            transaction.replace(R.id.container_fragment_car_detail, new CarDetailFragment(), "CarDetailFragment");
            // The detail container starts GONE, so it takes no space until it is shown.
            v.findViewById(R.id.container_fragment_car_detail).setVisibility(View.GONE);
        }

        m_mapFragment = new VOMapFragment();

        // replace, so a map restored with the view is not left under the new one. The reference is
        // kept so onProcessSuccess can hand the dealer list to this map.
        transaction.replace(R.id.fragment_map_fl, m_mapFragment);

        transaction.commit();

        // Rebuilt on every view creation with the current activity.
        m_modalLoading = new ModalLoading(getActivity(), ((ViewGroup)getActivity().findViewById(android.R.id.content)));

        return v;
    }




    @Override
    public void onCreate(Bundle _savedInstanceState)
    {
        super.onCreate(_savedInstanceState);
        // The screen event goes first, then the dealer request; without a search item the request
        // is skipped and the map gets no dealers.
        sendEventScreen();
        SearchItem searchItem = getArguments().getParcelable("searchItem");

        if(searchItem != null)
        {
            RequestGetDealerList requestGetDealerList = new RequestGetDealerList(getActivity(), searchItem);

            // The reply comes back through onProcessSuccess or onProcessFailed on this fragment.
            requestGetDealerList.doRequestAndParse(this);
        }
    }



    /*
     * (non-Javadoc)
     * @see com.pelderio.android.occasions.lib.request.manager.RequestManager.OnQueryProcessListener#onProcessFailed(int, java.lang.String)
     */
    @Override
    public void onProcessFailed(int _iErrorCode, String _strLabel)
    {
        //Ne rien faire
    }
    /*
     * (non-Javadoc)
     * @see com.pelderio.android.occasions.lib.request.manager.RequestManager.OnQueryProcessListener#onProcessSuccess(java.lang.Object)
     */
    @Override
    public void onProcessSuccess(List<Dealer> _listDealer)
    {
        m_mapFragment.displayDealers(_listDealer);
    }


    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onHiddenChanged(boolean)
     */

    @Override
    public void onHiddenChanged(boolean _bHidden)
    {
        super.onHiddenChanged(_bHidden);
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
            // The flag selects the good-deals map event or the results map event.
            if(searchItem.m_bExcellenceAndSO)
            {
                RVOTracker.getEventHelper().sendEventScreenGoodDealsMap(getActivity());
            }
            else
            {
                RVOTracker.getEventHelper().sendEventScreenResultsMap(getActivity());
            }
        }
    }

    /* (non-Javadoc)
     * @see com.pelderio.android.occasions.lib.fragment.CarsListFragment.OnCarModified#onItemClicked(com.pelderio.android.occasions.lib.entity.Car)
     */

    @Override
    public void onItemClicked(Car _car)
    {
        // Delegated to the action object, whose class depends on the device type.
        m_mapAction.onItemClicked(_car);
    }

    /* (non-Javadoc)
     * @see com.pelderio.android.occasions.lib.fragment.CarsListFragment.OnCarModified#onItemDeleted(com.pelderio.android.occasions.lib.entity.Car)
     */

    @Override
    public void onItemDeleted(Car _car)
    {
        m_mapAction.onItemDeleted(_car);
    }

    /**
     * Gestion du boutton Back
     */

    public boolean onBackPressed()
    {
        // The action object's answer to unselecting a dealer is returned unchanged to the caller.
        return m_mapAction.onDealerUnselected();
    }


    @Override
    public void onDealerClickListener(String _dealerId)
    {
        SearchItem searchItem = getArguments().getParcelable("searchItem");

        // The overlay starts before the request and is stopped in both the failure and the success
        // callbacks.
        m_modalLoading.startLoading();

        // The request combines the search item from the arguments with the clicked dealer's id.
        RequestGetDealerCars requestGetDealerCars = new RequestGetDealerCars(getActivity(), searchItem, _dealerId);

        requestGetDealerCars.doRequestAndParse(new RequestManager.OnQueryProcessListener<List<Car>>()
        {

            @Override
            public void onProcessFailed(int _iErrorCode, String _strLabel)
            {
                m_modalLoading.stopLoading();
            }

            /*
             * (non-Javadoc)
             * @see com.pelderio.android.occasions.lib.request.manager.RequestManager.OnQueryProcessListener#onProcessSuccess(java.lang.Object)
             */

            @Override
            public void onProcessSuccess(List<Car> _listCars)
            {
                m_modalLoading.stopLoading();
                // The overlay is stopped first, then the cars go to the per-device action object.
                m_mapAction.onDealerCarsSelected(_listCars);
            }
        });
    }
}
