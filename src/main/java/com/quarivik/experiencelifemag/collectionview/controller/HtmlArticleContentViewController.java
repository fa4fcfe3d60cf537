package com.quarivik.experiencelifemag.collectionview.controller;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.quarivik.experiencelifemag.analytics.ArticleEvents;
import com.quarivik.experiencelifemag.analytics.CollectionEvents;
import com.quarivik.experiencelifemag.collectionview.CollectionContext;
import com.quarivik.experiencelifemag.model.joins.CollectionElement;
import com.quarivik.experiencelifemag.signal.SignalFactory;

import java.io.File;

/**
 * The content of an HTML article: a web view showing index.html of the article's root folder.
 */
public class HtmlArticleContentViewController extends AbstractArticleContentViewController {

    private final WebView _view;

    public HtmlArticleContentViewController(CollectionContext collectionContext, CollectionElement element,
                                            int distanceFromFocus, SignalFactory signalFactory,
                                            CollectionEvents collectionEvents, ArticleEvents articleEvents) {
        super(collectionContext, element);
        _view = new WebView(collectionContext.getActivity());
        _view.getSettings().setAllowFileAccess(true);
        _view.loadUrl(Uri.fromFile(new File(_article.getRoot(), "index.html")).toString());
    }

    @Override
    public View getView() {
        return _view;
    }
}
