package com.quarivik.experiencelifemag.collectionview.controller;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.quarivik.experiencelifemag.R;

import com.quarivik.experiencelifemag.analytics.SearchEvents;
import com.quarivik.experiencelifemag.analytics.metrics.ReferralMetrics;
import com.quarivik.experiencelifemag.auth.AuthenticationModel;
import com.quarivik.experiencelifemag.auth.NativeAuthenticationFragment;
import com.quarivik.experiencelifemag.entitlement.EntitlementService;
import com.quarivik.experiencelifemag.signal.PropertyChange;
import com.quarivik.experiencelifemag.signal.Signal;
import com.quarivik.experiencelifemag.utils.DeviceUtils;
import com.quarivik.experiencelifemag.utils.NetworkUtils;
import com.quarivik.experiencelifemag.utils.PreferencesService;
import com.quarivik.experiencelifemag.utils.concurrent.BackgroundExecutor;
import com.quarivik.experiencelifemag.utils.concurrent.ThreadUtils;
import com.quarivik.experiencelifemag.utils.factories.ViewFactory;

import java.util.List;

/**
 * The heads-up display (the toolbar) of the topmost CollectionActivity.
 */
public class HudViewController {

    private final AppCompatActivity _hudContainer;
    private final ThreadUtils _threadUtils;
    private final AuthenticationModel _authenticationModel;
    private final Signal.Handler<List<PropertyChange<AuthenticationModel>>> _authenticationChangedHandler =
            new Signal.Handler<List<PropertyChange<AuthenticationModel>>>() {
                @Override
                public void onDispatch(List<PropertyChange<AuthenticationModel>> changes) {
                    _threadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            _hudContainer.supportInvalidateOptionsMenu();
                        }
                    });
                }
            };

    public HudViewController(AppCompatActivity hudContainer, ThreadUtils threadUtils, ReferralMetrics referralMetrics,
                             BackgroundExecutor executor, NetworkUtils networkUtils,
                             EntitlementService entitlementService, AuthenticationModel authenticationModel,
                             ViewFactory viewFactory, PreferencesService preferencesService, DeviceUtils deviceUtils,
                             SearchEvents searchEvents) {
        _hudContainer = hudContainer;
        _threadUtils = threadUtils;
        _authenticationModel = authenticationModel;
        _authenticationModel.getChangedSignal().add(_authenticationChangedHandler);
    }

    /**
     * Called when the HUD's activity goes.
     */
    public void release() {
        _authenticationModel.getChangedSignal().remove(_authenticationChangedHandler);
    }

    /**
     * The toolbar's actions: where the app has authentication, sign in while signed out and sign
     * out while signed in.
     */
    public void onCreateOptionsMenu(Menu menu) {
        if (_authenticationModel.hasAuthentication()) {
            menu.add(Menu.NONE, R.id.hud_authentication, Menu.NONE,
                     _authenticationModel.isSignedIn() ? R.string.hud_sign_out : R.string.auth_sign_in)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    /**
     * @return whether the item is one of the HUD's.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.hud_authentication) {
            return false;
        }
        if (_authenticationModel.isSignedIn()) {
            _authenticationModel.signOut();
        }
        else {
            new NativeAuthenticationFragment().show(_hudContainer.getFragmentManager(), "authentication");
        }
        return true;
    }

    /**
     * Shows the title in the toolbar (UI thread).
     */
    public void setTitle(CharSequence title) {
        ActionBar actionBar = _hudContainer.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }
}
