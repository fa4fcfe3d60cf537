/*
 * Fills the static PreflightModel._signalFactory field from the graph. attach() looks up the
 * SignalFactory binding and inject() assigns it, and both must run before the first PreflightModel
 * is built.
 */
package com.quarivik.experiencelifemag.preflightview;

import com.quarivik.experiencelifemag.signal.SignalFactory;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.StaticInjection;

/**
 * A static binder for {@link com.quarivik.experiencelifemag.preflightview.PreflightModel}.
 */
public final class PreflightModel$$StaticInjection extends StaticInjection{
  private Binding<SignalFactory> _signalFactory;

  @Override
  public void attach(Linker linker) {
    _signalFactory = (Binding<SignalFactory>) linker.requestBinding("com.quarivik.experiencelifemag.signal.SignalFactory", PreflightModel.class, getClass().getClassLoader());
  }

  @Override
  public void inject() {
    // This assigns a static field, so every PreflightModel instance shares the same factory.
    PreflightModel._signalFactory = _signalFactory.get();
  }
}
