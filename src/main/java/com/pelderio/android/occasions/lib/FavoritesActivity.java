/*
 * Shows the favourite cars. onCreate reads every car from the car DAO and logs two fields of each.
 * It then passes a fresh list from the DAO, plus a "favorites" flag set to true, as arguments to a
 * DealsLeftFragment placed in the layout. The header has the menu button, and each time the screen
 * becomes visible an analytics screen event is sent.
 */
package com.pelderio.android.occasions.lib;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.valbetro.android.lib.util.PPLog;
import com.pelderio.android.occasions.lib.analytics.RVOTracker;
import com.pelderio.android.occasions.lib.entity.Car;
import com.pelderio.android.occasions.lib.entity.dao.DaoFactory;
import com.pelderio.android.occasions.lib.fragment.deals.DealsLeftFragment;

import java.util.ArrayList;

public class FavoritesActivity extends FirstLevelActivity {	
	@Override
    protected void onStart() {
        super.onStart();
        
        RVOTracker.getEventHelper().sendEventScreenFavoriteCars(FavoritesActivity.this);
    }
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.activity_favorites);
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		DealsLeftFragment panelLeftFragment = new DealsLeftFragment();
		
		// The DAO is read twice. This list is only logged; the fragment gets the list from the
		// second call.
		ArrayList<Car> cars = DaoFactory.getCarDao().getObjects();
		for(Car car : cars) {
			PPLog.i(car.m_strZE + " - " + car.m_strBatteryTTC);
		}
		Bundle bundleParams = new Bundle();
		bundleParams.putBoolean("favorites", true);
		bundleParams.putParcelableArrayList("cars", DaoFactory.getCarDao().getObjects());
		panelLeftFragment.setArguments(bundleParams);
		fragmentTransaction.add( R.id.fragment_favorites_carlist_fl, panelLeftFragment );
		fragmentTransaction.commit();
		
		setHeader(R.string.text_v1_0_0_home_favorites, false, MODE_LEFT_MENU, MODE_RIGHT_NONE, null);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	// The detail's buttons name onClick in their layout: the list panel hands them on to it (tablets)
	public void onClick(View _v) {
		((DealsLeftFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_favorites_carlist_fl)).onClick(_v);
	}
}
