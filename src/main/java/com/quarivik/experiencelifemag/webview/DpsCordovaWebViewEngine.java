package com.quarivik.experiencelifemag.webview;

import android.view.ViewGroup;

import org.apache.cordova.CordovaWebViewEngine;

/**
 * A Cordova engine that owns the app's web view and takes the app's content, lifecycle, layout
 * and scroll calls.
 */
public interface DpsCordovaWebViewEngine extends CordovaWebViewEngine {

    /**
     * @param content the URL of the content to show
     * @return false when there is nothing to load
     */
    boolean loadContent(String content);

    void unloadContent();

    void onResume();

    void onPause();

    void setLayoutParams(ViewGroup.LayoutParams layoutParams);

    void addScrollListener(DpsAbstractWebView.ScrollListener scrollListener);

    void removeScrollListener(DpsAbstractWebView.ScrollListener scrollListener);

    DpsSystemWebViewClient getWebViewClient();
}
