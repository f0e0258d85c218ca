/*
 * Shows a map fragment for the car passed as the Parcelable extra "car", with the car's name in a
 * header that has a back button. Without that extra the activity finishes at once. On each resume
 * the car's position is passed to the fragment, longitude first, when both coordinates are
 * present.
 */
package com.pelderio.android.occasions.lib;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.pelderio.android.occasions.lib.fragment.VOMapFragment;
import com.pelderio.android.occasions.lib.object.CarDetail;

/**
 * Activity to display a map fragment with the car position
 */
public class MapLocationActivity extends VOGenericActivity {

    CarDetail m_carDetail = null;
    VOMapFragment m_fragment;

    @Override
    protected void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);

        // A null result covers both a missing extra and an extra of another kind. Either way
        // nothing is set up and the activity finishes.
        m_carDetail = getIntent().getParcelableExtra("car");
        if (m_carDetail != null) {
            setContentView(R.layout.activity_map_location);

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            m_fragment = new VOMapFragment();
            ft.add(R.id.fragment_map_location_fl, m_fragment);
            ft.commit();

            // Set Header
            setHeader(m_carDetail.getName(), false, MODE_LEFT_BACK, MODE_RIGHT_NONE, null);

        } else
            finish();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A car without coordinates shows no position.
        if (m_carDetail.m_dWGS_Lat != null && m_carDetail.m_dWGS_Long != null)
            m_fragment.displayCarPosition(m_carDetail.m_dWGS_Long, m_carDetail.m_dWGS_Lat);
    }
}
