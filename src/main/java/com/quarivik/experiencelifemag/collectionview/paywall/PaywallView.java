/*
 * Drives the paywall layout after it is inflated. postConstruct wires the sign-in button,
 * refreshes the collection's entitlements on the background executor and then, on the UI thread,
 * adds one buy button per offer that the entitlement service reports. updateAuthenticationState
 * fills in the message and shows or hides the sign-in button by sign-in state; it needs
 * postConstruct to have run first, because it reads the authentication model set there. A
 * successful buy starts another entitlement refresh, and a failed one shows a failure message.
 */
package com.quarivik.experiencelifemag.collectionview.paywall;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarivik.experiencelifemag.R;
import com.quarivik.experiencelifemag.auth.AuthenticationModel;
import com.quarivik.experiencelifemag.auth.NativeAuthenticationFragment;
import com.quarivik.experiencelifemag.configuration.SettingsService;
import com.quarivik.experiencelifemag.debug.log.DpsLog;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;
import com.quarivik.experiencelifemag.entitlement.EntitlementService;
import com.quarivik.experiencelifemag.model.Collection;
import com.quarivik.experiencelifemag.model.ContentElement;
import com.quarivik.experiencelifemag.operation.Operation;
import com.quarivik.experiencelifemag.purchasing.PurchasingService;
import com.quarivik.experiencelifemag.utils.DeviceUtils;
import com.quarivik.experiencelifemag.utils.concurrent.BackgroundExecutor;
import com.quarivik.experiencelifemag.utils.concurrent.ThreadUtils;

/**
 * The paywall of a collection: the store's offers for it, each with a button to buy it, and the
 * sign-in entry, or the note that signing in did not give access.
 */
public class PaywallView extends LinearLayout {

    private ContentElement _currentContentElement;
    private Collection _currentCollection;
    private AuthenticationModel _authenticationModel;

    public PaywallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Also starts the refresh of the collection's offers; they show once it has ended.
     */
    public void postConstruct(Collection currentCollection, ContentElement currentContentElement,
                              final EntitlementService entitlementService, AuthenticationModel authenticationModel,
                              final ThreadUtils threadUtils, BackgroundExecutor executor, SettingsService settingsService,
                              final PurchasingService purchasingService, DeviceUtils deviceUtils) {
        _currentContentElement = currentContentElement;
        _currentCollection = currentCollection;
        _authenticationModel = authenticationModel;
        // Both the dialog and the cast need the view's context to be the Activity the view sits
        // in.
        findViewById(R.id.paywall_sign_in).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new NativeAuthenticationFragment().show(((Activity) getContext()).getFragmentManager(), "authentication");
            }
        });
        final Operation<?> refresh = refreshOffers();
        // When the refresh could not start, the method returns here and this call adds no buy
        // buttons.
        if (refresh == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A refresh that throws is only logged: the offers are still shown from
                    // whatever the entitlement service holds.
                    refresh.runToCompletion();
                }
                catch (Exception e) {
                    DpsLog.w(DpsLogCategory.MODEL, e, "The offers of %s were not refreshed", refresh);
                }
                threadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showOffers(entitlementService, purchasingService);
                    }
                });
            }
        });
    }

    /**
     * Starts the refresh of the collection's offers and entitlements; null when it did not start.
     */
    private Operation<?> refreshOffers() {
        try {
            // The DoubleStartException case is logged and becomes null, which postConstruct treats
            // as nothing to wait for.
            return _currentCollection.refreshEntitlements();
        }
        catch (Operation.DoubleStartException e) {
            DpsLog.w(DpsLogCategory.MODEL, e, "The offers of %s were not refreshed", DpsLog.getName(_currentCollection));
            return null;
        }
    }

    private void showOffers(EntitlementService entitlementService, final PurchasingService purchasingService) {
        ViewGroup offers = (ViewGroup) findViewById(R.id.paywall_offers);
        // Buttons are appended to paywall_offers, one per product id, each labelled from the
        // paywall_buy string with the id; existing children of paywall_offers stay.
        for (final String productId : entitlementService.getOffers()) {
            Button buy = new Button(getContext());
            buy.setText(getResources().getString(R.string.paywall_buy, productId));
            buy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A false result from purchase shows the failure message in place of the
                    // prompt; a true result starts a new refresh, whose operation is neither kept
                    // nor run here.
                    if (!purchasingService.purchase(productId)) {
                        ((TextView) findViewById(R.id.paywall_message)).setText(R.string.paywall_purchase_failed);
                    }
                    else {
                        // The entitlements' change closes the paywall.
                        refreshOffers();
                    }
                }
            });
            offers.addView(buy);
        }
    }

    /**
     * Shows the message and the sign-in entry for the current sign-in state.
     */
    public void updateAuthenticationState() {
        // The name falls back from title to name, and to an empty string when there is no content
        // element; e.g. an untitled element named "spring" puts "spring" into the message.
        String name = "";
        if (_currentContentElement != null) {
            name = _currentContentElement.getTitle() != null ? _currentContentElement.getTitle()
                                                             : _currentContentElement.getName();
        }
        boolean signedIn = _authenticationModel.isSignedIn();
        // Being signed in while still behind the paywall means no entitlement, so that message
        // shows and the sign-in button is hidden; being signed out shows the sign-in prompt and
        // the button.
        int messageId = signedIn ? R.string.paywall_not_entitled : R.string.paywall_sign_in;
        ((TextView) findViewById(R.id.paywall_message)).setText(getResources().getString(messageId, name));
        findViewById(R.id.paywall_sign_in).setVisibility(signedIn ? GONE : VISIBLE);
    }
}
