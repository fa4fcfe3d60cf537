/*
 * Binds SignOutOperation for both construction and members injection. attach resolves the
 * authentication provider and the Operation members binding, and getDependencies lists both as
 * members-injection dependencies. get builds an instance with the protected no-argument
 * constructor and runs injectMembers on it. injectMembers sets the provider field before injecting
 * the superclass members.
 */
package com.quarivik.experiencelifemag.operation;

import com.quarivik.experiencelifemag.auth.AuthenticationProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SignOutOperation$$InjectAdapter extends Binding<SignOutOperation> implements Provider<SignOutOperation>, MembersInjector<SignOutOperation> {
  private Binding<AuthenticationProvider> _authenticationProvider;
  private Binding<Operation> supertype;

  public SignOutOperation$$InjectAdapter() {
    // Unlike the sign-in adapter, this passes a provide key, so the graph can hand out ready
    // instances through get; false makes each get return a new object.
    super("com.quarivik.experiencelifemag.operation.SignOutOperation", "members/com.quarivik.experiencelifemag.operation.SignOutOperation", false, SignOutOperation.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    _authenticationProvider = (Binding<AuthenticationProvider>)linker.requestBinding("com.quarivik.experiencelifemag.auth.AuthenticationProvider", SignOutOperation.class, getClass().getClassLoader());
    supertype = (Binding<Operation>)linker.requestBinding("members/com.quarivik.experiencelifemag.operation.Operation", SignOutOperation.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_authenticationProvider);
    injectMembersBindings.add(supertype);
  }

  @Override public SignOutOperation get() {
    SignOutOperation result = new SignOutOperation();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(SignOutOperation object) {
    object._authenticationProvider = _authenticationProvider.get();
    supertype.injectMembers(object);
  }

}
