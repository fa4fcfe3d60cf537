/*
 * Exercises sign-in and sign-out against the delivery server's sign-in service. Each test starts
 * the server and launches the collection activity first, and the server is stopped afterwards.
 * signIn drives the dialog through the UI. marked and waitForMark read the update flags set on
 * stored references, polling until a flag appears. The last test bypasses the UI and calls the
 * authentication model directly to check that overlapping requests start nothing.
 */
package com.quarivik.experiencelifemag.auth;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.quarivik.experiencelifemag.AppLauncher;
import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.R;
import com.quarivik.experiencelifemag.collectionview.CollectionActivity;
import com.quarivik.experiencelifemag.model.FilteredCollection;
import com.quarivik.experiencelifemag.model.joins.UnversionedReference;
import com.quarivik.experiencelifemag.model.vo.CollectionDescriptor;
import com.quarivik.experiencelifemag.stubs.delivery.DeliveryServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.net.URL;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signing in through the HUD's dialog and out again.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest
{
    private DeliveryServer _server;
    private CollectionActivity _activity;

    @Before
    public void start() throws Exception
    {
        _server = AppLauncher.startServer();
        _activity = AppLauncher.launch();
    }

    @After
    public void stop() throws Exception
    {
        AppLauncher.stop(_server);
    }

    private void tap(String text)
    {
        AppLauncher.tap(AppLauncher.find(_activity, TextView.class, text));
    }

    /**
     * Opens the sign-in dialog from the HUD, fills it in and submits it.
     */
    private void signIn(String user, String password) throws Exception
    {
        // The first tap opens the dialog from the HUD; the second submits it through the dialog's
        // own Sign In button.
        tap("Sign In");
        AppLauncher.find(_activity, EditText.class, "User name").setText(user);
        AppLauncher.find(_activity, EditText.class, "Password").setText(password);
        tap("Sign In");
        AppLauncher.settle();
    }

    private long marked(String flag) throws Exception
    {
        // Counts stored references whose column named by flag is true.
        return UnversionedReference.getDao().queryBuilder().where().eq(flag, true).countOf();
    }

    private void waitForMark(final String flag) throws Exception
    {
        AppLauncher.waitUntil(new Callable<Boolean>()
        {
            @Override
            public Boolean call() throws Exception
            {
                return marked(flag) > 0;
            }
        });
    }

    @Test
    public void signsInThroughTheDialogAndOutToTheTopLevelContentMarkingRestrictedContent() throws Exception
    {
        // This collection carries a contentVisibilityResponse hash and is registered as the latest
        // "members" reference; it is the restricted content that signing in is expected to mark.
        FilteredCollection restricted = new FilteredCollection();
        restricted.populate(new CollectionDescriptor(new JSONObject(
                "{'entityType':'collection','entityId':'members','version':'1','contentVisibilityResponse':{'hash':'h'}}")));
        restricted.persist();
        new UnversionedReference<FilteredCollection>("members").setLatest(restricted);
        _server.getSignInService().addAccount("reader", "secret");

        signIn("reader", "secret");
        // The password field being gone shows that the dialog closed after a successful sign-in.
        assertNull(AppLauncher.find(_activity, EditText.class, "Password"));
        waitForMark("_tryAutoVisibilityUpdate");
        // Signing in must mark exactly one reference for a try update and none for a forced
        // update.
        assertEquals(1, marked("_tryAutoUpdate"));
        assertEquals(0, marked("_forceAutoUpdate"));

        tap("Sign Out");
        // Signing out must force an update and restart CollectionActivity with a load_at extra;
        // the restart is awaited before the intent is read.
        waitForMark("_forceAutoUpdate");
        AppLauncher.waitUntil(new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                return shadowOf(_activity).peekNextStartedActivity() != null;
            }
        });
        Intent restart = shadowOf(_activity).getNextStartedActivity();
        assertEquals(CollectionActivity.class.getName(), restart.getComponent().getClassName());
        assertNotNull(restart.getSerializableExtra("load_at"));
        assertNotNull(AppLauncher.find(_activity, TextView.class, "Sign In"));
    }

    @Test
    public void aRefusedSignInShowsThePermanentTextAndAnUnreachableServiceTheTemporaryOne() throws Exception
    {
        // A rejected password with the server up must show the permanent failure text; with the
        // server stopped, another attempt must show the temporary one.
        signIn("reader", "wrong");
        assertNotNull(AppLauncher.find(_activity, TextView.class,
                                       MainApplication.getResourceString(R.string.authenticationFailedNotTemporary)));

        _server.stop();
        tap("Sign In");
        AppLauncher.settle();
        assertNotNull(AppLauncher.find(_activity, TextView.class,
                                       MainApplication.getResourceString(R.string.authenticationFailedTemporary)));
    }

    @Test
    public void aSecondSignInWhileOneRunsStartsNothing() throws Exception
    {
        _server.stop();
        // The handler is built outside the UI and filled from the application graph so its model
        // can be called directly.
        AuthenticationHandler handler = new AuthenticationHandler(new NativeAuthenticationFragment());
        MainApplication.getApplication().getApplicationGraph().inject(handler);
        int port = new URL(MainApplication.getResourceString(R.string.settings_sign_in_endpoint)).getPort();
        // A socket bound to the sign-in endpoint's port that never accepts keeps the first request
        // waiting. The second sign-in and the sign-out therefore arrive while it runs, and each
        // must return null.
        try (ServerSocket silent = new ServerSocket(port))
        {
            assertNotNull(handler._authenticationModel.signIn("reader", "secret"));
            assertNull(handler._authenticationModel.signIn("reader", "secret"));
            assertNull(handler._authenticationModel.signOut());
        }
    }
}
