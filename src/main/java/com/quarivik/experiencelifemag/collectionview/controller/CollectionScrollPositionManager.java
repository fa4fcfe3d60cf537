package com.quarivik.experiencelifemag.collectionview.controller;

import com.quarivik.experiencelifemag.model.Collection;
import com.quarivik.experiencelifemag.model.joins.CollectionElement;
import com.quarivik.experiencelifemag.signal.SignalFactory;

/**
 * The scroll position within one collection, shared by the managers that follow it.
 */
public class CollectionScrollPositionManager {

    public enum ScrollPositionManagerMode {
        HORIZONTAL,
        VERTICAL
    }

    private final CollectionElement _collectionElement;
    private final Collection _collection;
    private final ScrollPositionManagerMode _mode;
    private final boolean _executingOpenTo;

    public CollectionScrollPositionManager(CollectionElement collectionElement, Collection collection,
                                           ScrollPositionManagerMode mode, SignalFactory signalFactory,
                                           boolean executingOpenTo) {
        _collectionElement = collectionElement;
        _collection = collection;
        _mode = mode;
        _executingOpenTo = executingOpenTo;
    }
}
