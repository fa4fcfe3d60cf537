package com.quarivik.experiencelifemag.webview;

import android.content.Context;

import org.apache.cordova.engine.SystemWebView;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of the app's web views: a Cordova web view that reports its scrolling to listeners.
 */
public abstract class DpsAbstractWebView extends SystemWebView {

    /**
     * Told about every change of the web view's scroll position.
     */
    public interface ScrollListener {
        void onScrollChanged(DpsAbstractWebView webView, int x, int y, int oldX, int oldY);
    }

    private final CopyOnWriteArrayList<ScrollListener> _scrollListeners = new CopyOnWriteArrayList<>();

    public DpsAbstractWebView(Context context) {
        super(context);
    }

    public void addScrollListener(ScrollListener scrollListener) {
        _scrollListeners.addIfAbsent(scrollListener);
    }

    public void removeScrollListener(ScrollListener scrollListener) {
        _scrollListeners.remove(scrollListener);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        for (ScrollListener scrollListener : _scrollListeners) {
            scrollListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }
}
