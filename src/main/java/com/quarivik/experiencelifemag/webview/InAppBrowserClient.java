/*
 * Decides which links the WebView may load and serves an article's shared resources from local
 * files. For an Article, each URL is first passed through SharedResourceUtils.
 * shouldOverrideUrlLoading blocks a link whose converted form UriUtils reports as unresolvable,
 * and shouldInterceptRequest answers a converted request with a stream over the mapped file.
 * onPageStarted and onPageFinished share one flag, so the onAppear script runs at most once
 * between page starts.
 */
package com.quarivik.experiencelifemag.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.debug.log.DpsLog;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;
import com.quarivik.experiencelifemag.model.Article;
import com.quarivik.experiencelifemag.model.ContentElement;
import com.quarivik.experiencelifemag.utils.NetworkUtils;
import com.quarivik.experiencelifemag.utils.SharedResourceUtils;
import com.quarivik.experiencelifemag.utils.UriUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

/**
 * WebViewClient that blocks unresolvable links, serves article shared resources from local
 * files and calls window.onAppear once per page load.
 */
public class InAppBrowserClient extends WebViewClient {
    private final ContentElement _contentElement;
    /**
     * Starts true so the first load can dispatch. It is cleared by onPageFinished and set again by
     * onPageStarted.
     */
    private final AtomicBoolean _canDispatchOnAppear = new AtomicBoolean(true);
    @Inject NetworkUtils _networkUtils;
    @Inject SharedResourceUtils _sharedResourceUtils;

    public InAppBrowserClient(ContentElement contentElement) {
        ((MainApplication) MainApplication.getAppContext()).getApplicationGraph().inject(this);
        _contentElement = contentElement;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        if (_contentElement instanceof Article) {
            Article article = (Article)_contentElement;
            // Only the resolvability test uses the converted Uri; when false is returned, the
            // WebView still loads the url as given.
            uri = _sharedResourceUtils.convertArticleSharedResourceUri(article, Uri.parse(url));
        }
        if (!UriUtils.isResolvableUri(uri, _networkUtils)) {
            DpsLog.d(DpsLogCategory.WEBVIEW, "shouldOverrideUrlLoading TRUE for: %s", url);
            return true;
        }
        DpsLog.d(DpsLogCategory.WEBVIEW, "shouldOverrideUrlLoading FALSE for: %s", url);
        return false;
    }


    /**
     * For articles, replaces a request for a shared resource with the content of the local
     * file it maps to.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Null tells the WebView to load the request itself, which happens for non-articles,
        // unmapped URLs and missing files.
        WebResourceResponse response = null;
        if (_contentElement instanceof Article) {
            Article article = (Article)_contentElement;
            Uri originalUri = Uri.parse(url);
            Uri uri = _sharedResourceUtils.convertArticleSharedResourceUri(article, originalUri);

            // The comparison is by reference, so any different Uri object returned by the
            // converter counts as a mapping, even one equal to the original.
            if (uri != originalUri) {
                String mimeType = _sharedResourceUtils.getMimeType(uri.toString());
                try {
                    File file = new File(uri.getPath());
                    InputStream is = new FileInputStream(file);
                    if (is != null) {
                        // The open stream is handed to the response with UTF-8 as the encoding and
                        // is not closed here.
                        response = new WebResourceResponse(mimeType, "UTF-8", is);
                    }
                } catch (FileNotFoundException e) {
                    DpsLog.e(DpsLogCategory.WEBVIEW, "shouldInterceptRequest file not found: %s", uri.toString());
                }
            }
        }
        return response;
    }

    /**
     * Calls window.onAppear, if defined, once after the page has finished loading.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        // compareAndSet lets only the first onPageFinished after a start run the script, even if
        // the callback fires again before the next onPageStarted.
        if (_canDispatchOnAppear.compareAndSet(true, false)) {
            view.evaluateJavascript(
                    "(function() {\n" +
                    "    if (window.onAppear) { window.onAppear(); }\n" +
                    "})();", null);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Reset the flag.
        _canDispatchOnAppear.set(true);
    }
}
