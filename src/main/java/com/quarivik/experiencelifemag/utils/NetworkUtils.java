/*
 * Caches the active NetworkInfo at construction, then registers a receiver for connectivity
 * broadcasts on the application context. Each broadcast reads the new active network, swaps it
 * into the cache under the instance lock and then dispatches the change outside the lock. isOnline
 * asks the ConnectivityManager directly instead of reading the cache.
 */
package com.quarivik.experiencelifemag.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.signal.PropertyChange;
import com.quarivik.experiencelifemag.signal.Signal;
import com.quarivik.experiencelifemag.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Watches connectivity. Each connectivity broadcast dispatches a "networkInfo" change with the
 * previous and the current active NetworkInfo (either may be null).
 */
@Singleton
public class NetworkUtils {

    private final ConnectivityManager _connectivityManager;
    private final SignalFactory.SignalImpl<PropertyChange<NetworkUtils>> _networkChangedSignal;
    /**
     * The network last reported; the receiver reads and replaces it only while holding the
     * NetworkUtils lock.
     */
    private NetworkInfo _networkInfo;

    @Inject
    public NetworkUtils(SignalFactory signalFactory) {
        Context context = MainApplication.getAppContext();
        _connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        _networkChangedSignal = signalFactory.createSignal();
        // Seeding the cache lets the first broadcast report the real previous network rather than
        // null.
        _networkInfo = _connectivityManager.getActiveNetworkInfo();
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NetworkInfo oldValue;
                NetworkInfo newValue = _connectivityManager.getActiveNetworkInfo();
                // Reading and replacing under one lock makes each dispatch's old and new values
                // consecutive states of the cache.
                synchronized (NetworkUtils.this) {
                    oldValue = _networkInfo;
                    _networkInfo = newValue;
                }
                // The dispatch runs after the lock is released, so handlers that call back into
                // this object don't wait on it.
                _networkChangedSignal.dispatch(
                        new PropertyChange<NetworkUtils>(NetworkUtils.this, "networkInfo", oldValue, newValue));
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public Signal<PropertyChange<NetworkUtils>> getNetworkChangedSignal() {
        return _networkChangedSignal;
    }

    /**
     * True when the active network is connected.
     */
    public boolean isOnline() {
        // This reads the current state rather than _networkInfo, so it can differ from the last
        // dispatched value until the next broadcast arrives.
        NetworkInfo info = _connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
