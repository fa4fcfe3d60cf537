/*
 * Tracks whether the user wants push messages and drives GCM registration to match. When the app
 * is not in preview and push is enabled, the constructor listens for the
 * "PushRegistrationComplete" local broadcast and for network changes. setUserPushOptIn either
 * stops registration and clears the token, or starts RegistrationIntentService through
 * registerAppWithGcm, with _isInitialized ensuring only one start at a time. The receiver reads
 * the stored result of that service. On success it stops watching the network; on failure it
 * resets _isInitialized so the next reconnect or opt-in call tries again.
 */
package com.quarivik.experiencelifemag.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.analytics.AnalyticsTracker;
import com.quarivik.experiencelifemag.configuration.SettingsService;
import com.quarivik.experiencelifemag.debug.log.DpsLog;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;
import com.quarivik.experiencelifemag.signal.PropertyChange;
import com.quarivik.experiencelifemag.signal.Signal;
import com.quarivik.experiencelifemag.utils.NetworkUtils;
import com.quarivik.experiencelifemag.utils.PreferencesService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PushService {

    @Inject
    NetworkUtils _networkUtils;

    @Inject
    AnalyticsTracker _analyticsTracker;

    @Inject
    SettingsService _settingsService;

    @Inject
    PreferencesService _preferencesService;

    private boolean _isReceiverRegistered = false;
    /**
     * True from the moment a registration starts until a failure, an opt-out or a missing Play
     * Services result clears it.
     */
    private final AtomicBoolean _isInitialized = new AtomicBoolean(false);
    /**
     * Null until the first availability check, then holds that result for the rest of this
     * instance's life.
     */
    AtomicBoolean _isPlayServiceAvailable = null;

    /**
     * Null means the stored preference has not been read yet.
     */
    private Boolean _isUserOptedIn = null;


    @Inject
    public PushService() {
        // Injection must come first, because the check below reads _settingsService.
        MainApplication.getApplication().getApplicationGraph().inject(this);

        // In preview mode or with push disabled, neither the receiver nor the network handler is
        // attached, so nothing retries registration on its own.
        if (!_settingsService.isPreview() && _settingsService.isPushEnabled()) {
            registerReceiver();
            _networkUtils.getNetworkChangedSignal().add(_networkChangedHandler);
        }
    }

    /**
     * Instance field initializers run before the constructor body, so this handler is already set
     * when the constructor adds it to the signal.
     */
    private final Signal.Handler<PropertyChange<NetworkUtils>> _networkChangedHandler = new Signal.Handler<PropertyChange<NetworkUtils>>() {
        @Override
        public void onDispatch(PropertyChange<NetworkUtils> data) {
            NetworkInfo oldValue = (NetworkInfo) data.getOldValue();
            NetworkInfo newValue = (NetworkInfo) data.getNewValue();

            // It acts only on a change to connected: old null and new connected retries, while old
            // connected and new connected does nothing.
            if ((oldValue == null || !oldValue.isConnected()) && newValue != null && newValue.isConnected()) {
                DpsLog.d(DpsLogCategory.PUSH, "We're back online. Attempt to register with GCM.");
                // Passing the stored value again usually leaves the value unchanged, so
                // setUserPushOptIn takes its retry branch and registers only if the user is opted
                // in and not initialized.
                setUserPushOptIn(_preferencesService.getBoolean(PreferencesService.PUSH_ENABLED_STATUS));
            }
        }
    };

    /**
     * Starts GCM registration through the RegistrationIntentService.
     */
    private void registerAppWithGcm() {
        // compareAndSet lets only one caller pass, so overlapping calls start the service at most
        // once.
        if(_isInitialized.compareAndSet(false, true)) {
            if (isPlayServicesAvailable()) {
                Intent intent = new Intent(MainApplication.getAppContext(), RegistrationIntentService.class);
                MainApplication.getAppContext().startService(intent);
            } else {
                // The flag is cleared so a later call can try again, but the cached availability
                // means it lands here again.
                _isInitialized.set(false);
            }
        }
    }

    private final BroadcastReceiver _registrationBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the flag that RegistrationIntentService writes before it sends this broadcast.
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            boolean sentToken = sharedPreferences
                    .getBoolean("pushTokenSentToServer", false);
            if (sentToken) {
                DpsLog.d(DpsLogCategory.PUSH, "Token retrieved and sent to server! You can now use gcm...");
                _networkUtils.getNetworkChangedSignal().remove(_networkChangedHandler);
            } else {
                _isInitialized.set(false);
                DpsLog.w(DpsLogCategory.PUSH, "An error occurred while either fetching the InstanceID token, sending the " +
                        "fetched token to the server or subscribing to the PubSub topic.");
            }
        }
    };

    private void registerReceiver(){
        if(!_isReceiverRegistered){
            // The action string must match the one RegistrationIntentService broadcasts.
            LocalBroadcastManager.getInstance(MainApplication.getAppContext()).registerReceiver(_registrationBroadcastReceiver,
                    new IntentFilter("PushRegistrationComplete"));
            _isReceiverRegistered = true;
        }
    }

    public boolean isPlayServicesAvailable() {
        // Only the first call queries Play Services. A user-resolvable error shows a dialog only
        // when an activity is current, with 9000 passed as the request code.
        if(_isPlayServiceAvailable == null) {
            GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
            int resultCode = apiAvailability.isGooglePlayServicesAvailable(MainApplication.getAppContext());
            if (resultCode != ConnectionResult.SUCCESS) {
                if (apiAvailability.isUserResolvableError(resultCode)) {
                    Activity currentActivity = MainApplication.getCurrentActivity();
                    if (currentActivity != null) {
                        apiAvailability.getErrorDialog(currentActivity, resultCode, 9000).show();
                    }
                } else {
                    DpsLog.e(DpsLogCategory.PUSH, "This device is not supported.");
                }
                _isPlayServiceAvailable = new AtomicBoolean(false);
            } else {
                _isPlayServiceAvailable = new AtomicBoolean(true);
            }
        }
        return _isPlayServiceAvailable.get();
    }

    /**
     * Shares the instance lock with setUserPushOptIn. The first call loads the stored preference,
     * which may also start registration or opt-out as a side effect.
     */
    public synchronized boolean isUserOptedIn() {
        if (_isUserOptedIn == null) {
            setUserPushOptIn(_preferencesService.getBoolean(PreferencesService.PUSH_ENABLED_STATUS));
        }

        return _isUserOptedIn;
    }

    public synchronized void setUserPushOptIn(Boolean userOptIn) {
        boolean newValue;

        if (userOptIn == null) {
            // A null argument falls back to the app setting: enabled only when not in preview and
            // push is enabled.
            newValue = !_settingsService.isPreview() && _settingsService.isPushEnabled();
        } else {
            newValue = userOptIn;
        }

        // Example: stored true while _isUserOptedIn is null records true and registers; false
        // after true runs userOptedOut.
        if (_isUserOptedIn == null || _isUserOptedIn != newValue) {
            _isUserOptedIn = newValue;
            if (!newValue) {
                userOptedOut();
            } else {
                registerAppWithGcm();
            }
        } else if (_isUserOptedIn && !_isInitialized.get()) {
            registerAppWithGcm();
        }
    }

    public void setGcmToken(String token) {
        _analyticsTracker.setPushIdentifier(token);
    }

    /**
     * Stops any pending registration work and clears the token in analytics. It then resets
     * _isInitialized so a later opt-in registers again.
     */
    private void userOptedOut() {
        Intent intent = new Intent(MainApplication.getAppContext(), RegistrationIntentService.class);
        MainApplication.getAppContext().stopService(intent);

        setGcmToken(null);
        _isInitialized.set(false);
    }
}
