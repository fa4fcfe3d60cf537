// A small replacement of Apache Cordova's SystemWebChromeClient for this app: the chrome client
// (console, dialogs) of a SystemWebViewEngine.
package org.apache.cordova.engine;

import android.webkit.WebChromeClient;

public class SystemWebChromeClient extends WebChromeClient {

    protected final SystemWebViewEngine _parentEngine;

    public SystemWebChromeClient(SystemWebViewEngine parentEngine) {
        _parentEngine = parentEngine;
    }
}
