package com.quarivik.experiencelifemag.collectionview.gesture;

import android.view.GestureDetector;

/**
 * A listener of the gestures the central DpsGestureDetector recognizes.
 */
public interface OnGestureListener extends GestureDetector.OnGestureListener {

    /**
     * Does nothing and returns false for every gesture; override the ones of interest.
     */
    class SimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener implements OnGestureListener {
    }
}
