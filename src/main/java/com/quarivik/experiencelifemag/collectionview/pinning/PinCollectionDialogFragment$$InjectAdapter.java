/*
 * Supplies PinCollectionDialogFragment instances with their four injected dependencies for the
 * Dagger object graph. attach resolves one binding per dependency by type key, getDependencies
 * lists them for members injection, and injectMembers copies each bound value into the fragment's
 * matching field. attach has to run first, because the binding fields stay null until it does. get
 * creates a fresh fragment with the no-argument constructor and injects it, so nothing is shared
 * between calls.
 */
package com.quarivik.experiencelifemag.collectionview.pinning;

import com.quarivik.experiencelifemag.analytics.CollectionEvents;
import com.quarivik.experiencelifemag.utils.DatabaseUtils;
import com.quarivik.experiencelifemag.utils.concurrent.BackgroundExecutor;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binder} of {@code PinCollectionDialogFragment}
 *
 * This class is created automatically by the Dagger library.
 * Do not modify the contents of this file.
 */
public final class PinCollectionDialogFragment$$InjectAdapter extends Binding<PinCollectionDialogFragment> implements MembersInjector<PinCollectionDialogFragment>, Provider<PinCollectionDialogFragment> {
  private Binding<PinManager> _pinManager;
  private Binding<BackgroundExecutor> _executor;
  private Binding<CollectionEvents> _collectionEvents;
  private Binding<DatabaseUtils> _databaseUtils;

  public PinCollectionDialogFragment$$InjectAdapter() {
    // The plain key serves provisioning and the "members/" key serves field injection;
    // NOT_SINGLETON means each get builds a new fragment.
    super("com.quarivik.experiencelifemag.collectionview.pinning.PinCollectionDialogFragment", "members/com.quarivik.experiencelifemag.collectionview.pinning.PinCollectionDialogFragment", NOT_SINGLETON, PinCollectionDialogFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each request names the fragment class as the requester and resolves through this adapter's
    // class loader.
    _pinManager = (Binding<PinManager>) linker.requestBinding("com.quarivik.experiencelifemag.collectionview.pinning.PinManager", PinCollectionDialogFragment.class, getClass().getClassLoader());
    _executor = (Binding<BackgroundExecutor>) linker.requestBinding("com.quarivik.experiencelifemag.utils.concurrent.BackgroundExecutor", PinCollectionDialogFragment.class, getClass().getClassLoader());
    _collectionEvents = (Binding<CollectionEvents>) linker.requestBinding("com.quarivik.experiencelifemag.analytics.CollectionEvents", PinCollectionDialogFragment.class, getClass().getClassLoader());
    _databaseUtils = (Binding<DatabaseUtils>) linker.requestBinding("com.quarivik.experiencelifemag.utils.DatabaseUtils", PinCollectionDialogFragment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The bindings are listed only as members-injection dependencies, because construction needs
    // no arguments.
    injectMembersBindings.add(_pinManager);
    injectMembersBindings.add(_executor);
    injectMembersBindings.add(_collectionEvents);
    injectMembersBindings.add(_databaseUtils);
  }

  @Override
  public PinCollectionDialogFragment get() {
    PinCollectionDialogFragment result = new PinCollectionDialogFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PinCollectionDialogFragment object) {
    // These assignments write the fragment's package-private fields directly, so their names must
    // match the fragment class.
    object._pinManager = _pinManager.get();
    object._executor = _executor.get();
    object._collectionEvents = _collectionEvents.get();
    object._databaseUtils = _databaseUtils.get();
  }
}
