package com.pelderio.android.occasions.lib;

import android.app.Activity;
import android.os.Bundle;

import com.valbetro.android.lib.util.PPLog;
import com.valbetro.android.lib.util.PPUtils;
import com.pelderio.android.occasions.lib.data.DataManager;

import java.io.InputStream;

/**
 * Empty activity reading the bundled data file
 */
public class ParsingActivity extends Activity {

    @Override
    protected void onCreate(final Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        // Sets the shared log tag before anything is logged here.
        PPLog.TAG = "RenaultVo";

        InputStream is;
        DataManager.init(this);

        // The database is reset before the bundled asset is read inside a transaction, which the
        // finally block always ends, even when opening or reading the asset throws.
        DataManager.getDataBase().reset();
        DataManager.getDataBase().getBdd().beginTransaction();

        try {
            is = getResources().getAssets().open("occasion_FR.json");

            PPUtils.convertStreamToString(is, "utf-8");

        } catch (final Exception _e) {
            PPLog.e("une erreur est survenue pendant le parsing + insertion");
        } finally {
            DataManager.getDataBase().getBdd().endTransaction();
        }

    }

}
