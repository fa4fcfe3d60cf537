package com.quarivik.experiencelifemag.collectionview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Covers the collection view until its content is there.
 */
public class SplashScreenView extends FrameLayout {

    public SplashScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Setup after inflation: the splash takes the touches, so nothing below it reacts.
     */
    public void postConstruct() {
        setClickable(true);
    }
}
