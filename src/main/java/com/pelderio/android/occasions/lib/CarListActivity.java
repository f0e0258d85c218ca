/*
 * Lists cars for a search or for the good deals. It reads a SearchItem and an optional car count
 * from the intent, picks the header title and buttons from them, and builds a two-tab panel whose
 * left and right fragments each get a copy of the intent extras. isFirstLevel() returns the item's
 * m_bExcellenceAndSO flag and decides whether the sliding menu is attached. On tablets, layout
 * clicks are routed to the detail fragment of the visible panel. Back presses go to the right
 * panel first.
 */
package com.pelderio.android.occasions.lib;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.valbetro.android.lib.util.PPLog;
import com.valbetro.android.lib.util.ui.view.PPOngletPanel;
import com.pelderio.android.occasions.lib.data.DataManager;
import com.pelderio.android.occasions.lib.entity.SearchItem;
import com.pelderio.android.occasions.lib.fragment.CarDetailFragment;
import com.pelderio.android.occasions.lib.fragment.deals.DealsLeftFragment;
import com.pelderio.android.occasions.lib.fragment.deals.DealsRightFragment;

import java.util.Set;

public class CarListActivity extends FirstLevelActivity {
	
	FrameLayout m_contentFragmentContainer;
	SearchItem m_searchItem;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		
		PPLog.i("");
		
		m_searchItem = getIntent().getParcelableExtra("searchItem");
		
		// isFirstLevel() and later code read fields of m_searchItem, so a missing extra falls
		// back to an empty SearchItem.
		if (m_searchItem == null)
		{
			m_searchItem = new SearchItem(); 
		}

		// FirstLevelActivity.setContentView calls isFirstLevel(), so this call must come after
		// m_searchItem is set. With m_bExcellenceAndSO true the sliding menu is attached;
		// otherwise it is not.
		setContentView(R.layout.activity_car_list);

		// Header buttons default to the menu on the left and none on the right. A non-empty search
		// item with m_bExcellenceAndSO false switches them to back and favourite.
		int iModeLeft = MODE_LEFT_MENU;
		int iModeRight = MODE_RIGHT_NONE;
		if (!m_searchItem.isEmpty() && !m_searchItem.m_bExcellenceAndSO)
		{
			iModeLeft = MODE_LEFT_BACK;
		}
		if (!m_searchItem.isEmpty() && !m_searchItem.m_bExcellenceAndSO)
		{
			iModeRight = MODE_RIGHT_FAVORITE;
		}
		// Example: a non-empty item with m_bExcellenceAndSO false gives back and favourite buttons
		// and the results title, while the flag set to true keeps menu, none and the good deals
		// title. A count of -1, the default when no "nbCars" extra is passed, hides the header
		// count and skips updateNbCarsDiplayed.
		int iNbCars = getIntent().getIntExtra("nbCars", -1);
		int iRes = R.string.text_v1_0_0_home_good_deals;
		if (m_searchItem.m_bExcellenceAndSO)
		{
			iRes = R.string.text_v1_0_0_home_good_deals;
		}
		else
		{
			iRes = R.string.text_v1_0_0_my_results_title;
		}
		setHeader(iRes, iNbCars != -1, iModeLeft, iModeRight, m_searchItem);
		if (iNbCars != -1) {
			updateNbCarsDiplayed(iNbCars);
		}
		initPanels();
	}
	
	/**
	 * Each fragment works on its own copy of the intent extras, told apart by a "TAG" entry. They
	 * are added in order, so the left one is tab 0 and is selected first, and the panel view then
	 * goes into the car_list_onglets frame.
	 */
	private void initPanels() {
		PPOngletPanel ppOngletPanel = new PPOngletPanel( this );

		DealsLeftFragment panelLeftFragment = new DealsLeftFragment();
		DealsRightFragment panelRightFragment = new DealsRightFragment();

		// <onglet left>
		Bundle bundleParam = new Bundle(getIntent().getExtras());
		bundleParam.putString( "TAG", "PanelLeftFragment" );
		
		// The keys are only logged; nothing else reads them here.
		Set<String> keys = bundleParam.keySet();
		for(String strKey : keys) {
			PPLog.d(strKey);
		}
		panelLeftFragment.setArguments( bundleParam );

		// <onglet right>
		bundleParam = new Bundle(getIntent().getExtras());
		bundleParam.putString( "TAG", "PanelRightFragment" );
		
		keys = bundleParam.keySet();
		for(String strKey : keys) {
			PPLog.d(strKey);
		}
		panelRightFragment.setArguments( bundleParam );

		ppOngletPanel.setContentContainer( R.id.deals_content );
		ppOngletPanel.addNewPanel(panelLeftFragment, R.drawable.btn_onglet_deals, R.drawable.v1_selector_btn_panel_liste);
		ppOngletPanel.addNewPanel(panelRightFragment, R.drawable.btn_onglet_deals, R.drawable.v1_selector_btn_panel_recherche);
		ppOngletPanel.setSelectedCell(0);

		FrameLayout frame = (FrameLayout) findViewById(R.id.car_list_onglets);
		frame.addView( ppOngletPanel );
	}


	public void onClick( View _v ) {
		PPLog.i("");
		// Clicks are forwarded only on tablets, to the CarDetailFragment of the panel shown: the
		// map panel's while it shows, else the list panel, which hands them on to its own.
		if(DataManager.IS_ON_TABLET) {
			DealsRightFragment panelRightFragment = (DealsRightFragment) getSupportFragmentManager().findFragmentByTag(DealsRightFragment.TAG);
			if(panelRightFragment != null && !panelRightFragment.isHidden()) {
				CarDetailFragment carDetailFragment = (CarDetailFragment) panelRightFragment.getChildFragmentManager().findFragmentByTag("CarDetailFragment");
				if(carDetailFragment != null) {
					carDetailFragment.onClick(_v);
				}
				return;
			}
			DealsLeftFragment panelLeftFragment = (DealsLeftFragment) getSupportFragmentManager().findFragmentByTag(DealsLeftFragment.TAG);
			if(panelLeftFragment != null) {
				panelLeftFragment.onClick(_v);
			}
			PPLog.i("" + (panelLeftFragment != null));
		}
	}
	
	

	@Override
	public void onBackPressed() {
		// If the right panel is absent or its onBackPressed returns false, FirstLevelActivity
		// takes over: it closes an open menu or goes back.
		DealsRightFragment panelRightFragment = (DealsRightFragment) getSupportFragmentManager().findFragmentByTag("PanelRightFragment");
		if(panelRightFragment == null || !panelRightFragment.onBackPressed()) {
			super.onBackPressed();
		}
	}
	
	/**
	 * True only for the good deals listing, which then gets the sliding menu attached during
	 * setContentView.
	 */
	@Override
	protected boolean isFirstLevel()
	{
		return m_searchItem.m_bExcellenceAndSO;
	}
}
