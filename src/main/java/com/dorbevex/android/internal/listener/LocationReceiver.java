/*
 * Feeds device locations from the Google Play services fused location provider to a
 * caller-supplied callback. The constructor builds a `GoogleApiClient` with connection listeners.
 * `register` starts the connection, and once it connects the listener subscribes to low-power
 * updates and pushes the cached last location. Each non-null location is forwarded through
 * `GoogleLocationListener` to `LocationCallback`. `unregister` disconnects the client, and updates
 * start only after `register` has led to a connection.
 */
package com.dorbevex.android.internal.listener;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.dorbevex.android.internal.utils.Ln;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class LocationReceiver {
    private static final String TAG = LocationReceiver.class.getName();
    /**
     * Both intervals are in milliseconds: updates arrive at most every 5 seconds and are requested
     * every 30 seconds.
     */
    private static final int FASTEST_INTERVAL = 5000;
    private static final int CURRENT_INTERVAL = 30000;
    private Context context;
    private GoogleApiClient googleApiClient;
    private LocationCallback callback;
    /**
     * One listener instance both receives subscribed updates and is called directly with the
     * cached location, so both paths go through the same null filter.
     */
    private GoogleLocationListener locationListener;

    /**
     * Both arguments are required; a null for either throws `IllegalArgumentException` before any
     * client is built.
     */
    public LocationReceiver(Context context, LocationCallback callback) {
        if (context == null) {
            throw new IllegalArgumentException(TAG + " - context cannot be null");
        }
        if (callback == null) {
            throw new IllegalArgumentException(TAG + " - callback cannot be null");
        }

        this.context = context;
        this.callback = callback;
        this.locationListener = new GoogleLocationListener();

        // Listener for the Google service connection.
        GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {

            @Override
            public void onConnected(Bundle bundle) {
                // Updates are subscribed before the cached location is pushed. `getLastLocation`
                // may return null, which the listener's null check drops without calling the
                // callback.
                Ln.d(TAG, "LocationClient is connected");

                // If Google Service is connected, we subscribe for location change update.
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, getLocationRequest(), locationListener);

                // We get the last location known in the cache if any.
                locationListener.onLocationChanged(LocationServices.FusedLocationApi.getLastLocation(googleApiClient));
            }

            @Override
            public void onConnectionSuspended(int i) {
                Ln.d(TAG, "LocationClient is temporarily disconnected");
            }
        };

        // Listener for the Google service connection errors.
        GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {

            @Override
            public void onConnectionFailed(ConnectionResult connectionResult) {
                Ln.e(TAG, "LocationClient connection failed " + connectionResult);
            }
        };

        this.googleApiClient = new GoogleApiClient.Builder(this.context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(connectionCallbacks)
                .addOnConnectionFailedListener(connectionFailedListener)
                .build();
    }

    /**
     * Connecting is asynchronous; location updates begin only in `onConnected`, and a failure is
     * only logged by the failure listener.
     */
    public void register() {
        if (!googleApiClient.isConnected()) {
            googleApiClient.connect();
        }
    }

    /**
     * Does nothing when the client is not connected.
     */
    public void unregister() {
        if (googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

    /**
     * `PRIORITY_NO_POWER` adds no power use of its own; it only delivers locations that other
     * requests on the device produce.
     */
    private static LocationRequest getLocationRequest() {
        return LocationRequest.create()
                .setFastestInterval(FASTEST_INTERVAL)
                .setInterval(CURRENT_INTERVAL)
                .setPriority(LocationRequest.PRIORITY_NO_POWER);
    }

    public interface LocationCallback {
        void locationUpdate(Location location);
    }

    /**
     * Declared as an inner class so it can reach the outer instance's callback.
     */
    class GoogleLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            Ln.d(TAG, "Location change : " + location);
            if (shouldLogLocation(location)) {
                callback.locationUpdate(location);
            }
        }

        /**
         * Only a null location is rejected; every non-null one is passed on.
         */
        private boolean shouldLogLocation(Location location) {
            return location != null;
        }
    }

}
