/*
 * Dagger binding for RegistrationIntentService that links SettingsService and PushService in
 * attach. get builds the service with its no-argument constructor, and injectMembers then fills
 * both fields. attach must run before either call, or the bindings are still null.
 */
package com.quarivik.experiencelifemag.push;

import com.quarivik.experiencelifemag.configuration.SettingsService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class RegistrationIntentService$$InjectAdapter extends Binding<RegistrationIntentService> implements MembersInjector<RegistrationIntentService>, Provider<RegistrationIntentService> {
  private Binding<SettingsService> _settingsService;
  private Binding<PushService> _pushService;

  public RegistrationIntentService$$InjectAdapter() {
    // False makes this binding non-singleton, so each get builds a new service.
    super("com.quarivik.experiencelifemag.push.RegistrationIntentService", "members/com.quarivik.experiencelifemag.push.RegistrationIntentService", false, RegistrationIntentService.class);
  }

  @Override
  public void attach(Linker linker) {
    _settingsService = (Binding<SettingsService>) linker.requestBinding("com.quarivik.experiencelifemag.configuration.SettingsService", RegistrationIntentService.class, getClass().getClassLoader());
    // The PushService key resolves to the singleton binding, so the service shares the app-wide
    // opt-in state.
    _pushService = (Binding<PushService>) linker.requestBinding("com.quarivik.experiencelifemag.push.PushService", RegistrationIntentService.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are members dependencies because the constructor takes no injected arguments.
    injectMembersBindings.add(_settingsService);
    injectMembersBindings.add(_pushService);
  }

  @Override
  public RegistrationIntentService get() {
    RegistrationIntentService result = new RegistrationIntentService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RegistrationIntentService object) {
    // Values are read from their bindings at injection time.
    object._settingsService = _settingsService.get();
    object._pushService = _pushService.get();
  }

}
