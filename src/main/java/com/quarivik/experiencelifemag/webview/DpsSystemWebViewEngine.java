/*
 * Connects one DpsSystemWebView to Cordova and answers the app's content, lifecycle, layout and
 * scroll calls by forwarding each one straight to that view. The constructor hands the view to
 * Cordova's base engine, then installs the app's page-loading client, which it keeps for
 * getWebViewClient, and its chrome client. Content goes in through loadContent and out through
 * unloadContent, and the view stays in place for the next load.
 */
package com.quarivik.experiencelifemag.webview;

import android.text.TextUtils;
import android.view.ViewGroup;

import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * The engine of one DpsSystemWebView. It gives the view the app's chrome and page-loading
 * clients. Article content is loaded from local files, so file access is allowed.
 */
public class DpsSystemWebViewEngine extends SystemWebViewEngine implements DpsCordovaWebViewEngine {

    private final DpsSystemWebView _dpsWebView;
    private final DpsSystemWebViewClient _webViewClient;

    public DpsSystemWebViewEngine(DpsSystemWebView webView, CordovaPreferences preferences) {
        super(webView, preferences);
        _dpsWebView = webView;
        // The same client instance is both installed on the view and returned by getWebViewClient,
        // so callers reach the client that actually serves requests.
        _webViewClient = new DpsSystemWebViewClient(this);
        webView.getSettings().setAllowFileAccess(true);
        webView.setWebViewClient(_webViewClient);
        webView.setWebChromeClient(new DpsSystemWebChromeClient(this));
    }

    public DpsSystemWebView getWebView() {
        return _dpsWebView;
    }

    @Override
    public boolean loadContent(String content) {
        // isEmpty is true for both null and "", so neither reaches loadUrl; the caller sees false
        // instead.
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        _dpsWebView.loadUrl(content);
        return true;
    }

    @Override
    public void unloadContent() {
        // Stopping first cancels a load still in progress, so it cannot replace the blank page
        // after it is shown.
        _dpsWebView.stopLoading();
        _dpsWebView.loadUrl("about:blank");
    }

    @Override
    public void onResume() {
        // WebView.onResume and onPause resume and pause the page's timers, animations and media
        // without unloading it.
        _dpsWebView.onResume();
    }

    @Override
    public void onPause() {
        _dpsWebView.onPause();
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        _dpsWebView.setLayoutParams(layoutParams);
    }

    @Override
    public void addScrollListener(DpsAbstractWebView.ScrollListener scrollListener) {
        // The view keeps the listeners and ignores one that is already added.
        _dpsWebView.addScrollListener(scrollListener);
    }

    @Override
    public void removeScrollListener(DpsAbstractWebView.ScrollListener scrollListener) {
        _dpsWebView.removeScrollListener(scrollListener);
    }

    @Override
    public DpsSystemWebViewClient getWebViewClient() {
        return _webViewClient;
    }
}
