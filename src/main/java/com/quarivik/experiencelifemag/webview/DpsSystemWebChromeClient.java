/*
 * Sends JavaScript console output from the web view to the app log at a matching level, with the
 * source and line number appended. alert() calls are logged too. When _jsAlertsEnabled is false,
 * the alert is confirmed at once and no dialog is shown.
 */
package com.quarivik.experiencelifemag.webview;

import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.quarivik.experiencelifemag.debug.log.DpsLog;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;

import org.apache.cordova.engine.SystemWebChromeClient;

/**
 * Class to handle web client commands that aren't related to page loading.
 */
public class DpsSystemWebChromeClient extends SystemWebChromeClient {

    /**
     * Starts false and is not reassigned in this class, so onJsAlert takes the auto-confirm path.
     */
    private boolean _jsAlertsEnabled = false;
    public DpsSystemWebChromeClient(DpsSystemWebViewEngine parentEngine) {
        super(parentEngine);
    }

    /**
     * @inheritDoc
     */
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Yields text like "x is undefined\n    at app.js:12", with the message, source id and
        // line number in that order.
        String formatString = "%s\n    at %s:%s";
        if (ConsoleMessage.MessageLevel.ERROR.equals(consoleMessage.messageLevel())) {
            DpsLog.e(DpsLogCategory.WEBVIEW, formatString, consoleMessage.message(), consoleMessage.sourceId(),
                    consoleMessage.lineNumber());
        } else if (ConsoleMessage.MessageLevel.LOG.equals(consoleMessage.messageLevel())) {
            DpsLog.i(DpsLogCategory.WEBVIEW, formatString, consoleMessage.message(), consoleMessage.sourceId(),
                    consoleMessage.lineNumber());
        } else if (ConsoleMessage.MessageLevel.WARNING.equals(consoleMessage.messageLevel())) {
            DpsLog.w(DpsLogCategory.WEBVIEW, formatString, consoleMessage.message(), consoleMessage.sourceId(),
                    consoleMessage.lineNumber());
        } else {
            DpsLog.d(DpsLogCategory.WEBVIEW, formatString, consoleMessage.message(), consoleMessage.sourceId(),
                    consoleMessage.lineNumber());
        }
        // Returning true marks the message as handled, so the WebView does not report it again
        // itself.
        return true;
    }

    /**
     * @inheritDoc
     */
    @Override
    public boolean onJsAlert(final WebView view, final String url, final String message, final JsResult result) {
        // The message is logged whether alerts are enabled or not.
        DpsLog.i(DpsLogCategory.JS_BRIDGE, "Message from JS: \"%s\"", message);
        if(!_jsAlertsEnabled){
            // Alerts are disabled: confirm right away instead of showing a dialog.
            result.confirm();
            return true;
        }
        // Returning false leaves the alert to the WebView's default handling.
        return false;
    }
}
