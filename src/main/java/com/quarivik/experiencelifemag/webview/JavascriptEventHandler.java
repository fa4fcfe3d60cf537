package com.quarivik.experiencelifemag.webview;

/**
 * Interface for Viewer or other objects to handle events that happen in JS
 */
public interface JavascriptEventHandler {
    /**
     * This is called from the JavaScript bridge thread, not the UI thread.
     */
    void onJSEvent(String eventType, int x, int y, int dx, int dy, boolean consumed);
    boolean canScroll(int x, int y, int dx, int dy);
}
