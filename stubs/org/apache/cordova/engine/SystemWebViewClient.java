// A small replacement of Apache Cordova's SystemWebViewClient for this app: the page-loading client
// of a SystemWebViewEngine.
package org.apache.cordova.engine;

import android.webkit.WebViewClient;

public class SystemWebViewClient extends WebViewClient {

    protected final SystemWebViewEngine _parentEngine;

    public SystemWebViewClient(SystemWebViewEngine parentEngine) {
        _parentEngine = parentEngine;
    }
}
