package com.quarivik.experiencelifemag.collectionview.view;

import android.app.Activity;

/**
 * The container view of one article, built in code.
 */
public class ArticleView extends EntityView {

    public ArticleView(Activity parent) {
        super(parent, null);
    }
}
