package com.quarivik.experiencelifemag.articlemodel.parser;

/**
 * The kind of an overlay on an article page, as reported to analytics.
 */
public enum OverlayType {
    WEBVIEW
}
