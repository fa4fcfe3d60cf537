/*
 * Adds ViewControllerFactory to a Dagger 1 object graph by supplying one binding for each of its
 * nineteen injected fields. The linker first calls attach, which looks up one binding per field by
 * the fully qualified name of the field's type. getDependencies then reports all of those bindings
 * as member-injection dependencies so the graph can check them. Afterwards get builds an instance
 * with the empty constructor and passes it to injectMembers, which copies each binding's value
 * into the matching field. attach must run before get or injectMembers, because both read the
 * binding fields that attach fills.
 */
package com.quarivik.experiencelifemag.collectionview.controller;

import com.quarivik.experiencelifemag.analytics.ArticleEvents;
import com.quarivik.experiencelifemag.analytics.BannerEvents;
import com.quarivik.experiencelifemag.analytics.CollectionEvents;
import com.quarivik.experiencelifemag.analytics.SearchEvents;
import com.quarivik.experiencelifemag.analytics.metrics.ReferralMetrics;
import com.quarivik.experiencelifemag.auth.AuthenticationModel;
import com.quarivik.experiencelifemag.collectionview.pinning.PinManager;
import com.quarivik.experiencelifemag.configuration.SettingsService;
import com.quarivik.experiencelifemag.entitlement.EntitlementService;
import com.quarivik.experiencelifemag.operation.OperationFactory;
import com.quarivik.experiencelifemag.operation.purge.PurgeManager;
import com.quarivik.experiencelifemag.signal.SignalFactory;
import com.quarivik.experiencelifemag.utils.DeviceUtils;
import com.quarivik.experiencelifemag.utils.NetworkUtils;
import com.quarivik.experiencelifemag.utils.PreferencesService;
import com.quarivik.experiencelifemag.utils.concurrent.BackgroundExecutor;
import com.quarivik.experiencelifemag.utils.concurrent.ThreadUtils;
import com.quarivik.experiencelifemag.utils.factories.ViewFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<ViewControllerFactory>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the ViewControllerFactory constructor {@code ViewControllerFactory()}</li>
 * <li>Injecting the {@code @Inject}-annotated fields of ViewControllerFactory</li>
 * </ul>
 */
public final class ViewControllerFactory$$InjectAdapter extends Binding<ViewControllerFactory>
    implements MembersInjector<ViewControllerFactory>, Provider<ViewControllerFactory> {
    private Binding<SignalFactory> _signalFactory;
    private Binding<ArticleViewUtils> _articleViewUtils;
    private Binding<SettingsService> _settingsService;
    private Binding<ThreadUtils> _threadUtils;
    private Binding<BackgroundExecutor> _executor;
    private Binding<DeviceUtils> _deviceUtils;
    private Binding<ViewFactory> _viewFactory;
    private Binding<NetworkUtils> _networkUtils;
    private Binding<CollectionEvents> _collectionEvents;
    private Binding<ArticleEvents> _articleEvents;
    private Binding<BannerEvents> _bannerEvents;
    private Binding<ReferralMetrics> _referralMetrics;
    private Binding<EntitlementService> _entitlementService;
    private Binding<AuthenticationModel> _authenticationModel;
    private Binding<OperationFactory> _operationFactory;
    private Binding<PreferencesService> _preferencesService;
    private Binding<PurgeManager> _purgeManager;
    private Binding<SearchEvents> _searchEvents;
    private Binding<PinManager> _pinManager;

    public ViewControllerFactory$$InjectAdapter() {
        // The first key is what other bindings request to obtain an instance. The second key,
        // prefixed with members/, identifies field injection alone. true marks the binding as a
        // singleton, matching the @Singleton annotation on the class, and the class argument
        // records what requires it.
        super("com.quarivik.experiencelifemag.collectionview.controller.ViewControllerFactory", "members/com.quarivik.experiencelifemag.collectionview.controller.ViewControllerFactory", true, ViewControllerFactory.class);
    }

    /**
     * Used internally link bindings/providers together at run time
     * according to their dependencies.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        // Each key must equal the fully qualified name of the field's declared type. The cast is
        // unchecked, so a key naming the wrong type passes here and only fails with a
        // ClassCastException when injectMembers assigns the value. When a field's type in
        // ViewControllerFactory changes, its Binding type and its key string here must both change
        // with it.
        _signalFactory = (Binding<SignalFactory>) linker.requestBinding("com.quarivik.experiencelifemag.signal.SignalFactory", ViewControllerFactory.class, getClass().getClassLoader());
        _articleViewUtils = (Binding<ArticleViewUtils>) linker.requestBinding("com.quarivik.experiencelifemag.collectionview.controller.ArticleViewUtils", ViewControllerFactory.class, getClass().getClassLoader());
        _settingsService = (Binding<SettingsService>) linker.requestBinding("com.quarivik.experiencelifemag.configuration.SettingsService", ViewControllerFactory.class, getClass().getClassLoader());
        _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("com.quarivik.experiencelifemag.utils.concurrent.ThreadUtils", ViewControllerFactory.class, getClass().getClassLoader());
        _executor = (Binding<BackgroundExecutor>) linker.requestBinding("com.quarivik.experiencelifemag.utils.concurrent.BackgroundExecutor", ViewControllerFactory.class, getClass().getClassLoader());
        _deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("com.quarivik.experiencelifemag.utils.DeviceUtils", ViewControllerFactory.class, getClass().getClassLoader());
        _viewFactory = (Binding<ViewFactory>) linker.requestBinding("com.quarivik.experiencelifemag.utils.factories.ViewFactory", ViewControllerFactory.class, getClass().getClassLoader());
        _networkUtils = (Binding<NetworkUtils>) linker.requestBinding("com.quarivik.experiencelifemag.utils.NetworkUtils", ViewControllerFactory.class, getClass().getClassLoader());
        _collectionEvents = (Binding<CollectionEvents>) linker.requestBinding("com.quarivik.experiencelifemag.analytics.CollectionEvents", ViewControllerFactory.class, getClass().getClassLoader());
        _articleEvents = (Binding<ArticleEvents>) linker.requestBinding("com.quarivik.experiencelifemag.analytics.ArticleEvents", ViewControllerFactory.class, getClass().getClassLoader());
        _bannerEvents = (Binding<BannerEvents>) linker.requestBinding("com.quarivik.experiencelifemag.analytics.BannerEvents", ViewControllerFactory.class, getClass().getClassLoader());
        _referralMetrics = (Binding<ReferralMetrics>) linker.requestBinding("com.quarivik.experiencelifemag.analytics.metrics.ReferralMetrics", ViewControllerFactory.class, getClass().getClassLoader());
        _entitlementService = (Binding<EntitlementService>) linker.requestBinding("com.quarivik.experiencelifemag.entitlement.EntitlementService", ViewControllerFactory.class, getClass().getClassLoader());
        _authenticationModel = (Binding<AuthenticationModel>) linker.requestBinding("com.quarivik.experiencelifemag.auth.AuthenticationModel", ViewControllerFactory.class, getClass().getClassLoader());
        _operationFactory = (Binding<OperationFactory>) linker.requestBinding("com.quarivik.experiencelifemag.operation.OperationFactory", ViewControllerFactory.class, getClass().getClassLoader());
        _preferencesService = (Binding<PreferencesService>) linker.requestBinding("com.quarivik.experiencelifemag.utils.PreferencesService", ViewControllerFactory.class, getClass().getClassLoader());
        _purgeManager = (Binding<PurgeManager>) linker.requestBinding("com.quarivik.experiencelifemag.operation.purge.PurgeManager", ViewControllerFactory.class, getClass().getClassLoader());
        _searchEvents = (Binding<SearchEvents>) linker.requestBinding("com.quarivik.experiencelifemag.analytics.SearchEvents", ViewControllerFactory.class, getClass().getClassLoader());
        _pinManager = (Binding<PinManager>) linker.requestBinding("com.quarivik.experiencelifemag.collectionview.pinning.PinManager", ViewControllerFactory.class, getClass().getClassLoader());
    }

    /**
     * Used internally to get binding/provider dependencies at run-time.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Every binding goes into injectMembersBindings and none into getBindings, because the
        // constructor takes no arguments and all nineteen dependencies arrive through fields. A
        // dependency added as a constructor parameter would belong in getBindings instead.
        injectMembersBindings.add(_signalFactory);
        injectMembersBindings.add(_articleViewUtils);
        injectMembersBindings.add(_settingsService);
        injectMembersBindings.add(_threadUtils);
        injectMembersBindings.add(_executor);
        injectMembersBindings.add(_deviceUtils);
        injectMembersBindings.add(_viewFactory);
        injectMembersBindings.add(_networkUtils);
        injectMembersBindings.add(_collectionEvents);
        injectMembersBindings.add(_articleEvents);
        injectMembersBindings.add(_bannerEvents);
        injectMembersBindings.add(_referralMetrics);
        injectMembersBindings.add(_entitlementService);
        injectMembersBindings.add(_authenticationModel);
        injectMembersBindings.add(_operationFactory);
        injectMembersBindings.add(_preferencesService);
        injectMembersBindings.add(_purgeManager);
        injectMembersBindings.add(_searchEvents);
        injectMembersBindings.add(_pinManager);
    }

    /**
     * Returns the fully injected {@code ViewControllerFactory} instance.
     */
    @Override
    public ViewControllerFactory get() {
        // The constructor does nothing, so until the next line returns, all nineteen fields of the
        // new object are null. Any logic added to the ViewControllerFactory constructor cannot use
        // them.
        ViewControllerFactory result = new ViewControllerFactory();
        injectMembers(result);
        return result;
    }

    /**
     * Injects any member fields annotated with Dagger dependencies.
     */
    @Override
    public void injectMembers(ViewControllerFactory object) {
        // Each get() may build a new dependency or return a shared one, depending on how that
        // dependency is bound. The assignments run in declaration order, so if one get() throws,
        // the fields after it stay unset while the earlier ones are already filled. A new @Inject
        // field in ViewControllerFactory needs a line here as well as a handle, an attach lookup
        // and a getDependencies entry, otherwise it stays null.
        object._signalFactory = _signalFactory.get();
        object._articleViewUtils = _articleViewUtils.get();
        object._settingsService = _settingsService.get();
        object._threadUtils = _threadUtils.get();
        object._executor = _executor.get();
        object._deviceUtils = _deviceUtils.get();
        object._viewFactory = _viewFactory.get();
        object._networkUtils = _networkUtils.get();
        object._collectionEvents = _collectionEvents.get();
        object._articleEvents = _articleEvents.get();
        object._bannerEvents = _bannerEvents.get();
        object._referralMetrics = _referralMetrics.get();
        object._entitlementService = _entitlementService.get();
        object._authenticationModel = _authenticationModel.get();
        object._operationFactory = _operationFactory.get();
        object._preferencesService = _preferencesService.get();
        object._purgeManager = _purgeManager.get();
        object._searchEvents = _searchEvents.get();
        object._pinManager = _pinManager.get();
    }
}
