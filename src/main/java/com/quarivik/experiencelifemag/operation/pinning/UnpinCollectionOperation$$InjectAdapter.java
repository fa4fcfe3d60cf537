/*
 * Dagger members-injection binding that sets the PurgeManager and PinUtils fields of
 * UnpinCollectionOperation and then injects its Operation superclass. attach resolves both
 * bindings through the Linker, and getDependencies reports them so that they can be linked.
 * injectMembers, which relies on attach having run, copies an instance from each binding into the
 * target's fields.
 */
package com.quarivik.experiencelifemag.operation.pinning;

import com.quarivik.experiencelifemag.collectionview.pinning.PinUtils;
import com.quarivik.experiencelifemag.operation.Operation;
import com.quarivik.experiencelifemag.operation.purge.PurgeManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class UnpinCollectionOperation$$InjectAdapter extends Binding<UnpinCollectionOperation> implements MembersInjector<UnpinCollectionOperation> {
  private Binding<PurgeManager> _purgeManager;
  private Binding<PinUtils> _pinUtils;
  private Binding<Operation> supertype;

  public UnpinCollectionOperation$$InjectAdapter() {
    // The null provide key and the "members/" key mean this binding only injects fields into an
    // existing instance and never constructs one.
    super(null, "members/com.quarivik.experiencelifemag.operation.pinning.UnpinCollectionOperation", false, com.quarivik.experiencelifemag.operation.pinning.UnpinCollectionOperation.class);
  }

  @Override
  public void attach(Linker linker) {
    _purgeManager = (Binding<PurgeManager>) linker.requestBinding("com.quarivik.experiencelifemag.operation.purge.PurgeManager", com.quarivik.experiencelifemag.operation.pinning.UnpinCollectionOperation.class, getClass().getClassLoader());
    _pinUtils = (Binding<PinUtils>) linker.requestBinding("com.quarivik.experiencelifemag.collectionview.pinning.PinUtils", com.quarivik.experiencelifemag.operation.pinning.UnpinCollectionOperation.class, getClass().getClassLoader());
    // The superclass binding uses its "members/" key, so Operation's own fields are injected
    // through this chain.
    supertype = (Binding<Operation>) linker.requestBinding("members/com.quarivik.experiencelifemag.operation.Operation", com.quarivik.experiencelifemag.operation.pinning.UnpinCollectionOperation.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_purgeManager);
    injectMembersBindings.add(_pinUtils);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(com.quarivik.experiencelifemag.operation.pinning.UnpinCollectionOperation object) {
    object._purgeManager = _purgeManager.get();
    object._pinUtils = _pinUtils.get();
    // The superclass is injected after this class's two fields have been set.
    supertype.injectMembers(object);
  }
}
