package com.quarivik.experiencelifemag.analytics.metrics;

import com.quarivik.experiencelifemag.model.ContentElement;

/**
 * Describes a (non-ad) article.
 */
public class ArticleMetrics extends AbstractMetrics {

    public ArticleMetrics() {
        super("article");
    }

    public void setMetrics(ContentElement article) {
        _data.clear();
        setContentData(article);
    }

    /**
     * "article:" and the article's name, or null before setMetrics.
     */
    public String getPageName() {
        Object name = _data.get("name");
        return name != null ? "article:" + name : null;
    }
}
