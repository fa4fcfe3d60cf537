package com.quarivik.experiencelifemag.collectionview.view;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

/**
 * The content view of CollectionActivity: the app bar with its toolbar, the collection container
 * and the navigation drawer.
 */
public class CollectionDrawerLayout extends DrawerLayout {

    public CollectionDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
