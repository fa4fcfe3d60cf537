/*
 * Builds the browse page of a collection element: a pin view, then a scroll view of text rows, one
 * for each element of the collection's leading chunk. The rows are added at once, or, for a shell
 * collection, after refreshAndWait has run on the executor. The paywall check runs after the rows
 * are added and again on each focus change. Each layout or scroll of the scroll view calls
 * trackImpressions, which records a row's element once in _impressions and sends an impression
 * event chosen by content type. A tap sends a click event and shows the element, except that a
 * banner follows its link through followLink.
 */
package com.quarivik.experiencelifemag.collectionview.controller;

import android.app.Activity;
import android.graphics.Rect;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.analytics.ArticleEvents;
import com.quarivik.experiencelifemag.analytics.BannerEvents;
import com.quarivik.experiencelifemag.analytics.CollectionEvents;
import com.quarivik.experiencelifemag.analytics.SearchEvents;
import com.quarivik.experiencelifemag.auth.AuthenticationModel;
import com.quarivik.experiencelifemag.collectionview.CollectionContext;
import com.quarivik.experiencelifemag.collectionview.CollectionFragment;
import com.quarivik.experiencelifemag.collectionview.paywall.PaywallDialogFragment;
import com.quarivik.experiencelifemag.collectionview.pinning.PinManager;
import com.quarivik.experiencelifemag.collectionview.pinning.PinView;
import com.quarivik.experiencelifemag.collectionview.view.EntityView;
import com.quarivik.experiencelifemag.configuration.SettingsService;
import com.quarivik.experiencelifemag.entitlement.EntitlementService;
import com.quarivik.experiencelifemag.model.Article;
import com.quarivik.experiencelifemag.model.Banner;
import com.quarivik.experiencelifemag.model.Collection;
import com.quarivik.experiencelifemag.model.ContentElement;
import com.quarivik.experiencelifemag.model.joins.CollectionElement;
import com.quarivik.experiencelifemag.operation.OperationFactory;
import com.quarivik.experiencelifemag.operation.purge.PurgeManager;
import com.quarivik.experiencelifemag.signal.SignalFactory;
import com.quarivik.experiencelifemag.signal.collection.ISignalingPagedChunk;
import com.quarivik.experiencelifemag.utils.DeviceUtils;
import com.quarivik.experiencelifemag.utils.NetworkUtils;
import com.quarivik.experiencelifemag.utils.concurrent.BackgroundExecutor;
import com.quarivik.experiencelifemag.utils.concurrent.ThreadUtils;
import com.quarivik.experiencelifemag.utils.factories.ViewFactory;

import java.util.HashSet;
import java.util.Set;

/**
 * The browse page of a collection element: one row per element of the collection's leading
 * chunk, showing the element's title (or name). A collection known from a link only is refreshed
 * first.
 */
public class BrowseViewController extends AbstractEntityViewController {

    private final EntityView _view;
    /**
     * Holds one row for each element, each tagged with its CollectionElement so that
     * trackImpressions can find it.
     */
    private final LinearLayout _rows;
    private final AuthenticationModel _authenticationModel;
    private final CollectionEvents _collectionEvents;
    private final ArticleEvents _articleEvents;
    private final BannerEvents _bannerEvents;
    /**
     * Used by followLink to refresh a banner off the UI thread and then post the navigation back
     * to it.
     */
    private final BackgroundExecutor _executor;
    private final ThreadUtils _threadUtils;
    /** The elements whose rows came into sight. */
    private final Set<CollectionElement> _impressions = new HashSet<CollectionElement>();

    /**
     * Built on the UI thread. For a shell collection the rows and the paywall appear only after
     * its refresh on the executor.
     */
    public BrowseViewController(CollectionContext collectionContext, CollectionElement element,
                                int distanceFromFocusElement, int viewableElementIndex, boolean preventNewDownloads,
                                final ThreadUtils threadUtils, BackgroundExecutor executor, SettingsService settingsService,
                                DeviceUtils deviceUtils, ViewFactory viewFactory, NetworkUtils networkUtils,
                                CollectionEvents collectionEvents, ArticleEvents articleEvents,
                                BannerEvents bannerEvents, SignalFactory signalFactory,
                                OperationFactory operationFactory, PurgeManager purgeManager,
                                AuthenticationModel authenticationModel, SearchEvents searchEvents,
                                PinManager pinManager) {
        super(collectionContext, element, distanceFromFocusElement);
        _authenticationModel = authenticationModel;
        _collectionEvents = collectionEvents;
        _articleEvents = articleEvents;
        _bannerEvents = bannerEvents;
        _executor = executor;
        _threadUtils = threadUtils;
        _view = viewFactory.createBrowseView(collectionContext.getActivity());
        // The pin view is added first, so it sits above the scrolling rows.
        PinView pinView = viewFactory.createPinView(collectionContext.getActivity(), _view);
        pinView.setCollectionElement(element);
        _view.addView(pinView);
        // The rows scroll below the pin button.
        _rows = new LinearLayout(collectionContext.getActivity());
        _rows.setOrientation(LinearLayout.VERTICAL);
        // Subclassed so that each layout and each scroll check again which rows are in sight; the
        // layout call covers rows seen with no scrolling at all.
        ScrollView scrollView = new ScrollView(collectionContext.getActivity()) {
            @Override
            protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
                super.onLayout(changed, left, top, right, bottom);
                trackImpressions();
            }

            @Override
            protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
                super.onScrollChanged(left, top, oldLeft, oldTop);
                trackImpressions();
            }
        };
        scrollView.addView(_rows);
        _view.addView(scrollView);

        final Collection<?> collection = (Collection<?>) element.getContentElement();
        if (collection.isShell()) {
            // Known from a link only: its elements come with its refresh.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Blocks the executor thread until the refresh ends; the rows and the paywall
                    // then go to the UI thread.
                    CollectionFragment.refreshAndWait(collection);
                    threadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Rows come before the paywall, so the page has its rows behind any
                            // dialog.
                            addRows();
                            showPaywall();
                        }
                    });
                }
            });
        }
        else {
            addRows();
            showPaywall();
        }
    }

    /**
     * The paywall is checked on each focus move, so the browse page that becomes focused can show
     * it.
     */
    @Override
    public void setDistanceFromFocus(int distanceFromFocus) {
        super.setDistanceFromFocus(distanceFromFocus);
        showPaywall();
    }

    /**
     * Shows the paywall over the focused collection while it is sold by product ids the user holds
     * none of and the user is not signed in.
     */
    private void showPaywall() {
        Collection<?> collection = (Collection<?>) _element.getContentElement();
        // All four conditions must hold. A shell collection is skipped here. The entitlement
        // service is looked up in the application graph on each call.
        if (_distanceFromFocus == 0 && !collection.isShell() && !_authenticationModel.isSignedIn()
            && !MainApplication.getApplication().getApplicationGraph().get(EntitlementService.class).isEntitled(collection)) {
            PaywallDialogFragment.showDialog(_collectionContext.getActivity(), collection);
        }
    }

    /**
     * Tracks the impression of each row in sight for the first time while the collection is focused.
     */
    private void trackImpressions() {
        // One Rect is reused for every row; getLocalVisibleRect returns false when no part of the
        // row is in sight.
        Rect inSight = new Rect();
        // With the focus check in the loop condition, the loop ends at once off focus, so rows
        // seen then are not recorded and can still count later.
        for (int i = 0; _distanceFromFocus == 0 && i < _rows.getChildCount(); i++) {
            CollectionElement child = (CollectionElement) _rows.getChildAt(i).getTag();
            // Visibility is checked before add. add returns false for an element already recorded,
            // so each element is tracked at most once for each controller.
            if (_rows.getChildAt(i).getLocalVisibleRect(inSight) && _impressions.add(child)) {
                ContentElement<?> content = child.getContentElement();
                if (content instanceof Banner) {
                    _bannerEvents.trackImpression(child);
                }
                else if (content instanceof Article) {
                    _articleEvents.trackImpression(child);
                }
                else {
                    _collectionEvents.trackImpression(child);
                }
            }
        }
    }

    /**
     * One row per element of the current collection version's leading chunk; a tap on a row shows
     * its element, or follows a banner's link.
     */
    private void addRows() {
        // Without a leading chunk the page shows no rows.
        ISignalingPagedChunk chunk = ((Collection<?>) _element.getContentElement()).getLeadingChunk();
        if (chunk == null) {
            return;
        }
        Activity activity = _collectionContext.getActivity();
        // Converts 16 dp to whole pixels: at a density of 2.0 this gives 32.
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                                                           activity.getResources().getDisplayMetrics()));
        for (final CollectionElement child : chunk.getElements()) {
            TextView row = new TextView(activity);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            row.setPadding(padding, padding, padding, padding);
            row.setText(getDisplayName(child.getContentElement()));
            // The tag lets trackImpressions map a row back to its element.
            row.setTag(child);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The content is read when the tap happens, not when the row was built.
                    ContentElement<?> content = child.getContentElement();
                    if (content instanceof Banner) {
                        _bannerEvents.trackClick(child, _element);
                        // A banner is never focused; its link is followed instead.
                        followLink((Banner) content, child);
                        return;
                    }
                    if (content instanceof Article) {
                        _articleEvents.trackClick(child, _element);
                    }
                    else {
                        _collectionEvents.trackClick(child, _element);
                    }
                    // showElement focuses the element among the viewable non-banner elements of
                    // that element's collection.
                    _collectionContext.getFragment().getCollectionViewController().showElement(child);
                }
            });
            _rows.addView(row);
        }
    }

    /**
     * Follows the banner's link once the banner is known (refreshed when it is a shell).
     */
    private void followLink(final Banner banner, final CollectionElement element) {
        _executor.execute(new Runnable() {
            @Override
            public void run() {
                // A shell banner is refreshed first, and this blocks the executor thread.
                if (banner.isShell()) {
                    CollectionFragment.refreshAndWait(banner);
                }
                // The URL is read from the element's content as it stands after any refresh.
                final String url = ((Banner) element.getContentElement()).getUrl();
                _threadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NavigationController navigation = _collectionContext.getNavigationController();
                        // A banner without a URL does nothing on tap, apart from the click event
                        // already sent.
                        if (url == null) {
                            return;
                        }
                        // The scheme is compared ignoring case, so "NAVTO:" also matches. Any
                        // other scheme, or none at all, goes to handleUri together with the
                        // banner.
                        if ("navto".equalsIgnoreCase(Uri.parse(url).getScheme())) {
                            navigation.handleNavToUri(Uri.parse(url));
                        }
                        else {
                            navigation.handleUri(banner, Uri.parse(url), true);
                        }
                    }
                });
            }
        });
    }

    @Override
    public View getView() {
        return _view;
    }
}
