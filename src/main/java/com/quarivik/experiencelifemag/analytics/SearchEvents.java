package com.quarivik.experiencelifemag.analytics;

import com.quarivik.experiencelifemag.analytics.metrics.SearchMetrics;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Holds the current search term for the search hits. Singleton, so everyone who injects it reads
 * the same term.
 */
@Singleton
public class SearchEvents {
    @Inject
    AnalyticsTracker _tracker;

    private String _searchTerm = null;

    @Inject
    public SearchEvents() {
    }

    public synchronized String getSearchTerm() {
        return _searchTerm;
    }

    /**
     * Set by the search UI when the user searches.
     */
    public synchronized void setSearchTerm(String searchTerm) {
        _searchTerm = searchTerm;
    }

    /**
     * Nothing is cached between hits: each search hit is built from the element passed to it, so
     * there is no content element to drop.
     */
    public void resetCachedContentElement() {
    }

    /**
     * Leaving search (a non-search collection was opened) forgets the term.
     */
    public synchronized void clearSearchMetrics() {
        _searchTerm = null;
    }

    /**
     * Sends the hit for a search that returned zero items.
     */
    public void trackEmptySearchViewResults() {
        SearchMetrics searchMetrics = new SearchMetrics();
        searchMetrics.setData("term", getSearchTerm());
        searchMetrics.setData("results", 0);
        _tracker.trackAction("SearchEmptyResults", searchMetrics.getMapForObject());
    }
}
