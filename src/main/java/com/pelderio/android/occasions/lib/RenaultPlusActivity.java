/*
 * Shows a list fragment in the list container. On tablets it also adds a WebViewFragment in a
 * second container, built from the first entry of the RENAULT_PLUS_LIST_WEBVIEW array. Both
 * fragments are added in one transaction, and only on a fresh start. A screen-view tracking event
 * is sent each time the screen starts.
 */
package com.pelderio.android.occasions.lib;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.pelderio.android.occasions.lib.analytics.RVOTracker;
import com.pelderio.android.occasions.lib.data.DataManager;
import com.pelderio.android.occasions.lib.fragment.RenaultPlusListFragment;
import com.pelderio.android.occasions.lib.fragment.WebViewFragment;

public class RenaultPlusActivity extends FirstLevelActivity {

    @Override
    protected void onStart() {
        super.onStart();
        // Sent from onStart, so the event fires each time the screen becomes visible again, not
        // only when it is created.
        RVOTracker.getEventHelper().sendEventScreenRenaultPlus(this);
    }

    @Override
    protected void onCreate(final Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);

        setContentView(R.layout.activity_renault_plus);

        // header
        setHeader(R.string.text_v1_0_0_home_renaultplus, false, MODE_LEFT_MENU, MODE_RIGHT_NONE, null);
        // A recreated activity gets its fragments back from the saved state.
        if (_savedInstanceState != null)
            return;
        final FragmentManager fm = getSupportFragmentManager();
        // Each fragment gets a tag so the fragment manager can look it up by name, including after
        // recreation.
        final FragmentTransaction ft = fm.beginTransaction().add(R.id.fragment_renault_plus_list_container, new RenaultPlusListFragment(), "RenaultPlusListFragment");

        // In tablet, add the webview
        if (DataManager.IS_ON_TABLET) {
            WebViewFragment frag = new WebViewFragment();
            TypedArray webviewArray = getResources().obtainTypedArray(R.array.RENAULT_PLUS_LIST_WEBVIEW);
            // An empty array leaves the fragment without arguments. getResourceId returns -1 when
            // the first item is not a resource reference.
            if (webviewArray.length() != 0) {
                Bundle arguments = new Bundle();
                int webviewId = webviewArray.getResourceId(0, -1);
                arguments.putInt("webviewId", webviewId);
                frag.setArguments(arguments);
            }
            // Returns the TypedArray to the system; it must not be read after this call.
            webviewArray.recycle();

            ft.add(R.id.fragment_renault_plus_webview_container, frag, "WebViewFragment");
        }
        ft.commit();
    }

}
