package com.quarivik.experiencelifemag.webview;

/**
 * Contract for components that render a piece of HTML (eg: web view), telling whether
 * viewer navigation is enabled for that content.
 */
public interface IHtmlContract {
    /**
     * Implementations report whether the viewer may navigate from this HTML content.
     */
    boolean isViewerNavigationEnabled();
}
