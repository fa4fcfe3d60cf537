/*
 * Supplies the two bindings the graph cannot build from constructors: the application's own
 * ObjectGraph, and an AuthenticationProvider built as a BasicAuthenticationProvider that uses the
 * sign-in endpoint from the string resources. MainApplication.onCreate constructs the module with
 * itself, and the module keeps that instance to reach both the graph and the resources. Dagger
 * passes SignalFactory and HttpUtils from the same graph into provideAuthenticationProvider.
 * complete = false lets these dependencies be bound outside this module. library = true keeps
 * bindings that nothing injects from being reported as errors.
 */
package com.quarivik.experiencelifemag;

import com.quarivik.experiencelifemag.analytics.ArticleEvents;
import com.quarivik.experiencelifemag.auth.AuthenticationHandler;
import com.quarivik.experiencelifemag.auth.AuthenticationProvider;
import com.quarivik.experiencelifemag.auth.BasicAuthenticationProvider;
import com.quarivik.experiencelifemag.auth.NativeAuthenticationFragment;
import com.quarivik.experiencelifemag.collectionview.CollectionActivity;
import com.quarivik.experiencelifemag.collectionview.CollectionFragment;
import com.quarivik.experiencelifemag.collectionview.controller.FixedLayoutArticleContentViewController;
import com.quarivik.experiencelifemag.collectionview.controller.HtmlArticleContentViewController;
import com.quarivik.experiencelifemag.collectionview.controller.PdfFitWidthArticleContentViewController;
import com.quarivik.experiencelifemag.collectionview.paywall.MeteringDwellManager;
import com.quarivik.experiencelifemag.collectionview.paywall.PaywallDialogFragment;
import com.quarivik.experiencelifemag.collectionview.pinning.PinCollectionDialogFragment;
import com.quarivik.experiencelifemag.collectionview.view.CollectionView;
import com.quarivik.experiencelifemag.content.AssetView;
import com.quarivik.experiencelifemag.content.PdfAssetView;
import com.quarivik.experiencelifemag.content.ScrollView2D;
import com.quarivik.experiencelifemag.content.overlays.CustomVideoControls;
import com.quarivik.experiencelifemag.entitlement.EntitlementService;
import com.quarivik.experiencelifemag.model.factory.EntityFactory;
import com.quarivik.experiencelifemag.operation.OperationFactory;
import com.quarivik.experiencelifemag.operation.RefreshOffersOperation;
import com.quarivik.experiencelifemag.operation.SignInOperation;
import com.quarivik.experiencelifemag.operation.SignOutOperation;
import com.quarivik.experiencelifemag.operation.article.ArticleDownloadOperation;
import com.quarivik.experiencelifemag.operation.article.ArticleUpdateOperationList;
import com.quarivik.experiencelifemag.operation.collection.CollectionElementsDownloadOperation;
import com.quarivik.experiencelifemag.operation.collection.CollectionLoadMoreElementsOperation;
import com.quarivik.experiencelifemag.operation.pinning.PinCollectionOperationList;
import com.quarivik.experiencelifemag.operation.pinning.UnpinCollectionOperation;
import com.quarivik.experiencelifemag.operation.refresh.CollectionRefreshOperation;
import com.quarivik.experiencelifemag.operation.refresh.EntityRefreshOperation;
import com.quarivik.experiencelifemag.operation.refresh.LayoutRefreshOperation;
import com.quarivik.experiencelifemag.operation.refresh.SearchRefreshOperation;
import com.quarivik.experiencelifemag.persistence.PersistenceManager;
import com.quarivik.experiencelifemag.preflightview.PreflightDrawerActivity;
import com.quarivik.experiencelifemag.preflightview.PreflightModel;
import com.quarivik.experiencelifemag.preflightview.PreflightProfileActivity;
import com.quarivik.experiencelifemag.push.DpsGcmListenerService;
import com.quarivik.experiencelifemag.push.PushService;
import com.quarivik.experiencelifemag.push.RegistrationIntentService;
import com.quarivik.experiencelifemag.signal.SignalFactory;
import com.quarivik.experiencelifemag.utils.HttpUtils;
import com.quarivik.experiencelifemag.utils.concurrent.BackgroundExecutor;
import com.quarivik.experiencelifemag.webview.DpsSystemWebViewClient;
import com.quarivik.experiencelifemag.webview.DpsWebViewJavascriptInterface;
import com.quarivik.experiencelifemag.webview.InAppBrowserClient;
import com.quarivik.experiencelifemag.webview.InAppBrowserFragment;
import com.quarivik.experiencelifemag.webview.JavascriptEventToViewerGesture;

import dagger.Module;
import dagger.ObjectGraph;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * The application's Dagger module. Every other binding is a class with an @Inject constructor.
 * `injects` lists each class whose instances are passed to ObjectGraph.inject (or fetched with
 * ObjectGraph.get); keep it in step with INJECTS in ApplicationModule$$ModuleAdapter.
 */
@Module(
        injects = {
                AuthenticationHandler.class,
                NativeAuthenticationFragment.class,
                CollectionActivity.class,
                CollectionFragment.class,
                CollectionView.class,
                FixedLayoutArticleContentViewController.class,
                HtmlArticleContentViewController.class,
                PdfFitWidthArticleContentViewController.class,
                PaywallDialogFragment.class,
                PinCollectionDialogFragment.class,
                AssetView.class,
                PdfAssetView.class,
                ScrollView2D.class,
                CustomVideoControls.class,
                ArticleEvents.class,
                MeteringDwellManager.class,
                EntitlementService.class,
                EntityFactory.class,
                OperationFactory.class,
                RefreshOffersOperation.class,
                SignInOperation.class,
                SignOutOperation.class,
                ArticleDownloadOperation.class,
                ArticleUpdateOperationList.class,
                CollectionElementsDownloadOperation.class,
                CollectionLoadMoreElementsOperation.class,
                PinCollectionOperationList.class,
                UnpinCollectionOperation.class,
                CollectionRefreshOperation.class,
                EntityRefreshOperation.class,
                LayoutRefreshOperation.class,
                SearchRefreshOperation.class,
                PersistenceManager.class,
                PreflightDrawerActivity.class,
                PreflightModel.class,
                PreflightProfileActivity.class,
                DpsGcmListenerService.class,
                PushService.class,
                RegistrationIntentService.class,
                BackgroundExecutor.class,
                DpsSystemWebViewClient.class,
                DpsWebViewJavascriptInterface.class,
                InAppBrowserClient.class,
                InAppBrowserFragment.class,
                JavascriptEventToViewerGesture.class
        },
        staticInjections = PreflightModel.class,
        complete = false,
        library = true
)
public class ApplicationModule {

    // Kept for the life of the module and read on every provider call; it is never reassigned.
    private final MainApplication _application;

    // Must be the running MainApplication. With null, both provider methods throw
    // NullPointerException when Dagger first calls them.
    public ApplicationModule(MainApplication application) {
        _application = application;
    }

    // Left unscoped because the method only returns the graph MainApplication stores, so every
    // injection receives the same graph. A class that injects ObjectGraph can use it to get or
    // inject further objects.
    @Provides
    ObjectGraph provideObjectGraph() {
        // This is null until ObjectGraph.create has returned in MainApplication.onCreate and its
        // result has been stored. Anything that requests ObjectGraph during creation therefore
        // receives null.
        return _application.getApplicationGraph();
    }

    // One instance per graph, so every class that injects AuthenticationProvider receives the same
    // BasicAuthenticationProvider object.
    @Provides
    @Singleton
    AuthenticationProvider provideAuthenticationProvider(SignalFactory signalFactory, HttpUtils httpUtils) {
        // The endpoint string is looked up when this singleton is built, against the resource
        // configuration current at that moment. Because the method runs only once per graph, later
        // configuration changes do not reach the provider.
        return new BasicAuthenticationProvider(signalFactory, httpUtils,
                                               _application.getString(R.string.settings_sign_in_endpoint));
    }
}
