/*
 * Reacts to connectivity broadcasts. `onReceive` reads the active network and maps it through
 * `getNetworkType` to NONE, WIFI or WWAN, or to null for a type not listed. It logs the name as a
 * connection-status event only when the type is known and the app is in the foreground. It then
 * either cancels the pending-actions alarm, when there is no network or the type is unknown, or
 * asks `RequestService` to run pending actions. The public `isActiveNetworkAvailable` lets other
 * code check for a usable network.
 */
package com.dorbevex.android.internal.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorbevex.android.internal.Hub;
import com.dorbevex.android.internal.object.FADetails;
import com.dorbevex.android.internal.object.FALog;
import com.dorbevex.android.internal.service.RequestService;

public class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final NetworkInfo info = getActiveNetwork(context);
        // Null here means an available network of a type `getNetworkType` does not map, such as a
        // VPN.
        final Connectivity networkType = getNetworkType(info);

        // Unknown network types have no name to log
        if (networkType != null && Hub.getForegroundStateMonitor().isForeground()) {
            Hub.getLogManager().log(FALog.Type.AUTOMATIC, "FALogNameConnectionStatus"
                    , new FADetails(networkType.getName()));
        }

        // An unknown network type is handled like no network at all: the alarm is cancelled and
        // pending actions are not started.
        if (networkType == null || networkType == Connectivity.NONE) {
            // If not connected, cancel the pending actions alarm:
            RequestService.cancelExecutePendingActionsAlarm(context);
        } else {
            // If connected, we enqueue process of pending actions:
            RequestService.executePendingActions(context);

        }
    }

    /**
     * Check if connectivity is available before doing any good stuff
     *
     * @param context : Pass your Context class as an argument
     * @return Boolean whether the connectivity is available or not
     */
    public static boolean isActiveNetworkAvailable(Context context) {
        return isActiveNetworkAvailable(getActiveNetwork(context));
    }

    /**
     * False when there is no active network (null info) or the network is reported as not
     * available.
     */
    private static boolean isActiveNetworkAvailable(NetworkInfo info) {
        return (info != null && info.isAvailable());
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // `getActiveNetworkInfo` returns null when no network is active; callers pass that null to
        // `isActiveNetworkAvailable`, which treats it as unavailable.
        return connectivityManager.getActiveNetworkInfo();
    }

    private static Connectivity getNetworkType(NetworkInfo info) {
        Connectivity networkType = null;

        // NONE comes only from this check; an available network whose type is not listed leaves
        // the result null.
        if (!isActiveNetworkAvailable(info)) {
            networkType = Connectivity.NONE;

        } else {
            switch (info.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                case ConnectivityManager.TYPE_MOBILE_DUN:
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                case ConnectivityManager.TYPE_MOBILE_MMS:
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                case ConnectivityManager.TYPE_WIMAX:
                // Bluetooth and WiMAX are grouped with the mobile types and reported as WWAN.
                case ConnectivityManager.TYPE_BLUETOOTH:
                    networkType = Connectivity.WWAN;
                    break;

                case ConnectivityManager.TYPE_WIFI:
                case ConnectivityManager.TYPE_ETHERNET:
                    networkType = Connectivity.WIFI;
                    break;

                default:
                    break;
            }
        }

        return networkType;
    }

    /**
     * `getName` supplies the text logged as connection-status details, for example "Wifi".
     */
    public static enum Connectivity {
        NONE("None"),
        WIFI("Wifi"),
        WWAN("WWAN");

        private String name;

        Connectivity(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }
    }
}
