/*
 * Passes focus changes within one collection to the listeners of its signal. setFocusedElement
 * dispatches the given element as it is, null included, and no focused element is stored here.
 */
package com.quarivik.experiencelifemag.collectionview.controller;

import com.quarivik.experiencelifemag.model.Collection;
import com.quarivik.experiencelifemag.model.joins.CollectionElement;
import com.quarivik.experiencelifemag.signal.Signal;
import com.quarivik.experiencelifemag.signal.SignalFactory;

/**
 * The scroll position within one collection, shared by the managers that follow it: its signal
 * tells them of each newly focused element (null when the collection view goes).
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
    private final SignalFactory.SignalImpl<CollectionElement> _focusChangedSignal;

    public CollectionScrollPositionManager(CollectionElement collectionElement, Collection collection,
                                           ScrollPositionManagerMode mode, SignalFactory signalFactory,
                                           boolean executingOpenTo) {
        _collectionElement = collectionElement;
        _collection = collection;
        _mode = mode;
        _executingOpenTo = executingOpenTo;
        // The signal is created once for each manager, so every listener obtained through
        // getFocusChangedSignal hears the same dispatches.
        _focusChangedSignal = signalFactory.createSignal();
    }

    public Signal<CollectionElement> getFocusChangedSignal() {
        return _focusChangedSignal;
    }

    /**
     * Dispatches on every call, even when the element equals the one sent last.
     */
    public void setFocusedElement(CollectionElement element) {
        _focusChangedSignal.dispatch(element);
    }
}
