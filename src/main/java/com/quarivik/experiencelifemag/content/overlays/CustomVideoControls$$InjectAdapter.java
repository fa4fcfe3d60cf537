package com.quarivik.experiencelifemag.content.overlays;

import com.quarivik.experiencelifemag.signal.SignalFactory;
import com.quarivik.experiencelifemag.utils.factories.ViewFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for members of class CustomVideoControls. Dagger uses this
 * class to inject values into the fields and methods of
 * CustomVideoControls instances. A members-injection
 * binding does not inject values into its superclass.
 */
public final class CustomVideoControls$$InjectAdapter extends Binding<CustomVideoControls> implements MembersInjector<CustomVideoControls> {
  private Binding<SignalFactory> _signalFactory;
  private Binding<ViewFactory> _viewFactory;

  /**
   * There is no provide key, only a members key, and the binding is not a singleton. It fills
   * fields of instances created elsewhere.
   */
  public CustomVideoControls$$InjectAdapter() {
    super(null, "members/com.quarivik.experiencelifemag.content.overlays.CustomVideoControls", false, CustomVideoControls.class);
  }

  /**
   * Set bindings which this binding depends upon.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The dependency is looked up by its fully qualified class name. CustomVideoControls is passed
    // as the requester when the binding is missing.
    _signalFactory = (Binding<SignalFactory>)linker.requestBinding("com.quarivik.experiencelifemag.signal.SignalFactory", CustomVideoControls.class, getClass().getClassLoader());
    _viewFactory = (Binding<ViewFactory>)linker.requestBinding("com.quarivik.experiencelifemag.utils.factories.ViewFactory", CustomVideoControls.class, getClass().getClassLoader());
  }

  /**
   * Collect all bindings this one depends upon, for traversal.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are field injections, so they belong in the members-injection set.
    injectMembersBindings.add(_signalFactory);
    injectMembersBindings.add(_viewFactory);
  }

  /**
   * Inject the necessary class values.
   */
  @Override
  public void injectMembers(CustomVideoControls object) {
    // attach must run first, otherwise the bindings are null. The target fields need package
    // access for this assignment.
    object._signalFactory = _signalFactory.get();
    object._viewFactory = _viewFactory.get();
  }

}
