package com.quarivik.experiencelifemag.analytics.metrics;

import com.quarivik.experiencelifemag.model.joins.CollectionElement;

/**
 * Describes a banner element: its content and its place in the collection.
 */
public class BannerMetrics extends AbstractMetrics {

    public BannerMetrics() {
        super("banner");
    }

    public void setMetrics(CollectionElement banner) {
        _data.clear();
        if (banner != null) {
            setContentData(banner.getContentElement());
            setData("index", banner.getIndex());
        }
    }
}
