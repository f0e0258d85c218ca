/*
 * Initialises DataManager with the application context once per process, before any activity is
 * created.
 */
package com.pelderio.android.occasions.lib;

import android.app.Application;

import com.pelderio.android.occasions.lib.data.DataManager;

public class RenaultVoAPP extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DataManager.init(this);
    }

}
