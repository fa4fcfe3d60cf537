package com.quarivik.experiencelifemag.analytics;

import com.quarivik.experiencelifemag.analytics.metrics.ReferralMetrics;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<BannerEvents>} implementation which satisfies JIT
 * bindings as long as the type has an {@literal @}{@code Inject}-annotated
 * constructor, or a no-arguments constructor.
 */
public final class BannerEvents$$InjectAdapter extends Binding<BannerEvents>
    implements MembersInjector<BannerEvents>, Provider<BannerEvents> {
  private Binding<CollectionEvents> _collectionEvents;
  private Binding<ReferralMetrics> _referralMetrics;
  private Binding<AnalyticsTracker> _tracker;

  public BannerEvents$$InjectAdapter() {
    // true marks the binding as singleton, matching @Singleton on BannerEvents. The "members/" key
    // serves field injection.
    super("com.quarivik.experiencelifemag.analytics.BannerEvents", "members/com.quarivik.experiencelifemag.analytics.BannerEvents", true, BannerEvents.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // The keys must match the fully qualified type names of the injected fields.
    _tracker = (Binding<AnalyticsTracker>)linker.requestBinding("com.quarivik.experiencelifemag.analytics.AnalyticsTracker", BannerEvents.class, getClass().getClassLoader());
    _collectionEvents = (Binding<CollectionEvents>)linker.requestBinding("com.quarivik.experiencelifemag.analytics.CollectionEvents", BannerEvents.class, getClass().getClassLoader());
    _referralMetrics = (Binding<ReferralMetrics>)linker.requestBinding("com.quarivik.experiencelifemag.analytics.metrics.ReferralMetrics", BannerEvents.class, getClass().getClassLoader());
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are field injections, so getBindings stays empty for the no-argument constructor.
    injectMembersBindings.add(_tracker);
    injectMembersBindings.add(_collectionEvents);
    injectMembersBindings.add(_referralMetrics);
  }

  @Override
  public BannerEvents get() {
    // The fields are null until injectMembers fills them in.
    BannerEvents result = new BannerEvents();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BannerEvents object) {
    object._tracker = _tracker.get();
    object._collectionEvents = _collectionEvents.get();
    object._referralMetrics = _referralMetrics.get();
  }

}
