package com.quarivik.experiencelifemag.collectionview.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.quarivik.experiencelifemag.MainApplication;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The central gesture detector of the viewer. Touch events from the views (and those the web
 * view hands over) go through it to the current listener. Used on the UI thread only.
 */
@Singleton
public class DpsGestureDetector {

    private OnGestureListener _listener;
    private GestureDetector _detector;
    private boolean _handlingPointer;

    @Inject
    public DpsGestureDetector() {
    }

    /**
     * Makes the listener the target of the gestures that follow. Setting the current listener
     * again keeps the gesture state (such as a first tap of a double tap).
     */
    public void setOnGestureListener(OnGestureListener listener) {
        if (listener != _listener) {
            _listener = listener;
            _detector = new GestureDetector(MainApplication.getAppContext(), listener);
            if (listener instanceof GestureDetector.OnDoubleTapListener) {
                _detector.setOnDoubleTapListener((GestureDetector.OnDoubleTapListener) listener);
            }
        }
    }

    public OnGestureListener getOnGestureListener() {
        return _listener;
    }

    /**
     * True from a pointer's DOWN until its UP or CANCEL.
     */
    public boolean isDpsHandlingPointer() {
        return _handlingPointer;
    }

    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            _handlingPointer = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            _handlingPointer = false;
        }
        return _detector != null && _detector.onTouchEvent(e);
    }
}
