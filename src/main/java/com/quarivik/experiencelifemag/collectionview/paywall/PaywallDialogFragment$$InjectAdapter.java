/*
 * Supplies PaywallDialogFragment instances with their four injected dependencies for the Dagger
 * object graph. attach looks up one binding per dependency by its type key, getDependencies
 * reports those bindings as members-injection dependencies, and injectMembers copies each
 * binding's value into the fragment's matching field. attach must run before get or injectMembers,
 * because the binding fields stay null until then. get builds a new fragment with the no-argument
 * constructor and injects it, so each call returns a separate instance.
 */
package com.quarivik.experiencelifemag.collectionview.paywall;

import com.quarivik.experiencelifemag.auth.AuthenticationModel;
import com.quarivik.experiencelifemag.entitlement.EntitlementService;
import com.quarivik.experiencelifemag.utils.DatabaseUtils;
import com.quarivik.experiencelifemag.utils.factories.ViewFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binder} of {@code PaywallDialogFragment}
 *
 * This class is created automatically by the Dagger library.
 * Do not modify the contents of this file.
 */
public final class PaywallDialogFragment$$InjectAdapter extends Binding<PaywallDialogFragment> implements MembersInjector<PaywallDialogFragment>, Provider<PaywallDialogFragment> {
  private Binding<ViewFactory> _viewFactory;
  private Binding<AuthenticationModel> _authenticationModel;
  private Binding<EntitlementService> _entitlementService;
  private Binding<DatabaseUtils> _databaseUtils;

  public PaywallDialogFragment$$InjectAdapter() {
    // The first key is the provider key and the second, prefixed "members/", is the key for field
    // injection; NOT_SINGLETON means no instance is cached between calls.
    super("com.quarivik.experiencelifemag.collectionview.paywall.PaywallDialogFragment", "members/com.quarivik.experiencelifemag.collectionview.paywall.PaywallDialogFragment", NOT_SINGLETON, PaywallDialogFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each request names the fragment class as the requester and resolves the binding through this
    // adapter's class loader.
    _viewFactory = (Binding<ViewFactory>) linker.requestBinding("com.quarivik.experiencelifemag.utils.factories.ViewFactory", PaywallDialogFragment.class, getClass().getClassLoader());
    _authenticationModel = (Binding<AuthenticationModel>) linker.requestBinding("com.quarivik.experiencelifemag.auth.AuthenticationModel", PaywallDialogFragment.class, getClass().getClassLoader());
    _entitlementService = (Binding<EntitlementService>) linker.requestBinding("com.quarivik.experiencelifemag.entitlement.EntitlementService", PaywallDialogFragment.class, getClass().getClassLoader());
    _databaseUtils = (Binding<DatabaseUtils>) linker.requestBinding("com.quarivik.experiencelifemag.utils.DatabaseUtils", PaywallDialogFragment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four bindings go into the members-injection set and none into the get set, because the
    // fragment itself is built with a no-argument constructor and needs them only for field
    // assignment.
    injectMembersBindings.add(_viewFactory);
    injectMembersBindings.add(_authenticationModel);
    injectMembersBindings.add(_entitlementService);
    injectMembersBindings.add(_databaseUtils);
  }

  @Override
  public PaywallDialogFragment get() {
    PaywallDialogFragment result = new PaywallDialogFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PaywallDialogFragment object) {
    // These assignments reach the fragment's package-private fields directly, so the field names
    // and their visibility must stay in step with the fragment class.
    object._viewFactory = _viewFactory.get();
    object._authenticationModel = _authenticationModel.get();
    object._entitlementService = _entitlementService.get();
    object._databaseUtils = _databaseUtils.get();
  }
}
