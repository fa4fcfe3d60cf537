package com.quarivik.experiencelifemag.analytics;

import com.quarivik.experiencelifemag.analytics.metrics.ReferralMetrics;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<CollectionEvents>} implementation which satisfies JIT
 * bindings as long as the type has an {@literal @}{@code Inject}-annotated
 * constructor, or a no-arguments constructor.
 */
public final class CollectionEvents$$InjectAdapter extends Binding<CollectionEvents>
    implements MembersInjector<CollectionEvents>, Provider<CollectionEvents> {
  private Binding<ReferralMetrics> _referralMetrics;
  private Binding<SearchEvents> _searchEvents;
  private Binding<AnalyticsTracker> _tracker;

  public CollectionEvents$$InjectAdapter() {
    // true marks the binding as singleton, matching @Singleton on CollectionEvents.
    super("com.quarivik.experiencelifemag.analytics.CollectionEvents", "members/com.quarivik.experiencelifemag.analytics.CollectionEvents", true, CollectionEvents.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // The keys must match the fully qualified type names of the injected fields.
    // CollectionEvents.class is passed as the class making the request.
    _tracker = (Binding<AnalyticsTracker>)linker.requestBinding("com.quarivik.experiencelifemag.analytics.AnalyticsTracker", CollectionEvents.class, getClass().getClassLoader());
    _referralMetrics = (Binding<ReferralMetrics>)linker.requestBinding("com.quarivik.experiencelifemag.analytics.metrics.ReferralMetrics", CollectionEvents.class, getClass().getClassLoader());
    _searchEvents = (Binding<SearchEvents>)linker.requestBinding("com.quarivik.experiencelifemag.analytics.SearchEvents", CollectionEvents.class, getClass().getClassLoader());
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are field injections, so they go in the members set and getBindings stays empty.
    injectMembersBindings.add(_tracker);
    injectMembersBindings.add(_referralMetrics);
    injectMembersBindings.add(_searchEvents);
  }

  @Override
  public CollectionEvents get() {
    // The fields are null until injectMembers runs.
    CollectionEvents result = new CollectionEvents();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CollectionEvents object) {
    object._tracker = _tracker.get();
    object._referralMetrics = _referralMetrics.get();
    object._searchEvents = _searchEvents.get();
  }

}
