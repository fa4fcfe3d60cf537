/*
 * Fills PreflightProfileActivity's injected fields from the graph. attach() looks up the
 * DeviceUtils and PinManager bindings, plus the member injector of DpsActivity. getDependencies()
 * reports all three. injectMembers() assigns this class's own fields and then hands the object to
 * the DpsActivity injector for the fields it inherits. The false flag passed to the superclass
 * means this binding is not a singleton.
 */
package com.quarivik.experiencelifemag.preflightview;

import com.quarivik.experiencelifemag.collectionview.pinning.PinManager;
import com.quarivik.experiencelifemag.utils.DeviceUtils;
import com.quarivik.experiencelifemag.utils.DpsActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binder for {@link com.quarivik.experiencelifemag.preflightview.PreflightProfileActivity}.
 */
public final class PreflightProfileActivity$$InjectAdapter extends Binding<PreflightProfileActivity> implements MembersInjector<PreflightProfileActivity>, Provider<PreflightProfileActivity> {
  private Binding<DeviceUtils> _deviceUtils;
  private Binding<PinManager> _pinManager;
  /**
   * Injects the fields declared on DpsActivity, which this class cannot assign itself.
   */
  private Binding<DpsActivity> supertype;

  public PreflightProfileActivity$$InjectAdapter() {
    super("com.quarivik.experiencelifemag.preflightview.PreflightProfileActivity", "members/com.quarivik.experiencelifemag.preflightview.PreflightProfileActivity", false, PreflightProfileActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    _deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("com.quarivik.experiencelifemag.utils.DeviceUtils", PreflightProfileActivity.class, getClass().getClassLoader());
    _pinManager = (Binding<PinManager>) linker.requestBinding("com.quarivik.experiencelifemag.collectionview.pinning.PinManager", PreflightProfileActivity.class, getClass().getClassLoader());
    // The "members/" key asks for DpsActivity's field injector rather than for a provider of
    // DpsActivity instances.
    supertype = (Binding<DpsActivity>) linker.requestBinding("members/com.quarivik.experiencelifemag.utils.DpsActivity", PreflightProfileActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_deviceUtils);
    injectMembersBindings.add(_pinManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PreflightProfileActivity get() {
    PreflightProfileActivity result = new PreflightProfileActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PreflightProfileActivity object) {
    object._deviceUtils = _deviceUtils.get();
    object._pinManager = _pinManager.get();
    // The subclass fields are set first, then the inherited ones.
    supertype.injectMembers(object);
  }
}
