package com.quarivik.experiencelifemag.browseview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The small "updates available" pill shown over a browse view.
 */
public class UpdatePill extends TextView {

    public UpdatePill(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
