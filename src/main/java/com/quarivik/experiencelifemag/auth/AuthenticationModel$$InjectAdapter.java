/*
 * Dagger binding that builds the singleton AuthenticationModel in two steps: get passes the
 * SignalFactory and AuthenticationProvider to the constructor, then injectMembers fills the five
 * injected fields. attach resolves all seven bindings, and getDependencies splits them by use,
 * constructor arguments versus fields. Because the fields are set only after construction, the
 * model's constructor can rely on nothing but its two arguments.
 */
package com.quarivik.experiencelifemag.auth;

import com.quarivik.experiencelifemag.collectionview.pinning.PinManager;
import com.quarivik.experiencelifemag.configuration.SettingsService;
import com.quarivik.experiencelifemag.operation.OperationFactory;
import com.quarivik.experiencelifemag.signal.SignalFactory;
import com.quarivik.experiencelifemag.utils.DatabaseUtils;
import com.quarivik.experiencelifemag.utils.concurrent.BackgroundExecutor;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Adapts {@link AuthenticationModel} to be compatible with the Dagger injection framework;
 * produced code - for internal use only, don't touch this!
 */
public final class AuthenticationModel$$InjectAdapter extends Binding<AuthenticationModel> implements MembersInjector<AuthenticationModel>, Provider<AuthenticationModel> {
  private Binding<OperationFactory> _operationFactory;
  private Binding<BackgroundExecutor> _executor;
  private Binding<PinManager> _pinManager;
  private Binding<DatabaseUtils> _databaseUtils;
  private Binding<SettingsService> _settingsService;
  private Binding<SignalFactory> _signalFactory;
  private Binding<AuthenticationProvider> _authenticationProvider;

  public AuthenticationModel$$InjectAdapter() {
    // The provide key and true let the model be requested directly and shared as one instance.
    super("com.quarivik.experiencelifemag.auth.AuthenticationModel", "members/com.quarivik.experiencelifemag.auth.AuthenticationModel", true, AuthenticationModel.class);
  }

  @Override
  public void attach(Linker linker) {
    // All seven must be resolved here before get or injectMembers is called, since each binding
    // field stays null until then.
    _signalFactory = (Binding<SignalFactory>)linker.requestBinding("com.quarivik.experiencelifemag.signal.SignalFactory", AuthenticationModel.class, getClass().getClassLoader());
    _authenticationProvider = (Binding<AuthenticationProvider>)linker.requestBinding("com.quarivik.experiencelifemag.auth.AuthenticationProvider", AuthenticationModel.class, getClass().getClassLoader());
    _operationFactory = (Binding<OperationFactory>)linker.requestBinding("com.quarivik.experiencelifemag.operation.OperationFactory", AuthenticationModel.class, getClass().getClassLoader());
    _executor = (Binding<BackgroundExecutor>)linker.requestBinding("com.quarivik.experiencelifemag.utils.concurrent.BackgroundExecutor", AuthenticationModel.class, getClass().getClassLoader());
    _pinManager = (Binding<PinManager>)linker.requestBinding("com.quarivik.experiencelifemag.collectionview.pinning.PinManager", AuthenticationModel.class, getClass().getClassLoader());
    _databaseUtils = (Binding<DatabaseUtils>)linker.requestBinding("com.quarivik.experiencelifemag.utils.DatabaseUtils", AuthenticationModel.class, getClass().getClassLoader());
    _settingsService = (Binding<SettingsService>)linker.requestBinding("com.quarivik.experiencelifemag.configuration.SettingsService", AuthenticationModel.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor arguments go in getBindings because get needs their values to build the model;
    // the rest go in the members set for field injection.
    getBindings.add(_signalFactory);
    getBindings.add(_authenticationProvider);
    injectMembersBindings.add(_operationFactory);
    injectMembersBindings.add(_executor);
    injectMembersBindings.add(_pinManager);
    injectMembersBindings.add(_databaseUtils);
    injectMembersBindings.add(_settingsService);
  }

  @Override
  public AuthenticationModel get() {
    // Construction comes first, so while the AuthenticationModel constructor runs,
    // _operationFactory, _executor, _pinManager, _databaseUtils and _settingsService are still
    // null.
    AuthenticationModel result = new AuthenticationModel(_signalFactory.get(), _authenticationProvider.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AuthenticationModel object) {
    // Each get returns the bound instance for that type, assigned straight onto the model's
    // package-private fields.
    object._operationFactory = _operationFactory.get();
    object._executor = _executor.get();
    object._pinManager = _pinManager.get();
    object._databaseUtils = _databaseUtils.get();
    object._settingsService = _settingsService.get();
  }

}
