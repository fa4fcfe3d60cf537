/*
 * Tracks collection scrolls, clicks, views, opens and impressions, and the download lifecycle of a
 * collection. Most events are built on one cached CollectionMetrics that describes the current
 * collection. Scroll, view, open and the update and clear methods overwrite that cache.
 * getStateData exposes the cache's map, which other event classes attach as collection context.
 * Impressions and download events build fresh metrics and leave the cache alone.
 */
package com.quarivik.experiencelifemag.analytics;

import com.quarivik.experiencelifemag.analytics.metrics.CollectionMetrics;
import com.quarivik.experiencelifemag.analytics.metrics.NestedMetrics;
import com.quarivik.experiencelifemag.analytics.metrics.ReferralMetrics;
import com.quarivik.experiencelifemag.collectionview.CollectionContext;
import com.quarivik.experiencelifemag.model.Collection;
import com.quarivik.experiencelifemag.model.ContentElement;
import com.quarivik.experiencelifemag.model.joins.CollectionElement;
import com.quarivik.experiencelifemag.signal.collection.ISignalingPagedChunk;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class CollectionEvents {
    @Inject
    AnalyticsTracker _tracker;
    @Inject
    ReferralMetrics _referralMetrics;
    @Inject
    SearchEvents _searchEvents;

    /**
     * This is the cached state, kept for the life of this object and shared across calls. Any
     * method that writes to it changes what later hits report, here and through getStateData.
     */
    private CollectionMetrics _collectionMetrics = new CollectionMetrics();
    @Inject
    public CollectionEvents() {

    }

    public void trackScroll(CollectionElement collectionElement)
    {
        // Overwrites the cache with the scrolled element. Only the collection map is sent, even
        // though the referral is updated.
        _collectionMetrics.setMetrics(collectionElement);
        _referralMetrics.setMetrics(collectionElement, ReferralMetrics.GestureType.SCROLL);
        _tracker.trackAction("CollectionScroll", _collectionMetrics.getMapForObject());
    }

    public void trackClick(CollectionElement collectionElement, CollectionElement parentCollectionElement)
    {
        // The nested metrics describe the clicked element. The collection map comes from the
        // cache, which this call leaves unchanged.
        NestedMetrics nestedMetrics = new NestedMetrics();
        nestedMetrics.setMetrics(collectionElement);

        _referralMetrics.setMetrics(parentCollectionElement, ReferralMetrics.GestureType.CLICK);

        _tracker.trackAction("CollectionClick", nestedMetrics.getMapForObject(), _collectionMetrics.getMapForObject(),
                _referralMetrics.getMapForObject());
    }

    public void trackView(CollectionElement collectionElement, CollectionContext context)
    {
        // Search collections send no view. A null element, or an element with a null collection,
        // takes the tracking path.
        if ((collectionElement == null) ||
            (collectionElement.getCollection() == null) ||
            !collectionElement.getCollection().isSearch()) {
            _collectionMetrics.setMetrics(collectionElement);

            // The collection map is marked HOME when the element is the drawer's first viewable
            // element, or when the drawer has no leading chunk.
            if (isCollectionHome(collectionElement, context)) {
                _collectionMetrics.setData("type", CollectionMetrics.CollectionType.HOME);
            }

            _tracker.trackState("CollectionView", _collectionMetrics.getPageName(),
                    _collectionMetrics.getMapForObject(), _referralMetrics.getMapForObject());
        }
    }

    /**
     * For a search collection only the cached metrics are updated with the current term, and no
     * hit is sent; a null element sends nothing either. Otherwise CollectionOpen fires only when
     * the name differs from the cached collection name, so reopening the same collection sends
     * nothing.
     */
    public void trackOpen(CollectionElement collectionElement, CollectionContext context) {
        if ((collectionElement != null) &&
            (collectionElement.getCollection() != null) &&
            (collectionElement.getCollection().isSearch())) {

            _collectionMetrics.setSearchCollectionMetrics(_searchEvents.getSearchTerm());
        } else if (collectionElement != null) {
            ContentElement content = collectionElement.getContentElement();
            if (!content.getName().equals(_collectionMetrics.getCollectionName())) {
                // Search metrics are cleared because a new, non-search collection is being opened.
                _searchEvents.clearSearchMetrics();
                _collectionMetrics.setMetrics(collectionElement);

                // The content is cast to Collection. The value returned by incrementViewCount is
                // recorded as the open count.
                Collection c = (Collection) content;
                _collectionMetrics.setCollectionOpenCount(c.incrementViewCount());

                if (isCollectionHome(collectionElement, context)) {
                    _collectionMetrics.setData("type", CollectionMetrics.CollectionType.HOME);
                }

                _tracker.trackState("CollectionOpen", _collectionMetrics.getPageName(),
                        _collectionMetrics.getMapForObject(), _referralMetrics.getMapForObject());
            }
        }
    }

    /**
     * Returns true when the drawer collection has no leading chunk, or when the chunk's first
     * viewable element equals the given element. An empty chunk, or a null first element, gives
     * false.
     */
    private boolean isCollectionHome(CollectionElement collectionElement, CollectionContext context) {
        boolean isHome = false;
        Collection topLevelCollection = context.getDrawerCollection();
        if (topLevelCollection.getLeadingChunk() == null) {
            isHome = true;
        } else {
            ISignalingPagedChunk leadingPagedChunk = topLevelCollection.getLeadingChunk();
            if (leadingPagedChunk.currentViewableSize() > 0) {
                CollectionElement firstElementInTopLevelCollection = leadingPagedChunk.getViewableElement(0);
                if (firstElementInTopLevelCollection != null) {
                    isHome = firstElementInTopLevelCollection.equals(collectionElement);
                }
            }
        }
        return isHome;
    }

    public void trackImpression(CollectionElement collectionElement)
    {
        NestedMetrics nestedMetrics = new NestedMetrics();
        nestedMetrics.setMetrics(collectionElement);

        CollectionMetrics colMetrics = new CollectionMetrics();
        colMetrics.setMetrics(collectionElement);

        _tracker.trackAction("CollectionImpression", nestedMetrics.getMapForObject(), colMetrics.getMapForObject(),
                _referralMetrics.getMapForObject());
    }

    public void trackDownloadStart(Collection collection)
    {
        CollectionMetrics metrics = new CollectionMetrics();
        // Download start and complete send the same STATIC collection metrics and "Save
        // Collection" gesture. Only the event name differs.
        metrics.setMetrics(collection, CollectionMetrics.CollectionType.STATIC);
        metrics.setData("gesture", "Save Collection");

        _tracker.trackAction("CollectionDownloadStart", metrics.getMapForObject());
    }

    public void trackDownloadCompleteByPinning(Collection collection)
    {
        CollectionMetrics metrics = new CollectionMetrics();
        metrics.setMetrics(collection, CollectionMetrics.CollectionType.STATIC);
        metrics.setData("gesture", "Save Collection");

        _tracker.trackAction("CollectionDownloadComplete", metrics.getMapForObject());
    }

    public void trackDownloadTerminatedByUserCancellation(Collection collection)
    {
        trackDownloadTerminated(collection, "User Canceled");
    }

    public void trackDownloadTerminatedByError(Collection collection)
    {
        trackDownloadTerminated(collection, "Download Error");
    }

    public void trackDownloadTerminatedByNoStorage(Collection collection)
    {
        trackDownloadTerminated(collection, "No Storage Available");
    }

    /**
     * The three public terminated methods differ only in the error string they pass. Each sends a
     * STATIC metrics map with that error and the save gesture.
     */
    private void trackDownloadTerminated(Collection collection, String error)
    {
        CollectionMetrics metrics = new CollectionMetrics();
        metrics.setMetrics(collection, CollectionMetrics.CollectionType.STATIC);
        metrics.setData("error", error);
        metrics.setData("gesture", "Save Collection");

        _tracker.trackAction("CollectionDownloadTerminated", metrics.getMapForObject());
    }

    public Map<String, Object> getStateData()
    {
        // Returns the map of the current cache. Callers read it at send time, so it reflects the
        // most recent write to the cache.
        return _collectionMetrics.getMapForObject();
    }

    public void updateMetrics(Collection collection) {
        _collectionMetrics.setMetrics(collection, CollectionMetrics.CollectionType.STATIC);
    }

    public void updateSearchMetrics(String searchTerm) {
        // ArticleEvents calls this before reading getStateData, so that article hits in a search
        // collection carry the term.
        _collectionMetrics.setSearchCollectionMetrics(searchTerm);
    }

    public void clearCachedCollectionMetrics() {
        _collectionMetrics.clearMetrics();
    }
}
