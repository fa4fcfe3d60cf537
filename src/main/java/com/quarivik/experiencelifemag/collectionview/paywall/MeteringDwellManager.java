package com.quarivik.experiencelifemag.collectionview.paywall;

import com.quarivik.experiencelifemag.collectionview.CollectionContext;
import com.quarivik.experiencelifemag.collectionview.controller.CollectionScrollPositionManager;

/**
 * Measures how long the user dwells on content, for metered paywall counting. It follows the
 * scroll position manager of its caller.
 */
public class MeteringDwellManager {
    private final CollectionContext _collectionContext;
    private final CollectionScrollPositionManager _positionManager;

    public MeteringDwellManager(CollectionContext collectionContext, CollectionScrollPositionManager positionManager) {
        _collectionContext = collectionContext;
        _positionManager = positionManager;
    }
}
