/*
 * Dagger binding that fills the three injected fields of an AuthenticationHandler that already
 * exists; it cannot construct one. attach resolves one binding per dependency, getDependencies
 * reports them all as member-injection dependencies, and injectMembers copies each resolved value
 * into the handler, so attach must run before injectMembers.
 */
package com.quarivik.experiencelifemag.auth;

import com.quarivik.experiencelifemag.configuration.SettingsService;
import com.quarivik.experiencelifemag.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Adapts {@link AuthenticationHandler} to be compatible with the Dagger injection
 * framework; produced code - for internal use only, don't touch this!
 */
public final class AuthenticationHandler$$InjectAdapter extends Binding<AuthenticationHandler> implements MembersInjector<AuthenticationHandler> {
  private Binding<ThreadUtils> _threadUtils;
  private Binding<AuthenticationModel> _authenticationModel;
  private Binding<SettingsService> _settingsService;

  public AuthenticationHandler$$InjectAdapter() {
    // The null provide key means this binding offers no way to create an AuthenticationHandler,
    // only to inject one, and false marks it as not a singleton.
    super(null, "members/com.quarivik.experiencelifemag.auth.AuthenticationHandler", false, AuthenticationHandler.class);
  }

  @Override
  public void attach(Linker linker) {
    _threadUtils = (Binding<ThreadUtils>)linker.requestBinding("com.quarivik.experiencelifemag.utils.concurrent.ThreadUtils", AuthenticationHandler.class, getClass().getClassLoader());
    _authenticationModel = (Binding<AuthenticationModel>)linker.requestBinding("com.quarivik.experiencelifemag.auth.AuthenticationModel", AuthenticationHandler.class, getClass().getClassLoader());
    _settingsService = (Binding<SettingsService>)linker.requestBinding("com.quarivik.experiencelifemag.configuration.SettingsService", AuthenticationHandler.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go in the members set, and none in getBindings, because they are set on fields
    // rather than passed to a constructor.
    injectMembersBindings.add(_threadUtils);
    injectMembersBindings.add(_authenticationModel);
    injectMembersBindings.add(_settingsService);
  }

  @Override
  public void injectMembers(AuthenticationHandler object) {
    object._threadUtils = _threadUtils.get();
    object._authenticationModel = _authenticationModel.get();
    object._settingsService = _settingsService.get();
  }

}
