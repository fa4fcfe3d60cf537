package com.quarivik.experiencelifemag.auth;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * Adapts {@link AuthProgressDialogFactory} to be compatible with the Dagger injection
 * framework; produced code - for internal use only, don't touch this!
 */
public final class AuthProgressDialogFactory$$InjectAdapter extends Binding<AuthProgressDialogFactory> implements Provider<AuthProgressDialogFactory> {

  public AuthProgressDialogFactory$$InjectAdapter() {
    // The first key serves provider lookups and the second serves members injection; true makes
    // this a singleton binding.
    super("com.quarivik.experiencelifemag.auth.AuthProgressDialogFactory", "members/com.quarivik.experiencelifemag.auth.AuthProgressDialogFactory", true, AuthProgressDialogFactory.class);
  }

  @Override
  public AuthProgressDialogFactory get() {
    // The class has no injected fields, so the constructor alone yields a complete instance.
    AuthProgressDialogFactory result = new AuthProgressDialogFactory();
    return result;
  }

}
