/*
 * Tests PreflightModel's account-permission refresh against a DeliveryServer serving
 * auth/permissions.json from a temporary folder, with an account added to and signed into the
 * identity service beforehand. The refresh helper waits on the model's refreshed signal; the tests
 * check which publications each account keeps, how 401 and 404 answers change the account list,
 * that an overlapping refresh makes no extra request, and that the revoke-access prompt finishes
 * the activity it was shown on.
 */
package com.quarivik.experiencelifemag.preflightview;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.adobe.creativesdk.foundation.internal.auth.AdobeAuthIdentityManagementService;
import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.R;
import com.quarivik.experiencelifemag.model.preflight.MasterAccount;
import com.quarivik.experiencelifemag.signal.Signal;
import com.quarivik.experiencelifemag.stubs.delivery.DeliveryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The permissions refresh of PreflightModel against the delivery stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PreflightModelTest
{
    /**
     * Account a has no account-level permission, so its publications are filtered by their own
     * permissions; account b has master_admin, so p3 is kept though its list is empty.
     */
    private static final String ANSWER = "{'masterAccounts': ["
            + "{'id': 'a', 'permissions': [], 'publications': [{'id': 'p1', 'permissions': ['producer_preview']},"
            + "{'id': 'p2', 'permissions': ['producer_comment']}]},"
            + "{'id': 'b', 'permissions': ['master_admin'], 'publications': [{'id': 'p3', 'permissions': []}]}]}";

    @Rule
    public TemporaryFolder _folder = new TemporaryFolder();

    private DeliveryServer _server;
    private File _answer;
    private PreflightModel _model;

    @Before
    public void start() throws Exception
    {
        // The answer file sits at auth/permissions.json under the served root; deleting it later
        // makes the server answer 404.
        _answer = new File(_folder.newFolder("auth"), "permissions.json");
        Files.write(_answer.toPath(), ANSWER.getBytes(StandardCharsets.UTF_8));
        _server = new DeliveryServer(_folder.getRoot(),
                new URL(MainApplication.getResourceString(R.string.settings_delivery_endpoint)).getPort());
        _server.start();
        AdobeAuthIdentityManagementService.getSharedInstance().addAccount("jo", "secret", "Jo");
        AdobeAuthIdentityManagementService.getSharedInstance().signIn("jo", "secret");
        _model = MainApplication.getApplication().getApplicationGraph().get(PreflightModel.class);
    }

    @After
    public void stop()
    {
        _server.stop();
        AdobeAuthIdentityManagementService.getSharedInstance().signOut();
    }

    /**
     * Refreshes and waits for a refresh's signal.
     */
    private List<MasterAccount> refresh() throws Exception
    {
        final CountDownLatch done = new CountDownLatch(1);
        // addOnce removes the handler after its first dispatch, so handlers do not pile up across
        // calls.
        _model.getAccountListRefreshedSignal().addOnce(new Signal.Handler<List<MasterAccount>>()
        {
            @Override
            public void onDispatch(List<MasterAccount> accounts)
            {
                done.countDown();
            }
        });
        _model.refreshAccounts();
        // A call made while the last refresh is ending is dropped, so it is made again.
        for (int i = 0; i < 10 && !done.await(1, TimeUnit.SECONDS); i++)
        {
            _model.refreshAccounts();
        }
        return _model.getAccounts();
    }

    @Test
    public void nonAdminAccountsKeepOnlyPublicationsWithAGrantingPermission() throws Exception
    {
        List<MasterAccount> accounts = refresh();
        // Of p1 and p2, account a keeps only p1.
        assertEquals(1, accounts.get(0).getPublications().size());
        assertEquals("p1", accounts.get(0).getPublications().get(0).getId());
        assertEquals("p3", accounts.get(1).getPublications().get(0).getId());
    }

    @Test
    public void a404ClearsTheAccountsOtherErrorsKeepThem() throws Exception
    {
        refresh();
        // Signed out, the service refuses the token (401).
        AdobeAuthIdentityManagementService.getSharedInstance().signOut();
        // The 401 after sign-out leaves the two accounts from the last refresh in place.
        assertEquals(2, refresh().size());

        AdobeAuthIdentityManagementService.getSharedInstance().signIn("jo", "secret");
        _answer.delete();
        // A 404 clears the account list to null.
        assertNull(refresh());
    }

    @Test
    public void aRefreshWhileOneRunsIsDropped() throws Exception
    {
        _model.refreshAccounts();
        // The first call is still running when refresh asks again, so that call is dropped and the
        // server records a single request.
        refresh();
        assertEquals(1, _server.getRequests().size());
    }

    @Test
    public void theRevokePromptOfALaterActivityLeavesThatActivity()
    {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        _model.showRevokeAccessPrompt(first);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the click before the activity is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isFinishing());

        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        // A second, later activity checks that the prompt acts on the activity it is given, not on
        // the first one.
        _model.showRevokeAccessPrompt(second);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(second.isFinishing());
    }
}
