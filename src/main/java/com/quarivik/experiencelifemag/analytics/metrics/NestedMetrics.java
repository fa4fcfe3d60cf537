package com.quarivik.experiencelifemag.analytics.metrics;

import com.quarivik.experiencelifemag.model.joins.CollectionElement;

/**
 * Describes an element inside a collection (the one clicked or seen): its content and index.
 */
public class NestedMetrics extends AbstractMetrics {

    public NestedMetrics() {
        super("nested");
    }

    public void setMetrics(CollectionElement element) {
        _data.clear();
        if (element != null) {
            setContentData(element.getContentElement());
            setData("index", element.getIndex());
        }
    }
}
