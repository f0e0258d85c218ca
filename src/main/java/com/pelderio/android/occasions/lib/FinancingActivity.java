/*
 * Hosts the financing screen. onCreate adds a FinancingFragment that takes the intent's extras as
 * its arguments, then sets a header with the back button and no right-hand action.
 */
package com.pelderio.android.occasions.lib;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.pelderio.android.occasions.lib.fragment.FinancingFragment;

public class FinancingActivity extends VOGenericActivity {
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.activity_financing);
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		FinancingFragment financingFragment = new FinancingFragment();
		// Extras pass through unchanged, so the fragment reads whatever the caller put in the
		// intent.
		financingFragment.setArguments(getIntent().getExtras());
		fragmentTransaction.add( R.id.fragment_financing_fl, financingFragment);
		fragmentTransaction.commit();
		
		// Back button on the left, as on the other detail screens; no car count shown.
		setHeader(R.string.text_v1_0_0_financement_title, false, MODE_LEFT_BACK, MODE_RIGHT_NONE, null);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
}
