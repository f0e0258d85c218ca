package com.pelderio.android.occasions.lib;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.pelderio.android.occasions.lib.fragment.MySearchesFragment;

/**
 * Activity to display the saved searches
 */
public class MySearchesActivity extends FirstLevelActivity {

    @Override
    protected void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);

        setContentView(R.layout.activity_mysearches);

        // IntroActivity also opens this screen on top of HomeActivity for the "ms" deep link.
        // A recreated activity gets its fragment back from the saved state.
        if (_savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            MySearchesFragment frag = new MySearchesFragment();
            ft.add(R.id.fragment_mysearches_fl, frag);
            ft.commit();
        }

        // Set Header
        setHeader(R.string.text_v1_0_0_home_my_searches, false, MODE_LEFT_MENU, MODE_RIGHT_NONE, null);

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
