package com.quarivik.experiencelifemag.collectionview.gesture;

import android.view.GestureDetector;

/**
 * A view that takes confirmed single taps and double taps through its own listener.
 */
public interface HasOnDoubleTapListener {
    GestureDetector.OnDoubleTapListener getOnDoubleTapListener();
}
