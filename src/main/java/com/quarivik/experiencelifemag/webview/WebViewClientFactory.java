package com.quarivik.experiencelifemag.webview;

import android.webkit.WebViewClient;

import com.quarivik.experiencelifemag.model.ContentElement;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Creates the WebViewClients of the in-app browser.
 */
@Singleton
public class WebViewClientFactory {

    @Inject
    public WebViewClientFactory() {
    }

    /**
     * @param contentElement the content the browser was opened from, may be null
     */
    public WebViewClient createInAppBrowserClient(ContentElement contentElement) {
        return new InAppBrowserClient(contentElement);
    }
}
