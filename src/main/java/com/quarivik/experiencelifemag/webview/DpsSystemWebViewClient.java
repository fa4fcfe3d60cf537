package com.quarivik.experiencelifemag.webview;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.debug.log.DpsLog;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;

import org.apache.cordova.engine.SystemWebViewClient;

import java.io.IOException;

import javax.inject.Inject;

/**
 * Page-loading client of the app's Cordova engine. Content links to cordova.js and the plugin
 * scripts are served from the app's own assets (www/), so every piece of content uses the
 * Cordova scripts that match the app.
 */
public class DpsSystemWebViewClient extends SystemWebViewClient {

    @Inject DpsPluginJSInterceptor _pluginJSInterceptor;

    public DpsSystemWebViewClient(DpsSystemWebViewEngine parentEngine) {
        super(parentEngine);
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        String assetPath = uri.getPath() == null ? null : _pluginJSInterceptor.getPluginJSAssetPath(uri.getPath());
        if (assetPath == null) {
            return null;
        }
        try {
            return new WebResourceResponse("application/javascript", "UTF-8", view.getContext().getAssets().open(assetPath));
        } catch (IOException e) {
            // Without the asset the request goes out as it is.
            DpsLog.e(DpsLogCategory.PLUGIN, e, "Plugin script %s could not be opened", assetPath);
            return null;
        }
    }
}
