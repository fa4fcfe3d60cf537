// A small replacement of Apache Cordova's SystemWebViewEngine for this app: the engine that shows
// Cordova content in a SystemWebView.
package org.apache.cordova.engine;

import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebViewEngine;

public class SystemWebViewEngine implements CordovaWebViewEngine {

    protected final SystemWebView _webView;
    protected final CordovaPreferences _preferences;

    /**
     * Cordova content is script driven, so JavaScript is switched on.
     */
    public SystemWebViewEngine(SystemWebView webView, CordovaPreferences preferences) {
        _webView = webView;
        _preferences = preferences;
        webView.getSettings().setJavaScriptEnabled(true);
    }
}
