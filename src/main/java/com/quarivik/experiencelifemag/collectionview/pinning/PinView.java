package com.quarivik.experiencelifemag.collectionview.pinning;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quarivik.experiencelifemag.analytics.CollectionEvents;
import com.quarivik.experiencelifemag.utils.concurrent.ThreadUtils;

/**
 * The pin (save to device) button of a collection.
 */
public class PinView extends ImageView {

    private PinManager _pinManager;
    private ThreadUtils _threadUtils;
    private CollectionEvents _collectionEvents;

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void postConstruct(PinManager pinManager, ThreadUtils threadUtils, CollectionEvents collectionEvents) {
        _pinManager = pinManager;
        _threadUtils = threadUtils;
        _collectionEvents = collectionEvents;
    }
}
