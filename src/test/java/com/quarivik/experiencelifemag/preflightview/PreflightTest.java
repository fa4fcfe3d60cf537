/*
 * Drives the app in preview mode through Robolectric, from launch, by typed and tapped steps
 * against whatever screen is showing. Before each test it sets preview mode, adds a test account
 * to the shared identity service and starts a delivery server. After each test it stops that
 * server and signs out, because the identity service is a process-wide singleton. The first test
 * signs in by typing, checks that the archive title is absent, opens the publication and signs out
 * again. The second starts already signed in with an archive publication stored in preferences,
 * and expects a dialog whose OK clears that preference.
 */
package com.quarivik.experiencelifemag.preflightview;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.adobe.creativesdk.foundation.internal.auth.AdobeAuthIdentityManagementService;
import com.quarivik.experiencelifemag.AppLauncher;
import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.stubs.delivery.DeliveryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The preview build, from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class PreflightTest
{
    /**
     * Kept from start() so that stop() shuts down the same server instance.
     */
    private DeliveryServer _server;

    @Before
    public void start() throws Exception
    {
        AppLauncher.setPreview();
        // addAccount puts the entry by user name, so running this before every test replaces the
        // account rather than adding a duplicate.
        AdobeAuthIdentityManagementService.getSharedInstance().addAccount("jo", "secret", "Jo Reader");
        _server = AppLauncher.startServer();
    }

    @After
    public void stop() throws Exception
    {
        AppLauncher.stop(_server);
        // Clears the profile and access token but keeps the accounts, so a session begun in one
        // test does not carry into the next.
        AdobeAuthIdentityManagementService.getSharedInstance().signOut();
    }

    /**
     * Polls until a TextView with the given text is on screen, then asserts it, with the text as
     * the failure message if it is still missing.
     */
    private static void waitFor(final String text) throws Exception
    {
        AppLauncher.waitUntil(new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                // screen() is called again on each poll, so a screen reached after navigation is
                // searched rather than the one showing when the wait began.
                return AppLauncher.find(AppLauncher.screen(), TextView.class, text) != null;
            }
        });
        assertNotNull(text, AppLauncher.find(AppLauncher.screen(), TextView.class, text));
    }

    @Test
    public void signsInOpensAPermittedPublicationAndSignsOut() throws Exception
    {
        AppLauncher.launch();
        AppLauncher.step("type:User name=jo");
        AppLauncher.step("type:Password=secret");
        AppLauncher.step("tap:Sign In");
        waitFor("Experience Life");
        assertNull(AppLauncher.find(AppLauncher.screen(), TextView.class, "Experience Life Archive"));

        AppLauncher.step("tap:Experience Life");
        waitFor("Top Stories");

        AppLauncher.step("back");
        AppLauncher.step("tap:My Account");
        waitFor("Jo Reader");
        AppLauncher.step("tap:Sign Out");
        // Sign Out is tapped twice before the Sign In screen is expected.
        AppLauncher.step("tap:Sign Out");
        waitFor("Sign In");
    }

    @Test
    public void aPublicationNoLongerPermittedIsLeftForTheDrawer() throws Exception
    {
        // Signing in on the service before launch means the app starts with a session, and no
        // credentials are typed.
        AdobeAuthIdentityManagementService.getSharedInstance().signIn("jo", "secret");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MainApplication.getAppContext());
        // commit() writes before returning, so the stored value is in place before launch() runs.
        preferences.edit().putString("PreflightPublication", "experience-life-archive").commit();
        AppLauncher.launch();
        waitFor("OK");
        AppLauncher.step("tap:OK");
        // With a null default, the result is null only when the key has been removed.
        assertNull(preferences.getString("PreflightPublication", null));
        waitFor("My Projects");
    }
}
