package com.quarivik.experiencelifemag.webview;

import android.view.ViewGroup;

import org.apache.cordova.CordovaWebView;

/**
 * The app-facing Cordova web view. Content, lifecycle, layout and scroll calls go to its engine.
 */
public interface DpsCordovaWebView extends CordovaWebView {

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
