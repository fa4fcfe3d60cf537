/*
 * Turns article scrolls, clicks, views, previews, social shares and impressions into analytics
 * hits sent through AnalyticsTracker. Each call builds fresh metric objects for the article or ad.
 * It merges them with data read from the injected helpers: the collection state map from
 * CollectionEvents, the referral map from ReferralMetrics and the search term from SearchEvents.
 * Views are sent as a state with a page name; every other event is sent as an action. Scroll and
 * click record their gesture in ReferralMetrics before the hit is built, so the referral map that
 * is sent reflects that gesture.
 */
package com.quarivik.experiencelifemag.analytics;

import com.quarivik.experiencelifemag.analytics.metrics.AdMetrics;
import com.quarivik.experiencelifemag.analytics.metrics.AppMetrics;
import com.quarivik.experiencelifemag.analytics.metrics.ArticleMetrics;
import com.quarivik.experiencelifemag.analytics.metrics.ContentMetrics;
import com.quarivik.experiencelifemag.analytics.metrics.MeteredMetrics;
import com.quarivik.experiencelifemag.analytics.metrics.ReferralMetrics;
import com.quarivik.experiencelifemag.analytics.metrics.SearchMetrics;
import com.quarivik.experiencelifemag.analytics.metrics.ShareMetrics;
import com.quarivik.experiencelifemag.configuration.SettingsService;
import com.quarivik.experiencelifemag.debug.log.DpsLog;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;
import com.quarivik.experiencelifemag.model.Article;
import com.quarivik.experiencelifemag.model.ContentElement;
import com.quarivik.experiencelifemag.model.joins.CollectionElement;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ArticleEvents {
    /**
     * The constructor does nothing, so these fields stay null until the injector fills them. No
     * tracking method can run before injection is complete.
     */
    @Inject
    AnalyticsTracker _tracker;
    @Inject
    CollectionEvents _collectionEvents;
    @Inject
    ReferralMetrics _referralMetrics;
    @Inject
    SearchEvents _searchEvents;
    @Inject
    SettingsService _settingsService;

    @Inject
    public ArticleEvents() {
    }

    public void trackScroll(CollectionElement collectionElement) {
        // The referral comes from the scrolled element itself. trackClick instead takes it from
        // the parent.
        _referralMetrics.setMetrics(collectionElement, ReferralMetrics.GestureType.SCROLL);
        trackArticleEvent("ArticleScroll", collectionElement, false);
    }

    public void trackClick(CollectionElement collectionElement, CollectionElement parentCollectionElement) {
        // The referral is taken from the parent element, while the metrics describe the clicked
        // element. This records where the click came from.
        _referralMetrics.setMetrics(parentCollectionElement, ReferralMetrics.GestureType.CLICK);
        trackArticleEvent("ArticleClick", collectionElement, false);
    }

    public void trackView(CollectionElement collectionElement) {
        // This is the only path that passes isState true, so a view is sent through trackState
        // with the article's or ad's page name.
        trackArticleEvent("ArticleView", collectionElement, true);
    }


    /**
     * Sends a preview action with the dwell time, for articles only. Any other content type,
     * including null, is only logged at debug level. Unlike scroll and click, this call leaves the
     * referral data unchanged.
     */
    public void trackPreview(ContentElement contentElement, double dwellTime) {
        if (contentElement != null && contentElement instanceof Article) {
            ContentMetrics contentMetrics = new ContentMetrics();
            contentMetrics.setMetrics(contentElement);

            MeteredMetrics meteredMetrics = new MeteredMetrics();
            meteredMetrics.setDwellTime(dwellTime);

            // An ad is described by AdMetrics and a plain article by ArticleMetrics. Apart from
            // that, both branches send the same content, collection state, referral and dwell-time
            // maps.
            if (contentElement.isAd()) {
                AdMetrics adMetrics = new AdMetrics();
                adMetrics.setMetrics(contentElement);

                _tracker.trackAction("ArticlePreview", adMetrics.getMapForObject(),
                        contentMetrics.getMapForObject(), _collectionEvents.getStateData(), _referralMetrics.getMapForObject(),
                        meteredMetrics.getMapForObject());
            } else {
                ArticleMetrics articleMetrics = new ArticleMetrics();
                articleMetrics.setMetrics(contentElement);

                _tracker.trackAction("ArticlePreview", articleMetrics.getMapForObject(),
                        contentMetrics.getMapForObject(), _collectionEvents.getStateData(), _referralMetrics.getMapForObject(),
                        meteredMetrics.getMapForObject());
            }
        } else {
            DpsLog.d(DpsLogCategory.ANALYTICS, "Null or wrong content element for tracking article events");
        }
    }

    public void trackSocialShare(CollectionElement collectionElement, String shareChannel) {
        // If the element is null or its content is not an Article, nothing is sent and nothing is
        // logged.
        ContentElement contentElement = (collectionElement != null) ? collectionElement.getContentElement() : null;
        if (contentElement instanceof Article) {
            ShareMetrics shareMetrics = new ShareMetrics();
            shareMetrics.setMetrics(shareChannel);

            ArticleMetrics articleMetrics = new ArticleMetrics();
            articleMetrics.setMetrics(contentElement);

            // The project ID from settings is attached as app-level data. Only this event carries
            // it.
            AppMetrics appMetrics = new AppMetrics(_settingsService.getProjectId());

            _tracker.trackAction("SocialShare", shareMetrics.getMapForObject(),
                    articleMetrics.getMapForObject(), _referralMetrics.getMapForObject(), appMetrics.getMapForObject());
        }
    }

    public void trackImpression(CollectionElement collectionElement) {
        trackArticleEvent("ArticleImpression", collectionElement, false);
    }

    /**
     * Shared by scroll, click, view and impression. isState chooses between trackState and
     * trackAction.
     */
    private void trackArticleEvent(String eventName, CollectionElement collectionElement, boolean isState) {
        ContentMetrics contentMetrics = new ContentMetrics();
        contentMetrics.setMetrics(collectionElement);

        SearchMetrics searchMetrics = new SearchMetrics();
        // The search term is read before the content check, so it is captured even for elements
        // that are later rejected.
        searchMetrics.setData("term", _searchEvents.getSearchTerm());

        ContentElement content = (collectionElement != null) ? collectionElement.getContentElement() : null;
        if (content != null && content instanceof Article) {
            // Converts the zero-based element index to a one-based position. For example, the
            // first element, at index 0, is reported as position 1.
            searchMetrics.setSearchPosition(collectionElement.getIndex() + 1);
            Map<String, Object> combinedMap;
            String pageName;

            if (content.isAd()) {
                AdMetrics adMetrics = new AdMetrics();
                adMetrics.setMetrics(content);
                pageName = adMetrics.getPageName();

                // For a search collection, the cached content element is reset, and the term is
                // pushed into CollectionEvents before getStateData is read. This makes the state
                // map include the search term. Only this branch appends the search map.
                if (collectionElement.getCollection().isSearch()) {
                    _searchEvents.resetCachedContentElement();
                    _collectionEvents.updateSearchMetrics(searchMetrics.getSearchTerm());
                    combinedMap = AnalyticsTracker.combineMetrics(adMetrics.getMapForObject(),
                            contentMetrics.getMapForObject(), _collectionEvents.getStateData(),
                            _referralMetrics.getMapForObject(), searchMetrics.getMapForObject());
                } else {
                    combinedMap = AnalyticsTracker.combineMetrics(adMetrics.getMapForObject(),
                            contentMetrics.getMapForObject(), _collectionEvents.getStateData(),
                            _referralMetrics.getMapForObject());
                }

            } else {
                ArticleMetrics articleMetrics = new ArticleMetrics();
                articleMetrics.setMetrics(content);
                pageName = articleMetrics.getPageName();

                // Same ordering as the ad branch above: the term must be pushed before
                // getStateData is read.
                if (collectionElement.getCollection().isSearch()) {
                    _searchEvents.resetCachedContentElement();
                    _collectionEvents.updateSearchMetrics(searchMetrics.getSearchTerm());
                    combinedMap = AnalyticsTracker.combineMetrics(articleMetrics.getMapForObject(),
                            contentMetrics.getMapForObject(), _collectionEvents.getStateData(),
                            _referralMetrics.getMapForObject(), searchMetrics.getMapForObject());
                } else {
                    combinedMap = AnalyticsTracker.combineMetrics(articleMetrics.getMapForObject(),
                            contentMetrics.getMapForObject(), _collectionEvents.getStateData(),
                            _referralMetrics.getMapForObject());
                }
            }
            if (isState) {
                _tracker.trackState(eventName, pageName, combinedMap);
            } else {
                _tracker.trackAction(eventName, combinedMap);
            }
        } else {
            DpsLog.d(DpsLogCategory.ANALYTICS, "Null or wrong content element for tracking article events");
        }
    }
}
