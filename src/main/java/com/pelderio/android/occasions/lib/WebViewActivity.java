/*
 * Shows a web view fragment under the shared header, titled from the "title" intent extra (empty
 * when it is absent), with the menu button and no right button. All of the intent's extras become
 * the fragment's arguments, so the fragment reads its parameters from the same intent.
 */
package com.pelderio.android.occasions.lib;

import android.os.Bundle;

import com.pelderio.android.occasions.lib.fragment.WebViewFragment;

public class WebViewActivity extends FirstLevelActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        String strTitle = getIntent().getExtras().getString("title");
        setHeader((strTitle != null ? strTitle : ""), false, MODE_LEFT_MENU, MODE_RIGHT_NONE, null);

        WebViewFragment webViewFragment = new WebViewFragment();
        webViewFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_webview_container, webViewFragment).commit();
    }
}
