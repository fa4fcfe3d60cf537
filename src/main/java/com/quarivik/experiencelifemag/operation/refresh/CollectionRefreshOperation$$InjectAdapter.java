/*
 * Dagger 1 members injector for CollectionRefreshOperation. attach resolves the helper binding and
 * the parent's members binding. getDependencies reports both for graph validation. injectMembers
 * fills the helper field, then hands the object to the parent's injector. The object must already
 * exist, because this binding never constructs one.
 */
package com.quarivik.experiencelifemag.operation.refresh;

import com.quarivik.experiencelifemag.operation.helpers.CollectionDependencyHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class CollectionRefreshOperation$$InjectAdapter extends Binding<CollectionRefreshOperation> implements MembersInjector<CollectionRefreshOperation> {
  private Binding<CollectionDependencyHelper> _helper;
  private Binding<EntityRefreshOperation> supertype;

  public CollectionRefreshOperation$$InjectAdapter() {
    // The null provide key makes this a members-only binding; it is looked up under the "members/"
    // key and never provides instances.
    super(null, "members/com.quarivik.experiencelifemag.operation.refresh.CollectionRefreshOperation", false, CollectionRefreshOperation.class);
  }

  @Override public void attach(Linker linker) {
    _helper = (Binding<CollectionDependencyHelper>) linker.requestBinding("com.quarivik.experiencelifemag.operation.helpers.CollectionDependencyHelper", CollectionRefreshOperation.class, getClass().getClassLoader());
    supertype = (Binding<EntityRefreshOperation>) linker.requestBinding("members/com.quarivik.experiencelifemag.operation.refresh.EntityRefreshOperation", CollectionRefreshOperation.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_helper);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(CollectionRefreshOperation object) {
    object._helper = _helper.get();
    // Delegating to the EntityRefreshOperation members binding fills the inherited injected
    // fields, and that binding in turn delegates up to Operation.
    supertype.injectMembers(object);
  }

}
