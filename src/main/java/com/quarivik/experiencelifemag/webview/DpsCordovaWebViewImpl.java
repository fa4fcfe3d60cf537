/*
 * Adapts Cordova's CordovaWebViewImpl to the DpsCordovaWebView interface. Each added method,
 * covering content loading, pause and resume, layout, scroll listeners and client lookup, is
 * forwarded to the engine given at construction. Cordova's own behaviour comes from the
 * superclass, which receives the same engine.
 */
package com.quarivik.experiencelifemag.webview;

import android.view.ViewGroup;

import org.apache.cordova.CordovaWebViewImpl;

public class DpsCordovaWebViewImpl extends CordovaWebViewImpl  implements DpsCordovaWebView {

    /**
     * Same object passed to super, kept with its DPS type so the extra engine methods can be
     * called without casting.
     */
    private final DpsCordovaWebViewEngine _dpsCordovaWebViewEngine;
    public DpsCordovaWebViewImpl(DpsCordovaWebViewEngine dpsCordovaWebViewEngine) {
        super(dpsCordovaWebViewEngine);
        _dpsCordovaWebViewEngine = dpsCordovaWebViewEngine;
    }

    @Override
    public boolean loadContent(String content) {
        // Returns the engine's result unchanged.
        return _dpsCordovaWebViewEngine.loadContent(content);
    }

    @Override
    public void unloadContent() {
        _dpsCordovaWebViewEngine.unloadContent();
    }

    @Override
    public void onResume() {
        _dpsCordovaWebViewEngine.onResume();
    }

    @Override
    public void onPause() {
        _dpsCordovaWebViewEngine.onPause();
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        _dpsCordovaWebViewEngine.setLayoutParams(layoutParams);
    }

    @Override
    public void addScrollListener(DpsAbstractWebView.ScrollListener scrollListener) {
        _dpsCordovaWebViewEngine.addScrollListener(scrollListener);
    }

    @Override
    public void removeScrollListener(DpsAbstractWebView.ScrollListener scrollListener) {
        _dpsCordovaWebViewEngine.removeScrollListener(scrollListener);
    }

    @Override
    public DpsSystemWebViewClient getWebViewClient(){
        return _dpsCordovaWebViewEngine.getWebViewClient();
    }
}
