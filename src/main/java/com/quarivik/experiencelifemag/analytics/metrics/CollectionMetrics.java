package com.quarivik.experiencelifemag.analytics.metrics;

import com.quarivik.experiencelifemag.model.Collection;
import com.quarivik.experiencelifemag.model.joins.CollectionElement;

/**
 * Describes a collection: its id, name and title, plus what callers add (type, gesture, error,
 * open count, search term).
 */
public class CollectionMetrics extends AbstractMetrics {

    public enum CollectionType {
        HOME,
        STATIC
    }

    public CollectionMetrics() {
        super("collection");
    }

    /**
     * Describes the collection the element points at. A null element, or one without content,
     * leaves the metrics empty.
     */
    public void setMetrics(CollectionElement element) {
        clearMetrics();
        if (element != null) {
            setContentData(element.getContentElement());
        }
    }

    public void setMetrics(Collection collection, CollectionType type) {
        clearMetrics();
        setContentData(collection);
        setData("type", type);
    }

    /**
     * Replaces the metrics with those of a search for the term.
     */
    public void setSearchCollectionMetrics(String searchTerm) {
        clearMetrics();
        setData("searchTerm", searchTerm);
    }

    /**
     * The name of the collection last set, or null after construction, clearMetrics and search.
     */
    public String getCollectionName() {
        return (String) _data.get("name");
    }

    /**
     * "collection:" and the collection's name, or null when no collection is set.
     */
    public String getPageName() {
        String name = getCollectionName();
        return name != null ? "collection:" + name : null;
    }

    public void setCollectionOpenCount(int count) {
        setData("openCount", count);
    }

    public void clearMetrics() {
        _data.clear();
    }
}
