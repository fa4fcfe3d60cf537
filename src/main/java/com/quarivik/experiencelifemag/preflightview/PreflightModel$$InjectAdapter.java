/*
 * Supplies fully injected PreflightModel objects from the dependency graph. The linker calls
 * attach() first, which looks up a binding for each of the seven services by its class-name key.
 * getDependencies() then reports those bindings. After that, get() builds a new PreflightModel and
 * fills it through injectMembers(). The true flag passed to the superclass marks this binding as a
 * singleton, which matches the @Singleton on the model.
 */
package com.quarivik.experiencelifemag.preflightview;

import com.quarivik.experiencelifemag.configuration.SettingsService;
import com.quarivik.experiencelifemag.model.factory.EntityFactory;
import com.quarivik.experiencelifemag.persistence.PersistenceManager;
import com.quarivik.experiencelifemag.utils.AmasParser;
import com.quarivik.experiencelifemag.utils.HttpUtils;
import com.quarivik.experiencelifemag.utils.PreferencesService;
import com.quarivik.experiencelifemag.utils.concurrent.BackgroundExecutor;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binder for {@link com.quarivik.experiencelifemag.preflightview.PreflightModel}.
 */
public final class PreflightModel$$InjectAdapter extends Binding<PreflightModel> implements MembersInjector<PreflightModel>, Provider<PreflightModel> {
  /**
   * Each field holds the graph binding for one service. The fields stay null until attach() runs,
   * so get() or injectMembers() called before attach() fails on the first .get().
   */
  private Binding<BackgroundExecutor> _executor;
  private Binding<HttpUtils> _httpUtils;
  private Binding<AmasParser> _amasParser;
  private Binding<SettingsService> _settingsService;
  private Binding<EntityFactory> _entityFactory;
  private Binding<PersistenceManager> _persistenceManager;
  private Binding<PreferencesService> _preferencesService;

  public PreflightModel$$InjectAdapter() {
    // The first key is the one used to ask for the object itself. The "members/" key is the one
    // used to ask only for its field injection.
    super("com.quarivik.experiencelifemag.preflightview.PreflightModel", "members/com.quarivik.experiencelifemag.preflightview.PreflightModel", true, PreflightModel.class);
  }

  @Override
  public void attach(Linker linker) {
    // Every request passes PreflightModel.class as the requester, so a missing binding is reported
    // against this model.
    _executor = (Binding<BackgroundExecutor>) linker.requestBinding("com.quarivik.experiencelifemag.utils.concurrent.BackgroundExecutor", PreflightModel.class, getClass().getClassLoader());
    _httpUtils = (Binding<HttpUtils>) linker.requestBinding("com.quarivik.experiencelifemag.utils.HttpUtils", PreflightModel.class, getClass().getClassLoader());
    _amasParser = (Binding<AmasParser>) linker.requestBinding("com.quarivik.experiencelifemag.utils.AmasParser", PreflightModel.class, getClass().getClassLoader());
    _settingsService = (Binding<SettingsService>) linker.requestBinding("com.quarivik.experiencelifemag.configuration.SettingsService", PreflightModel.class, getClass().getClassLoader());
    _entityFactory = (Binding<EntityFactory>) linker.requestBinding("com.quarivik.experiencelifemag.model.factory.EntityFactory", PreflightModel.class, getClass().getClassLoader());
    _persistenceManager = (Binding<PersistenceManager>) linker.requestBinding("com.quarivik.experiencelifemag.persistence.PersistenceManager", PreflightModel.class, getClass().getClassLoader());
    _preferencesService = (Binding<PreferencesService>) linker.requestBinding("com.quarivik.experiencelifemag.utils.PreferencesService", PreflightModel.class, getClass().getClassLoader());
  }

  /**
   * The model is built with its no-argument constructor, so getBindings stays empty. All seven
   * services are added to injectMembersBindings instead.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_executor);
    injectMembersBindings.add(_httpUtils);
    injectMembersBindings.add(_amasParser);
    injectMembersBindings.add(_settingsService);
    injectMembersBindings.add(_entityFactory);
    injectMembersBindings.add(_persistenceManager);
    injectMembersBindings.add(_preferencesService);
  }

  @Override
  public PreflightModel get() {
    // The object is built first and its fields are assigned afterwards, so the constructor itself
    // gets nothing from this adapter.
    PreflightModel result = new PreflightModel();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PreflightModel object) {
    // Fields are assigned in the same order in which attach() requested them. The object receives
    // whatever each binding's get() returns.
    object._executor = _executor.get();
    object._httpUtils = _httpUtils.get();
    object._amasParser = _amasParser.get();
    object._settingsService = _settingsService.get();
    object._entityFactory = _entityFactory.get();
    object._persistenceManager = _persistenceManager.get();
    object._preferencesService = _preferencesService.get();
  }
}
