/*
 * Provides and field-injects ViewFactory for the Dagger dependency graph. attach resolves one
 * binding per injected field. getDependencies reports those bindings so the graph can check them.
 * get builds the factory through its no-argument constructor and then calls injectMembers to fill
 * its package-private fields. attach must run before get or injectMembers, because both read the
 * binding fields that only attach assigns.
 */
package com.quarivik.experiencelifemag.utils.factories;

import com.quarivik.experiencelifemag.analytics.CollectionEvents;
import com.quarivik.experiencelifemag.auth.AuthenticationModel;
import com.quarivik.experiencelifemag.collectionview.pinning.PinManager;
import com.quarivik.experiencelifemag.configuration.SettingsService;
import com.quarivik.experiencelifemag.entitlement.EntitlementService;
import com.quarivik.experiencelifemag.purchasing.PurchasingService;
import com.quarivik.experiencelifemag.utils.DeviceUtils;
import com.quarivik.experiencelifemag.utils.concurrent.BackgroundExecutor;
import com.quarivik.experiencelifemag.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Binding representing a factory that injects an instance of ViewFactory.
 */
public final class ViewFactory$$InjectAdapter extends Binding<ViewFactory> implements MembersInjector<ViewFactory>, Provider<ViewFactory> {
    private Binding<EntitlementService> _entitlementService;
    private Binding<AuthenticationModel> _authModel;
    private Binding<ThreadUtils> _threadUtils;
    private Binding<BackgroundExecutor> _executor;
    private Binding<SettingsService> _settingsService;
    private Binding<PinManager> _pinManager;
    private Binding<CollectionEvents> _collectionEvents;
    private Binding<PurchasingService> _purchasingService;
    private Binding<DeviceUtils> _deviceUtils;

    /**
     * Creates a new binding to inject an instance of ViewFactory.
     */
    public ViewFactory$$InjectAdapter() {
        // The first key is used to provide whole instances and the second to inject members. The
        // true flag marks the binding as a singleton, matching the @Singleton on ViewFactory.
        // ViewFactory.class is the class that requires these bindings.
        super("com.quarivik.experiencelifemag.utils.factories.ViewFactory", "members/com.quarivik.experiencelifemag.utils.factories.ViewFactory", true, ViewFactory.class);
    }

    /**
     * Requests the bindings for the injected fields of ViewFactory from the linker.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // Each request is keyed by the dependency's fully qualified type name and names
        // ViewFactory as the requiring class. The returned binding may not be linked yet, so this
        // method only stores it and never calls get on it.
        _entitlementService = (Binding<EntitlementService>) linker.requestBinding("com.quarivik.experiencelifemag.entitlement.EntitlementService", ViewFactory.class, ViewFactory$$InjectAdapter.class.getClassLoader());
        _authModel = (Binding<AuthenticationModel>) linker.requestBinding("com.quarivik.experiencelifemag.auth.AuthenticationModel", ViewFactory.class, ViewFactory$$InjectAdapter.class.getClassLoader());
        _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("com.quarivik.experiencelifemag.utils.concurrent.ThreadUtils", ViewFactory.class, ViewFactory$$InjectAdapter.class.getClassLoader());
        _executor = (Binding<BackgroundExecutor>) linker.requestBinding("com.quarivik.experiencelifemag.utils.concurrent.BackgroundExecutor", ViewFactory.class, ViewFactory$$InjectAdapter.class.getClassLoader());
        _settingsService = (Binding<SettingsService>) linker.requestBinding("com.quarivik.experiencelifemag.configuration.SettingsService", ViewFactory.class, ViewFactory$$InjectAdapter.class.getClassLoader());
        _pinManager = (Binding<PinManager>) linker.requestBinding("com.quarivik.experiencelifemag.collectionview.pinning.PinManager", ViewFactory.class, ViewFactory$$InjectAdapter.class.getClassLoader());
        _collectionEvents = (Binding<CollectionEvents>) linker.requestBinding("com.quarivik.experiencelifemag.analytics.CollectionEvents", ViewFactory.class, ViewFactory$$InjectAdapter.class.getClassLoader());
        _purchasingService = (Binding<PurchasingService>) linker.requestBinding("com.quarivik.experiencelifemag.purchasing.PurchasingService", ViewFactory.class, ViewFactory$$InjectAdapter.class.getClassLoader());
        _deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("com.quarivik.experiencelifemag.utils.DeviceUtils", ViewFactory.class, ViewFactory$$InjectAdapter.class.getClassLoader());
    }

    /**
     * Collects the bindings needed to inject the members of a ViewFactory instance.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All nine bindings go into the members set and none into the get set. The constructor
        // takes no arguments, so everything ViewFactory needs arrives through field injection.
        injectMembersBindings.add(_entitlementService);
        injectMembersBindings.add(_authModel);
        injectMembersBindings.add(_threadUtils);
        injectMembersBindings.add(_executor);
        injectMembersBindings.add(_settingsService);
        injectMembersBindings.add(_pinManager);
        injectMembersBindings.add(_collectionEvents);
        injectMembersBindings.add(_purchasingService);
        injectMembersBindings.add(_deviceUtils);
    }

    /**
     * Returns a fully-injected instance of ViewFactory.
     */
    @Override
    public ViewFactory get() {
        // The fields are still null while the constructor runs. They are filled only by the
        // injectMembers call that follows, so a caller never receives a half-built factory.
        ViewFactory result = new ViewFactory();
        injectMembers(result);
        return result;
    }

    /**
     * Injects the member fields of the given instance with values from the dependency graph.
     */
    @Override
    public void injectMembers(ViewFactory object) {
        // Each get asks the dependency's own binding for a value, so whether the instance is
        // shared depends on how that dependency is scoped. The assignments write the fields
        // directly, which works only because the adapter sits in the same package as ViewFactory.
        object._entitlementService = _entitlementService.get();
        object._authModel = _authModel.get();
        object._threadUtils = _threadUtils.get();
        object._executor = _executor.get();
        object._settingsService = _settingsService.get();
        object._pinManager = _pinManager.get();
        object._collectionEvents = _collectionEvents.get();
        object._purchasingService = _purchasingService.get();
        object._deviceUtils = _deviceUtils.get();
    }
}
