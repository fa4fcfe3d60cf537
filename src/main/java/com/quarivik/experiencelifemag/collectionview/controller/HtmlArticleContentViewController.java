/*
 * Builds a Cordova web view for an article when the controller is constructed, through the
 * injected factory and a web view context holding the collection context and the article. It loads
 * index.html from the article's root folder straight away. getView hands out the engine's Android
 * web view, and release gives the Cordova view back to the same factory, so release must be called
 * once the page is no longer shown.
 */
package com.quarivik.experiencelifemag.collectionview.controller;

import android.net.Uri;
import android.view.View;

import com.quarivik.experiencelifemag.analytics.ArticleEvents;
import com.quarivik.experiencelifemag.analytics.CollectionEvents;
import com.quarivik.experiencelifemag.collectionview.CollectionContext;
import com.quarivik.experiencelifemag.model.joins.CollectionElement;
import com.quarivik.experiencelifemag.signal.SignalFactory;
import com.quarivik.experiencelifemag.webview.DpsCordovaWebView;
import com.quarivik.experiencelifemag.webview.DpsCordovaWebViewFactory;
import com.quarivik.experiencelifemag.webview.DpsSystemWebViewEngine;
import com.quarivik.experiencelifemag.webview.DpsWebViewContext;

import java.io.File;

import javax.inject.Inject;

/**
 * The content of an HTML article: a Cordova web view, with the viewer's script bridge, showing
 * index.html of the article's root folder.
 */
public class HtmlArticleContentViewController extends AbstractArticleContentViewController {

    @Inject DpsCordovaWebViewFactory _webViewFactory;
    private final DpsCordovaWebView _webView;

    public HtmlArticleContentViewController(CollectionContext collectionContext, CollectionElement element,
                                            int distanceFromFocus, SignalFactory signalFactory,
                                            CollectionEvents collectionEvents, ArticleEvents articleEvents) {
        super(collectionContext, element);
        _webView = _webViewFactory.createDpsCordovaWebView(new DpsWebViewContext(collectionContext, _article, null));
        _webView.loadContent(Uri.fromFile(new File(_article.getRoot(), "index.html")).toString());
    }

    @Override
    public View getView() {
        return ((DpsSystemWebViewEngine) _webView.getEngine()).getWebView();
    }

    @Override
    public void release() {
        _webViewFactory.releaseWebView(_webView);
    }
}
