/*
 * Scrolls its content freely in both directions, driven by the central DpsGestureDetector rather
 * than by its own touch handling. On each down it swaps its listener into the detector and keeps
 * the one that was there. The collection view set that listener on the same down and then feeds
 * the detector the rest of the gesture. Offsets are clamped between zero and how far the children
 * extend past the view, and flings are animated by an OverScroller advanced in computeScroll.
 */
package com.quarivik.experiencelifemag.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.collectionview.gesture.DpsGestureDetector;
import com.quarivik.experiencelifemag.collectionview.gesture.HasOnDoubleTapListener;
import com.quarivik.experiencelifemag.collectionview.gesture.OnGestureListener;
import com.quarivik.experiencelifemag.utils.concurrent.ThreadUtils;
import com.quarivik.experiencelifemag.utils.factories.ScrollerFactory;

import javax.inject.Inject;

/**
 * A view that scrolls its content in both directions. It takes the gestures that start on it from
 * the central DpsGestureDetector, which its collection view feeds; a horizontal fling it cannot
 * scroll with goes on to the listener it took the gesture from, and a confirmed tap to the
 * descendant under it that takes taps.
 */
public class ScrollView2D extends FrameLayout {

    @Inject ThreadUtils _threadUtils;
    @Inject DpsGestureDetector _gestureDetector;
    @Inject ScrollerFactory _scrollerFactory;

    private final OverScroller _scroller;
    private OnGestureListener _parentListener;

    public ScrollView2D(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Members injection only (no provide key): the fields are null until this runs.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        // Must come after the injection, since _scrollerFactory is null before it.
        _scroller = _scrollerFactory.createScroller(context);
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        // The content takes the size it wants in both directions.
        child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                      MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The detector still holds the listener the collection view set for this gesture; it is
        // saved so a fling at the edge can be handed back to it.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            _parentListener = _gestureDetector.getOnGestureListener();
            _gestureDetector.setOnGestureListener(_gestureListener);
        }
        // Taking every event keeps the rest of the gesture routed to this view.
        return true;
    }

    @Override
    public void computeScroll() {
        // Advances a fling by one frame and asks for the next until the scroller reports it is
        // done.
        if (_scroller.computeScrollOffset()) {
            scrollTo(_scroller.getCurrX(), _scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    private int getMaxScrollX() {
        int right = 0;
        for (int i = 0; i < getChildCount(); i++) {
            right = Math.max(right, getChildAt(i).getRight());
        }
        // Example: a child reaching 1500 pixels in a 1080-wide view allows 420; content narrower
        // than the view gives 0.
        return Math.max(0, right - getWidth());
    }

    private int getMaxScrollY() {
        int bottom = 0;
        for (int i = 0; i < getChildCount(); i++) {
            bottom = Math.max(bottom, getChildAt(i).getBottom());
        }
        return Math.max(0, bottom - getHeight());
    }

    /**
     * The innermost descendant taking taps that contains the screen point, or null.
     */
    private static View findTapTarget(View view, float rawX, float rawY) {
        int[] location = new int[2];
        // Compares screen coordinates, so the raw event point needs no mapping through scroll
        // offsets.
        view.getLocationOnScreen(location);
        if (rawX < location[0] || rawY < location[1] || rawX >= location[0] + view.getWidth()
            || rawY >= location[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Checks children last to first, so the one drawn on top wins. It checks them before
            // the group itself, so the innermost match is returned.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View target = findTapTarget(group.getChildAt(i), rawX, rawY);
                if (target != null) {
                    return target;
                }
            }
        }
        return view instanceof HasOnDoubleTapListener ? view : null;
    }

    private final OnGestureListener.SimpleOnGestureListener _gestureListener = new OnGestureListener.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Stops a running fling so touching the content holds it in place.
            _scroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The distances are the finger's movement since the last event, reversed, so adding
            // them moves the content with the finger.
            scrollTo(Math.max(0, Math.min(getMaxScrollX(), getScrollX() + Math.round(distanceX))),
                     Math.max(0, Math.min(getMaxScrollY(), getScrollY() + Math.round(distanceY))));
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A negative velocityX is a leftward finger, which scrolls toward the right edge. For
            // example, velocityX -2000 with scrollX already at a maximum of 420 counts as at the
            // edge.
            boolean atEdge = velocityX < 0 ? getScrollX() >= getMaxScrollX() : getScrollX() <= 0;
            // Only a mostly horizontal fling at that edge goes to the saved listener.
            if (Math.abs(velocityX) > Math.abs(velocityY) && atEdge && _parentListener != null) {
                return _parentListener.onFling(e1, e2, velocityX, velocityY);
            }
            // Velocities are negated because the content scrolls against the finger's direction.
            _scroller.fling(getScrollX(), getScrollY(), -Math.round(velocityX), -Math.round(velocityY),
                            0, getMaxScrollX(), 0, getMaxScrollY());
            postInvalidateOnAnimation();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            View target = findTapTarget(ScrollView2D.this, e.getRawX(), e.getRawY());
            if (target == null) {
                return false;
            }
            // The cast holds because findTapTarget returns only HasOnDoubleTapListener views.
            GestureDetector.OnDoubleTapListener listener = ((HasOnDoubleTapListener) target).getOnDoubleTapListener();
            return listener != null && listener.onSingleTapConfirmed(e);
        }
    };
}
