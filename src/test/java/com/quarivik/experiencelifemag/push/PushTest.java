/*
 * Robolectric tests of push registration and notifications, with the application loaded lazily so
 * that setup can mark Play services present before the app exists. The helpers fetch the instance
 * ID token for the app's sender id, read the notifications posted so far, and switch the active
 * network. setNetwork also broadcasts the change and drains the main looper, so receivers react
 * before it returns. The tests cover these cases: the token reaching analytics and the global
 * topic subscription at start, notification content, channel and tap intent, opting out stopping
 * the registration service, a retry after reconnecting, and preview mode registering nothing.
 */
package com.quarivik.experiencelifemag.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.quarivik.experiencelifemag.AppLauncher;
import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.R;
import com.quarivik.experiencelifemag.collectionview.CollectionActivity;
import com.quarivik.experiencelifemag.configuration.SettingsService;
import com.quarivik.experiencelifemag.stubs.analytics.AnalyticsReporting;
import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push registration and messages in the app started with Play services present on the host.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PushTest
{
    private Application _app;

    @Before
    public void start() throws Exception
    {
        // With lazy loading on, the application is created only when getApplication() is first
        // called, so this mark is in place before the app starts.
        AppLauncher.markPlayServicesPresent();
        _app = RuntimeEnvironment.getApplication();
    }

    private String token() throws Exception
    {
        // The tests compare against a fresh call with the same sender id and scope, so they rely
        // on getToken giving the same token for the same arguments.
        return InstanceID.getInstance(_app).getToken(_app.getString(R.string.gcm_defaultSenderId),
                GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
    }

    private List<Notification> notifications()
    {
        // Reads the shadow manager's record of posted notifications; the tests check entry 0.
        return shadowOf((NotificationManager) _app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private void setNetwork(NetworkInfo network)
    {
        shadowOf((ConnectivityManager) _app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
        // A null network argument leaves no active network, which is how the reconnect test starts
        // offline.
        _app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs queued main-thread work, so connectivity receivers have handled the broadcast
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registersAtStartAndShowsADeliveredMessage() throws Exception
    {
        AppLauncher.runStartedServices();
        assertEquals(token(), AnalyticsReporting.getPushIdentifier());
        // The subscription is looked up under the current token, so this fails if the app
        // subscribed with a different one.
        assertTrue(GcmPubSub.getInstance(_app).getSubscribedTopics(token()).contains("/topics/global"));

        AppLauncher.deliverMessage("New issue out");
        Notification notification = notifications().get(0);
        assertEquals("New issue out", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's channel id must name a channel registered with the notification
        // manager.
        assertNotNull(((NotificationManager) _app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(notification.getChannelId()));
        // getSavedIntent gives the Intent wrapped by the PendingIntent, so its target activity and
        // extras can be checked.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(CollectionActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("New issue out", open.getStringExtra("message"));

        // A second message replaces the untapped notification, and its tap brings this message.
        AppLauncher.deliverMessage("Second issue out");
        assertEquals("Second issue out", shadowOf(notifications().get(0).contentIntent).getSavedIntent().getStringExtra("message"));
    }

    @Test
    public void optedOutStopsRegistrationClearsTheIdAndShowsNoNotification() throws Exception
    {
        AppLauncher.runStartedServices();
        assertNotNull(AnalyticsReporting.getPushIdentifier());

        // Taken from the app's object graph, so the opt-out reaches the same PushService instance
        // that the app uses.
        MainApplication.getApplication().getApplicationGraph().get(PushService.class).setUserPushOptIn(false);
        assertEquals(RegistrationIntentService.class.getName(),
                shadowOf(_app).getNextStoppedService().getComponent().getClassName());
        assertNull(AnalyticsReporting.getPushIdentifier());
        AppLauncher.deliverMessage("New issue out");
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void aFailedTokenIsRetriedOnReconnect() throws Exception
    {
        setNetwork(null);
        AppLauncher.runStartedServices();
        // After the offline run, no started service is left waiting.
        assertNull(shadowOf(_app).peekNextStartedService());

        setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AppLauncher.runStartedServices();
        // The token is reported only after the second run, once the network is back.
        assertEquals(token(), AnalyticsReporting.getPushIdentifier());
    }

    @Test
    public void previewRegistersNothing()
    {
        // Drops services recorded by earlier work, so the null check below reflects only this
        // test.
        shadowOf(_app).clearStartedServices();
        PushService push = new PushService();
        // PushService is built directly, without the app graph, and its settings field is set by
        // hand so that isPreview() is forced true.
        push._settingsService = new SettingsService()
        {
            @Override
            public boolean isPreview()
            {
                return true;
            }
        };
        assertFalse(push.isUserOptedIn());
        // Asking for opt-in in preview starts no service either.
        assertNull(shadowOf(_app).peekNextStartedService());
    }
}
