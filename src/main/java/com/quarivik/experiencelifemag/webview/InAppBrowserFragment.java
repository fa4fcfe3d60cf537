/*
 * Shows a plain WebView with browser settings and loads the URL from the fragment's arguments.
 * Dependencies are injected on attach, and the view is built in onCreateView, where the content
 * element set beforehand is passed to the page client. Downloads the page offers go to the
 * external intent handler. The WebView lives only from onCreateView to onDestroyView and is
 * rebuilt if the view is created again.
 */
package com.quarivik.experiencelifemag.webview;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.articlemodel.parser.OverlayType;
import com.quarivik.experiencelifemag.model.ContentElement;
import com.quarivik.experiencelifemag.debug.log.DpsLog;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;
import com.quarivik.experiencelifemag.utils.ExternalIntentHandler;
import com.quarivik.experiencelifemag.web.WebViewUtils;

import javax.inject.Inject;

/**
 * An in-app browser showing the web page given by the ARG_URL argument. Files the page offers
 * for download go to an app that can open them.
 */
public class InAppBrowserFragment extends Fragment {

    public static final String ARG_URL = "url";

    @Inject WebViewUtils _webViewUtils;
    @Inject ExternalIntentHandler _externalIntentHandler;
    @Inject WebViewClientFactory _webViewClientFactory;

    private WebView _webView;
    private ContentElement _contentElement;

    public InAppBrowserFragment() {
    }

    /**
     * The content the link was followed from, whose shared resources the browser serves from its
     * files; may be null.
     */
    public void setContentElement(ContentElement contentElement) {
        // This must be called before onCreateView, because the page client is built from it there;
        // later calls do not reach an existing client.
        _contentElement = contentElement;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injecting on attach sets the fields before onCreateView uses them.
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This is a plain WebView, not the app's Cordova view, so the page gets no script bridge.
        _webView = new WebView(getActivity());
        _webViewUtils.applyBrowserSettings(_webView);
        _webView.setWebViewClient(_webViewClientFactory.createInAppBrowserClient(_contentElement));
        _webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // When the handler returns false, the download is only logged, because the browser
                // itself saves nothing.
                if (!_externalIntentHandler.handleUriWithAnalytics(Uri.parse(url), null, OverlayType.WEBVIEW)) {
                    DpsLog.e(DpsLogCategory.WEBVIEW, "No available activity for %s", url);
                }
            }
        });
        // The fragment must be created with an arguments Bundle holding ARG_URL.
        _webView.loadUrl(getArguments().getString(ARG_URL));
        return _webView;
    }

    @Override
    public void onDestroyView() {
        // The field is cleared after destroy so that the destroyed view is not used again before
        // onCreateView builds a new one.
        _webView.destroy();
        _webView = null;
        super.onDestroyView();
    }
}
