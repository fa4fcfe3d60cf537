package com.quarivik.experiencelifemag.collectionview.controller;

import android.support.v7.app.AppCompatActivity;

import com.quarivik.experiencelifemag.analytics.ArticleEvents;
import com.quarivik.experiencelifemag.analytics.BannerEvents;
import com.quarivik.experiencelifemag.analytics.CollectionEvents;
import com.quarivik.experiencelifemag.analytics.SearchEvents;
import com.quarivik.experiencelifemag.analytics.metrics.ReferralMetrics;
import com.quarivik.experiencelifemag.auth.AuthenticationModel;
import com.quarivik.experiencelifemag.collectionview.CollectionActivity;
import com.quarivik.experiencelifemag.collectionview.CollectionContext;
import com.quarivik.experiencelifemag.collectionview.CollectionFragment;
import com.quarivik.experiencelifemag.collectionview.paywall.MeteringDwellManager;
import com.quarivik.experiencelifemag.collectionview.pinning.PinManager;
import com.quarivik.experiencelifemag.configuration.SettingsService;
import com.quarivik.experiencelifemag.content.overlays.binding.OverlayBindingActionService;
import com.quarivik.experiencelifemag.entitlement.EntitlementService;
import com.quarivik.experiencelifemag.model.Article;
import com.quarivik.experiencelifemag.model.Collection;
import com.quarivik.experiencelifemag.model.ContentElement;
import com.quarivik.experiencelifemag.model.Publication;
import com.quarivik.experiencelifemag.model.joins.CollectionElement;
import com.quarivik.experiencelifemag.model.joins.UnversionedReference;
import com.quarivik.experiencelifemag.operation.OperationFactory;
import com.quarivik.experiencelifemag.operation.article.ApplicationDownloadManager;
import com.quarivik.experiencelifemag.operation.article.CollectionDownloadManager;
import com.quarivik.experiencelifemag.operation.purge.PurgeManager;
import com.quarivik.experiencelifemag.signal.SignalFactory;
import com.quarivik.experiencelifemag.utils.DeviceUtils;
import com.quarivik.experiencelifemag.utils.NetworkUtils;
import com.quarivik.experiencelifemag.utils.PreferencesService;
import com.quarivik.experiencelifemag.utils.concurrent.BackgroundExecutor;
import com.quarivik.experiencelifemag.utils.concurrent.ThreadUtils;
import com.quarivik.experiencelifemag.utils.factories.ViewFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Factory for creating view controllers and related collection-view helpers.
 */
@Singleton
public class ViewControllerFactory {
    /**
     * These fields are package-private so ViewControllerFactory$$InjectAdapter can assign them
     * after construction. They are still null while the constructor runs. A new dependency added
     * here must also be wired in that adapter, or it stays null.
     */
    @Inject SignalFactory _signalFactory;
    @Inject ArticleViewUtils _articleViewUtils;
    @Inject SettingsService _settingsService;
    @Inject ThreadUtils _threadUtils;
    @Inject BackgroundExecutor _executor;
    @Inject DeviceUtils _deviceUtils;
    @Inject ViewFactory _viewFactory;
    @Inject NetworkUtils _networkUtils;
    @Inject CollectionEvents _collectionEvents;
    @Inject ArticleEvents _articleEvents;
    @Inject BannerEvents _bannerEvents;
    @Inject ReferralMetrics _referralMetrics;
    @Inject EntitlementService _entitlementService;
    @Inject AuthenticationModel _authenticationModel;
    @Inject OperationFactory _operationFactory;
    @Inject PreferencesService _preferencesService;
    @Inject PurgeManager _purgeManager;
    @Inject SearchEvents _searchEvents;
    @Inject PinManager _pinManager;

    /**
     * Empty on purpose. Dagger calls this and then fills every field above through field
     * injection.
     */
    @Inject
    public ViewControllerFactory() {
        // Nothing to do locally
    }

    /**
     * Create a view controller for a particular Element in the collection.
     *
     * @param collectionContext Context for the top-level collection.
     * @param element The collection element to create a view for.
     * @return Controller of the view.
     */
    public AbstractEntityViewController createEntityViewController(CollectionContext collectionContext,
                                                                   CollectionElement element,
                                                                   int distanceFromFocusElement,
                                                                   int viewableElementIndex,
                                                                   boolean visibleToUser,
                                                                   boolean preventNewDownloads) {
        // The element's runtime content type picks the controller. An Article gets
        // ArticleViewController, a Collection gets BrowseViewController, and any other type
        // throws.
        ContentElement<?> contentElement = element.getContentElement();
        if (contentElement instanceof Article) {
            // If any other Article subclasses are added they must also be handled here
            final Article article = (Article) contentElement;
            // Only the article controller receives visibleToUser. It also gets ArticleViewUtils,
            // which the browse controller does not.
            return new ArticleViewController(collectionContext, element, article,
                                             distanceFromFocusElement, viewableElementIndex, visibleToUser, preventNewDownloads,
                                             _viewFactory, _executor, _threadUtils, _deviceUtils, _signalFactory, _articleViewUtils);
        }
        else if (contentElement instanceof Collection) {
            // A Collection element becomes a browse view. It gets the wider set of services, such
            // as analytics, operations, purge, authentication, search and pinning.
            return new BrowseViewController(collectionContext, element,
                                            distanceFromFocusElement,
                                            viewableElementIndex,
                                            preventNewDownloads,
                                            _threadUtils,
                                            _executor,
                                            _settingsService,
                                            _deviceUtils,
                                            _viewFactory,
                                            _networkUtils,
                                            _collectionEvents,
                                            _articleEvents,
                                            _bannerEvents,
                                            _signalFactory,
                                            _operationFactory,
                                            _purgeManager,
                                            _authenticationModel,
                                            _searchEvents,
                                            _pinManager);
                                            // todo: some of this could become implicit now that view controller factory
                                            // todo:   is eligible for dependency injection
        }
        else {
            // We should never get here
            throw new IllegalArgumentException("Unhandled collection element type: " +
                                               contentElement.getClass().getSimpleName());
        }
    }

    /**
     * Precondition: the element's content must be an Article, or the cast below throws
     * ClassCastException.
     */
    public AbstractArticleContentViewController createArticleContentViewController(
        CollectionContext collectionContext, CollectionElement element, int distanceFromFocus, boolean visibleToUser) {
        Article article = (Article) element.getContentElement();
        // The HTML check runs first, so an HTML article that is also marked fit-to-screen still
        // gets the HTML controller.
        if (_articleViewUtils.isHtmlArticle(article)) {
            return new HtmlArticleContentViewController(collectionContext, element, distanceFromFocus,
                                                        _signalFactory, _collectionEvents, _articleEvents);
        }
        else if (article.isFitToScreen()) {
            // Of the three article-content controllers, only fixed-layout articles are told
            // whether they are visible to the user.
            return new FixedLayoutArticleContentViewController(collectionContext, element, distanceFromFocus, visibleToUser,
                                                               _signalFactory, _collectionEvents, _articleEvents);
        }
        else {
            // Fallback for any article that is neither HTML nor fit-to-screen.
            return new PdfFitWidthArticleContentViewController(collectionContext, element, distanceFromFocus,
                                                               _signalFactory, _collectionEvents, _articleEvents);
        }
    }

    /**
     * Construct and return a CollectionViewController for the supplied parameters.
     *
     * @param parentSignalProcessor Parent signal processor for the topmost CollectionActivity.
     * @param hudViewController HUD view controller registered to the topmost CollectionActivity / CollectionFragment.
     * @param fragment CollectionFragment containing this collection view.
     * @param loadAt Scroll position for the collection view.
     *
     * @return Constructed CollectionViewController.
     */
    public CollectionViewController createCollectionViewController(CollectionActivity parentSignalProcessor,
            HudViewController hudViewController, CollectionFragment fragment, LoadAt loadAt) {
        // Unlike the other factory methods, this passes no injected services; everything comes
        // from the caller.
        return new CollectionViewController(parentSignalProcessor, hudViewController, fragment, loadAt);
    }

    /**
     * Construct and return a HudViewController for the supplied parameters.
     *
     * @param hudContainer HUD container.
     *
     * @return Constructed HudViewController.
     */
    public HudViewController createHudViewController(AppCompatActivity hudContainer) {
        return new HudViewController(hudContainer, _threadUtils, _referralMetrics, _executor, _networkUtils,
                                     _entitlementService, _authenticationModel, _viewFactory, _preferencesService,
                                     _deviceUtils, _searchEvents);
    }

    /**
     * Construct and return a CollectionContext per supplied parameters.
     *
     * @param parentSignalProcessor Parent signal processor for the topmost CollectionActivity.
     * @param hudViewController HUD view controller registered to the topmost CollectionActivity / CollectionFragment.
     * @param rootElement Root CollectionElement.
     * @param publicationRef Parent Publication reference (null if root Collection not part of a Publication).
     * @param fragment CollectionFragment containing this collection view.
     *
     * @return Constructed CollectionContext.
     */
    public CollectionContext createCollectionContext(CollectionActivity parentSignalProcessor,
                                                     HudViewController hudViewController,
                                                     CollectionElement rootElement,
                                                     UnversionedReference<Publication> publicationRef,
                                                     CollectionElement drawerRootElement,
                                                     CollectionFragment fragment,
                                                     ApplicationDownloadManager applicationDownloadManager,
                                                     boolean executingOpenTo) {
        // The factory passes itself in, so the context can create further controllers that share
        // the same injected services.
        return new CollectionContext(parentSignalProcessor,
                                     hudViewController,
                                     rootElement,
                                     publicationRef,
                                     drawerRootElement,
                                     fragment,
                                     applicationDownloadManager,
                                     this,
                                     executingOpenTo);
    }

    /**
     * Construct and return an OverlayBindingActionService.
     */
    public OverlayBindingActionService createOverlayBindingActionService(CollectionFragment fragment) {
        // Each call returns a new service bound to the given fragment; nothing is cached here.
        return new OverlayBindingActionService(_executor, fragment);
    }

    /**
     * Construct and return a CollectionDownloadManager.
     */
    public CollectionDownloadManager createCollectionDownloadManager(CollectionElement element,
            CollectionScrollPositionManager positionManager) {
        return new CollectionDownloadManager(element, true, positionManager, _signalFactory);
    }

    /**
     * Construct and return a MeteringDwellManager for use with the supplied context and scroll position manager.
     */
    public MeteringDwellManager createMeteringDwellManager(CollectionContext collectionContext,
                                                           CollectionScrollPositionManager positionManager) {
        // The dwell manager shares the caller's scroll position manager rather than creating its
        // own.
        return new MeteringDwellManager(collectionContext, positionManager);
    }

    /**
     * Construct and return a CollectionScrollPositionManager for the given collection.
     */
    public CollectionScrollPositionManager createCollectionScrollPositionManager(CollectionElement collectionElement,
            Collection collection, CollectionScrollPositionManager.ScrollPositionManagerMode mode,
            boolean executingOpenTo) {
        // executingOpenTo is passed through unchanged from the caller.
        return new CollectionScrollPositionManager(collectionElement, collection, mode, _signalFactory,
                                                   executingOpenTo);
    }
}
