package com.quarivik.experiencelifemag.collectionview.controller;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.R;
import com.quarivik.experiencelifemag.analytics.ArticleEvents;

import com.quarivik.experiencelifemag.analytics.SearchEvents;
import com.quarivik.experiencelifemag.analytics.metrics.ReferralMetrics;
import com.quarivik.experiencelifemag.auth.AuthenticationModel;
import com.quarivik.experiencelifemag.auth.NativeAuthenticationFragment;
import com.quarivik.experiencelifemag.entitlement.EntitlementService;
import com.quarivik.experiencelifemag.model.Article;
import com.quarivik.experiencelifemag.model.ContentElement;
import com.quarivik.experiencelifemag.model.joins.CollectionElement;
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

    private static final String ACTION_SHARED = "com.quarivik.experiencelifemag.action.SHARED";

    private final AppCompatActivity _hudContainer;
    private final ThreadUtils _threadUtils;
    private final AuthenticationModel _authenticationModel;
    private final ArticleEvents _articleEvents;
    private CollectionElement _focusedElement;
    private CollectionElement _sharedElement;
    /**
     * Told by the share chooser which app the user shared through.
     */
    private final BroadcastReceiver _shareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ComponentName channel = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
            _articleEvents.trackSocialShare(_sharedElement, channel == null ? null : channel.getPackageName());
        }
    };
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
        _articleEvents = MainApplication.getApplication().getApplicationGraph().get(ArticleEvents.class);
        IntentFilter shared = new IntentFilter(ACTION_SHARED);
        if (Build.VERSION.SDK_INT >= 33) {
            hudContainer.registerReceiver(_shareReceiver, shared, Context.RECEIVER_NOT_EXPORTED);
        }
        else {
            hudContainer.registerReceiver(_shareReceiver, shared);
        }
    }

    /**
     * Called when the HUD's activity goes.
     */
    public void release() {
        _authenticationModel.getChangedSignal().remove(_authenticationChangedHandler);
        _hudContainer.unregisterReceiver(_shareReceiver);
    }

    /**
     * The toolbar's actions: share for an article that has a share text or URL, and, where the app
     * has authentication, sign in while signed out and sign out while signed in.
     */
    public void onCreateOptionsMenu(Menu menu) {
        if (getShareText() != null) {
            menu.add(Menu.NONE, R.id.hud_share, Menu.NONE, R.string.hud_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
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
        if (item.getItemId() == R.id.hud_share) {
            // Android's share chooser, which tells _shareReceiver of the app chosen.
            _sharedElement = _focusedElement;
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, getShareText());
            PendingIntent chosen = PendingIntent.getBroadcast(_hudContainer, 0,
                    new Intent(ACTION_SHARED).setPackage(_hudContainer.getPackageName()),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            _hudContainer.startActivity(Intent.createChooser(send, item.getTitle(), chosen.getIntentSender()));
            return true;
        }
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
     * Shows the focused element's title in the toolbar and the actions for it (UI thread).
     */
    public void setFocusedElement(CollectionElement element) {
        _focusedElement = element;
        ActionBar actionBar = _hudContainer.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(AbstractEntityViewController.getDisplayName(element.getContentElement()));
        }
        _hudContainer.supportInvalidateOptionsMenu();
    }

    /**
     * The share text or URL of the focused article, or null.
     */
    private String getShareText() {
        ContentElement<?> content = _focusedElement == null ? null : _focusedElement.getContentElement();
        return content instanceof Article ? ((Article) content).getShareText() : null;
    }
}
