/*
 * Runs each registration request on the IntentService worker thread. When push is enabled, it
 * fetches an InstanceID token for the configured sender, gives it to PushService, subscribes it to
 * each topic, and stores whether all of this succeeded under "pushTokenSentToServer". The
 * "PushRegistrationComplete" broadcast then tells PushService to read that flag.
 */
package com.quarivik.experiencelifemag.push;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.R;
import com.quarivik.experiencelifemag.configuration.SettingsService;
import com.quarivik.experiencelifemag.debug.log.DpsLog;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;
import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

import javax.inject.Inject;

public class RegistrationIntentService extends IntentService {
    /**
     * Each entry is subscribed as "/topics/" plus its name.
     */
    private static final String[] TOPICS = {"global"};

    @Inject
    PushService _pushService;
    @Inject
    SettingsService _settingsService;

    public RegistrationIntentService() {
        super("RegIntentService");
        // Injecting here makes both fields ready before onHandleIntent reads them.
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // With push disabled there is no flag write and no broadcast, so PushService keeps
        // _isInitialized set.
        if(_settingsService.isPushEnabled()) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            String token;

            try {
                InstanceID instanceID = InstanceID.getInstance(this);
                token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                        GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
                DpsLog.d(DpsLogCategory.PUSH, "GCM Registration Token received");

                sendRegistrationToServer(token);
                subscribeTopics(token);

                // Written only after the token hand-off and every topic subscription succeed;
                // apply updates the in-memory value at once, so the receiver reads it.
                sharedPreferences.edit().putBoolean("pushTokenSentToServer", true).apply();
            } catch (Exception e) {
                DpsLog.d(DpsLogCategory.PUSH, e, "Failed to complete token refresh");
                sharedPreferences.edit().putBoolean("pushTokenSentToServer", false).apply();
            }

            // Sent after the flag write in both outcomes, so the receiver always sees this run's
            // result.
            Intent registrationComplete = new Intent("PushRegistrationComplete");
            LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
        }
    }

    private void sendRegistrationToServer(String token) {
        // PushService forwards the token to the analytics tracker as the push identifier.
        _pushService.setGcmToken(token);
    }

    /**
     * An IOException from any topic stops the loop and reaches the catch in onHandleIntent.
     */
    private void subscribeTopics(String token) throws IOException {
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        for (String topic : TOPICS) {
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }
}
