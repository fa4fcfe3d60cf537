// Stand-in for Google Play services' InstanceID (play-services-iid, not available here). It makes
// registration tokens locally: one random token per sender and scope, kept in the app's
// SharedPreferences, so a token stays the same for the app install. As with the real service, a
// new token needs a connected network.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private static final Object LOCK = new Object();

    private final SharedPreferences _preferences;
    private final ConnectivityManager _connectivityManager;

    private InstanceID(Context context) {
        _connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        _preferences = context.getSharedPreferences("com.google.android.gms.iid",
                Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context.getApplicationContext());
    }

    /**
     * The token for the sender (authorizedEntity) and scope; made on the first request, which
     * fails with IOException("SERVICE_NOT_AVAILABLE") while offline.
     */
    public String getToken(String authorizedEntity, String scope, Bundle options)
            throws IOException {
        String key = "token|" + authorizedEntity + "|" + scope;
        synchronized (LOCK) {
            String token = _preferences.getString(key, null);
            if (token == null) {
                NetworkInfo network = _connectivityManager.getActiveNetworkInfo();
                if (network == null || !network.isConnected()) {
                    throw new IOException("SERVICE_NOT_AVAILABLE");
                }
                token = UUID.randomUUID().toString();
                _preferences.edit().putString(key, token).commit();
            }
            return token;
        }
    }
}
