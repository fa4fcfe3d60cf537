/*
 * Dagger member injector for ScrollView2D that looks up ThreadUtils, DpsGestureDetector and
 * ScrollerFactory bindings in attach. It reports all three as member-injection dependencies and
 * copies their current values into the view's fields on injectMembers. It never constructs a
 * ScrollView2D and makes no supertype call, so only these three fields are filled.
 */
package com.quarivik.experiencelifemag.content;

import com.quarivik.experiencelifemag.collectionview.gesture.DpsGestureDetector;
import com.quarivik.experiencelifemag.utils.concurrent.ThreadUtils;
import com.quarivik.experiencelifemag.utils.factories.ScrollerFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ScrollView2D$$InjectAdapter extends Binding<ScrollView2D> implements MembersInjector<ScrollView2D> {
  private Binding<DpsGestureDetector> _gestureDetector;
  private Binding<ScrollerFactory> _scrollerFactory;
  private Binding<ThreadUtils> _threadUtils;

  public ScrollView2D$$InjectAdapter() {
    // The null provide key means ScrollView2D cannot be requested from the graph; this adapter
    // only injects an instance created elsewhere, and it is not a singleton.
    super(null, "members/com.quarivik.experiencelifemag.content.ScrollView2D", false, ScrollView2D.class);
  }

  @Override public void attach(Linker linker) {
    _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("com.quarivik.experiencelifemag.utils.concurrent.ThreadUtils", ScrollView2D.class, getClass().getClassLoader());
    _gestureDetector = (Binding<DpsGestureDetector>) linker.requestBinding("com.quarivik.experiencelifemag.collectionview.gesture.DpsGestureDetector", ScrollView2D.class, getClass().getClassLoader());
    _scrollerFactory = (Binding<ScrollerFactory>) linker.requestBinding("com.quarivik.experiencelifemag.utils.factories.ScrollerFactory", ScrollView2D.class, getClass().getClassLoader());
  }

  /**
   * All three are member dependencies, and getBindings stays empty because no constructor
   * arguments are needed.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_threadUtils);
    injectMembersBindings.add(_gestureDetector);
    injectMembersBindings.add(_scrollerFactory);
  }

  @Override public void injectMembers(ScrollView2D object) {
    // Each get() is taken at injection time, so an unscoped dependency gives each injected view
    // its own instance.
    object._threadUtils = _threadUtils.get();
    object._gestureDetector = _gestureDetector.get();
    object._scrollerFactory = _scrollerFactory.get();
  }

}
