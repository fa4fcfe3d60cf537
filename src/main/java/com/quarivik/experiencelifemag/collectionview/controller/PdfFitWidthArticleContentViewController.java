/*
 * Shows a PDF article as a single view of its pages, built once in the constructor from the window
 * location that getWindowLocation derives from the element's distance to the focus. The same
 * instance is returned by every getView call, and the signal factory is handed to the view
 * builder.
 */
package com.quarivik.experiencelifemag.collectionview.controller;

import android.view.View;

import com.quarivik.experiencelifemag.analytics.ArticleEvents;
import com.quarivik.experiencelifemag.analytics.CollectionEvents;
import com.quarivik.experiencelifemag.collectionview.CollectionContext;
import com.quarivik.experiencelifemag.model.joins.CollectionElement;
import com.quarivik.experiencelifemag.signal.SignalFactory;

/**
 * The content of a PDF article that is neither HTML nor fit-to-screen: its pages scaled to the
 * screen's width.
 */
public class PdfFitWidthArticleContentViewController extends AbstractArticleContentViewController {

    private final View _view;

    public PdfFitWidthArticleContentViewController(CollectionContext collectionContext, CollectionElement element,
                                                   int distanceFromFocus, SignalFactory signalFactory,
                                                   CollectionEvents collectionEvents, ArticleEvents articleEvents) {
        super(collectionContext, element);
        _view = createPdfPagesView(false, getWindowLocation(distanceFromFocus), signalFactory);
    }

    @Override
    public View getView() {
        return _view;
    }
}
