package com.quarivik.experiencelifemag.webview;

/**
 * Enum describing what kind of target the Webview should consume gestures. Used to switch target to
 * the Webview on a webview consumed touchmove event, or to Central on an unconsumed touchmove event.
 */
public enum GestureTarget {
    /**
     * Only UNKNOWN lets an unconsumed touchmove hand the gesture to central.
     */
    WEBVIEW, CENTRAL, UNKNOWN //used when Javascript has not confirmed if it consumed the event or not
}
