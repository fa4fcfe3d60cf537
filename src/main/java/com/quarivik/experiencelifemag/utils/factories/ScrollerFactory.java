/*
 * Gives each caller a new OverScroller bound to the given context; the factory is an injected
 * singleton that keeps no state.
 */
package com.quarivik.experiencelifemag.utils.factories;

import android.content.Context;
import android.widget.OverScroller;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Creates the scrollers of scrolling views.
 */
@Singleton
public class ScrollerFactory {

    @Inject
    public ScrollerFactory() {
    }

    public OverScroller createScroller(Context context) {
        return new OverScroller(context);
    }
}
