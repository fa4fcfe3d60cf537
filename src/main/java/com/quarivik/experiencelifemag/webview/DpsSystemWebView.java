package com.quarivik.experiencelifemag.webview;

import android.content.Context;
import android.view.MotionEvent;

/**
 * The app's web view. It keeps the latest down and up touch events and touch position, so that a
 * gesture the page's script does not consume can be handed over to the viewer's central gesture
 * detector (see JavascriptEventToViewerGesture).
 */
public class DpsSystemWebView extends DpsAbstractWebView implements IHtmlContract {

    /**
     * The name the page's script reaches DpsWebViewJavascriptInterface by.
     */
    public static final String JS_INTERFACE_NAME = "viewerBridge";

    private DpsWebViewContext _context;
    // Set on the main thread and read on the script bridge's thread.
    private volatile GestureTarget _gestureTarget = GestureTarget.UNKNOWN;
    private MotionEvent _latestDownEvent;
    private MotionEvent _latestUpEvent;
    private float _latestX;
    private float _latestY;

    public DpsSystemWebView(Context context) {
        super(context);
    }

    /**
     * Attaches the view to the content it shows and opens the script bridge for that content.
     */
    public void setContext(DpsWebViewContext context) {
        _context = context;
        addJavascriptInterface(new DpsWebViewJavascriptInterface(context.getCollectionContext(),
                context.getContentElement(), new JavascriptEventToViewerGesture(this), context.getWebOverlayId()),
                JS_INTERFACE_NAME);
    }

    /**
     * Viewer gestures exist only while the view is shown in a collection, i.e. once it has a
     * context.
     */
    @Override
    public boolean isViewerNavigationEnabled() {
        return _context != null;
    }

    public GestureTarget getGestureTarget() {
        return _gestureTarget;
    }

    public void setGestureTarget(GestureTarget gestureTarget) {
        _gestureTarget = gestureTarget;
    }

    /**
     * Every new gesture starts with an unknown target. Once the gesture went to central, the page
     * gets no more of it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        _latestX = event.getRawX();
        _latestY = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                _gestureTarget = GestureTarget.UNKNOWN;
                _latestDownEvent = replace(_latestDownEvent, event);
                break;
            case MotionEvent.ACTION_UP:
                _latestUpEvent = replace(_latestUpEvent, event);
                break;
        }
        if (_gestureTarget == GestureTarget.CENTRAL) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Feeds an event into the page's own touch handling without recording it.
     */
    public boolean consumeTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * @return the latest down event, or null if it was already taken. The caller owns it.
     */
    public MotionEvent retrieveLatestDownEventForConsumption() {
        MotionEvent event = _latestDownEvent;
        _latestDownEvent = null;
        return event;
    }

    /**
     * @return the latest up event, or null if it was already taken. The caller owns it.
     */
    public MotionEvent retrieveLatestUpEventForConsumption() {
        MotionEvent event = _latestUpEvent;
        _latestUpEvent = null;
        return event;
    }

    /**
     * @return the screen x of the latest touch
     */
    public float getLatestX() {
        return _latestX;
    }

    /**
     * @return the screen y of the latest touch
     */
    public float getLatestY() {
        return _latestY;
    }

    /**
     * @return whether the content is scrolled away from its left edge, i.e. can scroll back right
     */
    public boolean isOffsetX() {
        return getScrollX() > 0;
    }

    /**
     * @return whether the content is scrolled away from its top, i.e. can scroll back down
     */
    public boolean isOffsetY() {
        return getScrollY() > 0;
    }

    private static MotionEvent replace(MotionEvent old, MotionEvent event) {
        if (old != null) {
            old.recycle();
        }
        return MotionEvent.obtain(event);
    }
}
