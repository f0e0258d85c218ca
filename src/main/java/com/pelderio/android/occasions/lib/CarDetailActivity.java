/*
 * Shows one car's details. The car and an optional search item arrive as intent extras, onCreate
 * adds a CarDetailFragment and titles the header with the car's name, and onResume hands both
 * objects to the fragment. With no car extra the activity finishes at once and adds no fragment.
 * Click callbacks named in the layout are forwarded to the fragment.
 */
package com.pelderio.android.occasions.lib;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pelderio.android.occasions.lib.entity.Car;
import com.pelderio.android.occasions.lib.entity.SearchItem;
import com.pelderio.android.occasions.lib.fragment.CarDetailFragment;

public class CarDetailActivity extends VOGenericActivity {	
	CarDetailFragment m_carDetailFragment = null;
	Car m_car = null;
	SearchItem m_searchItem = null;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.activity_car_detail);
		
		m_car = getIntent().getParcelableExtra("car");
		m_searchItem = getIntent().getParcelableExtra("searchItem");
		
		if(m_car != null) {		
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			m_carDetailFragment = new CarDetailFragment();
			fragmentTransaction.add( R.id.fragment_car_detail_fl, m_carDetailFragment );
			fragmentTransaction.commit();
			
			setHeader(m_car.getName(), false, MODE_LEFT_BACK, MODE_RIGHT_NONE, null);
		} else {
			finish();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// m_carDetailFragment is set whenever m_car is, so this guard also keeps init off a null
		// fragment. init runs again on every resume, not just the first.
		if(m_car != null) {
			m_carDetailFragment.init(m_car, m_searchItem);
		}
	}
	
	public void onClick( View _v ) {
		if(m_carDetailFragment != null) {
			m_carDetailFragment.onClick(_v);
		}
	}
}
