package com.quarivik.experiencelifemag.collectionview.paywall;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.quarivik.experiencelifemag.AppLauncher;
import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.collectionview.CollectionActivity;
import com.quarivik.experiencelifemag.entitlement.EntitlementService;
import com.quarivik.experiencelifemag.model.Collection;
import com.quarivik.experiencelifemag.model.joins.UnversionedReference;
import com.quarivik.experiencelifemag.stubs.billing.BillingStandIn;
import com.quarivik.experiencelifemag.stubs.delivery.DeliveryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The paywall of the sample's restricted collection, sold by one product id.
 */
@RunWith(RobolectricTestRunner.class)
public class PaywallTest
{
    private static final String PRODUCT = "com.experiencelife.premium";
    private DeliveryServer _server;
    private CollectionActivity _activity;

    @Before
    public void openTheRestrictedCollection() throws Exception
    {
        _server = AppLauncher.startServer();
        _activity = AppLauncher.launch();
        AppLauncher.tap(AppLauncher.find(_activity, TextView.class, "Members' Training Plans"));
        AppLauncher.settle();
        // The setup itself fails if tapping the collection does not bring up the paywall, so every
        // test begins with the paywall showing.
        assertNotNull(paywall());
    }

    @After
    public void stop() throws Exception
    {
        BillingStandIn.revokeEntitlement(PRODUCT);
        BillingStandIn.revokeEntitlement("another");
        AppLauncher.stop(_server);
    }

    private PaywallView paywall()
    {
        // Returns null when no PaywallView is in the activity's views; the tests read that as the
        // paywall being closed.
        return AppLauncher.find(_activity, PaywallView.class, null);
    }

    private void tap(String text) throws Exception
    {
        // Settles the app after each tap so that the dialogs and the paywall reflect the tap
        // before the next assertion.
        AppLauncher.tap(AppLauncher.find(_activity, TextView.class, text));
        AppLauncher.settle();
    }

    @Test
    public void aPurchaseThatIsPaidForClosesThePaywall() throws Exception
    {
        // Without an entitlement, the buy attempt ends with the "not completed" message. Once the
        // product is granted, the same tap closes the paywall.
        tap("Buy " + PRODUCT);
        assertNotNull(AppLauncher.find(_activity, TextView.class, "The purchase was not completed."));

        BillingStandIn.grantEntitlement(PRODUCT);
        tap("Buy " + PRODUCT);
        assertNull(paywall());
    }

    private int paywallsShown()
    {
        // Counts the dialogs Robolectric recorded as shown that are still showing and contain a
        // PaywallView. Dismissed dialogs fail the isShowing check and are left out.
        int shown = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs())
        {
            if (dialog.isShowing() && AppLauncher.find(dialog.getWindow().getDecorView(), PaywallView.class, null) != null)
            {
                shown++;
            }
        }
        return shown;
    }

    @Test
    public void anotherProductOrASignOutLeaveItOpenASignInClosesItAndItShowsOnce() throws Exception
    {
        Collection<?> collection = (Collection<?>) UnversionedReference.getDao().queryForId("members").getCurrent();
        // Granting an unrelated product and refreshing the offers for "members" must leave the
        // paywall open.
        BillingStandIn.grantEntitlement("another");
        MainApplication.getApplication().getApplicationGraph().get(EntitlementService.class).refreshOffers(collection);
        AppLauncher.settle();
        assertNotNull(paywall());

        // Registers the account on the server's sign-in service before the form is filled, so that
        // signing in with it succeeds and closes the paywall.
        _server.getSignInService().addAccount("reader", "secret");
        tap("Sign In");
        AppLauncher.find(_activity, EditText.class, "User name").setText("reader");
        AppLauncher.find(_activity, EditText.class, "Password").setText("secret");
        tap("Sign In");
        assertNull(paywall());

        // Two showDialog calls in a row must produce only one visible paywall, and signing out
        // must leave that one paywall open.
        PaywallDialogFragment.showDialog(_activity, collection);
        PaywallDialogFragment.showDialog(_activity, collection);
        AppLauncher.settle();
        assertEquals(1, paywallsShown());
        tap("Sign Out");
        assertEquals(1, paywallsShown());
    }
}
