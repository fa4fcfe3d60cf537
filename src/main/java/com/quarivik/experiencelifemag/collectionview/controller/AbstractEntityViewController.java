package com.quarivik.experiencelifemag.collectionview.controller;

import android.text.TextUtils;
import android.view.View;

import com.quarivik.experiencelifemag.collectionview.CollectionContext;
import com.quarivik.experiencelifemag.content.delegates.IContentLifecycle.LifecycleState;
import com.quarivik.experiencelifemag.model.ContentElement;
import com.quarivik.experiencelifemag.model.joins.CollectionElement;

/**
 * The controller of the view of one element of a collection: an article or a browse page.
 * Built on the UI thread, with its view.
 */
public abstract class AbstractEntityViewController {

    protected final CollectionContext _collectionContext;
    protected final CollectionElement _element;
    /** The element's distance from the focused element, in elements: negative before it. */
    protected int _distanceFromFocus;

    protected AbstractEntityViewController(CollectionContext collectionContext, CollectionElement element,
                                           int distanceFromFocus) {
        _collectionContext = collectionContext;
        _element = element;
        _distanceFromFocus = distanceFromFocus;
    }

    public abstract View getView();

    /**
     * Called on the UI thread when the controller goes.
     */
    public void release() {
    }

    /**
     * Called on the UI thread when the focus has moved.
     */
    public void setDistanceFromFocus(int distanceFromFocus) {
        _distanceFromFocus = distanceFromFocus;
    }

    /**
     * In view, near or far, as the window location at the element's distance from the focus says.
     */
    public LifecycleState getLifecycleState() {
        return AbstractArticleContentViewController.getWindowLocation(_distanceFromFocus).getLifecycleState();
    }

    /**
     * The title of the content, or its name when it has no title.
     */
    static String getDisplayName(ContentElement<?> content) {
        return TextUtils.isEmpty(content.getTitle()) ? content.getName() : content.getTitle();
    }
}
