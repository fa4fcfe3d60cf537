package com.quarivik.experiencelifemag.collectionview.paywall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarivik.experiencelifemag.R;
import com.quarivik.experiencelifemag.auth.AuthenticationModel;
import com.quarivik.experiencelifemag.configuration.SettingsService;
import com.quarivik.experiencelifemag.entitlement.EntitlementService;
import com.quarivik.experiencelifemag.model.Collection;
import com.quarivik.experiencelifemag.model.ContentElement;
import com.quarivik.experiencelifemag.purchasing.PurchasingService;
import com.quarivik.experiencelifemag.utils.DeviceUtils;
import com.quarivik.experiencelifemag.utils.concurrent.BackgroundExecutor;
import com.quarivik.experiencelifemag.utils.concurrent.ThreadUtils;

/**
 * The paywall of a collection: tells the user to sign in, or that signing in did not give access.
 */
public class PaywallView extends LinearLayout {

    private ContentElement _currentContentElement;
    private AuthenticationModel _authenticationModel;

    public PaywallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void postConstruct(Collection currentCollection, ContentElement currentContentElement,
                              EntitlementService entitlementService, AuthenticationModel authenticationModel,
                              ThreadUtils threadUtils, BackgroundExecutor executor, SettingsService settingsService,
                              PurchasingService purchasingService, DeviceUtils deviceUtils) {
        _currentContentElement = currentContentElement;
        _authenticationModel = authenticationModel;
    }

    /**
     * Shows the message for the current sign-in state.
     */
    public void updateAuthenticationState() {
        String name = "";
        if (_currentContentElement != null) {
            name = _currentContentElement.getTitle() != null ? _currentContentElement.getTitle()
                                                             : _currentContentElement.getName();
        }
        int messageId = _authenticationModel.isSignedIn() ? R.string.paywall_not_entitled : R.string.paywall_sign_in;
        ((TextView) findViewById(R.id.paywall_message)).setText(getResources().getString(messageId, name));
    }
}
