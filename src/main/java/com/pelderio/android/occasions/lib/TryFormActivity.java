/*
 * Hosts a TryFormFragment and passes the intent extras to it unchanged as its arguments. Sets a
 * header with the form title and a back button.
 */
package com.pelderio.android.occasions.lib;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.pelderio.android.occasions.lib.fragment.TryFormFragment;

/**
 * Activity which displays a try form
 */
public class TryFormActivity extends VOGenericActivity {

    @Override
    protected void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);

        setContentView(R.layout.activity_try_form);

        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        final TryFormFragment frag = new TryFormFragment();
        // getExtras returns null when the intent has no extras, and the fragment then has no
        // arguments.
        frag.setArguments(getIntent().getExtras());
        ft.add(R.id.fragment_try_form_fl, frag);
        ft.commit();

        // Set Header
        setHeader(R.string.text_v1_0_0_try_form_title, false, MODE_LEFT_BACK, MODE_RIGHT_NONE, null);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
