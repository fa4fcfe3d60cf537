package com.quarivik.experiencelifemag.collectionview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The container view of one element of a collection (a browse page or an article): its parts
 * stacked vertically.
 */
public class EntityView extends LinearLayout {

    public EntityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
