/*
 * Obtains a GCM registration id for one sender id. retrieveToken first checks Play Services, then
 * registers and keeps the id for getRegistrationId. It reports true only when the id is non-empty.
 */
package com.dorbevex.android.internal.push;

import android.content.Context;
import android.text.TextUtils;

import com.dorbevex.android.internal.utils.Ln;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public class TokenRetriever {

    private static final String TAG = TokenRetriever.class.getName();

    private GoogleCloudMessaging gcm;
    private String registrationId;
    private Context context;
    private String senderId;

    public TokenRetriever(Context context, String senderId) {
        this.context = context;
        this.senderId = senderId;
    }

    public boolean retrieveToken() {
        if (PushUtils.checkPlayServices(context)) {
            gcm = GoogleCloudMessaging.getInstance(context);
            try {
                return register();
            } catch (IOException e) {
                // A failure while registering is logged and reported as false, and the previous
                // registrationId is left unchanged.
                Ln.e(TAG, "Cannot retrieve registration Id", e);
            }
        } else {
            Ln.d(TAG, "No valid Google Play Services APK found.");
        }

        return false;
    }

    private boolean register() throws IOException {
        // The result is stored even when empty, so getRegistrationId can return an empty value
        // after retrieveToken has returned false.
        registrationId = gcm.register(senderId);
        return !TextUtils.isEmpty(registrationId);
    }

    public String getRegistrationId() {
        return registrationId;
    }
}
