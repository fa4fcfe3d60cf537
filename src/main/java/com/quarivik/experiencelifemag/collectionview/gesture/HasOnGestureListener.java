package com.quarivik.experiencelifemag.collectionview.gesture;

/**
 * A view that takes gestures from the central detector through its own listener.
 */
public interface HasOnGestureListener {
    OnGestureListener getOnGestureListener();
}
