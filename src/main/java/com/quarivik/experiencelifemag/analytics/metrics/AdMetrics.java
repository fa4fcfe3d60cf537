package com.quarivik.experiencelifemag.analytics.metrics;

import com.quarivik.experiencelifemag.model.ContentElement;

/**
 * Describes an ad article.
 */
public class AdMetrics extends AbstractMetrics {

    public AdMetrics() {
        super("ad");
    }

    public void setMetrics(ContentElement ad) {
        _data.clear();
        setContentData(ad);
    }

    /**
     * "ad:" and the ad's name, or null before setMetrics.
     */
    public String getPageName() {
        Object name = _data.get("name");
        return name != null ? "ad:" + name : null;
    }
}
