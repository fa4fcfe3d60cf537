/*
 * Builds the app's views by inflating layout resources and, where a view needs services, passing
 * the injected ones through that view's postConstruct before handing it back. The fields are
 * filled by the injection adapter after construction, so any method that reads them needs an
 * injected instance. createCollectionViewContainer also offsets the drawer, toolbar and app bar
 * for the status bar and the soft navigation bar. createCollectionFragment either reuses a
 * fragment restored from saved state or adds a new one to the collection container.
 */
package com.quarivik.experiencelifemag.utils.factories;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.R;
import com.quarivik.experiencelifemag.analytics.CollectionEvents;
import com.quarivik.experiencelifemag.auth.AuthenticationModel;
import com.quarivik.experiencelifemag.browseview.view.UpdatePill;
import com.quarivik.experiencelifemag.collectionview.CollectionFragment;
import com.quarivik.experiencelifemag.collectionview.paywall.PaywallView;
import com.quarivik.experiencelifemag.collectionview.pinning.PinManager;
import com.quarivik.experiencelifemag.collectionview.pinning.PinView;
import com.quarivik.experiencelifemag.collectionview.view.ArticleView;
import com.quarivik.experiencelifemag.collectionview.view.CollectionDrawerLayout;
import com.quarivik.experiencelifemag.collectionview.view.CollectionView;
import com.quarivik.experiencelifemag.collectionview.view.EntityView;
import com.quarivik.experiencelifemag.collectionview.view.SplashScreenView;
import com.quarivik.experiencelifemag.configuration.SettingsService;
import com.quarivik.experiencelifemag.content.ScrollView2D;
import com.quarivik.experiencelifemag.entitlement.EntitlementService;
import com.quarivik.experiencelifemag.model.Collection;
import com.quarivik.experiencelifemag.model.ContentElement;
import com.quarivik.experiencelifemag.model.enums.Orientation;
import com.quarivik.experiencelifemag.purchasing.PurchasingService;
import com.quarivik.experiencelifemag.utils.DeviceUtils;
import com.quarivik.experiencelifemag.utils.concurrent.BackgroundExecutor;
import com.quarivik.experiencelifemag.utils.concurrent.ThreadUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * With a singleton scope, every view built through the graph's one instance gets the same injected
 * services.
 */
@Singleton
public class ViewFactory {
    /**
     * These fields are package-private so the adapter in this package can assign them directly.
     * They are null until injectMembers runs.
     */
    @Inject EntitlementService _entitlementService;
    @Inject AuthenticationModel _authModel;
    @Inject ThreadUtils _threadUtils;
    @Inject BackgroundExecutor _executor;
    @Inject SettingsService _settingsService;
    @Inject PinManager _pinManager;
    @Inject CollectionEvents _collectionEvents;
    @Inject PurchasingService _purchasingService;
    @Inject DeviceUtils _deviceUtils;

    @Inject
    public ViewFactory() {
    }

    /**
     * Inflating with a null root attaches the view to no parent and gives it no layout params from
     * a parent, so the caller must add it somewhere. The cast fails if the layout's root is not a
     * ScrollView2D.
     */
    public ScrollView2D createScrollView(Activity parent) {
        LayoutInflater inflater = (LayoutInflater) parent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View result = inflater.inflate(R.layout.view_scrollview2d, null);

        return (ScrollView2D) result;
    }

    /**
     * Because parent is passed as the root, the inflated overlay views are added straight into
     * parent and nothing is returned.
     */
    public void inflateVideoOverlayView(Context context, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.video_overlay, parent);
    }

    public void inflateVideoControls(Context context, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.video_controls, parent);
    }

    /**
     * As with createScrollView, the result has no parent, and the layout's root must be a
     * ViewGroup.
     */
    public ViewGroup createFullscreenVideoView(Activity parent) {
        LayoutInflater inflater = (LayoutInflater) parent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View result = inflater.inflate(R.layout.activity_fullscreen_video, null);

        return (ViewGroup) result;
    }

    public ArticleView createArticleView(Activity parent) {
        ArticleView result = new ArticleView(parent);

        return result;
    }

    /**
     * The root of view_browse_view_container must be an EntityView or the cast throws.
     */
    public EntityView createBrowseView(Activity parent) {
        LayoutInflater inflater = (LayoutInflater) parent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View result = inflater.inflate(R.layout.view_browse_view_container, null);

        return (EntityView) result;
    }

    /**
     * Passing the container with attach set to false lets the container supply layout params
     * without adding the view to it. postConstruct then runs before the caller sees the view.
     */
    public SplashScreenView createSplashScreenView(Activity parent, ViewGroup container) {
        LayoutInflater inflater = (LayoutInflater) parent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        SplashScreenView result = (SplashScreenView) inflater.inflate(R.layout.view_splash_screen, container, false);

        result.postConstruct();

        return result;
    }

    /**
     * The paywall receives the current collection and content element plus seven of the injected
     * services, all before the caller attaches it.
     */
    public PaywallView createPaywallView(Activity parent, ViewGroup container, Collection currentCollection, ContentElement currentContentElement) {
        LayoutInflater inflater = (LayoutInflater) parent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        PaywallView result = (PaywallView) inflater.inflate(R.layout.view_paywall, container, false);

        result.postConstruct(
            currentCollection,
            currentContentElement,
            _entitlementService,
            _authModel,
            _threadUtils,
            _executor,
            _settingsService,
            _purchasingService,
            _deviceUtils
        );

        return result;
    }

    /**
     * Unlike the paywall and pin views, the update pill gets no postConstruct call and no
     * services.
     */
    public UpdatePill createUpdatePill(Activity parent, ViewGroup container) {
        LayoutInflater inflater = (LayoutInflater) parent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        UpdatePill result = (UpdatePill) inflater.inflate(R.layout.view_update_pill, container, false);

        return result;
    }

    /**
     * The pin button is wired to the pin manager, thread utilities and collection analytics.
     */
    public PinView createPinView(Activity parent, ViewGroup container) {
        LayoutInflater inflater = (LayoutInflater) parent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        PinView result = (PinView) inflater.inflate(R.layout.view_pin_button, container, false);

        result.postConstruct(_pinManager, _threadUtils, _collectionEvents);

        return result;
    }

    public CollectionView createCollectionFragmentLayout(Activity parent) {
        LayoutInflater inflater = (LayoutInflater) parent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        CollectionView result = (CollectionView) inflater.inflate(R.layout.fragment_collection, null);

        return result;
    }

    public CollectionDrawerLayout createCollectionViewContainer(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        CollectionDrawerLayout result = (CollectionDrawerLayout) inflater.inflate(R.layout.activity_collection, null);

        // The same status bar height becomes the top margin of both the drawer and the toolbar, so
        // neither is drawn under the status bar. For example, a 72 px status bar gives both a
        // topMargin of 72. The params are changed in place on a freshly inflated view, so the
        // values apply at its first layout.
        int statusBarHeight = _deviceUtils.getStatusBarHeight();
        View drawerView = result.findViewById(R.id.drawer);
        DrawerLayout.LayoutParams lp = (DrawerLayout.LayoutParams) drawerView.getLayoutParams();
        lp.topMargin = statusBarHeight;

        View toolbarView = result.findViewById(R.id.toolbar);
        AppBarLayout.LayoutParams lp2 = (AppBarLayout.LayoutParams) toolbarView.getLayoutParams();
        lp2.topMargin = statusBarHeight;

        // On a phone in landscape the navigation bar is assumed to sit at the side, so the app bar
        // gets a right margin. In every other case the drawer (whose params are lp) gets a bottom
        // margin instead.
        if (Orientation.LANDSCAPE == _deviceUtils.getCurrentOrientation() && !MainApplication.isTablet()) {
            // Account for soft navigation bar
            View appBarLayout = result.findViewById(R.id.app_bar_layout);
            FrameLayout.LayoutParams lp3 =
                    (FrameLayout.LayoutParams) appBarLayout.getLayoutParams();
            // With TalkBack enabled the margin is 0 instead of the navigation bar width.
            lp3.rightMargin = !_deviceUtils.isTalkbackEnabled() ? _deviceUtils.getSoftNavigationBarWidth() : 0;

        } else {
            // Account for soft navigation bar
            int softNavBarHeight = !_deviceUtils.isTalkbackEnabled() ? _deviceUtils.getSoftNavigationBarHeight() : 0;
            // For example, with TalkBack off and a 96 px navigation bar, the drawer's bottomMargin
            // becomes 96. With TalkBack on it is 0.
            lp.bottomMargin = softNavBarHeight;
        }

        return result;
    }

    /**
     * A null bundle means a fresh start, so a new fragment is added. Otherwise the fragment
     * reference saved in the bundle under tag is looked up, and a new one is added only if none
     * was stored.
     */
    public CollectionFragment createCollectionFragment(FragmentActivity parent, Bundle savedInstanceState, String tag) {
        CollectionFragment fragment;
        if (savedInstanceState == null) {
            fragment = addFragment(parent, tag);
        }
        else {
            FragmentManager fragmentManager = parent.getSupportFragmentManager();
            fragment = (CollectionFragment) fragmentManager.getFragment(savedInstanceState, tag);

            if (fragment == null) {
                fragment = addFragment(parent, tag);
            }
        }

        return fragment;
    }

    /**
     * The fragment is added to R.id.collection_container under the given tag, so that view id must
     * exist in the activity's layout. commit only schedules the transaction, so the returned
     * fragment has not yet gone through its lifecycle or created its views.
     */
    private CollectionFragment addFragment(FragmentActivity parent, String fragmentTag) {
        FragmentManager fragmentManager = parent.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        CollectionFragment fragment = new CollectionFragment();
        transaction.add(R.id.collection_container, fragment, fragmentTag);
        transaction.commit();

        return fragment;
    }
}
