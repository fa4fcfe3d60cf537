package com.quarivik.experiencelifemag.analytics.metrics;

/**
 * The search term and the one-based position of a search result.
 */
public class SearchMetrics extends AbstractMetrics {

    public SearchMetrics() {
        super("search");
    }

    public void setSearchPosition(int position) {
        setData("position", position);
    }

    /**
     * The value stored under "term", or null.
     */
    public String getSearchTerm() {
        return (String) _data.get("term");
    }
}
