// A small replacement of Apache Cordova's SystemWebView for this app: the android.webkit.WebView
// that a SystemWebViewEngine drives.
package org.apache.cordova.engine;

import android.content.Context;
import android.webkit.WebView;

public class SystemWebView extends WebView {

    public SystemWebView(Context context) {
        super(context);
    }
}
