package com.dorbevex.android.internal.push;

import android.content.Context;

import com.dorbevex.android.internal.utils.Ln;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

/**
 * Push helpers.
 */
public class PushUtils {

    private static final String TAG = PushUtils.class.getName();

    private PushUtils() {
    }

    /**
     * @return true when Google Play services, which GCM needs, are available on the device
     */
    public static boolean checkPlayServices(Context context) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            Ln.w(TAG, "Google Play services unavailable : " + resultCode);
            return false;
        }
        return true;
    }
}
