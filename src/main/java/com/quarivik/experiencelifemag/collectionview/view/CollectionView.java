package com.quarivik.experiencelifemag.collectionview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The root layout of a CollectionFragment: it holds the view of the focused element, with the
 * splash screen over it while the content loads.
 */
public class CollectionView extends FrameLayout {

    public CollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
