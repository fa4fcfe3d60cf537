package com.quarivik.experiencelifemag.collectionview.controller;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.quarivik.experiencelifemag.analytics.SearchEvents;
import com.quarivik.experiencelifemag.analytics.metrics.ReferralMetrics;
import com.quarivik.experiencelifemag.auth.AuthenticationModel;
import com.quarivik.experiencelifemag.entitlement.EntitlementService;
import com.quarivik.experiencelifemag.utils.DeviceUtils;
import com.quarivik.experiencelifemag.utils.NetworkUtils;
import com.quarivik.experiencelifemag.utils.PreferencesService;
import com.quarivik.experiencelifemag.utils.concurrent.BackgroundExecutor;
import com.quarivik.experiencelifemag.utils.concurrent.ThreadUtils;
import com.quarivik.experiencelifemag.utils.factories.ViewFactory;

/**
 * The heads-up display (the toolbar) of the topmost CollectionActivity.
 */
public class HudViewController {

    private final AppCompatActivity _hudContainer;

    public HudViewController(AppCompatActivity hudContainer, ThreadUtils threadUtils, ReferralMetrics referralMetrics,
                             BackgroundExecutor executor, NetworkUtils networkUtils,
                             EntitlementService entitlementService, AuthenticationModel authenticationModel,
                             ViewFactory viewFactory, PreferencesService preferencesService, DeviceUtils deviceUtils,
                             SearchEvents searchEvents) {
        _hudContainer = hudContainer;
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
