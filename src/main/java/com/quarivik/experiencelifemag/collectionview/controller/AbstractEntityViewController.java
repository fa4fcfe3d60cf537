package com.quarivik.experiencelifemag.collectionview.controller;

import android.text.TextUtils;
import android.view.View;

import com.quarivik.experiencelifemag.collectionview.CollectionContext;
import com.quarivik.experiencelifemag.model.ContentElement;
import com.quarivik.experiencelifemag.model.joins.CollectionElement;

/**
 * The controller of the view of one element of a collection: an article or a browse page.
 * Built on the UI thread, with its view.
 */
public abstract class AbstractEntityViewController {

    protected final CollectionContext _collectionContext;
    protected final CollectionElement _element;

    protected AbstractEntityViewController(CollectionContext collectionContext, CollectionElement element) {
        _collectionContext = collectionContext;
        _element = element;
    }

    public abstract View getView();

    /**
     * The title of the content, or its name when it has no title.
     */
    static String getDisplayName(ContentElement<?> content) {
        return TextUtils.isEmpty(content.getTitle()) ? content.getName() : content.getTitle();
    }
}
