package com.quarivik.experiencelifemag.collectionview.controller;

import com.quarivik.experiencelifemag.entitlement.EntitlementService;
import com.quarivik.experiencelifemag.model.Article;
import com.quarivik.experiencelifemag.model.Collection;
import com.quarivik.experiencelifemag.model.ContentElement;

import java.util.Collections;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The checks that decide how an article is shown and what must be refreshed before.
 */
@Singleton
public class ArticleViewUtils {

    private final EntitlementService _entitlementService;

    @Inject
    public ArticleViewUtils(EntitlementService entitlementService) {
        _entitlementService = entitlementService;
    }

    /**
     * A shell article (known from a link only) is fetched before it is shown.
     */
    public boolean needsRefresh(Article article) {
        return article.isShell();
    }

    /**
     * The collection's entitlements are refreshed before the article is shown when the collection
     * is sold and the user is not known to own the collection or the article.
     */
    public boolean needsSynchronousEntitlementRefresh(Collection collection, Article article) {
        return needsEntitlementRefresh(collection) && !isOwned(collection) && !isOwned(article);
    }

    /**
     * True when the collection is sold by product ids.
     */
    public boolean needsEntitlementRefresh(Collection collection) {
        return !collection.getProductIds().isEmpty();
    }

    /**
     * True when the article is sold by product ids.
     */
    public boolean needsEntitlementRefresh(Article article) {
        return !article.getProductIds().isEmpty();
    }

    /**
     * Articles of the legacy folio format are PDF pages; all others are HTML.
     */
    public boolean isHtmlArticle(Article article) {
        return !article.isLegacyFolioFormat();
    }

    private boolean isOwned(ContentElement<?> element) {
        return !Collections.disjoint(element.getProductIds(), _entitlementService.getEntitlements());
    }
}
