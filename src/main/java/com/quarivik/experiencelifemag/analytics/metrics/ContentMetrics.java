package com.quarivik.experiencelifemag.analytics.metrics;

import com.quarivik.experiencelifemag.model.ContentElement;
import com.quarivik.experiencelifemag.model.joins.CollectionElement;

/**
 * Describes a content element (article or collection) and its type.
 */
public class ContentMetrics extends AbstractMetrics {

    public ContentMetrics() {
        super("content");
    }

    public void setMetrics(ContentElement content) {
        _data.clear();
        if (content != null) {
            setContentData(content);
            setData("type", content.getClass().getSimpleName());
        }
    }

    /**
     * Describes the element's content; a null element clears the metrics.
     */
    public void setMetrics(CollectionElement element) {
        setMetrics(element != null ? element.getContentElement() : null);
    }
}
