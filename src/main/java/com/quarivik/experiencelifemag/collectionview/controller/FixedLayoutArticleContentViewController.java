/*
 * Holds the PDF pages view of a fixed layout article; the constructor picks the window location
 * the pages load at and builds the view once.
 */
package com.quarivik.experiencelifemag.collectionview.controller;

import android.view.View;

import com.quarivik.experiencelifemag.analytics.ArticleEvents;
import com.quarivik.experiencelifemag.analytics.CollectionEvents;
import com.quarivik.experiencelifemag.collectionview.CollectionContext;
import com.quarivik.experiencelifemag.model.joins.CollectionElement;
import com.quarivik.experiencelifemag.signal.SignalFactory;

/**
 * The content of a fit-to-screen (fixed layout) article: its PDF pages, each fitted to the screen.
 */
public class FixedLayoutArticleContentViewController extends AbstractArticleContentViewController {

    /**
     * Built once; the window location chosen in the constructor is not changed anywhere in this
     * class.
     */
    private final View _view;

    public FixedLayoutArticleContentViewController(CollectionContext collectionContext, CollectionElement element,
                                                   int distanceFromFocus, boolean visibleToUser,
                                                   SignalFactory signalFactory, CollectionEvents collectionEvents,
                                                   ArticleEvents articleEvents) {
        // The distance is not passed to super; here it only picks the window location below.
        super(collectionContext, element);
        // Content the user sees loads first, whatever its distance.
        WindowLocation location = visibleToUser ? WindowLocation.IN_VIEW : getWindowLocation(distanceFromFocus);
        _view = createPdfPagesView(true, location, signalFactory);
    }

    @Override
    public View getView() {
        return _view;
    }
}
