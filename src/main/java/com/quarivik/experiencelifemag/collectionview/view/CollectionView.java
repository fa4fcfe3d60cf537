package com.quarivik.experiencelifemag.collectionview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.collectionview.gesture.DpsGestureDetector;
import com.quarivik.experiencelifemag.collectionview.gesture.OnGestureListener;

import javax.inject.Inject;

/**
 * The root layout of a CollectionFragment: it holds the view of the focused element, with the
 * splash screen over it while the content loads. Every touch on it goes to the central gesture
 * detector, whose listener is the swipe listener unless a view below takes the gesture.
 */
public class CollectionView extends FrameLayout {

    @Inject DpsGestureDetector _gestureDetector;
    private OnGestureListener _swipeListener;

    public CollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    public void setOnSwipeListener(OnGestureListener listener) {
        _swipeListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (_swipeListener != null && e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            _gestureDetector.setOnGestureListener(_swipeListener);
        }
        // The views below see the event first, so one of them may take the gesture on its down.
        boolean handled = super.dispatchTouchEvent(e);
        if (_swipeListener != null) {
            _gestureDetector.onTouchEvent(e);
        }
        return handled;
    }

    /**
     * Takes the touches no view below takes, so the detector sees the whole gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return _swipeListener != null;
    }
}
