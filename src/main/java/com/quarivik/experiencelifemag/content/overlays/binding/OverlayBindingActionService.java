/*
 * Stores the background executor and the collection fragment passed to its constructor in two
 * final fields, fixed for the service's lifetime.
 */
package com.quarivik.experiencelifemag.content.overlays.binding;

import com.quarivik.experiencelifemag.collectionview.CollectionFragment;
import com.quarivik.experiencelifemag.utils.concurrent.BackgroundExecutor;

/**
 * Runs the actions bound to overlays within one CollectionFragment.
 */
public class OverlayBindingActionService {
    private final BackgroundExecutor _executor;
    private final CollectionFragment _fragment;

    public OverlayBindingActionService(BackgroundExecutor executor, CollectionFragment fragment) {
        _executor = executor;
        _fragment = fragment;
    }
}
