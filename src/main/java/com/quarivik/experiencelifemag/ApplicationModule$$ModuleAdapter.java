/*
 * Lets Dagger 1 use ApplicationModule without reflection. The constructor hands ModuleAdapter the
 * module's entry-point keys, its static-injection classes and its flags. getBindings then
 * contributes one ProvidesBinding per @Provides method, keyed by the provided type's name. Each
 * binding keeps the module instance and calls the matching method from get(). The authentication
 * binding also asks the Linker for its SignalFactory and HttpUtils bindings in attach and reports
 * them in getDependencies, so attach has to run before get can call the method.
 */
package com.quarivik.experiencelifemag;

import com.quarivik.experiencelifemag.auth.AuthenticationProvider;
import com.quarivik.experiencelifemag.preflightview.PreflightModel;
import com.quarivik.experiencelifemag.signal.SignalFactory;
import com.quarivik.experiencelifemag.utils.HttpUtils;

import dagger.ObjectGraph;
import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * Adapter of {@link ApplicationModule}: its injectable types, static injections and the bindings
 * of its {@code @Provides} methods. Dagger 1 has no reflective fallback for modules, so this file
 * stands where dagger-compiler's output would; keep INJECTS in step with the module's
 * {@code injects}.
 */
public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ApplicationModule> {
  private static final String[] INJECTS = {
      "members/com.quarivik.experiencelifemag.auth.AuthenticationHandler",
      "members/com.quarivik.experiencelifemag.auth.NativeAuthenticationFragment",
      "members/com.quarivik.experiencelifemag.collectionview.CollectionActivity",
      "members/com.quarivik.experiencelifemag.collectionview.CollectionFragment",
      "members/com.quarivik.experiencelifemag.collectionview.view.CollectionView",
      "members/com.quarivik.experiencelifemag.collectionview.controller.FixedLayoutArticleContentViewController",
      "members/com.quarivik.experiencelifemag.collectionview.controller.HtmlArticleContentViewController",
      "members/com.quarivik.experiencelifemag.collectionview.controller.PdfFitWidthArticleContentViewController",
      "members/com.quarivik.experiencelifemag.collectionview.paywall.PaywallDialogFragment",
      "members/com.quarivik.experiencelifemag.collectionview.pinning.PinCollectionDialogFragment",
      "members/com.quarivik.experiencelifemag.content.AssetView",
      "members/com.quarivik.experiencelifemag.content.PdfAssetView",
      "members/com.quarivik.experiencelifemag.content.ScrollView2D",
      "members/com.quarivik.experiencelifemag.content.overlays.CustomVideoControls",
      "members/com.quarivik.experiencelifemag.analytics.ArticleEvents",
      "members/com.quarivik.experiencelifemag.collectionview.paywall.MeteringDwellManager",
      "members/com.quarivik.experiencelifemag.entitlement.EntitlementService",
      "members/com.quarivik.experiencelifemag.model.factory.EntityFactory",
      "members/com.quarivik.experiencelifemag.operation.OperationFactory",
      "members/com.quarivik.experiencelifemag.operation.RefreshOffersOperation",
      "members/com.quarivik.experiencelifemag.operation.SignInOperation",
      "members/com.quarivik.experiencelifemag.operation.SignOutOperation",
      "members/com.quarivik.experiencelifemag.operation.article.ArticleDownloadOperation",
      "members/com.quarivik.experiencelifemag.operation.article.ArticleUpdateOperationList",
      "members/com.quarivik.experiencelifemag.operation.collection.CollectionElementsDownloadOperation",
      "members/com.quarivik.experiencelifemag.operation.collection.CollectionLoadMoreElementsOperation",
      "members/com.quarivik.experiencelifemag.operation.pinning.PinCollectionOperationList",
      "members/com.quarivik.experiencelifemag.operation.pinning.UnpinCollectionOperation",
      "members/com.quarivik.experiencelifemag.operation.refresh.CollectionRefreshOperation",
      "members/com.quarivik.experiencelifemag.operation.refresh.EntityRefreshOperation",
      "members/com.quarivik.experiencelifemag.operation.refresh.LayoutRefreshOperation",
      "members/com.quarivik.experiencelifemag.operation.refresh.SearchRefreshOperation",
      "members/com.quarivik.experiencelifemag.persistence.PersistenceManager",
      "members/com.quarivik.experiencelifemag.preflightview.PreflightDrawerActivity",
      "members/com.quarivik.experiencelifemag.preflightview.PreflightModel",
      "members/com.quarivik.experiencelifemag.preflightview.PreflightProfileActivity",
      "members/com.quarivik.experiencelifemag.push.DpsGcmListenerService",
      "members/com.quarivik.experiencelifemag.push.PushService",
      "members/com.quarivik.experiencelifemag.push.RegistrationIntentService",
      "members/com.quarivik.experiencelifemag.utils.concurrent.BackgroundExecutor",
      "members/com.quarivik.experiencelifemag.webview.DpsSystemWebViewClient",
      "members/com.quarivik.experiencelifemag.webview.DpsWebViewJavascriptInterface",
      "members/com.quarivik.experiencelifemag.webview.InAppBrowserClient",
      "members/com.quarivik.experiencelifemag.webview.InAppBrowserFragment",
      "members/com.quarivik.experiencelifemag.webview.JavascriptEventToViewerGesture"
  };
  private static final Class<?>[] STATIC_INJECTIONS = { PreflightModel.class };
  /**
   * Empty, so this adapter is the only source of provides bindings for a graph created from
   * ApplicationModule alone.
   */
  private static final Class<?>[] INCLUDES = { };

  /**
   * The order of super's arguments is fixed: module class, entry keys, static classes, overrides,
   * includes, complete, library. Swapping two booleans still compiles but changes how the graph is
   * validated.
   */
  public ApplicationModule$$ModuleAdapter() {
    // overrides = false, complete = false, library = true, as declared on the module.
    super(ApplicationModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  /**
   * Called with the module instance passed to ObjectGraph.create. Each key must equal the fully
   * qualified name of the type that injection sites ask for; a misspelt key leaves that type
   * without this binding.
   */
  @Override
  public void getBindings(BindingsGroup bindings, ApplicationModule module) {
    bindings.contributeProvidesBinding("dagger.ObjectGraph", new ProvideObjectGraphProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.quarivik.experiencelifemag.auth.AuthenticationProvider", new ProvideAuthenticationProviderProvidesAdapter(module));
  }

  /**
   * Binding of {@link ApplicationModule#provideObjectGraph()}. Not a singleton: it hands out the
   * graph the application holds.
   */
  public static final class ProvideObjectGraphProvidesAdapter extends ProvidesBinding<ObjectGraph> implements Provider<ObjectGraph> {
    /**
     * The module instance whose application field supplies the graph.
     */
    private final ApplicationModule module;

    public ProvideObjectGraphProvidesAdapter(ApplicationModule module) {
      // The arguments are the key, the scope flag, and the module class and method name that
      // identify this binding's origin.
      super("dagger.ObjectGraph", NOT_SINGLETON, "com.quarivik.experiencelifemag.ApplicationModule", "provideObjectGraph");
      this.module = module;
      // Library bindings are not reported as unused when no class injects ObjectGraph.
      setLibrary(true);
    }

    @Override
    public ObjectGraph get() {
      // Needs no dependencies, so attach and getDependencies are not overridden. This returns null
      // if it is requested while ObjectGraph.create is still running, because MainApplication
      // stores the graph only after create returns.
      return module.provideObjectGraph();
    }
  }

  /**
   * Binding of {@link ApplicationModule#provideAuthenticationProvider(SignalFactory, HttpUtils)}; a singleton,
   * matching the method's {@code @Singleton}.
   */
  public static final class ProvideAuthenticationProviderProvidesAdapter extends ProvidesBinding<AuthenticationProvider> implements Provider<AuthenticationProvider> {
    private final ApplicationModule module;
    /**
     * Set by attach and null before it, so calling get before linking throws NullPointerException.
     */
    private Binding<SignalFactory> signalFactory;
    private Binding<HttpUtils> httpUtils;

    public ProvideAuthenticationProviderProvidesAdapter(ApplicationModule module) {
      // IS_SINGLETON makes Dagger cache the first result for the life of the graph, so
      // provideAuthenticationProvider and both dependency lookups run once.
      super("com.quarivik.experiencelifemag.auth.AuthenticationProvider", IS_SINGLETON, "com.quarivik.experiencelifemag.ApplicationModule", "provideAuthenticationProvider");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The key is the type's name. ApplicationModule is named as the requester for error
      // messages, and this adapter's class loader is used to load the type if a just-in-time
      // binding has to be built. The cast is unchecked because the linker returns an untyped
      // binding.
      signalFactory = (Binding<SignalFactory>) linker.requestBinding("com.quarivik.experiencelifemag.signal.SignalFactory", ApplicationModule.class, getClass().getClassLoader());
      httpUtils = (Binding<HttpUtils>) linker.requestBinding("com.quarivik.experiencelifemag.utils.HttpUtils", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Both are reported as plain provision dependencies for graph validation.
      // injectMembersBindings stays empty because the provider method takes no members-injected
      // argument.
      getBindings.add(signalFactory);
      getBindings.add(httpUtils);
    }

    @Override
    public AuthenticationProvider get() {
      // The arguments follow the method's parameter order: SignalFactory first, then HttpUtils.
      return module.provideAuthenticationProvider(signalFactory.get(), httpUtils.get());
    }
  }
}
