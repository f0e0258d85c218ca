/*
 * Hosts the alert creation screen. onCreate sets the layout, places a new AlertCreationFragment in
 * its container and sets a header with a back button and no right-hand action.
 */
package com.pelderio.android.occasions.lib;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.pelderio.android.occasions.lib.fragment.AlertCreationFragment;

public class AlertCreationActivity extends VOGenericActivity{
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.activity_alert_creation);
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		AlertCreationFragment alertCreationFragment = new AlertCreationFragment();
		// The fragment gets the launching intent's extras unchanged as its arguments, so it reads
		// whatever the caller put in the intent.
		alertCreationFragment.setArguments(getIntent().getExtras());
		fragmentTransaction.add( R.id.fragment_alert_creation_fl, alertCreationFragment );
		fragmentTransaction.commit();
		
		// Back button on the left, as on the other detail screens; no car count shown.
		setHeader(R.string.text_v1_0_0_create_alert, false, MODE_LEFT_BACK, MODE_RIGHT_NONE, null);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
}
