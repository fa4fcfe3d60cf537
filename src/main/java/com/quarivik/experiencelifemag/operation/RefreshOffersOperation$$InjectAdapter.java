/*
 * Lets the injection graph fill the entitlement-service field of a RefreshOffersOperation that was
 * built elsewhere with new. attach resolves the service binding and the Operation members binding
 * through the linker. getDependencies reports both as members-injection dependencies.
 * injectMembers sets the field and then injects the Operation superclass members.
 */
package com.quarivik.experiencelifemag.operation;

import com.quarivik.experiencelifemag.entitlement.EntitlementService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class RefreshOffersOperation$$InjectAdapter extends Binding<RefreshOffersOperation> implements MembersInjector<RefreshOffersOperation> {
  private Binding<EntitlementService> _entitlementService;
  private Binding<Operation> supertype;

  public RefreshOffersOperation$$InjectAdapter() {
    // The null provide key registers only the members key, so the graph can inject an existing
    // instance but never construct one; false marks the binding as not a singleton.
    super(null, "members/com.quarivik.experiencelifemag.operation.RefreshOffersOperation", false, RefreshOffersOperation.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    _entitlementService = (Binding<EntitlementService>)linker.requestBinding("com.quarivik.experiencelifemag.entitlement.EntitlementService", RefreshOffersOperation.class, getClass().getClassLoader());
    supertype = (Binding<Operation>)linker.requestBinding("members/com.quarivik.experiencelifemag.operation.Operation", RefreshOffersOperation.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_entitlementService);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(RefreshOffersOperation object) {
    object._entitlementService = _entitlementService.get();
    supertype.injectMembers(object);
  }

}
