package com.quarivik.experiencelifemag.debug.log;

/**
 * The area a log message belongs to; its name is the android.util.Log tag.
 */
public enum DpsLogCategory {
    ANALYTICS,
    ARTICLE_DOWNLOAD,
    ARTICLE_UPDATE,
    AUTH_VIEW,
    JS_BRIDGE,
    MODEL,
    PDF_HYPER_LINK,
    PERFORMANCE,
    PINNING,
    PLUGIN,
    PREFLIGHT,
    PUSH,
    WEBVIEW
}
