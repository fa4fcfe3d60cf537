/*
 * Dagger binding that both creates the singleton AuthenticationHandlerFactory and injects its one
 * field, the application ObjectGraph. get calls the no-argument constructor and then
 * injectMembers, so the graph is set before the factory is returned; attach must have resolved the
 * ObjectGraph binding first.
 */
package com.quarivik.experiencelifemag.auth;

import dagger.MembersInjector;
import dagger.ObjectGraph;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Adapts {@link AuthenticationHandlerFactory} to be compatible with the Dagger injection
 * framework; produced code - for internal use only, don't touch this!
 */
public final class AuthenticationHandlerFactory$$InjectAdapter extends Binding<AuthenticationHandlerFactory> implements MembersInjector<AuthenticationHandlerFactory>, Provider<AuthenticationHandlerFactory> {
  private Binding<ObjectGraph> _applicationGraph;

  public AuthenticationHandlerFactory$$InjectAdapter() {
    // Unlike the handler's binding, this one supplies a provide key and true, so the factory can
    // be requested directly and is shared as a singleton.
    super("com.quarivik.experiencelifemag.auth.AuthenticationHandlerFactory", "members/com.quarivik.experiencelifemag.auth.AuthenticationHandlerFactory", true, AuthenticationHandlerFactory.class);
  }

  @Override
  public void attach(Linker linker) {
    _applicationGraph = (Binding<ObjectGraph>)linker.requestBinding("dagger.ObjectGraph", AuthenticationHandlerFactory.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_applicationGraph);
  }

  @Override
  public AuthenticationHandlerFactory get() {
    AuthenticationHandlerFactory result = new AuthenticationHandlerFactory();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AuthenticationHandlerFactory object) {
    object._applicationGraph = _applicationGraph.get();
  }

}
