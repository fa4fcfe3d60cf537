/*
 * Sends banner click and impression actions. Each one carries fresh BannerMetrics for the banner
 * element, together with the collection state map from CollectionEvents and the referral map.
 */
package com.quarivik.experiencelifemag.analytics;

import com.quarivik.experiencelifemag.analytics.metrics.BannerMetrics;
import com.quarivik.experiencelifemag.analytics.metrics.ReferralMetrics;
import com.quarivik.experiencelifemag.model.joins.CollectionElement;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BannerEvents {
    @Inject
    AnalyticsTracker _tracker;
    @Inject
    CollectionEvents _collectionEvents;
    @Inject
    ReferralMetrics _referralMetrics;

    private BannerMetrics _bannerMetrics = new BannerMetrics();
    @Inject
    public BannerEvents() {

    }

    /**
     * The referral is recorded from the parent element before the referral map is read. The click
     * hit therefore reflects this click, and trackImpression, which sets no referral, sends
     * whatever was last recorded.
     */
    public void trackClick(CollectionElement collectionElement, CollectionElement parentCollectionElement) {
        BannerMetrics bannerMetrics = new BannerMetrics();
        bannerMetrics.setMetrics(collectionElement);

        _referralMetrics.setMetrics(parentCollectionElement, ReferralMetrics.GestureType.CLICK);

        _tracker.trackAction("BannerClick", bannerMetrics.getMapForObject(),
                _collectionEvents.getStateData(), _referralMetrics.getMapForObject());
    }

    public void trackImpression(CollectionElement collectionElement) {
        BannerMetrics bannerMetrics = new BannerMetrics();
        bannerMetrics.setMetrics(collectionElement);

        _tracker.trackAction("BannerImpression", bannerMetrics.getMapForObject(),
                _collectionEvents.getStateData(), _referralMetrics.getMapForObject());
    }
}
