/*
 * Dagger binding for PushService that links four dependencies by their key strings in attach and
 * copies their current values into the matching fields in injectMembers. get calls the no-argument
 * constructor and then injectMembers, so the fields are set only after the constructor body has
 * run. attach must run first, because every binding field stays null until it does.
 */
package com.quarivik.experiencelifemag.push;

import com.quarivik.experiencelifemag.analytics.AnalyticsTracker;
import com.quarivik.experiencelifemag.configuration.SettingsService;
import com.quarivik.experiencelifemag.utils.NetworkUtils;
import com.quarivik.experiencelifemag.utils.PreferencesService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PushService$$InjectAdapter extends Binding<PushService> implements MembersInjector<PushService>, Provider<PushService> {
  private Binding<SettingsService> _settingsService;
  private Binding<AnalyticsTracker> _analyticsTracker;
  private Binding<PreferencesService> _preferencesService;
  private Binding<NetworkUtils> _networkUtils;

  public PushService$$InjectAdapter() {
    // True marks the binding as a singleton, matching the @Singleton annotation on PushService, so
    // the linker keeps one instance.
    super("com.quarivik.experiencelifemag.push.PushService", "members/com.quarivik.experiencelifemag.push.PushService", true, PushService.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each key is the fully qualified class name, and each lookup resolves to whatever binding the
    // graph holds for that type.
    _settingsService = (Binding<SettingsService>) linker.requestBinding("com.quarivik.experiencelifemag.configuration.SettingsService", PushService.class, getClass().getClassLoader());
    _analyticsTracker = (Binding<AnalyticsTracker>) linker.requestBinding("com.quarivik.experiencelifemag.analytics.AnalyticsTracker", PushService.class, getClass().getClassLoader());
    _preferencesService = (Binding<PreferencesService>) linker.requestBinding("com.quarivik.experiencelifemag.utils.PreferencesService", PushService.class, getClass().getClassLoader());
    _networkUtils = (Binding<NetworkUtils>) linker.requestBinding("com.quarivik.experiencelifemag.utils.NetworkUtils", PushService.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes in the members set because the constructor takes no injected
    // arguments.
    injectMembersBindings.add(_settingsService);
    injectMembersBindings.add(_analyticsTracker);
    injectMembersBindings.add(_preferencesService);
    injectMembersBindings.add(_networkUtils);
  }

  @Override
  public PushService get() {
    PushService result = new PushService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PushService object) {
    // Each value comes from its binding's get at injection time, so each dependency's own scope
    // decides whether it is shared.
    object._settingsService = _settingsService.get();
    object._analyticsTracker = _analyticsTracker.get();
    object._preferencesService = _preferencesService.get();
    object._networkUtils = _networkUtils.get();
  }

}
