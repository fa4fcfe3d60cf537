/*
 * Dagger 1 members injector for EntityRefreshOperation. attach resolves five service bindings plus
 * the members binding of the Operation superclass. getDependencies reports them so the graph can
 * be validated. injectMembers copies each resolved instance into the operation's package-visible
 * fields, then delegates to the superclass injector. Subclass injectors such as the collection and
 * layout ones call this binding through their own supertype field, so every refresh operation
 * receives these services.
 */
package com.quarivik.experiencelifemag.operation.refresh;

import com.quarivik.experiencelifemag.configuration.SettingsService;
import com.quarivik.experiencelifemag.logging.LoggingService;
import com.quarivik.experiencelifemag.model.factory.EntityFactory;
import com.quarivik.experiencelifemag.operation.Operation;
import com.quarivik.experiencelifemag.operation.VersionedEntityMimeTypes;
import com.quarivik.experiencelifemag.utils.HttpUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class EntityRefreshOperation$$InjectAdapter extends Binding<EntityRefreshOperation> implements MembersInjector<EntityRefreshOperation> {
  /**
   * These binding fields are null until attach runs, so injectMembers and getDependencies depend
   * on the linker having attached this binding first.
   */
  private Binding<HttpUtils> _httpUtils;
  private Binding<SettingsService> _settingsService;
  private Binding<EntityFactory> _entityFactory;
  private Binding<LoggingService> _loggingService;
  private Binding<VersionedEntityMimeTypes> _versionedMimeTypes;
  private Binding<Operation> supertype;

  public EntityRefreshOperation$$InjectAdapter() {
    // The null provide key and "members/" key mean this binding only injects fields into existing
    // instances; operations are built with their own constructors.
    super(null, "members/com.quarivik.experiencelifemag.operation.refresh.EntityRefreshOperation", false, EntityRefreshOperation.class);
  }

  @Override public void attach(Linker linker) {
    _httpUtils = (Binding<HttpUtils>) linker.requestBinding("com.quarivik.experiencelifemag.utils.HttpUtils", EntityRefreshOperation.class, getClass().getClassLoader());
    _settingsService = (Binding<SettingsService>) linker.requestBinding("com.quarivik.experiencelifemag.configuration.SettingsService", EntityRefreshOperation.class, getClass().getClassLoader());
    _entityFactory = (Binding<EntityFactory>) linker.requestBinding("com.quarivik.experiencelifemag.model.factory.EntityFactory", EntityRefreshOperation.class, getClass().getClassLoader());
    _loggingService = (Binding<LoggingService>) linker.requestBinding("com.quarivik.experiencelifemag.logging.LoggingService", EntityRefreshOperation.class, getClass().getClassLoader());
    _versionedMimeTypes = (Binding<VersionedEntityMimeTypes>) linker.requestBinding("com.quarivik.experiencelifemag.operation.VersionedEntityMimeTypes", EntityRefreshOperation.class, getClass().getClassLoader());
    // The superclass is requested by its members key, so Operation's injected fields get filled by
    // its own adapter rather than here.
    supertype = (Binding<Operation>) linker.requestBinding("members/com.quarivik.experiencelifemag.operation.Operation", EntityRefreshOperation.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Everything goes into injectMembersBindings and nothing into getBindings, because no binding is
   * needed to construct the operation.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_httpUtils);
    injectMembersBindings.add(_settingsService);
    injectMembersBindings.add(_entityFactory);
    injectMembersBindings.add(_loggingService);
    injectMembersBindings.add(_versionedMimeTypes);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(EntityRefreshOperation object) {
    object._httpUtils = _httpUtils.get();
    object._settingsService = _settingsService.get();
    object._entityFactory = _entityFactory.get();
    object._loggingService = _loggingService.get();
    object._versionedMimeTypes = _versionedMimeTypes.get();
    // The superclass injection runs after this class's fields are set, which completes the chain
    // for the whole class hierarchy.
    supertype.injectMembers(object);
  }

}
