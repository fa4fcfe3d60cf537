package com.quarivik.experiencelifemag.webview;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.collectionview.gesture.DpsGestureDetector;
import com.quarivik.experiencelifemag.debug.log.DpsLog;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;

import javax.inject.Inject;

/**
 * This class translates javascript events into Viewer gesture targets. It is used when a JS token is called that cares
 * about whether or not a gesture is consumed by a webview
 */
public class JavascriptEventToViewerGesture implements JavascriptEventHandler {
    @Inject DpsGestureDetector _centralGestureDetector;
    private final DpsSystemWebView _webView;

    public JavascriptEventToViewerGesture(DpsSystemWebView webView) {
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _webView = webView;
    }

    @Override
    public void onJSEvent(String eventType, int x, int y, int dx, int dy, boolean consumed) {

        // Every event is ignored while viewer navigation is disabled on the web view.
        if (_webView.isViewerNavigationEnabled()) {

            if ("touchstart".equals(eventType)) {
                DpsLog.d(DpsLogCategory.JS_BRIDGE, "Handling touchstart.");
            }

            if ("touchmove".equals(eventType)) {

                DpsLog.d(DpsLogCategory.JS_BRIDGE, "Handling touchmove. consumed? %s", consumed);

                // CASE 1: event was consumed, or the webview can scroll in the drag direction - mark gesture target as WEBVIEW.
                if (consumed || canScroll(x, y, dx, dy)) {
                    // This must run before case 2: once the target is WEBVIEW, an unconsumed but
                    // scrollable move skips the handoff to central.
                    DpsLog.d(DpsLogCategory.WEBVIEW, "Setting target to WEBVIEW based on touchmove event from JS.");
                    _webView.setGestureTarget(GestureTarget.WEBVIEW);
                }

                // CASE 2: Not consumed and no target yet - send the gesture to central then cancel it on the webview
                if (!consumed) {
                    // The handoff happens only while no target is set, so later moves of the same
                    // gesture do nothing here.
                    if (_webView.getGestureTarget() == GestureTarget.UNKNOWN) {
                        // done on the UI thread
                        Handler handler = new Handler(Looper.getMainLooper());

                        // The work is posted to the main looper because this method is called off
                        // the UI thread. The pointer check is made when the post runs.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                // Step 1: take the most recent down event so central sees the start of the gesture.
                                MotionEvent lastDown = _webView.retrieveLatestDownEventForConsumption();

                                // Step 2: hand the down event to central, if no earlier post has taken the
                                // gesture and central is still handling the pointer

                                if (_webView.getGestureTarget() == GestureTarget.UNKNOWN
                                        && _centralGestureDetector.isDpsHandlingPointer()) {

                                    DpsLog.d(DpsLogCategory.JS_BRIDGE, "Sending move to central");
                                    // The target is set to CENTRAL before replaying, so further
                                    // moves skip the handoff.
                                    _webView.setGestureTarget(GestureTarget.CENTRAL);

                                    if (lastDown != null) {
                                        // This moves the down event to its raw screen coordinates
                                        // before central sees it.
                                        lastDown.setLocation(lastDown.getRawX(), lastDown.getRawY());
                                        DpsLog.d(DpsLogCategory.JS_BRIDGE, "Now sending MotionEvent[%d] w/ action=%d. [%f, %f], RAW: [%f, %f]", lastDown.hashCode(), lastDown.getAction(), lastDown.getX(), lastDown.getY(), lastDown.getRawX(), lastDown.getRawY());
                                        _centralGestureDetector.onTouchEvent(lastDown);
                                        // The event is recycled right after dispatch and must not
                                        // be used again.
                                        lastDown.recycle();
                                    }

                                    // Step 3: Generate and dispatch a MOVE event at the latest touch position.
                                    MotionEvent simulatedMoveEvent = MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_MOVE, _webView.getLatestX(), _webView.getLatestY(), 0);
                                    // The simulated move has zero down and event times and is
                                    // placed at the web view's latest touch.
                                    DpsLog.d(DpsLogCategory.JS_BRIDGE, "Now sending MotionEvent[%d] w/ action=%d. [%f, %f], RAW: [%f, %f]", simulatedMoveEvent.hashCode(), simulatedMoveEvent.getAction(), simulatedMoveEvent.getX(), simulatedMoveEvent.getY(), simulatedMoveEvent.getRawX(), simulatedMoveEvent.getRawY());
                                    _centralGestureDetector.onTouchEvent(simulatedMoveEvent);


                                    // Step 4: Cancel the touch on the webview.
                                    MotionEvent cancel = MotionEvent.obtain(simulatedMoveEvent);
                                    // The cancel is copied from the move, so it has the same
                                    // position. It ends the web view's touch sequence.
                                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                                    _webView.consumeTouchEvent(cancel);
                                    cancel.recycle();
                                    simulatedMoveEvent.recycle();

                                } else {
                                    // An earlier post took the gesture, or central no longer owns
                                    // the pointer, so nothing is sent and the target is left as it was.
                                    DpsLog.d(DpsLogCategory.JS_BRIDGE, "WAS going to send move to central, but am too late.");

                                }
                            }
                        });


                    }
                }

            } else if ("touchend".equals(eventType) || "touchcancel".equals(eventType) || "touchleave".equals(eventType)) {

                DpsLog.d(DpsLogCategory.JS_BRIDGE, "Handling touchend so resetting. consumed? %s", consumed);

                Handler handler = new Handler(Looper.getMainLooper());

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // if consumed or we're currently handling webview events...
                        if (consumed || _webView.getGestureTarget() == GestureTarget.WEBVIEW) {
                            // The up event becomes a cancel so central drops the gesture instead
                            // of finishing it.
                            MotionEvent lastUp = _webView.retrieveLatestUpEventForConsumption();
                            if (lastUp!=null) {
                                lastUp.setAction(MotionEvent.ACTION_CANCEL);
                                DpsLog.d(DpsLogCategory.JS_BRIDGE, "Now sending MotionEvent[%d] w/ action=%d. [%f, %f], RAW: [%f, %f]", lastUp.hashCode(), lastUp.getAction(), lastUp.getX(), lastUp.getY(), lastUp.getRawX(), lastUp.getRawY());
                                _centralGestureDetector.onTouchEvent(lastUp);
                            }
                        } else {

                            // This replays the stored down and then up events one message-loop
                            // turn later, so central receives a whole touch.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // replay the most recent down and up events to central
                                    MotionEvent lastDown = _webView.retrieveLatestDownEventForConsumption();
                                    if (lastDown != null) {
                                        _centralGestureDetector.onTouchEvent(lastDown);
                                        lastDown.recycle();
                                    }


                                    MotionEvent lastUp = _webView.retrieveLatestUpEventForConsumption();
                                    if (lastUp != null) {
                                        _centralGestureDetector.onTouchEvent(lastUp);
                                        lastUp.recycle();
                                    }

                                }
                            });
                        }
                    }
                });


            }
        }


    }

    /**
     * evaluate if the WebView can scroll in the main direction of the drag.
     *
     */
    @Override
    public boolean canScroll(int x, int y, int dx, int dy) {

        int verticalPanRange;

        if (dx != 0) {
            // The ratio uses integer division. For example, dx=10, dy=3 gives 0 (horizontal),
            // while dx=3, dy=10 gives 3 and dx=dy gives 1 (both vertical).
            verticalPanRange = Math.abs(dy / dx);
        } else {
            // A pure vertical drag (dx=0) always takes the vertical branch.
            verticalPanRange = Integer.MAX_VALUE;
        }

        // Only positive coordinates and positive deltas count, with the offset flags read from the
        // web view.
        return (verticalPanRange < 1 && _webView.isOffsetX() && x > 0 && dx > 0)
                || (verticalPanRange >= 1 && _webView.isOffsetY() && y > 0 && dy > 0);

    }
}
