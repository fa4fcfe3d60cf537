/*
 * Builds the refresh steps that bring one article up to date within its collection, and hands them
 * to the OperationList base as an array of items. Each item asks the injected ArticleViewUtils
 * whether its work is needed and, if so, logs and starts a refresh operation on the article or the
 * collection. The view-utils field is filled by member injection after construction, so injection
 * must finish before any item's check runs.
 */
package com.quarivik.experiencelifemag.operation.article;

import com.quarivik.experiencelifemag.collectionview.controller.ArticleViewUtils;
import com.quarivik.experiencelifemag.debug.log.DpsLog;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;
import com.quarivik.experiencelifemag.model.Article;
import com.quarivik.experiencelifemag.model.Collection;
import com.quarivik.experiencelifemag.operation.Operation;
import com.quarivik.experiencelifemag.operation.OperationList;
import com.quarivik.experiencelifemag.operation.OperationProgress;

import java.io.FileNotFoundException;

import javax.inject.Inject;

public class ArticleUpdateOperationList extends OperationList {

    /**
     * Set by the generated inject adapter, not by the constructor; until then every
     * needsToPerformOperation call below would throw a NullPointerException.
     */
    @Inject
    ArticleViewUtils _articleViewUtils;

    /**
     * Both targets are fixed at construction; each item refers back to these same two objects
     * rather than copying them.
     */
    private final Collection _collection;
    private final Article _article;

    public ArticleUpdateOperationList(Article article, Collection collection) {
        this._collection = collection;
        this._article = article;
    }

    /**
     * Builds four new anonymous items on each call; their checks are not run here.
     */
    @Override
    protected OperationListItem[] getItems() {
        // Refreshes the article's own metadata whenever the view utils report it stale.
        final OperationListItem articleRefresh = new OperationListItem() {

            @Override
            public boolean needsToPerformOperation() {
                return _articleViewUtils.needsRefresh(_article);
            }

            @Override
            public Operation<OperationProgress> submitOperation() throws Operation.DoubleStartException, FileNotFoundException {
                DpsLog.d(DpsLogCategory.ARTICLE_UPDATE, "Updating article metadata for %s",
                        _article.getId());
                return _article.refresh();
            }

        };

        // Refreshes the collection's entitlements, chosen by a check that looks at both the
        // collection and the article.
        final OperationListItem refreshCollectionEntitlements = new OperationListItem() {
            @Override
            public boolean needsToPerformOperation() {
                return _articleViewUtils.needsSynchronousEntitlementRefresh(_collection, _article);
            }

            @Override
            public Operation<OperationProgress> submitOperation() throws Operation.DoubleStartException, FileNotFoundException {
                DpsLog.d(DpsLogCategory.ARTICLE_UPDATE, "Synchronously updating collection entitlements for %s",
                        _collection.getId());
                return _collection.refreshEntitlements();
            }
        };

        final OperationListItem refreshArticleProductIds = new OperationListItem() {
            @Override
            public boolean needsToPerformOperation() {
                // The && short-circuits, so when the collection needs no entitlement refresh the
                // article is not checked and this item is skipped.
                return _articleViewUtils.needsEntitlementRefresh(_collection) &&
                        _articleViewUtils.needsEntitlementRefresh(_article);
            }

            @Override
            public Operation<OperationProgress> submitOperation() throws Operation.DoubleStartException, FileNotFoundException {
                DpsLog.d(DpsLogCategory.ARTICLE_UPDATE, "Synchronously updating article product ids for %s",
                        _article.getId());
                return _article.refreshProductIds();
            }

            @Override
            public boolean isFailureTerminal() {
                // a failure here does not end the list
                return false;
            }
        };

        // Uses exactly the same condition as the product-id item, so the two are either both
        // needed or both skipped, and this item keeps the default failure handling.
        final OperationListItem refreshArticleEntitlements = new OperationListItem() {
            @Override
            public boolean needsToPerformOperation() {
                return _articleViewUtils.needsEntitlementRefresh(_collection) &&
                        _articleViewUtils.needsEntitlementRefresh(_article);
            }

            @Override
            public Operation<OperationProgress> submitOperation() throws Operation.DoubleStartException, FileNotFoundException {
                DpsLog.d(DpsLogCategory.ARTICLE_UPDATE, "Synchronously updating article entitlements for %s",
                        _article.getId());
                return _article.refreshEntitlements();
            }

        };

        // The array holds the items in this order: article metadata, collection entitlements,
        // article product ids, article entitlements.
        return new OperationListItem[]{
                articleRefresh,
                refreshCollectionEntitlements,
                refreshArticleProductIds,
                refreshArticleEntitlements,
        };
    }

    /**
     * Uses the article id as the description, so lists for different articles are told apart by
     * id.
     */
    @Override
    public String getThreadDescription() {
        return _article.getId();
    }
}
