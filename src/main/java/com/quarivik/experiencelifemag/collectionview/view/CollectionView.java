package com.quarivik.experiencelifemag.collectionview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The root layout of a CollectionFragment: it holds the view of the focused element, with the
 * splash screen over it while the content loads. Every touch on it also goes to its swipe
 * listener, whatever view below takes the touch.
 */
public class CollectionView extends FrameLayout {

    private GestureDetector _swipeDetector;

    public CollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSwipeListener(GestureDetector.OnGestureListener listener) {
        _swipeDetector = new GestureDetector(getContext(), listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (_swipeDetector != null) {
            _swipeDetector.onTouchEvent(e);
        }
        return super.dispatchTouchEvent(e);
    }

    /**
     * Takes the touches no view below takes, so the swipe listener sees the whole gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return _swipeDetector != null;
    }
}
