/*
 * Lets the graph inject the authentication provider into a SignInOperation that was built with
 * new, since the credentials come from its constructor. attach looks up the provider and the
 * Operation members binding, getDependencies lists both as members-injection dependencies, and
 * injectMembers sets the provider field before injecting the superclass members.
 */
package com.quarivik.experiencelifemag.operation;

import com.quarivik.experiencelifemag.auth.AuthenticationProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class SignInOperation$$InjectAdapter extends Binding<SignInOperation> implements MembersInjector<SignInOperation> {
  private Binding<AuthenticationProvider> _authenticationProvider;
  private Binding<Operation> supertype;

  public SignInOperation$$InjectAdapter() {
    // The null provide key means the graph can only inject into existing instances; it cannot
    // create a SignInOperation, whose constructor needs a username and password.
    super(null, "members/com.quarivik.experiencelifemag.operation.SignInOperation", false, SignInOperation.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    _authenticationProvider = (Binding<AuthenticationProvider>)linker.requestBinding("com.quarivik.experiencelifemag.auth.AuthenticationProvider", SignInOperation.class, getClass().getClassLoader());
    supertype = (Binding<Operation>)linker.requestBinding("members/com.quarivik.experiencelifemag.operation.Operation", SignInOperation.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_authenticationProvider);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(SignInOperation object) {
    object._authenticationProvider = _authenticationProvider.get();
    supertype.injectMembers(object);
  }

}
