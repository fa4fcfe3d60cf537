/*
 * Supplies ArticleEvents objects to Dagger's object graph. attach asks the Linker for a binding
 * for each of the five dependencies, and getDependencies reports those bindings to the graph. get
 * builds the object with its no-argument constructor and then fills its fields through
 * injectMembers. attach must run before get or injectMembers, because both read the bindings it
 * stores.
 */
package com.quarivik.experiencelifemag.analytics;

import com.quarivik.experiencelifemag.analytics.metrics.ReferralMetrics;
import com.quarivik.experiencelifemag.configuration.SettingsService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<ArticleEvents>} implementation which satisfies JIT
 * bindings as long as the type has an {@literal @}{@code Inject}-annotated
 * constructor, or a no-arguments constructor.
 */
public final class ArticleEvents$$InjectAdapter extends Binding<ArticleEvents>
    implements MembersInjector<ArticleEvents>, Provider<ArticleEvents> {
  /**
   * Each field holds the binding that attach requests for the ArticleEvents field of the same
   * name. Each is null until attach has run.
   */
  private Binding<CollectionEvents> _collectionEvents;
  private Binding<ReferralMetrics> _referralMetrics;
  private Binding<SearchEvents> _searchEvents;
  private Binding<SettingsService> _settingsService;
  private Binding<AnalyticsTracker> _tracker;

  public ArticleEvents$$InjectAdapter() {
    // Passes the provide key, the members-injection key, the singleton flag and the class that
    // needs the binding. The flag is true to match the @Singleton annotation on ArticleEvents.
    super("com.quarivik.experiencelifemag.analytics.ArticleEvents", "members/com.quarivik.experiencelifemag.analytics.ArticleEvents", true, ArticleEvents.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Keys are the fully qualified type names. ArticleEvents.class is passed as the requester, so
    // a failure to link names the class that needed the dependency.
    _tracker = (Binding<AnalyticsTracker>)linker.requestBinding("com.quarivik.experiencelifemag.analytics.AnalyticsTracker", ArticleEvents.class, getClass().getClassLoader());
    _collectionEvents = (Binding<CollectionEvents>)linker.requestBinding("com.quarivik.experiencelifemag.analytics.CollectionEvents", ArticleEvents.class, getClass().getClassLoader());
    _referralMetrics = (Binding<ReferralMetrics>)linker.requestBinding("com.quarivik.experiencelifemag.analytics.metrics.ReferralMetrics", ArticleEvents.class, getClass().getClassLoader());
    _searchEvents = (Binding<SearchEvents>)linker.requestBinding("com.quarivik.experiencelifemag.analytics.SearchEvents", ArticleEvents.class, getClass().getClassLoader());
    _settingsService = (Binding<SettingsService>)linker.requestBinding("com.quarivik.experiencelifemag.configuration.SettingsService", ArticleEvents.class, getClass().getClassLoader());
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five go into the members-injection set and none into getBindings, because ArticleEvents
    // receives them through fields, not constructor parameters.
    injectMembersBindings.add(_tracker);
    injectMembersBindings.add(_collectionEvents);
    injectMembersBindings.add(_referralMetrics);
    injectMembersBindings.add(_searchEvents);
    injectMembersBindings.add(_settingsService);
  }

  @Override
  public ArticleEvents get() {
    // Construction and field injection are separate steps, so a caller of get receives an object
    // whose fields are already filled.
    ArticleEvents result = new ArticleEvents();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ArticleEvents object) {
    object._tracker = _tracker.get();
    object._collectionEvents = _collectionEvents.get();
    object._referralMetrics = _referralMetrics.get();
    object._searchEvents = _searchEvents.get();
    object._settingsService = _settingsService.get();
  }

}
