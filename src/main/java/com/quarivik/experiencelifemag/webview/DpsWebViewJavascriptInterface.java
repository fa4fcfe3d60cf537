/*
 * Exposes three methods to page JavaScript through Android's JavascriptInterface bridge.
 * openInNewWindow sorts a link by scheme and hands it to the collection's NavigationController.
 * Any link that is not navto, goto, file or http goes to ExternalIntentHandler instead. jsEvent
 * and api15CanScroll forward touch reports and scroll queries unchanged to the
 * JavascriptEventHandler given at construction.
 */
package com.quarivik.experiencelifemag.webview;

import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.articlemodel.parser.OverlayType;
import com.quarivik.experiencelifemag.collectionview.CollectionContext;
import com.quarivik.experiencelifemag.collectionview.controller.NavigationController;
import com.quarivik.experiencelifemag.debug.log.DpsLog;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;
import com.quarivik.experiencelifemag.model.ContentElement;
import com.quarivik.experiencelifemag.utils.ExternalIntentHandler;
import com.quarivik.experiencelifemag.utils.UriUtils;
import com.quarivik.experiencelifemag.utils.concurrent.ThreadUtils;
import com.google.common.base.Strings;

import javax.inject.Inject;

/**
 * The JS interface that will be added to the webview provided by the @JavascriptInterface
 * annotation
 */
public class DpsWebViewJavascriptInterface {
    private final ContentElement _contentElement;
    private final CollectionContext _context;
    private JavascriptEventHandler _handler;
    private String _webOverlayId;

    @Inject ExternalIntentHandler _externalIntentHandler;
    @Inject ThreadUtils _threadUtils;

    public DpsWebViewJavascriptInterface(CollectionContext context, ContentElement contentElement,
                                         JavascriptEventHandler handler, String webOverlayId) {
        // Injection runs before the null check, so it still happens when the constructor then
        // throws.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        if (handler == null) {
            throw new IllegalArgumentException("Handler cannot be null.");
        }
        _context = context;
        _contentElement = contentElement;
        _handler = handler;
        _webOverlayId = webOverlayId;
    }

    @JavascriptInterface
    public void openInNewWindow(String href) {
        // Null or empty hrefs are dropped without logging.
        if (!Strings.isNullOrEmpty(href)) {
            DpsLog.d(DpsLogCategory.WEBVIEW, "Attempt open in new window: %s", href);
            final Uri uri = Uri.parse(href);
            final NavigationController navController = _context.getNavigationController();
            // Schemes match ignoring case. A relative href has a null scheme, which fails both
            // tests and falls through to the file and http checks.
            if ("navto".equalsIgnoreCase(uri.getScheme())) {
                // Bridge methods run off the UI thread, so navto and goto handling is posted there
                // and happens after this method returns.
                _threadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        navController.handleNavToUri(uri);
                    }
                });
            } else if ("goto".equalsIgnoreCase(uri.getScheme())) {
                _threadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        navController.handleGoToUri(uri);
                    }
                });
            } else if (UriUtils.isFileUri(uri) || UriUtils.isHttpUri(uri)) {
                // Unlike the two branches above, file and http links are handled on the calling
                // thread.
                navController.handleUri(_contentElement, uri, true);
            } else if (!_externalIntentHandler.handleUriWithAnalytics(uri, _webOverlayId, OverlayType.WEBVIEW)) {
                DpsLog.e(DpsLogCategory.WEBVIEW, "No available activity for %s", href);
            }
        }
    }

    @JavascriptInterface
    public void jsEvent(String eventType, int x, int y, int dx, int dy, boolean consumed) {
        DpsLog.d(DpsLogCategory.JS_BRIDGE, "received event! Type: [%s], Position: [%d, %d], consumed: %s", eventType, x, y, consumed);
        _handler.onJSEvent(eventType, x, y, dx, dy, consumed);
    }

    @JavascriptInterface
    public boolean api15CanScroll(int x, int y, int dx, int dy) {
        // Forwarded as-is; the handler's answer is returned to the calling script.
        return _handler.canScroll(x,y,dx,dy);
    }
}
